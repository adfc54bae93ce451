// Stand-in for RongCloud IMKit's RongIM: the kit's entry point over the in-memory store (RongIMClient).
// It keeps the kit's state (current user, user-info cache, listeners, registered item providers), runs the
// send listener around sends, and opens the conversation screens through rong:// view intents:
//   rong://<package>/conversation/<private|group>?targetId=<id>&title=<title>   and   rong://<package>/conversationlist
// Messages sent through it or received are also posted on io.rong.eventbus.EventBus so an open
// conversation shows them.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

public class RongIM {
    public enum SentMessageErrorCode {
        NOT_IN_CHATROOM, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST
    }

    public interface OnSendMessageListener {
        /** 发送前调用, 可返回替换后的消息; 返回 null 则不发送 */
        Message onSend(Message message);

        /** 发送结束后调用; 失败时 message 的状态为 FAILED */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    /** 会话页面里的点击; 返回 true 表示已自行处理 */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM sInstance = new RongIM();
    private static RongIMClient.OnReceiveMessageListener sReceiveListener;
    private static ConversationBehaviorListener sBehaviorListener;
    private static MessageNotificationManager sNotificationManager = new MessageNotificationManager();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> sProviders = new HashMap<>();

    private OnSendMessageListener mSendListener;
    private UserInfo mCurrentUserInfo;
    private boolean mAttachUserInfo;
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();

    static {
        // 收到消息: 缓存发送者信息, 交给应用的监听, 通知会话页面; 监听未处理时发通知
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                UserInfo sender = message.getContent().getUserInfo();
                if (sender != null) {
                    sInstance.refreshUserInfoCache(sender);
                }
                boolean handled = sReceiveListener != null && sReceiveListener.onReceived(message, left);
                EventBus.getDefault().post(message);
                if (!handled && RongContext.getInstance() != null) {
                    sNotificationManager.notifyIfNeed(RongContext.getInstance(), message, left);
                }
                return handled;
            }
        });
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    /** 应用启动时调用一次 */
    public static void init(Context context) {
        // This only stores the application context. IMKit's init also sets up the client library
        // with the app key.
        RongContext.init(context);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return sBehaviorListener;
    }

    public static void setMessageNotificationManager(MessageNotificationManager manager) {
        sNotificationManager = manager;
    }

    /** 注册自定义消息类型 (见 RongIMClient.registerMessageType) */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** 注册消息的显示模板, 按其 @ProviderTag.messageContent 对应 */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        sProviders.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return sProviders.get(type);
    }

    /** 消息摘要: 有模板用模板的, 否则按内置类型 */
    @SuppressWarnings("unchecked")
    public static CharSequence getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = sProviders.get(content.getClass());
        if (provider != null) {
            return provider.getContentSummary(content);
        }
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof RichContentMessage) {
            return ((RichContentMessage) content).getTitle();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        } else if (content instanceof FileMessage) {
            return "[文件] " + ((FileMessage) content).getName();
        }
        return "[" + Message.getObjectName(content.getClass()) + "]";
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder builder = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        start(context, builder.build());
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    public void startConversationList(Context context) {
        start(context, Uri.parse("rong://" + context.getPackageName() + "/conversationlist"));
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 发送: onSend → 存储 (onAttached) → onSent → onSuccess / onError */
    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (mSendListener != null) {
            message = mSendListener.onSend(message);
            if (message == null) {
                // A send that onSend drops with null gets no callback at all, so the caller's
                // onAttached, onSuccess and onError never run for it.
                return;
            }
        }
        if (mAttachUserInfo && mCurrentUserInfo != null && message.getContent().getUserInfo() == null) {
            message.getContent().setUserInfo(mCurrentUserInfo);
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                EventBus.getDefault().post(message);
                if (callback != null) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                sent(message);
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                sent(message);
                if (callback != null) callback.onError(message, errorCode);
            }
        });
    }

    /**
     * onSent always gets a null error code here, even after a failed send. IMKit instead passes a
     * SentMessageErrorCode when a send is rejected, for example by a blacklist or because the
     * sender is not in the group.
     */
    private void sent(Message message) {
        if (mSendListener != null) {
            mSendListener.onSent(message, null);
        }
        EventBus.getDefault().post(message);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        mSendListener = listener;
    }

    /** true 时发出的消息带上当前用户信息 */
    public void setMessageAttachedUserInfo(boolean attach) {
        mAttachUserInfo = attach;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        mCurrentUserInfo = userInfo;
        if (userInfo != null) {
            refreshUserInfoCache(userInfo);
        }
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mUserInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** 缓存里的用户信息, 没有则为 null */
    public UserInfo getUserInfo(String userId) {
        return userId == null ? null : mUserInfoCache.get(userId);
    }

    /** 退出登录: 断开连接并忘掉当前用户 */
    public void logout() {
        RongIMClient.getInstance().logout();
        mCurrentUserInfo = null;
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }
}
