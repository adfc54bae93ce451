// Stand-in for RongCloud IMKit's UIMessage: a message as one row of the conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
    private Message mMessage;

    public UIMessage(Message message) {
        mMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }

    public int getMessageId() {
        return mMessage.getMessageId();
    }

    public Message.MessageDirection getMessageDirection() {
        return mMessage.getMessageDirection();
    }
}
