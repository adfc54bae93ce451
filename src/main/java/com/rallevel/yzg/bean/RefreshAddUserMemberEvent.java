/*
 * Fieldless class; receivers can act only on the fact that it arrived.
 */
package com.rallevel.yzg.bean;

public class RefreshAddUserMemberEvent {
    // 刷新添加用户信息
}
