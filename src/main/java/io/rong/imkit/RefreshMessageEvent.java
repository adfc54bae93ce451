package io.rong.imkit;

/**
 * 会话页面改变了会话状态 (如读完了未读消息) 时在 io.rong.eventbus 上发出,
 * ConversationActivity 收到后转发给消息列表刷新.
 */
public class RefreshMessageEvent {
}
