/*
 * Lazily creates one shared score holder: callers fetch it through getInstance, then read, set or
 * zero the running score on it.
 */
package com.elbelix.skyfighters_33946900.utils;

/**
 * Running score of the game in play, kept in memory only. AppPreferences holds the stored score and
 * high score that PlayScreen copies this into.
 */
public class ScoreBoard {

	private static ScoreBoard instance;

	private int score;

	public static ScoreBoard getInstance() {
		if (instance == null) {
			instance = new ScoreBoard();
		}
		return instance;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Only the score is zeroed; the same instance stays in use.
	 */
	public void reset() {
		score = 0;
	}
}
