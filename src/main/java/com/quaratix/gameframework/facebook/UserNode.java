/*
 * Serializable name and id pair for a Facebook user, used as the player in ScoreNode. toString
 * prints both fields.
 */
package com.quaratix.gameframework.facebook;

import java.io.Serializable;

public class UserNode implements Serializable {
	private String name;
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "UserNode [name=" + name + ", id=" + id + "]";
	}

}
