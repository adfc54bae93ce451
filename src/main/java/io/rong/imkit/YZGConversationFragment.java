/*
 * Shows one conversation's messages above a text input. The conversation type and target come from
 * the uri passed to setUri, which must be called before the view is created. Messages are always
 * read back from the local store: refresh reloads the whole conversation and shows only ids at or
 * above mOldestId, so paging older history just lowers that bound. While resumed, the fragment
 * listens on the library's event bus for messages, marks the conversation read and posts
 * RefreshMessageEvent. Sending goes through RongIM, and only errors are shown to the user.
 */
package io.rong.imkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * 会话页面: 显示一个会话 (uri rong://包名/conversation/private|group?targetId=xx) 的消息,
 * 底部输入框发送文字消息. 自定义消息用 RongIM.registerMessageTemplate 注册的模板显示, 其它显示为一行文字.
 * 收到或发出消息时 (io.rong.eventbus 上的 Message) 刷新.
 */
public class YZGConversationFragment extends Fragment {
    /**
     * Messages fetched per page, both at first load and for each tap on the load-more line.
     */
    private static final int PAGE_COUNT = 30;

    protected ListView mList;
    protected MessageListAdapter mListAdapter;
    protected Conversation.ConversationType mConversationType;
    protected String mTargetId;

    private Uri mUri;
    private TextView mLoadMore;
    private EditText mInput;
    /** 列表里最早一条消息的 id, 比它新的都显示 */
    private int mOldestId = Integer.MAX_VALUE;

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
        // The last path segment, such as private or group, is upper-cased to match the enum
        // constant. Any other segment makes valueOf throw IllegalArgumentException. An absent
        // targetId leaves mTargetId null.
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mLoadMore = new TextView(context);
        mLoadMore.setText("查看更早的消息");
        mLoadMore.setGravity(Gravity.CENTER);
        mLoadMore.setPadding(0, 16, 0, 16);
        mLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direction 0 with the current oldest id fetches the page before it; false keeps
                // the list where it is instead of jumping to the bottom.
                getHistoryMessage(mConversationType, mTargetId, PAGE_COUNT, 0, mOldestId, false);
            }
        });
        root.addView(mLoadMore);

        mList = new ListView(context);
        mList.setDivider(null);
        mListAdapter = new MessageListAdapter();
        mList.setAdapter(mListAdapter);
        // Weight 1 with zero height gives the list all the space between the load-more line and
        // the input bar.
        root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        RongExtension extension = new RongExtension(context);
        mInput = extension.getInputEditText();
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 刚输入了一个 "@"
                if (count == 1 && s.charAt(start) == '@') {
                    // count == 1 means exactly one character was inserted, so pasting text that
                    // starts with @ does not trigger mention picking.
                    RongMentionManager.getInstance().onMentionedInput(mConversationType, mTargetId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        extension.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        root.addView(extension);

        // A base id of -1 asks for the newest page, and true scrolls to the last message once it
        // is loaded.
        getHistoryMessage(mConversationType, mTargetId, PAGE_COUNT, 0, -1, true);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means messages arriving while paused are
        // not shown live. The refresh below catches up on return.
        EventBus.getDefault().register(this);
        // The mention manager is handed this page's input each time the page comes to the front.
        RongMentionManager.getInstance().setInputEditText(mInput);
        refresh();
        readAll();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * 加载历史消息
     *
     * @param count          条数
     * @param direction      0: messageId 之前的 count 条 (messageId 为 -1 时取最新的); 1: 到 messageId 这一条为止的 count 条, 并定位到它
     * @param messageId      基准消息
     * @param scrollToBottom 加载后滚到最后一条
     */
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int count,
                                  int direction, int messageId, boolean scrollToBottom) {
        // Direction 1 asks for messages before messageId + 1, so the base message itself is
        // included. The result only moves mOldestId; the list itself is filled by refresh.
        List<Message> older = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId,
                direction == 1 ? messageId + 1 : messageId, count);
        if (!older.isEmpty()) {
            // The first returned message's id becomes the bound only when it is lower, so the
            // bound never rises.
            mOldestId = Math.min(mOldestId, older.get(0).getMessageId());
        } else if (mOldestId == Integer.MAX_VALUE) {
            // An empty first load sets the bound to 0, so every message stored later is shown.
            mOldestId = 0;
        }
        refresh();
        if (scrollToBottom) {
            mList.setSelection(mListAdapter.getCount() - 1);
        } else if (direction == 1) {
            // findPosition gives -1 when the message is not among the shown items.
            mList.setSelection(mListAdapter.findPosition(messageId));
        }
    }

    /** 按本地消息重建列表 */
    private void refresh() {
        // Reads every local message of the conversation on each call: -1 starts from the newest,
        // and a count of Integer.MAX_VALUE removes the page limit.
        List<Message> all = RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId, -1, Integer.MAX_VALUE);
        List<UIMessage> shown = new ArrayList<>();
        for (Message m : all) {
            if (m.getMessageId() >= mOldestId) {
                shown.add(new UIMessage(m));
            }
        }
        mListAdapter.setMessages(shown);
        // The load-more line stays visible while some stored messages fall below the bound. For
        // example, 80 stored with 30 shown keeps it visible.
        mLoadMore.setVisibility(shown.size() < all.size() ? View.VISIBLE : View.GONE);
    }

    /** 页面显示着, 会话里的消息都算已读 */
    private void readAll() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId);
        // Posted on the same bus so other screens can update their unread counts.
        EventBus.getDefault().post(new RefreshMessageEvent());
    }

    /** 收到或发出的消息 (io.rong.eventbus) */
    public void onEventMainThread(Message message) {
        // mListAdapter is still null before onCreateView has run. Messages for any other
        // conversation type or target are ignored.
        if (mListAdapter == null || message.getConversationType() != mConversationType || !message.getTargetId().equals(mTargetId)) {
            return;
        }
        refresh();
        // Any matching message, sent or received, scrolls the list to the bottom. Only received
        // ones mark the conversation read again.
        mList.setSelection(mListAdapter.getCount() - 1);
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            readAll();
        }
    }

    private void sendText() {
        String text = mInput.getText().toString();
        // Whitespace-only input is not sent, but other text is sent untrimmed.
        if (text.trim().length() == 0) {
            return;
        }
        TextMessage content = TextMessage.obtain(text);
        // Mention info is built from the text while the input still holds it, before the field is
        // cleared.
        content.setMentionedInfo(RongMentionManager.getInstance().getMentionedInfo(text));
        mInput.setText("");
        send(Message.obtain(mTargetId, mConversationType, content));
    }

    private void send(Message message) {
        // Only failures are acted on; the other callbacks are left empty.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // isAdded guards the dialog, because getActivity returns null once the fragment
                // has left its activity.
                if (isAdded()) {
                    onWarningDialog("消息发送失败 (" + errorCode + ")");
                }
            }
        });
    }

    /**
     * 点了发送失败的消息前的 "!"
     *
     * @return true 表示已自行处理; false 时删掉这条并重新发送
     */
    public boolean onResendItemClick(Message message) {
        // By default this returns false, so tapping the failure mark deletes the stored message
        // and sends a copy. An override can return true to handle the tap itself.
        return false;
    }

    /** 点了自己发的群消息下的 "n人已读" */
    public void onReadReceiptStateClick(Message message) {
    }

    public void onWarningDialog(String msg) {
        new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton("确定", null).show();
    }

    private void resend(Message message) {
        if (onResendItemClick(message)) {
            return;
        }
        // The failed message is deleted locally, and a new message with the same target, type and
        // content is sent in its place.
        RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()});
        send(Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent()));
    }

    /** 默认的文字消息点击: 其中的链接交给监听或浏览器 */
    private void onTextClick(TextMessage text) {
        // Only the first link found in the text is used.
        Matcher matcher = Patterns.WEB_URL.matcher(text.getContent());
        if (!matcher.find()) {
            return;
        }
        String url = matcher.group();
        RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
        if (listener == null || !listener.onMessageLinkClick(getActivity(), url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url)));
        }
    }

    /** 消息列表: 每条消息一行, 发出的靠右, 收到的靠左, 通知居中 */
    public class MessageListAdapter extends BaseAdapter {
        /**
         * Replaced as a whole by setMessages and never edited in place.
         */
        private List<UIMessage> mMessages = new ArrayList<>();

        void setMessages(List<UIMessage> messages) {
            mMessages = messages;
            notifyDataSetChanged();
        }

        public int findPosition(int messageId) {
            for (int i = 0; i < mMessages.size(); i++) {
                if (mMessages.get(i).getMessageId() == messageId) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public UIMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mMessages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, and a fresh row is built on every call.
            final Context context = parent.getContext();
            final UIMessage uiMessage = getItem(position);
            final Message message = uiMessage.getMessage();
            final MessageContent content = message.getContent();
            final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
            // The provider registered for the content class controls the layout through its
            // ProviderTag: whether the row is centered and whether the sender is shown. Without a
            // tag, information notifications are centered, and centered rows get no sender line.
            ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
            boolean center = tag != null ? tag.centerInHorizontal() : content instanceof InformationNotificationMessage;
            boolean portrait = tag != null ? tag.showPortrait() : !center;
            boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(16, 8, 16, 8);
            row.setGravity(center ? Gravity.CENTER_HORIZONTAL : send ? Gravity.RIGHT : Gravity.LEFT);

            if (portrait && !send) {
                // The sender name comes from the user info cache first, then from user info
                // carried in the message. As a last resort the sender id is used as both id and
                // name.
                UserInfo info = RongIM.getInstance().getUserInfo(message.getSenderUserId());
                if (info == null) {
                    info = content.getUserInfo();
                }
                final UserInfo user = info != null ? info : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
                TextView name = new TextView(context);
                name.setText(user.getName());
                name.setTextColor(Color.GRAY);
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                        if (listener != null) {
                            listener.onUserPortraitClick(context, mConversationType, user);
                        }
                    }
                });
                name.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                        return listener != null && listener.onUserPortraitLongClick(context, mConversationType, user);
                    }
                });
                row.addView(name);
            }

            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            // A failed outgoing message gets a red mark before its body; tapping the mark goes
            // through resend.
            if (send && message.getSentStatus() == Message.SentStatus.FAILED) {
                TextView failed = new TextView(context);
                failed.setText(" ! ");
                failed.setTextColor(Color.RED);
                failed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resend(message);
                    }
                });
                line.addView(failed);
            }
            final View body;
            // A registered provider creates and binds the body. Otherwise the library's content
            // summary is shown as plain text, gray when centered.
            if (provider != null) {
                body = provider.newView(context, line);
                provider.bindView(body, position, content, uiMessage);
            } else {
                TextView text = new TextView(context);
                text.setText(RongIM.getContentSummary(content));
                if (center) {
                    text.setTextColor(Color.GRAY);
                }
                body = text;
            }
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    // The behavior listener sees the click first and stops default handling by
                    // returning true. The default is the provider's handler, or link opening for
                    // plain text messages.
                    if (listener != null && listener.onMessageClick(context, v, message)) {
                        return;
                    }
                    if (provider != null) {
                        provider.onItemClick(v, position, content, uiMessage);
                    } else if (content instanceof TextMessage) {
                        onTextClick((TextMessage) content);
                    }
                }
            });
            body.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener != null && listener.onMessageLongClick(context, v, message)) {
                        return true;
                    }
                    if (provider != null) {
                        provider.onItemLongClick(v, position, content, uiMessage);
                    }
                    // Long clicks are always consumed, even when nothing handled them, so no
                    // normal click follows.
                    return true;
                }
            });
            line.addView(body);
            row.addView(line);

            // 自己发的群文字消息: 已读人数
            if (send && mConversationType == Conversation.ConversationType.GROUP && content instanceof TextMessage
                    && message.getSentStatus() == Message.SentStatus.SENT) {
                // Only the SENT status qualifies, so pending and failed group messages show no
                // read count. The count is the size of the read receipt's responder list.
                TextView receipt = new TextView(context);
                receipt.setText(message.getReadReceiptInfo().getRespondUserIdList().size() + "人已读");
                receipt.setTextColor(Color.GRAY);
                receipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onReadReceiptStateClick(message);
                    }
                });
                row.addView(receipt);
            }
            return row;
        }
    }
}
