/*
 * Carries no data; the class type is the whole message.
 */
package com.rallevel.yzg.bean;

public class RefreshApplicationEvent {
    // 刷新申请列表界面，Modify关闭列表界面
}
