/*
 * Builds a one-line text preview of a chat message from its type, so lists can show a message
 * without rendering it.
 */
package com.teltavo.hlgy.im.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class FormatUtil {

    /**
     * Picks the digest by message type. Text messages return their body text, while image and
     * voice messages return a fixed tag.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case TXT: // 文本消息
                // A text message flagged as a voice call gets the [语音] prefix in front of its
                // text. For example, "hi" becomes "[语音]hi".
                if (message.getBooleanAttribute(
                        Constant.MESSAGE_ATTR_IS_VOICE_CALL, false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = "[语音]" + txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                }
                break;
            case IMAGE: // 图片消息
                digest = "[图片]";
                break;
            case VOICE: // 语音消息
                digest = "[语音]";
                break;
        }

        // Types other than text, image and voice skip every case, so they return the empty string
        // set at the start.
        return digest;
    }
}
