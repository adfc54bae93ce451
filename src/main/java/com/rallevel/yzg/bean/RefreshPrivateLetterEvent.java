/*
 * Carries no fields, so all instances convey identical information.
 */
package com.rallevel.yzg.bean;

public class RefreshPrivateLetterEvent {
    // 刷新私信
}
