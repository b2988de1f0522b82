/*
 * Bundles the five parts of a session token into one Serializable object so it can be written and
 * read back whole; the fields are public and mutable, and the constructor keeps the references it
 * is given.
 */
package com.quaratix.gameframework.facebook;

import com.facebook.AccessTokenSource;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable copy of a session's access token, saved under "facebook_access_token".
 */
public class StoredAccessToken implements Serializable {

	public String token;
	public Date expirationDate;
	public Date lastRefresh;
	/**
	 * Writing this object throws NotSerializableException unless the list passed in is itself
	 * serializable.
	 */
	public List<String> permissions;
	public AccessTokenSource source;

	public StoredAccessToken(String token, Date expirationDate, Date lastRefresh, List<String> permissions,
			AccessTokenSource source) {
		this.token = token;
		this.expirationDate = expirationDate;
		this.lastRefresh = lastRefresh;
		this.permissions = permissions;
		this.source = source;
	}

}
