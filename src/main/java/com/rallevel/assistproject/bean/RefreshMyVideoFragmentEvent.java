package com.rallevel.assistproject.bean;

/**
 * EventBus事件：刷新我的视频页面
 */
public class RefreshMyVideoFragmentEvent {
}
