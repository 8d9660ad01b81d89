/*
 * Plain holder of a console-web login: a username, password, servlet URL and session id, each with
 * a getter and a setter, and a toString that leaves the password out.
 */
package com.tornevik.wificonsole.util;

/**
 * The console-web login kept in the WifiConsoleUserInfo table.
 */
public class User {
	/**
	 * The fields are mutable, and nothing here checks them for null.
	 */
	private String username;
	private String password;
	private String servletUrl;
	private String sessionId;

	public User(String username, String password, String servletUrl, String sessionId) {
		this.username = username;
		this.password = password;
		this.servletUrl = servletUrl;
		this.sessionId = sessionId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getServletUrl() {
		return servletUrl;
	}

	public void setServletUrl(String servletUrl) {
		this.servletUrl = servletUrl;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Logged by the dialogs, so the password is left out.
	 */
	@Override
	public String toString() {
		// String concatenation prints an unset field as the word null, so a user without a session
		// shows sessionId=null.
		return "User[username=" + username + ", servletUrl=" + servletUrl + ", sessionId=" + sessionId + "]";
	}
}
