/*
 * Fieldless type, so constructing it needs no arguments or setup.
 */
package com.rallevel.yzg.bean;

public class RefreshMyFragEvent {
    //刷新用户信息
}
