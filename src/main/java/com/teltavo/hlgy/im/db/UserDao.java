package com.teltavo.hlgy.im.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltavo.hlgy.im.model.User;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 好友列表的本地存储: the hx user names of the contacts, in SharedPreferences.
 */
public class UserDao {

	private static final String PREF_NAME = "contacts";
	private static final String KEY_USERNAMES = "usernames";

	private final SharedPreferences preferences;

	public UserDao(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Replaces the stored list with the given one.
	 */
	public void saveContactList(List<User> contactList) {
		Set<String> usernames = new HashSet<String>();
		for (User user : contactList) {
			usernames.add(user.getUsername());
		}
		preferences.edit().putStringSet(KEY_USERNAMES, usernames).commit();
	}
}
