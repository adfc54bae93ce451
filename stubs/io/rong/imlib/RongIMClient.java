// Stand-in for RongCloud IMLib's RongIMClient. Not a network client: one process-wide, in-memory message
// store for the logged-in user. Sent messages are stored in their conversation; messages from other users
// enter through receiveMessage (the way a server push would), which runs the receive listener.
package io.rong.imlib;

import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RongIMClient {
    /**
     * Only NOT_CONNECTED exists here, while the SDK's ErrorCode enum carries many failure codes,
     * so code that switches on it can only ever see this one.
     */
    public enum ErrorCode {
        /** 未连接时发送 */
        NOT_CONNECTED
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        /**
         * The SDK's ConnectionStatus has more values than these five, so no other status can ever
         * reach a listener through this stub.
         */
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** @param left 还未收完的消息数 */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient sInstance = new RongIMClient();

    private String mUserId;
    private ConnectionStatusListener mStatusListener;
    private OnReceiveMessageListener mReceiveListener;
    private final List<Conversation> mConversations = new ArrayList<>();
    private final List<Message> mMessages = new ArrayList<>();
    private int mLastMessageId;
    private final Map<String, Class<? extends MessageContent>> mMessageTypes = new HashMap<>();

    private RongIMClient() {
        // 内置消息类型
        for (Class<? extends MessageContent> type : Arrays.asList(TextMessage.class, ImageMessage.class, VoiceMessage.class,
                FileMessage.class, InformationNotificationMessage.class, RichContentMessage.class)) {
            mMessageTypes.put(Message.getObjectName(type), type);
        }
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * 登录 IM. 这里的 token 就是用户 id: 非空则连接成功 (onSuccess 收到用户 id), 否则 onTokenIncorrect.
     */
    public static void connect(String token, ConnectCallback callback) {
        // Connecting finishes at once on the calling thread, with the listener told CONNECTED
        // before callback.onSuccess runs; the SDK connects over the network and reports back
        // later.
        if (TextUtils.isEmpty(token)) {
            if (callback != null) callback.onTokenIncorrect();
            return;
        }
        sInstance.mUserId = token;
        if (sInstance.mStatusListener != null) {
            sInstance.mStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
        if (callback != null) callback.onSuccess(token);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sInstance.mStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sInstance.mReceiveListener = listener;
    }

    /** 注册消息类型 (带 @MessageTag 且有 byte[] 构造方法), 收到该类型的消息时据此解析 */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        sInstance.mMessageTypes.put(Message.getObjectName(type), type);
    }

    /** 同一账号在另一台设备登录 (代替服务器的通知): 本机断开, 状态监听收到 KICKED_OFFLINE_BY_OTHER_CLIENT */
    public void kickedOffline() {
        mUserId = null;
        if (mStatusListener != null) {
            mStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        }
    }

    /** 断开并结束本次登录; 本地消息保留 */
    public void logout() {
        mUserId = null;
    }

    /** 有消息的会话, 置顶的在前, 其余按最后消息从新到旧 */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : mConversations) {
            if (c.getLatest() != null) list.add(c);
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
                return b.getLatest().getMessageId() - a.getLatest().getMessageId();
            }
        });
        return list;
    }

    /** 取会话; create 为 true 时不存在则新建 */
    public Conversation getConversation(Conversation.ConversationType type, String targetId, boolean create) {
        for (Conversation c : mConversations) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) return c;
        }
        if (!create) return null;
        Conversation c = new Conversation(type, targetId);
        mConversations.add(c);
        return c;
    }

    public boolean clearConversations() {
        mConversations.clear();
        mMessages.clear();
        return true;
    }

    /** 该会话 oldestMessageId 之前 (-1 表示从最新起) 的最多 count 条消息, 按时间正序 */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> list = new ArrayList<>();
        for (Message m : mMessages) {
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                    && (oldestMessageId < 0 || m.getMessageId() < oldestMessageId)) {
                list.add(m);
            }
        }
        return new ArrayList<>(list.subList(Math.max(0, list.size() - count), list.size()));
    }

    public Message getMessage(int messageId) {
        for (Message m : mMessages) {
            if (m.getMessageId() == messageId) return m;
        }
        return null;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    /** 存入消息 (onAttached), 未连接则失败 (onError), 否则发送成功 (onSuccess) */
    public Message sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(mUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setReceivedStatus(Message.ReceivedStatus.READ);
        store(message);
        if (callback != null) callback.onAttached(message);
        // Success or failure is decided only by whether a user id is set, and the callback fires
        // before this method returns; the SDK reports onSuccess only after the server has
        // answered.
        if (mUserId == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) callback.onError(message, ErrorCode.NOT_CONNECTED);
        } else {
            message.setSentStatus(Message.SentStatus.SENT);
            if (callback != null) callback.onSuccess(message);
        }
        return message;
    }

    /**
     * 收到其他用户发来的消息 (代替服务器推送): 内容按注册的类型编解码一遍, 存入会话, 计未读,
     * 再交给接收监听. 类型未注册则丢弃并返回 null.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Class<? extends MessageContent> cls = mMessageTypes.get(Message.getObjectName(content.getClass()));
        if (cls == null) return null;
        MessageContent decoded;
        try {
            decoded = cls.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls + " needs a public constructor taking byte[]", e);
        }
        Message message = Message.obtain(targetId, type, decoded);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setReceivedStatus(Message.ReceivedStatus.UNREAD);
        store(message);
        MessageTag tag = cls.getAnnotation(MessageTag.class);
        if ((tag.flag() & MessageTag.ISCOUNTED) != 0) {
            Conversation c = getConversation(type, targetId, true);
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
        // left is always 0 here, since each call delivers exactly one message; the SDK can pass a
        // larger count while a batch of messages is still arriving.
        if (mReceiveListener != null) mReceiveListener.onReceived(message, 0);
        return message;
    }

    /** 某用户已读了自己发出的消息 (群消息回执); 打开的会话页面随之刷新 */
    public void receiveReadReceipt(int messageId, String userId) {
        Message m = getMessage(messageId);
        if (m != null) {
            m.getReadReceiptInfo().getRespondUserIdList().put(userId, System.currentTimeMillis());
            io.rong.eventbus.EventBus.getDefault().post(m);
        }
    }

    /** 删除消息; 会话的最新消息随之更新 */
    public void deleteMessages(int[] messageIds) {
        for (int id : messageIds) {
            Message m = getMessage(id);
            if (m == null) continue;
            mMessages.remove(m);
            Conversation c = getConversation(m.getConversationType(), m.getTargetId(), false);
            if (c != null && c.getLatest() == m) {
                List<Message> rest = getHistoryMessages(m.getConversationType(), m.getTargetId(), -1, 1);
                c.setLatest(rest.isEmpty() ? null : rest.get(0));
            }
        }
    }

    private void store(Message message) {
        // Ids come from a per-process counter starting at 1, the UId is a random UUID and sentTime
        // is the device clock; in the SDK the UId and sent time come from the server.
        message.setMessageId(++mLastMessageId);
        message.setUId(UUID.randomUUID().toString());
        message.setSentTime(System.currentTimeMillis());
        mMessages.add(message);
        getConversation(message.getConversationType(), message.getTargetId(), true).setLatest(message);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation c = getConversation(type, targetId, false);
        if (c != null) c.setUnreadMessageCount(0);
        for (Message m : mMessages) {
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                m.setReceivedStatus(Message.ReceivedStatus.READ);
            }
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            Message m = mMessages.get(i);
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)) mMessages.remove(i);
        }
        Conversation c = getConversation(type, targetId, false);
        if (c != null) {
            c.setLatest(null);
            c.setUnreadMessageCount(0);
        }
        if (callback != null) callback.onSuccess(true);
    }

    /** 从会话列表移除; 消息记录保留 */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        mConversations.remove(getConversation(type, targetId, false));
        if (callback != null) callback.onSuccess(true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        getConversation(type, targetId, true).setTop(isTop);
        if (callback != null) callback.onSuccess(true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        getConversation(type, targetId, true).setNotificationStatus(status);
        if (callback != null) callback.onSuccess(status);
    }

    /** 正在输入的状态只发给对方的客户端; 本地没有对方, 不需存储 */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    /** 在该会话中搜索文字含 keyword 的消息, 最新的在前, 最多 count 条; beginTime 大于 0 时只取更早的 */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count,
                               long beginTime, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        for (int i = mMessages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = mMessages.get(i);
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                    && (beginTime <= 0 || m.getSentTime() < beginTime) && matches(m, keyword)) {
                result.add(m);
            }
        }
        callback.onSuccess(result);
    }

    /** 在给定类型的会话里搜索消息类型属于 objectNames 且文字含 keyword 的会话 */
    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        List<SearchConversationResult> result = new ArrayList<>();
        for (Conversation c : getConversationList()) {
            if (!Arrays.asList(types).contains(c.getConversationType())) continue;
            for (Message m : mMessages) {
                if (m.getConversationType() == c.getConversationType() && m.getTargetId().equals(c.getTargetId())
                        && Arrays.asList(objectNames).contains(m.getObjectName()) && matches(m, keyword)) {
                    result.add(new SearchConversationResult(c));
                    break;
                }
            }
        }
        callback.onSuccess(result);
    }

    private static boolean matches(Message m, String keyword) {
        List<String> words = m.getContent().getSearchableWord();
        if (words != null) {
            for (String w : words) {
                if (w != null && w.contains(keyword)) return true;
            }
        }
        return false;
    }
}
