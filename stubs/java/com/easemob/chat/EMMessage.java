// Stand-in for the Easemob chat SDK (com.easemob.chat.EMMessage), which can't be had here.
package com.easemob.chat;

/**
 * One chat message. The sender, the time and the status are set by EMChatManager when it is sent.
 */
public class EMMessage {

	public enum Type {
		TXT, IMAGE, VOICE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL
	}

	public Direct direct;
	public Status status;

	Type type;
	String from;
	String to;
	MessageBody body;
	long msgTime;
	/** Set on the receiver's copy until its conversation's unread count is reset. */
	boolean unread;

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	/**
	 * A new outgoing message of the given type; give it a receipt and a body before sending.
	 */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	/**
	 * The user name the message goes to.
	 */
	public void setReceipt(String username) {
		to = username;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Epoch milliseconds.
	 */
	public long getMsgTime() {
		return msgTime;
	}

	/**
	 * Nothing in the app sets an attribute, so this is always the default.
	 */
	public boolean getBooleanAttribute(String attribute, boolean defaultValue) {
		return defaultValue;
	}
}
