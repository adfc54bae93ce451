/*
 * Lists the user's private RongIM conversations that belong to one service, chosen by the
 * "serviceId" long extra, under a title from the "title" extra. initView binds the views,
 * registers with EventBus, sets sixinTag and builds the list through setData; a
 * RefreshPrivateLetterEvent rebuilds it through updatalistview, and onDestroy unregisters and
 * clears sixinTag. Both paths take their rows from zhuangxiugongyuList, which reads the
 * conversation list from the RongIM client and keeps a conversation only when its latest message's
 * extra JSON names the same service id. getUserInfor posts a user id to the user-info endpoint and
 * only logs the reply.
 */
package com.rallevel.yzg.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.velnetor.rylib.common.util.StringUtil;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.PrivateLetterAdapter;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.RefreshPrivateLetterEvent;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.bean.SixinBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.rongyun.Message.YZGCustomMessage;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 私信 界面
 */

public class PrivateLetterActivity extends BaseActivity {

    private TitleView mTvTitle;
    ListView privateletter_listview;
    List<MessageSubBean> messagebeans = new ArrayList<MessageSubBean>();
    private Context context;
    public static boolean conversationrightImgTag = true;
    /**
     * Static, so a single flag is shared by every instance: initView sets it and onDestroy clears
     * it.
     */
    public static boolean sixinTag = false;
    String titleStr;
    PrivateLetterAdapter searchTalkAdapter;
    long serviceId;


