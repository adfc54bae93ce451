package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * H5发起聊天参数
 */
public class RCDChatBean implements Serializable {
}
