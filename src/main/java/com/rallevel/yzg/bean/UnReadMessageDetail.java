/*
 * Summarizes unread state: the last message text, the last message time as a long and an unread
 * count as a long. The two longs default to 0 and the text to null until their setters run.
 */
package com.rallevel.yzg.bean;

public class UnReadMessageDetail {

    private String lastMsgInfo;
    private long lastMsgTime;
    private long unReadCount;

    public String getLastMsgInfo() {
        return lastMsgInfo;
    }

    public void setLastMsgInfo(String lastMsgInfo) {
        this.lastMsgInfo = lastMsgInfo;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public long getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(long unReadCount) {
        this.unReadCount = unReadCount;
    }
}
