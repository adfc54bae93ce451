/*
 * Event carrying one int position, set in the constructor and publicly mutable.
 */
package com.rallevel.yzg.bean.meidiaplayer;

public class RefreshSlhMeidaPlayerActivityEvent {
    public RefreshSlhMeidaPlayerActivityEvent(int position) {
        this.position = position;
    }

    public int position;
}
