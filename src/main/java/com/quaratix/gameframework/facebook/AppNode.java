/*
 * Serializable holder for an app's name and id, set through write-only setters.
 */
package com.quaratix.gameframework.facebook;

import java.io.Serializable;

public class AppNode implements Serializable {

	private String name;
	private String id;

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

}
