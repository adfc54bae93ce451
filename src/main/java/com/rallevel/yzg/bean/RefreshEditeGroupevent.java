/*
 * Carries nothing but its type; any instance means the same.
 */
package com.rallevel.yzg.bean;

public class RefreshEditeGroupevent {
    // 重新加载群组信息
}
