/*
 * No fields or methods; an instance only signals by its type.
 */
package com.rallevel.yzg.bean;

public class RefreshChoiceMyGroupEvent {
    // 重新加载选择我的群组界面
}
