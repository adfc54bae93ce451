/*
 * No state to set; the type itself is the signal.
 */
package com.rallevel.yzg.bean;

public class RefreshToMyGroupEvent {
    // 退出群组刷新我的群组界面
}
