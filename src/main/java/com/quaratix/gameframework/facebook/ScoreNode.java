/*
 * Serializable record for one score entry: the player as a UserNode, the app as an AppNode and the
 * score kept as a string. toString prints all three for logging.
 */
package com.quaratix.gameframework.facebook;

import java.io.Serializable;

public class ScoreNode implements Serializable {

	private UserNode userNode;

	public UserNode getUserNode() {
		return userNode;
	}

	public void setAppNode(AppNode appNode) {
		this.appNode = appNode;
	}

	public void setUserNode(UserNode userNode) {
		this.userNode = userNode;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}

	private String score;
	private AppNode appNode;

	@Override
	public String toString() {
		return "ScoreNode [userNode=" + userNode + ", score=" + score + ", appNode=" + appNode + "]";
	}

}
