/*
 * Fieldless marker class; its type alone conveys the request described.
 */
package com.rallevel.yzg.bean;

public class RefreshContactEvent {
    //刷新通讯录数据
}
