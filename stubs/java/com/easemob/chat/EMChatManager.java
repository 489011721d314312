// Stand-in for the Easemob chat SDK (com.easemob.chat.EMChatManager), which can't be had here.
// The chat service runs inside this process: every user's conversations are kept in memory for
// as long as the process lives, and callbacks and listeners are called on the caller's thread
// (the app's main thread).
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	/** This stand-in's own error codes, handed to EMCallBack.onError. */
	private static final int ERROR_EMPTY_LOGIN = -1;
	private static final int ERROR_NOT_LOGGED_IN = -2;

	private static final EMChatManager instance = new EMChatManager();

	/** Every user's conversations: user name, then the other user's name. */
	private final Map<String, Hashtable<String, EMConversation>> store = new HashMap<String, Hashtable<String, EMConversation>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private String currentUser;
	/** The logged-in user's conversations, once loadAllConversations has run. */
	private Hashtable<String, EMConversation> loaded = new Hashtable<String, EMConversation>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Logs the user in; name and password must be non-empty. Connection listeners get onConnected,
	 * then the callback onSuccess. Call loadAllConversations to see the user's conversations.
	 */
	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
			callback.onError(ERROR_EMPTY_LOGIN, "用户名或密码为空");
			return;
		}
		currentUser = userName;
		loaded = new Hashtable<String, EMConversation>();
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
		callback.onSuccess();
	}

	/**
	 * The user's conversations stay with the service for the next login.
	 */
	public void logout() {
		currentUser = null;
		loaded = new Hashtable<String, EMConversation>();
	}

	/**
	 * Makes the logged-in user's conversations, including messages that arrived while logged out,
	 * the ones getAllConversations returns.
	 */
	public void loadAllConversations() {
		if (currentUser != null) {
			loaded = conversationsOf(currentUser);
		}
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/**
	 * Unread messages over all loaded conversations.
	 */
	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : loaded.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * The listener gets only the given events; registering again replaces its events.
	 */
	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	/**
	 * The loaded conversations by the other user's name; empty before loadAllConversations.
	 */
	public Hashtable<String, EMConversation> getAllConversations() {
		return loaded;
	}

	/**
	 * The logged-in user's conversation with username, created empty if there is none yet.
	 */
	public EMConversation getConversation(String username) {
		return conversationOf(currentUser, username);
	}

	/**
	 * Sends from the logged-in user: the message lands in the sender's conversation and, as
	 * unread, in the receiver's. Without a login it fails with status FAIL.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		String from = currentUser;
		if (from == null) {
			message.status = EMMessage.Status.FAIL;
			callback.onError(ERROR_NOT_LOGGED_IN, "未登录聊天服务器");
			return;
		}
		message.from = from;
		message.msgTime = System.currentTimeMillis();
		message.status = EMMessage.Status.SUCCESS;
		getConversation(message.to).addMessage(message);

		EMMessage received = new EMMessage(message.type, EMMessage.Direct.RECEIVE);
		received.from = from;
		received.to = message.to;
		received.body = message.body;
		received.msgTime = message.msgTime;
		received.status = EMMessage.Status.SUCCESS;
		deliver(received);
		callback.onSuccess();
	}

	/**
	 * Stand-in only, playing the chat server's push: delivers the message to the logged-in user
	 * as sent by from (a message made with EMMessage.createSendMessage and addBody will do).
	 */
	public void receiveMessage(String from, EMMessage message) {
		message.to = currentUser;
		message.from = from;
		message.direct = EMMessage.Direct.RECEIVE;
		message.status = EMMessage.Status.SUCCESS;
		message.msgTime = System.currentTimeMillis();
		deliver(message);
	}

	/**
	 * Stand-in only, playing the chat server dropping the connection (-1014: the account logged in
	 * on another device): the connection listeners get onDisconnected(error).
	 */
	public void disconnect(int error) {
		for (EMConnectionListener listener : connectionListeners) {
			listener.onDisconnected(error);
		}
	}

	/**
	 * Puts the message, unread, into its receiver's conversation with the sender; if the receiver
	 * is logged in, the listeners registered for EventNewMessage are told.
	 */
	private void deliver(EMMessage message) {
		message.unread = true;
		conversationOf(message.to, message.from).addMessage(message);
		if (currentUser != null && currentUser.equals(message.to)) {
			EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
				if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
					entry.getKey().onEvent(event);
				}
			}
		}
	}

	private Hashtable<String, EMConversation> conversationsOf(String user) {
		Hashtable<String, EMConversation> conversations = store.get(user);
		if (conversations == null) {
			conversations = new Hashtable<String, EMConversation>();
			store.put(user, conversations);
		}
		return conversations;
	}

	private EMConversation conversationOf(String user, String other) {
		Hashtable<String, EMConversation> conversations = conversationsOf(user);
		EMConversation conversation = conversations.get(other);
		if (conversation == null) {
			conversation = new EMConversation(other);
			conversations.put(other, conversation);
		}
		return conversation;
	}
}
