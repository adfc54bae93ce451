/*
 * Carries an unread message count as a public int set at construction.
 */
package com.rallevel.yzg.bean;

public class RefreshUnReadEvent {
    public int unReadCount;

    public RefreshUnReadEvent(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
