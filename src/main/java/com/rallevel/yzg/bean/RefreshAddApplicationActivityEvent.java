/*
 * Has no fields, so an instance carries meaning only through its type.
 */
package com.rallevel.yzg.bean;

public class RefreshAddApplicationActivityEvent {
    // 关闭添加协同人员界面
}
