// Stand-in for the Easemob chat SDK (com.easemob.chat.TextMessageBody), which can't be had here.
package com.easemob.chat;

/**
 * The text of a TXT message.
 */
public class TextMessageBody extends MessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
