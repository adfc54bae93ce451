/*
 * No payload at all; the class identity is the entire signal.
 */
package com.rallevel.yzg.bean;

public class RefreshMessageFragmentUIEvent {
    // 消息界面刷新UI
}
