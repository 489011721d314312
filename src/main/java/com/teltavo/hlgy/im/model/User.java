package com.teltavo.hlgy.im.model;

/**
 * 好友 (a chat contact), known by its hx user name.
 */
public class User {

	private final String username;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
