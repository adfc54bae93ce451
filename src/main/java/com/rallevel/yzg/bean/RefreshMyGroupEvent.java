/*
 * Holds no data; only its type distinguishes it from others.
 */
package com.rallevel.yzg.bean;

public class RefreshMyGroupEvent {
    // 我的群组界面
}
