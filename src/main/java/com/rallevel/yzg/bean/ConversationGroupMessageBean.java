/*
 * Holds a group chat's id, name, announcement, member total and member list.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊信息
 */
public class ConversationGroupMessageBean implements Serializable {

    private String id;
    private String name;
    private String announcement;
    /**
     * total is an Integer kept apart from reluser, so it can be null or differ from
     * reluser.size(); nothing here keeps the two equal.
     */
    private Integer total;
    /**
     * The members are stored and returned by reference. Serializing this bean needs the runtime
     * list to be serializable, and its elements already are.
     */
    private List<ConversationGroupChatContactBean> reluser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ConversationGroupChatContactBean> getReluser() {
        return reluser;
    }

    public void setReluser(List<ConversationGroupChatContactBean> reluser) {
        this.reluser = reluser;
    }
}
