/*
 * Holds no state, so every instance is interchangeable with another.
 */
package com.rallevel.yzg.bean;

public class RefreshChoiceOrganizationEvent {
    // 重新加载选择组织架构页面
}
