/*
 * Receives a list of scores read by FacebookShare, passed as a raw List.
 */
package com.quaratix.gameframework.facebook;

import java.util.List;

public interface ScoreListCallback {
	public void onScores(List scores);
}
