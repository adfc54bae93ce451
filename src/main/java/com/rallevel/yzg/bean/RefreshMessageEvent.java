/*
 * Empty class, so receivers need only check its type here.
 */
package com.rallevel.yzg.bean;

public class RefreshMessageEvent {
    //刷新消息
}
