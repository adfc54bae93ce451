package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * 意见反馈结果
 */
public class FeedBackMessageBean implements Serializable {
}
