/*
 * Shows one Rong IM chat, private or group, inside a hosted conversation fragment, and wires the
 * top bar, member mentions and event relays around it. onCreate runs a fixed chain: views are
 * found, listeners and both event buses are registered, the target id, type, title and start
 * content are read from the intent's data Uri, and then the fragment is added, either at once or
 * after a reconnect. Once added, the fragment may be handed an image or link to send at once.
 * Static fields let other screens ask for a new title on the next resume, and event handlers relay
 * refresh and history events between the two event buses.
 */
package com.rallevel.yzg.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;
import com.rallevel.yzg.bean.ConversationGroupMessageBean;
import com.rallevel.yzg.bean.RefreshPrivateLetterEvent;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.rongyun.Message.YZGCustomMessage;
import com.rallevel.yzg.rongyun.MyConversationFragment;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class ConversationActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request code for the group-member picker opened by the mention listener; onActivityResult
     * only accepts results carrying this code.
     */
    private final static int REQUESTCODE_CHOICE_GROUP_CONTACTS = 0xbd;

    /**
     * Set by enterFragment once the fragment is added; the history event handler relies on it
     * being set by then.
     */
    MyConversationFragment fragment;

    /**
     * 会话页面的topbar
     */
    private TextView mTVTitle;
    private ImageView mImageViewRight;
    private ImageView mIVDontDisturb;

    /**
     * 会话id  和  会话类型
     */
    private String mTargetId;
    /**
     * Parsed from the last path segment of the launch Uri and used to choose the top-bar icon, the
     * details screen and the title request.
     */
    private Conversation.ConversationType mConversationType;

    /**
     * 是否需要刷新会话头部
     */
    public static boolean needRefreshTitle = false;
    /**
     * Another screen sets refreshTitle and raises needRefreshTitle; onResume applies the title
     * once and clears both, so it is shown a single time.
     */
    public static String refreshTitle = null;

    public static boolean startWithContent = false;
    /**
     * Raw query value that sendMessage reads; only values starting with StartChatCode or
     * StartChatLink cause a send.
     */
    private String mStartChatContent;
    /**
     * Reloaded on every resume so the do-not-disturb icon follows a change made on a settings
     * screen.
     */
    private Conversation mConversation;
    RongExtension rongExtension;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        initView();
        setListener();
        getData();
        otherSetting();
        // Registration with the app-wide activity manager is undone by finishActivity in
        // onDestroy.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断信息免打扰
        mConversation = RongYunUtil.getConversationByTargetId(mTargetId, mConversationType);
        setDontDisturb();

        if (needRefreshTitle) {
            needRefreshTitle = false;
            // String.valueOf turns a null refreshTitle into the text "null", so callers should set
            // a real title before raising the flag.
            mTVTitle.setText(String.valueOf(refreshTitle));
            refreshTitle = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The refresh event is posted before unregistering, so listeners such as the
        // private-letter list can reload once this chat closes.
        EventBus.getDefault().post(new RefreshPrivateLetterEvent());
        EventBus.getDefault().unregister(this);
        io.rong.eventbus.EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化视图 获取控件和设置数据等
     */
    private void initView() {
        mImageViewRight = (ImageView) findViewById(R.id.img_right);
        mTVTitle = (TextView) findViewById(R.id.txt1);
        mIVDontDisturb = (ImageView) findViewById(R.id.iv_dont_disturb);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // The activity subscribes to both the app's EventBus and Rong's own bus; onDestroy
        // unregisters from both so no handler runs after the activity is gone.
        EventBus.getDefault().register(this);
        io.rong.eventbus.EventBus.getDefault().register(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        // When the user types a mention in a group, this opens the member list in picking mode;
        // returning true marks the input as handled here.
        RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {
            @Override
            public boolean onMentionedInput(Conversation.ConversationType type, String targetId) {
                Intent intent = new Intent(ConversationActivity.this, ConversationGroupContactsActivity.class);
                intent.putExtra("extra_group_id",mTargetId);
                intent.putExtra("extra_choice_group_contacts",true);
                startActivityForResult(intent, REQUESTCODE_CHOICE_GROUP_CONTACTS);
                return true;
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        Intent intent = getIntent();

        // getData() must be non-null; the target id, start content and title all come from the
        // query of the rong Uri that started this screen.
        mTargetId = intent.getData().getQueryParameter("targetId");
        mStartChatContent = intent.getData().getQueryParameter("StartChatContent");

        String title = intent.getData().getQueryParameter("title");
        // The path segment is upper-cased with Locale.US so, for example, "private" maps to
        // PRIVATE whatever the device locale; an unknown segment makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));

        mConversation = RongYunUtil.getConversationByTargetId(mTargetId, mConversationType);

        // A blank or missing target id sends the user to the main screen and finishes this one,
        // though the rest of getData still runs on this pass.
        if (mTargetId == null ||
                mTargetId.trim().length() == 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        // One-shot flag: it is cleared before the request, so only the first opening after a
        // notification fetches the title from the server instead of trusting the Uri title.
        if (SharePreferenceUtil.getBooleanValue("conversation_from_notification", false)) {
            SharePreferenceUtil.setBooleanValue("conversation_from_notification", false);
            if(mConversationType== Conversation.ConversationType.GROUP){
                getDataGroupConversationData();
            }else if(mConversationType== Conversation.ConversationType.PRIVATE){
                getUserInfo();
            }
        }

        mTVTitle.setText(String.valueOf(title));

        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            mImageViewRight.setImageResource(R.drawable.icon_navigation_man);
            // The static tag hides the right icon for one opening only, because it is reset to
            // true straight after being read.
            if(PrivateLetterActivity.conversationrightImgTag){
                mImageViewRight.setVisibility(View.VISIBLE);
            }else{
                mImageViewRight.setVisibility(View.GONE);
            }
            PrivateLetterActivity.conversationrightImgTag = true;
        } else if (mConversationType == Conversation.ConversationType.GROUP) {
            mImageViewRight.setImageResource(R.drawable.icon_navigation_grouping);
        }

        setDontDisturb();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns a parcelable list; each non-null contact is turned into a Rong
        // UserInfo and inserted as a mention.
        if (requestCode == REQUESTCODE_CHOICE_GROUP_CONTACTS && resultCode == RESULT_OK) {
            if (data.hasExtra("extra_return_choice_group_contacts")) {
                List<ConversationGroupChatContactBean> groupContactList = data.getParcelableArrayListExtra("extra_return_choice_group_contacts");
                for(ConversationGroupChatContactBean conversationGroupChatContactBean:groupContactList){
                    if(conversationGroupChatContactBean!=null) {
                        Uri uri = null;
                        if(conversationGroupChatContactBean.getUserPhoto()!=null){
                            uri = Uri.parse(conversationGroupChatContactBean.getUserPhoto());
                        }else {
                            uri = Uri.EMPTY;
                        }

                        // The display name gets the code in brackets, so a contact named X with
                        // code 1001 shows as X[1001]; a missing photo falls back to Uri.EMPTY.
                        UserInfo userInfo = new UserInfo(conversationGroupChatContactBean.getCode(), conversationGroupChatContactBean.getUserName() + "[" + conversationGroupChatContactBean.getCode() + "]", uri);
                        RongMentionManager.getInstance().mentionMember(userInfo);
                    }
                }
            }
        }
    }

    /**
     * 设置消息 免打扰显示
     */
    private void setDontDisturb() {
        // A null conversation, such as a chat with no local record yet, counts as not muted and
        // hides the icon.
        if(mConversation != null && mConversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            mIVDontDisturb.setVisibility(View.VISIBLE);
        } else {
            mIVDontDisturb.setVisibility(View.GONE);
        }
    }


    private void otherSetting() {
        // isReconnect decides whether the fragment is added now or after a reconnect, so it must
        // run after getData has set the type and target id.
        isReconnect(getIntent());
        // The listener is set on RongIM globally, so it handles clicks from the conversation UI
        // while this screen is set up.
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.rl_right:
                // The right button opens the private-chat details for PRIVATE and the group
                // details for GROUP; other types do nothing.
                if (mConversationType == Conversation.ConversationType.PRIVATE) {
                    Intent pintent = new Intent(this, ConversationMessageActivity.class);
                    pintent.putExtra("extra_target_id", mTargetId);
                    startActivity(pintent);
                } else if (mConversationType == Conversation.ConversationType.GROUP) {
                    Intent gintent = new Intent(this, ConversationGroupMessageActivity.class);
                    gintent.putExtra("extra_target_id", mTargetId);
                    startActivity(gintent);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Each callback returns true when it has handled the click itself and false to let Rong run
     * its default behaviour.
     */
    private class  MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

        /**
         * 当点击用户头像后执行。
         *
         * @param context          上下文。
         * @param conversationType 会话类型。
         * @param userInfo         被点击的用户的信息。
         * @return 如果用户自己处理了点击后的逻辑处理，则返回 true， 否则返回 false, false 走融云默认处理流程。
         */
        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            // Portrait taps open the contact details for the tapped user's id; needfinish is
            // passed so that screen can close itself.
            Intent intent = new Intent(ConversationActivity.this,ContactDetailsActivity.class);
            intent.putExtra("needfinish", true);
            intent.putExtra("code",userInfo.getUserId());
            startActivity(intent);
            return true;
        }

        /**
         * 当长按用户头像后执行。
         *
         * @param context          上下文。
         * @param conversationType 会话类型。
         * @param userInfo         被点击的用户的信息。
         * @return 如果用户自己处理了点击后的逻辑处理，则返回 true， 否则返回 false, false 走融云默认处理流程。
         */
        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            return false;
        }

        /**
         * 长按消息时执行。
         *
         * @param context 上下文。
         * @param view    触发点击的 View。
         * @param message 被长按的消息。
         * @return 如果用户自己处理了长按消息的逻辑处理，则返回 true， 否则返回 false, false 走融云默认处理流程。
         */
        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            return false;
        }

        /**
         * 点击消息时执行。
         *
         * @param context 上下文。
         * @param view    触发点击的 View。
         * @param message 被点击的消息的实体信息。
         * @return 如果用户自己处理了点击消息后的逻辑处理，则返回 true， 否则返回 false, false 走融云默认处理流程。
         */
        @Override
        public boolean onMessageClick(Context context, View view, Message message) {
            // Only file messages are taken over and opened in the file browser; all other messages
            // fall through to Rong's default handling.
            if (message != null && message.getContent() instanceof FileMessage) {
                Intent intent = new Intent(ConversationActivity.this, FileBrowsingActivity.class);
                intent.putExtra("extra_message", message);

                startActivity(intent);
                return true;
            }
            return false;
        }

        /**
         * 点击 url 时执行。
         *
         * @param context 上下文。
         * @param url     被点击的 url 。
         * @return 如果用户自己处理了点击 url 后的逻辑处理，则返回 true， 否则返回 false, false 走融云默认处理流程。
         */
        @Override
        public boolean onMessageLinkClick(Context context, String url) {
            return false;
        }

    }



    /**
     * 重新连接
     *
     * @param intent
     */
    private void isReconnect(Intent intent) {
        String token = BaseApplication.mLoginInfo.getImToken();
        // Launches that are not a rong scheme Uri add the fragment at once; every rong launch goes
        // through reconnect, whatever its push flag or client state.
        if (intent == null || intent.getData() == null || !(intent.getData().getScheme().equals("rong"))) {
            enterFragment(mConversationType, mTargetId);
            return;
        }
        if (intent.getData().getQueryParameter("push")!=null && intent.getData().getQueryParameter("push").equals("true")) {
            reconnect(token);
        } else {
            if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                reconnect(token);
            } else {
                reconnect(token);
            }
        }

    }


    /**
     * 连接融云服务器
     *
     * @param token
     */
    private void reconnect(String token) {
        String _currentProcessName = BaseApplication.getCurProcessName(getApplicationContext());

        // Connecting is limited to the main app process; in any other process reconnect returns
        // without adding the fragment.
        if (getApplicationInfo().packageName.equals(_currentProcessName)) {

            // The fragment is added in both onSuccess and onError, so the chat opens even if the
            // connection fails; onTokenIncorrect adds nothing.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String s) {
                    try {
                        enterFragment(mConversationType, mTargetId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    try {
                        enterFragment(mConversationType, mTargetId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });

        }
    }


    /**
     * 加载会话页面 ConversationFragment
     *
     * @param mConversationType
     * @param mTargetId
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        MyConversationFragment fragment = new MyConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();//设置会话属性  跟融云那边保持一致

        fragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.conversation, fragment);

        // commitAllowingStateLoss lets the add go through even when a connect callback arrives
        // after the activity state was saved.
        transaction.commitAllowingStateLoss();
        // sendMessage runs right after the commit, so any content passed at start is sent once the
        // fragment is created.
        sendMessage(fragment);
        this.fragment = fragment;
    }

    /**
     * 发送进入会话时带入的图片或链接
     *
     * @param fragment
     */
    private void sendMessage(MyConversationFragment fragment) {

        if (!TextUtils.isEmpty(mStartChatContent)) {
            if (mStartChatContent.startsWith("StartChatCode")) {
                fragment.setData(mConversationType, mTargetId);
                ArrayList<Uri> uriList = new ArrayList<Uri>();
                // replaceFirst takes a regex, which works here because the prefixes hold only
                // letters.
                uriList.add(Uri.parse(mStartChatContent.replaceFirst("StartChatCode", "")));
                fragment.sendImages(uriList, true);
            } else if (mStartChatContent.startsWith("StartChatLink")) {
                fragment.setData(mConversationType, mTargetId);
                fragment.sendLinkMessage(mStartChatContent.replaceFirst("StartChatLink", ""));
            }
        }
    }


    /**
     * 获取会话页面的头部信息
     */
    public void getUserInfo() {
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(mTargetId));
        // The private-chat title is fetched by target id and shown as name[id], for example a
        // member with id 7 shows as name[7]; errors only raise a toast.
        IRequest.post(this, URLConstants.GET_USERINFO, RongyunMemberBean.class, params, false,
                new RequestJsonListener<RongyunMemberBean>() {
                    @Override
                    public void requestSuccess(RongyunMemberBean result) {
                        mTVTitle.setText(String.valueOf(result.getName() + "[" + result.getId() + "]"));
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Toast.makeText(ConversationActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取群聊会话页面的头部信息
     */
    private void getDataGroupConversationData() {
        RequestParams params = new RequestParams();
        params.put("groupId", String.valueOf(mTargetId));
        IRequest.post(this, URLConstants.GET_GROUP_CONVERSATION_INFO, ConversationGroupMessageBean.class, params, true,
                new RequestJsonListener<ConversationGroupMessageBean>() {
                    @Override
                    public void requestSuccess(ConversationGroupMessageBean result) {
                        // A null result is replaced by an empty bean, so the title shows whatever
                        // getName returns on a blank bean instead of crashing.
                        ConversationGroupMessageBean conversationGroupMessageBean = result;
                        if (conversationGroupMessageBean == null) {
                            conversationGroupMessageBean = new ConversationGroupMessageBean();
                        }
                        mTVTitle.setText(String.valueOf(conversationGroupMessageBean.getName()));
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Toast.makeText(ConversationActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds a custom card message from fixed strings and sends it as a private message to the
     * current target, with empty send callbacks.
     */
    public void sendmymessage() {
        String surl = "https://www.baidu.com/s?word=%E6%97%A5%E5%8E%86&tn=91498989_hao_pg&ie=utf-8&sc=UWY4nHf4rjb3rNqCmyqxTAThIjYkPj6kP1m1rjnLPjmdFhnqpA7EnHc1Fh7W5HRsnjmknjf4rf&ssl_sample=s_3%2Cs_10&srcqid=496891118341866037";

        String imgurl = "https://www.baidu.com/img/bd_logo1.png";

        YZGCustomMessage yzgCustomMessage = YZGCustomMessage.obtain("标题", "内容33333333333333", imgurl, "55555555555555", surl, "55444444555", "102");
        LogUtils.d("消息通过网络发送成功","消息通过网络发送成功===》");

       // The type is always PRIVATE here, whatever the type of the open chat.
       Message myMessage = Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE, yzgCustomMessage);

        RongIM.getInstance().sendMessage(myMessage, "公寓私信", "公寓私信", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Subscribe
    public void onEventMainThread(io.rong.imkit.RefreshMessageEvent event) {
        EventBus.getDefault().post(new com.rallevel.yzg.bean.RefreshMessageEvent());
    }

    @Subscribe
    public void onEventMainThread(GetHistoryMessageEvent event) {
        // Forwards the message carried by the event to the conversation fragment for display as
        // history.
        fragment.showHistoryMessage(event.getMessage());
    }

    /**
     * Event object that carries one Rong message to onEventMainThread, which hands it to the
     * fragment.
     */
    public static class GetHistoryMessageEvent{
        private Message message;

        public GetHistoryMessageEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

}
