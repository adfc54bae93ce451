// Stand-in for RongCloud IMLib's SearchConversationResult: a conversation that has messages matching a search.
package io.rong.imlib.model;

public class SearchConversationResult {
    private Conversation mConversation;

    public SearchConversationResult(Conversation conversation) {
        mConversation = conversation;
    }

    public Conversation getConversation() {
        return mConversation;
    }
}
