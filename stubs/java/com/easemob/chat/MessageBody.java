// Stand-in for the Easemob chat SDK (com.easemob.chat.MessageBody), which can't be had here.
package com.easemob.chat;

/**
 * Content of a message; TextMessageBody is the only kind this stand-in carries.
 */
public abstract class MessageBody {
}