    @Override
    public void initView() {
        setContentView(R.layout.activity_privateletter_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        context = this;
        titleStr = getIntent().getStringExtra("title");
        // Service to filter rows by; 0 when the intent carries no "serviceId" extra.
        serviceId = getIntent().getLongExtra("serviceId", 0);
        privateletter_listview = (ListView) findViewById(R.id.privateletter_listview);

        // Matched by the unregister in onDestroy, so refresh events reach this screen only while
        // it exists.
        EventBus.getDefault().register(this);
        sixinTag = true;
        LogUtils.d("titleStr", "titleStr==>" + titleStr);
        mTvTitle.setmCenterDesc(titleStr);
        // Runs last because the list view must be bound and serviceId read before
        // zhuangxiugongyuList filters against it.
        setData();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    public void setData() {
        messagebeans = zhuangxiugongyuList();
        LogUtils.d("messagebean", "messagebean==>" + messagebeans.size());
        // setData creates the adapter once; updatalistview later reuses this instance.
        searchTalkAdapter = new PrivateLetterAdapter(this, messagebeans);
        privateletter_listview.setAdapter(searchTalkAdapter);

    }

    public void updatalistview() {
        messagebeans = zhuangxiugongyuList();
        // Swaps the whole list into the existing adapter instead of building a new one, so setData
        // must have run first.
        searchTalkAdapter.updateListView(messagebeans);
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the EventBus registration from initView is removed and sixinTag
        // cleared.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        sixinTag = false;
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                PrivateLetterActivity.this.finish();
            }
        });
    }

    /*获取装修公寓的list*/
    private List<MessageSubBean> zhuangxiugongyuList() {
        // Rows are appended in the order getConversationList returns them, so a service with
        // several matching conversations yields several rows.
        List<MessageSubBean> returnList = new ArrayList<MessageSubBean>();
        // Any exception during the walk ends it and returns the rows gathered so far, possibly
        // none.
        try {
            List<io.rong.imlib.model.Conversation> conversationListDefault = RongIM.getInstance().getRongIMClient().getConversationList();

            MessageSubBean zhuangxiuBean = null;
            MessageSubBean messageSubBean = new MessageSubBean();
            // A null or empty conversation list gives an empty result.
            if (conversationListDefault != null && conversationListDefault.size() > 0) {
                for (io.rong.imlib.model.Conversation conversation : conversationListDefault) {
                    // Each conversation gets a fresh bean filled with the fields shared by every
                    // row; it enters returnList only through one of the matching branches below.
                    messageSubBean = new MessageSubBean();
                    messageSubBean.setRongyuntype("rongyun");
                    messageSubBean.setDescription(RongYunUtil.getMessageDescByConversation(conversation));
                    messageSubBean.setLastMsgTime(conversation.getSentTime());
                    messageSubBean.setConversation(conversation);
                    messageSubBean.setUnReadCount(conversation.getUnreadMessageCount());
                    // Only private conversations can produce a row; beans for other types are
                    // built and then dropped.
                    if (conversation.getConversationType() == io.rong.imlib.model.Conversation.ConversationType.PRIVATE) {
                        UserInfo userInfo = conversation.getLatestMessage().getUserInfo();
                        //消息类型
                        LogUtils.d("conversation", "getLatestMessage==>" + conversation.getLatestMessage());
                        LogUtils.d("conversation", "getJsonMentionInfo==>" + conversation.getLatestMessage().getJsonMentionInfo());
                        LogUtils.d("conversation", "getJSONUserInfo==>" + conversation.getLatestMessage().getJSONUserInfo());
                        LogUtils.d("conversation", "getMentionedInfo==>" + conversation.getLatestMessage().getMentionedInfo());
                        LogUtils.d("conversation", "getSearchableWord==>" + conversation.getLatestMessage().getSearchableWord());

                        // Custom messages carry the service data in getExtra; a match starts the
                        // name at the anonymous default and then overrides name and logo with any
                        // non-empty values from the parsed extra. This branch does not store the
                        // raw extra on the bean.
                        if (conversation.getLatestMessage() instanceof YZGCustomMessage) {
                            YZGCustomMessage yzgMessage;
                            try {
                                yzgMessage = (YZGCustomMessage) conversation.getLatestMessage();
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            LogUtils.d("yzgMessage", "yzgMessage==>" + yzgMessage.getTitle());
                            LogUtils.d("getExtra", "getExtra==>" + yzgMessage.getExtra());
                            SixinBean sinxiBean = JsonTool.getObject(yzgMessage.getExtra(), SixinBean.class);

                            // Example: with serviceId 42 and an extra whose serviceId is 42, an
                            // empty name and a set portraitUri, the row is named 匿名用户 with that
                            // portrait as its logo; any other id skips the conversation.
                            if (serviceId == sinxiBean.getServiceId()) {
                                // 私信
                                zhuangxiuBean = messageSubBean;
                                zhuangxiuBean.setName("匿名用户");
                                zhuangxiuBean.setServiceId(sinxiBean.getServiceId());
                                if (StringUtil.isNotEmpty(sinxiBean.getName())) {
                                    zhuangxiuBean.setName(sinxiBean.getName());
                                }
                                if (StringUtil.isNotEmpty(sinxiBean.getPortraitUri())) {
                                    zhuangxiuBean.setLogoUrl(sinxiBean.getPortraitUri());
                                }
                                returnList.add(zhuangxiuBean);
                            }
                            // Moves to the next conversation whichever way the comparison went.
                            continue;
                        } else if (conversation.getLatestMessage() instanceof TextMessage) {
                            TextMessage txtMsg = (TextMessage) conversation.getLatestMessage();
                            // Text, image and voice branches store the raw extra on the row before
                            // filtering, then fill name and logo the same way as the custom
                            // branch.
                            messageSubBean.setExtra(txtMsg.getExtra());


                            SixinBean sinxiBean = JsonTool.getObject(txtMsg.getExtra(), SixinBean.class);
                            // The id comparison runs only for a non-empty extra; an empty extra
                            // drops the conversation.
                            if (StringUtil.isNotEmpty(txtMsg.getExtra())) {

                                if (serviceId == sinxiBean.getServiceId()) {
                                    // 私信
                                    zhuangxiuBean = messageSubBean;
                                    zhuangxiuBean.setName("匿名用户");
                                    zhuangxiuBean.setServiceId(sinxiBean.getServiceId());
                                    if (StringUtil.isNotEmpty(sinxiBean.getName())) {
                                        zhuangxiuBean.setName(sinxiBean.getName());
                                    }
                                    if (StringUtil.isNotEmpty(sinxiBean.getPortraitUri())) {
                                        zhuangxiuBean.setLogoUrl(sinxiBean.getPortraitUri());
                                    }
                                    returnList.add(zhuangxiuBean);
                                }
                            }
                            continue;
                        } else if (conversation.getLatestMessage() instanceof ImageMessage) {
                            // Same filtering as the text branch, applied to image messages.
                            ImageMessage txtMsg = (ImageMessage) conversation.getLatestMessage();
                            messageSubBean.setExtra(txtMsg.getExtra());
                            SixinBean sinxiBean = JsonTool.getObject(txtMsg.getExtra(), SixinBean.class);
                            if (StringUtil.isNotEmpty(txtMsg.getExtra())) {
                                if (serviceId == sinxiBean.getServiceId()) {
                                    // 私信
                                    zhuangxiuBean = messageSubBean;
                                    zhuangxiuBean.setName("匿名用户");
                                    zhuangxiuBean.setServiceId(sinxiBean.getServiceId());
                                    if (StringUtil.isNotEmpty(sinxiBean.getName())) {
                                        zhuangxiuBean.setName(sinxiBean.getName());
                                    }
                                    if (StringUtil.isNotEmpty(sinxiBean.getPortraitUri())) {
                                        zhuangxiuBean.setLogoUrl(sinxiBean.getPortraitUri());
                                    }
                                    returnList.add(zhuangxiuBean);
                                }
                            }
                            continue;
                        } else if (conversation.getLatestMessage() instanceof VoiceMessage) {
                            // Same filtering as the text branch, applied to voice messages.
                            VoiceMessage txtMsg = (VoiceMessage) conversation.getLatestMessage();
                            messageSubBean.setExtra(txtMsg.getExtra());
                            SixinBean sinxiBean = JsonTool.getObject(txtMsg.getExtra(), SixinBean.class);
                            if (StringUtil.isNotEmpty(txtMsg.getExtra())) {
                                if (serviceId == sinxiBean.getServiceId()) {
                                    // 私信
                                    zhuangxiuBean = messageSubBean;
                                    zhuangxiuBean.setName("匿名用户");
                                    zhuangxiuBean.setServiceId(sinxiBean.getServiceId());
                                    if (StringUtil.isNotEmpty(sinxiBean.getName())) {
                                        zhuangxiuBean.setName(sinxiBean.getName());
                                    }
                                    if (StringUtil.isNotEmpty(sinxiBean.getPortraitUri())) {
                                        zhuangxiuBean.setLogoUrl(sinxiBean.getPortraitUri());
                                    }
                                    returnList.add(zhuangxiuBean);
                                }
                            }
                            continue;
                        } else {
                            // For any other latest-message type, name and logo come from the
                            // message's UserInfo when a non-empty name is present and the sender
                            // id differs from the logged-in user's code.
                            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName()) && !userInfo.getUserId().equals(BaseApplication.mLoginInfo.getCode())) {
                                messageSubBean.setName(userInfo.getName());
                                Uri uri = userInfo.getPortraitUri();
                                if (uri != null) {
                                    messageSubBean.setLogoUrl(uri.toString());
                                }
                            }

                        }


                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new list is built on every call, so callers replace the adapter data rather than
        // change it in place.
        return returnList;
    }

    /*通过id获取人员信息*/
    public void getUserInfor(String RongyunID) {
        // Sends the id as the "id" parameter; the RongyunMemberBean reply is only logged, so
        // nothing on screen changes.
        RequestParams params = new RequestParams();
        params.put("id", RongyunID);
        IRequest.post(context, URLConstants.GET_USERINFO, RongyunMemberBean.class, params,
                new RequestJsonListener<RongyunMemberBean>() {
                    @Override
                    public void requestSuccess(RongyunMemberBean result) {
                        LogUtils.d("人员详情===", "=====>" + result);

                    }
                });
    }
    /**
     * With no threadMode given, EventBus delivers this on the thread that posted the event, and
     * the rebuild and adapter update happen there.
     */
    @Subscribe
    public void onEventMainThread(RefreshPrivateLetterEvent event) {
        updatalistview();
    }

}
