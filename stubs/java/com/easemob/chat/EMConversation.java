// Stand-in for the Easemob chat SDK (com.easemob.chat.EMConversation), which can't be had here.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages between the logged-in user and one other user, oldest first.
 */
public class EMConversation {

	public enum EMConversationType {
		Chat, ChatRoom
	}

	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	void addMessage(EMMessage message) {
		messages.add(message);
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	/**
	 * The newest message, or null for an empty conversation.
	 */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/**
	 * The other user's name.
	 */
	public String getUserName() {
		return userName;
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Marks every message as read.
	 */
	public void resetUnreadMsgCount() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}

	public int getMsgCount() {
		return messages.size();
	}

	/**
	 * This stand-in holds one-to-one chats only.
	 */
	public EMConversationType getType() {
		return EMConversationType.Chat;
	}
}
