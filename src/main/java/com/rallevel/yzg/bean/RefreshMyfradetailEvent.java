/*
 * Empty marker class with nothing to read besides its type.
 */
package com.rallevel.yzg.bean;

public class RefreshMyfradetailEvent {
    //刷新个人信息页面
}
