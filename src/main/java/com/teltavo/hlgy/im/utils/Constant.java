/*
 * Holds string keys shared by the chat code: attribute names read from messages, and fixed
 * usernames for special entries in contact lists.
 */
package com.teltavo.hlgy.im.utils;

public class Constant {
    /**
     * Read by FormatUtil.getMessageDigest as a boolean attribute on text messages, where a missing
     * attribute counts as false.
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String CHAT_ROBOT = "item_robots";
}
