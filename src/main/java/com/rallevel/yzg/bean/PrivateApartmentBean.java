/*
 * Holds one private-chat list row built from a Rong IM Conversation. setConversation records the
 * viewing user and works out which side of the conversation is the other party. The image URL and
 * display name are set separately, and the name keeps its fixed default label until
 * setOtherPartyName replaces it.
 */
package com.rallevel.yzg.bean;

import io.rong.imlib.model.Conversation;

public class PrivateApartmentBean {
    private Conversation conversation;

    private String imageUrl;
    private String otherPartyId;
    private String otherPartyName= "匿名用户";
    private String currentUserId;

    public Conversation getConversation() {
        return conversation;
    }

    /**
     * When currentUserId is null, otherPartyId keeps its old value; otherwise conversation must be
     * non-null, because getSenderUserId is called on it. For example, with current user A, sender
     * A and target B the result is B, and with sender B it is also B.
     */
    public void setConversation(Conversation conversation,String currentUserId) {
        this.currentUserId = currentUserId;
        this.conversation = conversation;
        if (currentUserId!=null) {
            if (currentUserId.equals(conversation.getSenderUserId())) {
                otherPartyId = conversation.getTargetId();
            } else {
                otherPartyId = conversation.getSenderUserId();
            }
        }
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOtherPartyId() {
        return otherPartyId;
    }

    public void setOtherPartyId(String otherPartyId) {
        this.otherPartyId = otherPartyId;
    }

    public String getOtherPartyName() {
        return otherPartyName;
    }

    public void setOtherPartyName(String otherPartyName) {
        this.otherPartyName = otherPartyName;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
