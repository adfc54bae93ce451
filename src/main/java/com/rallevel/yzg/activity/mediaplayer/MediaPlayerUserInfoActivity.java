/*
 * Shows a video publisher's profile, with a header for the person and a list that switches between
 * that publisher's finished videos and a single-row page of contact details. initView asks the
 * presenter for the user behind the code in the intent. MediaPlayerUserInfoSuccess fills the
 * header and starts paged loading of the videos. myvediolistSuccess appends each page to
 * getAllFinished, the list that the adapter, the item callbacks and the like handling all index by
 * position. pageTag picks the visible tab and decides whether pull gestures load more videos.
 * Likes change the item at once and are reverted if the request fails. Sharing builds a dialog
 * from the tapped item.
 */
package com.rallevel.yzg.activity.mediaplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;
import com.rallevel.yzg.activity.ChoiceContactLookScuduleAndStartChatActivity;
import com.rallevel.yzg.activity.ContactDetailsActivity;
import com.rallevel.yzg.activity.ConversationActivity;
import com.rallevel.yzg.activity.ConversationGroupContactsActivity;
import com.rallevel.yzg.activity.ConversationGroupMessageActivity;
import com.rallevel.yzg.activity.ConversationReadReceiptDetailActivity;
import com.rallevel.yzg.activity.DeptHomeActivity;
import com.rallevel.yzg.adapter.mediaplayer.MyMediasurfListViewAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ShareLinkBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.bean.meidiaplayer.MyVedioListBean;
import com.rallevel.yzg.dailog.NewSharedDialog;
import com.rallevel.yzg.model.mediapalyer.MediaPlayerUserInfoListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.mediapalyer.MediaPlayerUserInfoPresenter;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is the presenter's MediaPlayerUserInfoListener, so results come back through the
 * Success and Error methods below. It is also the click listener for the views wired in
 * initListener.
 */
@NBSInstrumented
public class MediaPlayerUserInfoActivity extends BaseActivity implements MediaPlayerUserInfoListener, View.OnClickListener {

    /**
     * Created in initView with this activity as the listener, so every request answers through
     * this activity's callbacks.
     */
    MediaPlayerUserInfoPresenter mediaPlayerUserInfoPresenter;
    Activity mActivity = this;

    PullToRefreshListView pullToRefreshListView;
    MyMediasurfListViewAdapter hisactivityListviewAdapter;

    View headerView, footView;
    CircleImageView contactHeadImg;//头像
    ImageView contactDetailBack;
    TextView contactName, contactUserId, contactJob, contactSignature;
    Button contactSendmessagebt;
    /**
     * Stays an empty bean until MediaPlayerUserInfoSuccess replaces it with the loaded user, so
     * the department and superior clicks read whatever that callback stored.
     */
    ContactBean contactBean = new ContactBean();
    /**
     * The publisher code from the "getpublishercode" extra. It is used for the user query, the
     * own-profile check and as the private chat target.
     */
    String memberCode;
    RelativeLayout memberUnitnameLay;
    TextView contactUnitName;
    LinearLayout memberSuperivorLay;
    TextView contactSuperivor;
    LinearLayout memberMobileLay;
    TextView contactMobile;
    LinearLayout memberEmailLay;
    TextView contactEmail;
    MyVedioListBean myVedioListBean = new MyVedioListBean();
    /**
     * Holds every page loaded so far, in order; adapter positions on the video tab index straight
     * into it.
     */
    List<DbVedioListBean> getAllFinished = new ArrayList<>();
    /**
     * Holds only the most recent page; its size decides whether a further page may exist.
     */
    List<DbVedioListBean> getFinished = new ArrayList<>();
    /**
     * Stays null when the user has no name, and the chat title then falls back to an empty name.
     */
    String contactNameStr;

    NewSharedDialog mSharedDialog;
    /**
     * False when the current item's share type is "1", true otherwise; it is given both to the
     * dialog and to the contact-share payload.
     */
    boolean mCanShared;
    private Bitmap mSharedBitmap;
    /**分享标题、内容、链接、图标*/
    String mSharedTitle, mSharedMessage, mSharedUrl, mSharedIconUrl;

    LinearLayout hisactivityrelay, userinforelay;
    ImageView hisview, userinfview;
    //设置标签，0为动态view,1为用户信息vew
    public int pageTag = 0;
    /**
     * 1-based page number. Pull-down resets it to 1, pull-up raises it before the request, and a
     * failed load lowers it again.
     */
    public int pageInt = 1;
    /**
     * The item last tapped in the list. showSharedDialog and the contact share read it, so it must
     * be assigned before the dialog opens.
     */
    DbVedioListBean dbVedioListBean = new DbVedioListBean();
    /**
     * Kept separately so that likeClikeError reverts the same object the like request was made
     * for.
     */
    private DbVedioListBean likeVedioListBean;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mediaplayeruserinfo_layout);
        // Null when the extra is missing; the own-profile check below then leaves the send button
        // visible.
        memberCode = getIntent().getStringExtra("getpublishercode");
        mediaPlayerUserInfoPresenter = new MediaPlayerUserInfoPresenter(mActivity, this);
        // The video list needs the publisher's userId, which arrives with this user info, so
        // loading videos waits for MediaPlayerUserInfoSuccess.
        mediaPlayerUserInfoPresenter.queryUserInfo(mActivity, memberCode);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.viewpager_hisactivity_listview);
        hisactivityListviewAdapter = new MyMediasurfListViewAdapter(mActivity);
        pullToRefreshListView.setAdapter(hisactivityListviewAdapter);

        // 以下为联系人详情添加经理、工号、手机、邮箱、内选部门
        headerView = View.inflate(mActivity, R.layout.mediaplay_useinfor_head_layout, null);
        contactHeadImg = (CircleImageView) headerView.findViewById(R.id.contact_headimg);
        contactDetailBack = (ImageView) headerView.findViewById(R.id.contact_detail_back);
        contactName = (TextView) headerView.findViewById(R.id.contact_username);
        contactUserId = (TextView) headerView.findViewById(R.id.contact_userid);
        contactJob = (TextView) headerView.findViewById(R.id.contact_job);
        contactSignature = (TextView) headerView.findViewById(R.id.contact_signature);
        contactSendmessagebt = (Button) headerView.findViewById(R.id.contact_sendmessagebt);

        hisactivityrelay = (LinearLayout) headerView.findViewById(R.id.mediaplayeruserinfo_hisactivityrelay);
        userinforelay = (LinearLayout) headerView.findViewById(R.id.mediaplayeruserinfo_userinforelay);
        hisview = (ImageView) headerView.findViewById(R.id.mediaplayeruserinfo_hisview);
        userinfview = (ImageView) headerView.findViewById(R.id.mediaplayeruserinfo_userinfview);

        // Inflated here but not attached. setpageChange adds it as a second list header only on
        // the user-info tab.
        footView = View.inflate(mActivity, R.layout.mediaplay_useinfor_foot_layout, null);
        //设置布局参数
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // The header and footer share one params object, so both fill the list width and wrap
        // their height.
        headerView.setLayoutParams(layoutParams);
        footView.setLayoutParams(layoutParams);

        memberUnitnameLay = (RelativeLayout) footView.findViewById(R.id.member_unitname_lay);//部门名称
        contactUnitName = (TextView) footView.findViewById(R.id.contact_unitname);//部门名称
        memberSuperivorLay = (LinearLayout) footView.findViewById(R.id.member_superivor_lay); //经理
        contactSuperivor = (TextView) footView.findViewById(R.id.contact_superivor); //经理
        memberMobileLay = (LinearLayout) footView.findViewById(R.id.member_mobile_lay); //电话
        contactMobile = (TextView) footView.findViewById(R.id.contact_mobile); //电话
        memberEmailLay = (LinearLayout) footView.findViewById(R.id.member_email_lay);//邮箱
        contactEmail = (TextView) footView.findViewById(R.id.contact_email);//邮箱
        // Only the profile header is attached at start, so the video tab is the first one shown,
        // matching pageTag 0.
        pullToRefreshListView.getRefreshableView().addHeaderView(headerView);

        // Both codes must be non-empty before comparing; viewing your own profile hides the
        // send-message button.
        if (CommonUtils.isNotEmpty(memberCode) && CommonUtils.isNotEmpty(BaseApplication.mLoginInfo.getCode())) {
            if (memberCode.equals(BaseApplication.mLoginInfo.getCode())) {
                contactSendmessagebt.setVisibility(View.GONE);
            }
        }

    }

    public void getMyVedioList() {
        // The page size of 10 must match the "< 10" last-page check in myvediolistSuccess.
        // contactBean must already hold the loaded user (videos are kept by userId, as in My videos).
        mediaPlayerUserInfoPresenter.queryMyVedioList(mActivity, contactBean.getUserId(), pageInt, 10);
    }

    @Override
    public void initListener() {
        super.initListener();
        contactDetailBack.setOnClickListener(this);
        contactSendmessagebt.setOnClickListener(this);
        hisactivityrelay.setOnClickListener(this);
        userinforelay.setOnClickListener(this);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always returns to page 1, even on the info tab, so a later pull on the
                // video tab starts from the first page.
                pageInt = 1;
                if (pageTag == 0) {
                    // The list is cleared and pushed to the adapter before reloading, so old rows
                    // disappear and the next page 1 is not appended after stale data.
                    getAllFinished.clear();
                    hisactivityListviewAdapter.setList(getAllFinished);
                    getMyVedioList();
                } else {
                    // The info tab has nothing to load, so the spinner is stopped at once.
                    pullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pageTag == 0) {
                    // Raised before the request; myvediolistError lowers it again if the page
                    // fails.
                    pageInt++;
                    getMyVedioList();
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });

        memberUnitnameLay.setOnClickListener(this);
        memberSuperivorLay.setOnClickListener(this);

        hisactivityListviewAdapter.setOnRightItemClickListener(new MyMediasurfListViewAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                //点击回到视频播放界面
                dbVedioListBean = getAllFinished.get(position);
                if (CommonUtils.isNotEmpty(dbVedioListBean) && CommonUtils.isNotEmpty(dbVedioListBean.getChannelId())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dbVedioListBean", dbVedioListBean);
                    // Opens the player only for an item with a channel id, using request code
                    // 6666.
                    CommonUtils.changeActivityForResult(mActivity, PlayMedioPlayerActivity.class, bundle, 6666);
                }

            }

            @Override
            public void onRightShareClick(View v, int position) {
                //分享
                dbVedioListBean = getAllFinished.get(position);
                if (CommonUtils.isNotEmpty(dbVedioListBean) && CommonUtils.isNotEmpty(dbVedioListBean.getVedioUrl())) {
                    showSharedDialog();
                }
            }

            @Override
            public void onRightLikeClick(View v, int position) {
                //点赞
                dbVedioListBean = getAllFinished.get(position);
                // The same object as the list entry, so a later revert in likeClikeError also
                // changes what the adapter shows.
                likeVedioListBean = dbVedioListBean;
                //如果为未点赞，则点赞
                RequestParams params = new RequestParams();
                String opertor;
                // IsLiked "0" means not liked yet. The request sends opertor "0" to like and "1"
                // to cancel. The local item changes at once, before the server answers; for
                // example, a count of 5 becomes 6 on like, or 4 on cancel. likeClikeSuccess pushes
                // the list to the adapter again, and the error callback reverts the local change in
                // place.
                if ("0".equals(dbVedioListBean.getIsLiked())) {
                    opertor = "0";
                    getAllFinished.get(position).setIsLiked("1");
                    int likcount = getAllFinished.get(position).getLikeCount() + 1;
                    getAllFinished.get(position).setLikeCount(likcount);
                } else {
                    //取消点赞
                    opertor = "1";
                    getAllFinished.get(position).setIsLiked("0");
                    int likcount = getAllFinished.get(position).getLikeCount() - 1;
                    getAllFinished.get(position).setLikeCount(likcount);
                }
                params.put("opertor", opertor);
                // relId is the video's id, and userId is the logged-in viewer, not the publisher.
                params.put("relId", dbVedioListBean.getId());
                params.put("userId", BaseApplication.mLoginInfo.getUserId());
                params.put("relmodule", 1);

                // The answer arrives in likeClikeSuccess or likeClikeError.
                mediaPlayerUserInfoPresenter.saveOrCancelVedioLike(mActivity, params);
            }
        });

    }

    @Override
    public void MediaPlayerUserInfoSuccess(ContactBean result) {
        // The result replaces the empty bean created with the field. The video list is requested
        // only when a user came back, since it needs this user's userId.
        contactBean = result;
        if (CommonUtils.isNotEmpty(contactBean)) {
            // Requested before the header is filled, so the video load starts as soon as the user
            // is known.
            getMyVedioList();
            if (CommonUtils.isNotEmpty(contactBean.getUserPhoto())) {
                ImageUtils.display(contactBean.getUserPhoto(), contactHeadImg);
            }
            if (CommonUtils.isNotEmpty(contactBean.getName())) {
                contactName.setText(contactBean.getName());
                contactNameStr = contactBean.getName();
            }
            if (CommonUtils.isNotEmpty(contactBean.getCode())) {
                // The code is shown in brackets; for example, code 1001 displays as "[1001]".
                contactUserId.setText("[" + contactBean.getCode() + "]");
            }
            if (CommonUtils.isNotEmpty(contactBean.getJobName())) {
                contactJob.setText(contactBean.getJobName());
            }
            if (CommonUtils.isNotEmpty(contactBean.getSignature())) {
                try {
                    // The signature is stored as Base64 and decoded into a String with the
                    // platform default charset. Malformed Base64 throws IllegalArgumentException,
                    // and the catch then shows the fallback text.
                    contactSignature.setText(new String(Base64.decode(contactBean.getSignature(), Base64.DEFAULT)));
                } catch (Exception e) {
                    e.printStackTrace();
                    contactSignature.setText("暂不支持ios表情!");
                }

            } else {
                contactSignature.setText("暂无签名");
            }

            // 以下为联系人详情添加经理、工号、手机、邮箱、内选部门
            if (CommonUtils.isNotEmpty(contactBean.getOrgName())) {
                contactUnitName.setText(contactBean.getOrgName());
                // Each detail row is shown only when its value exists and is hidden otherwise, so
                // a user without that field shows no empty row.
                memberUnitnameLay.setVisibility(View.VISIBLE);
            } else {
                memberUnitnameLay.setVisibility(View.GONE);
            }

            if (CommonUtils.isNotEmpty(contactBean.getSuperivor())) {
                // Shown as superior name plus code in brackets. The code is appended even when
                // empty, giving for example "Alex[]".
                contactSuperivor.setText(contactBean.getSuperivor() + "[" + contactBean.getSuperivorCode() + "]");
                memberSuperivorLay.setVisibility(View.VISIBLE);
            } else {
                memberSuperivorLay.setVisibility(View.GONE);
            }

            if (CommonUtils.isNotEmpty(contactBean.getMobile())) {
                contactMobile.setText(contactBean.getMobile());
                memberMobileLay.setVisibility(View.VISIBLE);
            } else {
                memberMobileLay.setVisibility(View.GONE);
            }

            if (CommonUtils.isNotEmpty(contactBean.getEmail())) {
                contactEmail.setText(contactBean.getEmail());
                memberEmailLay.setVisibility(View.VISIBLE);
            } else {
                memberEmailLay.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void MediaPlayerUserInfoError(VolleyError e) {
        // Only a toast is shown. The header stays unfilled, and no video list is requested because
        // that waits for the user info.
        ToastUtil.showToast(mActivity, "获取用户数据失败！");
    }

    @Override
    public void myvediolistSuccess(MyVedioListBean result) {
        myVedioListBean = result;
        // Called before any checks, so the spinner stops even when the page is empty.
        pullToRefreshListView.onRefreshComplete();
        // A null or empty page leaves the list, the adapter and the pull mode unchanged.
        if (CommonUtils.isNotEmpty(myVedioListBean) && CommonUtils.isNotEmpty(myVedioListBean.getFinished())) {
            getFinished = myVedioListBean.getFinished();
            // Pages are appended; pull-down has already cleared the list, so a refresh starts from
            // an empty list.
            getAllFinished.addAll(getFinished);
            LogUtils.d("getAllFinished", "getAllFinished===>" + getAllFinished.size());
            LogUtils.d("getFinished", "getFinished===>" + getFinished.size());
            // The adapter is updated only on the video tab, so a page arriving while the info tab
            // is shown does not replace its single row. The data is still kept in getAllFinished
            // for when the user switches back.
            if (pageTag == 0 && CommonUtils.isNotEmpty(getAllFinished)) {
                hisactivityListviewAdapter.setList(getAllFinished);
            }
            // With a page size of 10, a page of 7 items means the end was reached, so only
            // pull-down stays enabled. A full page of 10 keeps both directions, allowing pull-up
            // for the next page.
            if (getFinished.size() < 10) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

    }

    @Override
    public void myvediolistError(VolleyError e) {
        pullToRefreshListView.onRefreshComplete();
        // Rolls back the increment from pull-up, so the next pull-up retries the same page. Page 1
        // never drops below 1.
        if (pageInt > 1) {
            pageInt--;
        }
    }

    @Override
    public void deleteVideoSuccess(String result) {

    }

    @Override
    public void deleteVideoError(VolleyError e) {

    }

    @Override
    public void likeClikeSuccess(String result) {
        // The item was already changed locally, so pushing the list again only redraws the rows
        // with the new like state.
        hisactivityListviewAdapter.setList(getAllFinished);
    }

    @Override
    public void likeClikeError(VolleyError e) {
        // Inverts whatever state the item now holds. For example, a like that changed 5 to 6 and
        // "1" is reverted to 5 and "0".
        if (likeVedioListBean != null) {
            if ("1".equals(likeVedioListBean.getIsLiked())) {
                likeVedioListBean.setIsLiked("0");
                likeVedioListBean.setLikeCount(likeVedioListBean.getLikeCount() - 1);
            } else {
                likeVedioListBean.setIsLiked("1");
                likeVedioListBean.setLikeCount(likeVedioListBean.getLikeCount() + 1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls wrap the whole switch, so every click is reported, including
        // unmatched ids.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.contact_detail_back:
                mActivity.finish();
                break;
            case R.id.contact_sendmessagebt: // 启动会话界面
                // Nothing happens when the IM client has no instance.
                if (RongIM.getInstance() != null) {
                    //关闭所有的 团队会话{ConversationGroupMessageActivity}界面
                    //这是单人会话的
                    AppManager.getAppManager().finishAllEqualActivity(ConversationGroupMessageActivity.class);
                    // Single-chat, group-contact and read-receipt screens are closed as well as
                    // group chats, so the private chat opens without those conversation screens
                    // stacked beneath it.
                    AppManager.getAppManager().finishAllEqualActivity(ConversationActivity.class);
                    AppManager.getAppManager().finishAllEqualActivity(ConversationGroupContactsActivity.class);
                    AppManager.getAppManager().finishAllEqualActivity(ConversationReadReceiptDetailActivity.class);
                    // 设置会话界面显示用户头像姓名的功能
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    // The chat target is memberCode, and the title is the name plus the code in
                    // brackets. For example, Alex with code 1001 gives "Alex[1001]", or "[1001]"
                    // when no name is known.
                    RongIM.getInstance().startPrivateChat(mActivity, memberCode, (contactNameStr != null ? contactNameStr : "") + "[" + memberCode + "]");
                }
                break;
            case R.id.mediaplayeruserinfo_hisactivityrelay:
                LogUtils.d("动态", "动态==>");
                // The video tab; the info tab is selected by the next case.
                setpageChange(0);
                break;
            case R.id.mediaplayeruserinfo_userinforelay:
                setpageChange(1);
                break;
            case R.id.member_superivor_lay:
                //跳转经理详情界面
                opensuviorDetail();
                break;
            case R.id.member_unitname_lay:
                //跳转部门详情界面
                setDeptActivty();
                break;
            default:

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //    设置动态和用户信息界面切换
    public void setpageChange(int pageChange) {
        // pageTag is set here and read by the pull listeners and by myvediolistSuccess.
        switch (pageChange) {
            case 0:
                pageTag = 0;
                LogUtils.d("pageChange", "pageChange" + pageChange);
                hisview.setVisibility(View.VISIBLE);
                userinfview.setVisibility(View.INVISIBLE);
                // The footer is removed in both cases, so switching to the info tab again never
                // attaches it twice.
                pullToRefreshListView.getRefreshableView().removeHeaderView(footView);
                // Restores the accumulated videos without reloading them.
                hisactivityListviewAdapter.setList(getAllFinished);
                break;
            case 1:
                pageTag = 1;
                LogUtils.d("pageChange", "pageChange" + pageChange);
                hisview.setVisibility(View.INVISIBLE);
                userinfview.setVisibility(View.VISIBLE);
                pullToRefreshListView.getRefreshableView().removeHeaderView(footView);
                // Added after the profile header, so the contact details appear below it.
                pullToRefreshListView.getRefreshableView().addHeaderView(footView);
                // The adapter gets a one-item list whose item has setVisebleTag(true), so the info
                // tab shows one row instead of the videos.
                List<DbVedioListBean> userVideoBeanlist = new ArrayList<>();
                DbVedioListBean dbVedioListBean = new DbVedioListBean();
                dbVedioListBean.setVisebleTag(true);
                userVideoBeanlist.add(dbVedioListBean);
                hisactivityListviewAdapter.setList(userVideoBeanlist);
                break;
            default:
                break;

        }

    }

    //部门首页
    public void setDeptActivty() {
        Bundle bundle = new Bundle();
        // The department id and short name are passed under the keys "id" and "name".
        bundle.putString("id", contactBean.getDeptId());
        bundle.putString("name", contactBean.getDeptShortName());
        CommonUtils.changeActivity(mActivity, DeptHomeActivity.class, bundle);
    }

    //经理详情
    public void opensuviorDetail() {
        Bundle bundle = new Bundle();
        // The superior's code is passed as "code" for the contact details screen to load.
        bundle.putString("code", contactBean.getSuperivorCode());
        CommonUtils.changeActivity(mActivity, ContactDetailsActivity.class, bundle);
    }

    /**
     * 分享
     */
    private void showSharedDialog() {
        // Share type "1" disables sharing; any other value, including null, enables it.
        if ("1".equals(dbVedioListBean.getShareType())) {
            mCanShared = false;
        } else {
            mCanShared = true;
        }

        // The dialog is created once and reused. Its constructor flag comes only from the first
        // creation, which is why mCanShared is applied again below.
        if (mSharedDialog != null)
            mSharedDialog.dismiss();

        if (mSharedDialog == null) {
            mSharedDialog = new NewSharedDialog(mActivity, mCanShared);
        }
        // Read from dbVedioListBean, so the dialog describes the item set by the last share tap.
        mSharedTitle = dbVedioListBean.getTitle();
        if (CommonUtils.isNotEmpty(dbVedioListBean.getDescription())) {
            mSharedMessage = dbVedioListBean.getDescription();
        } else {
            mSharedMessage = "";
        }

        // The base address is read by the name "BASE_URL" from the build configuration.
        String baseUrl = (String) URLConstants.getBuildConfigValue(mActivity, "BASE_URL");
        // Built from the base, the share path, the video id and the viewer's login code; for
        // example, a video id 42 and login code 1001 end the URL with "id=42&code=1001".
        mSharedUrl = baseUrl + URLConstants.GET_DBVEDIO_SHARE + "id=" + dbVedioListBean.getId() + "&code=" + BaseApplication.mLoginInfo.getCode();
        LogUtils.d("mSharedUrl778", "mSharedUrl===>" + mSharedUrl);
        // The cover path is appended to ALIURL to form the icon address.
        mSharedIconUrl = URLConstants.ALIURL + dbVedioListBean.getCoverImg();
        mSharedIconUrl = URLConstants.ALIURL + dbVedioListBean.getCoverImg();

        mSharedDialog.mCanShared(mCanShared);
        // Title, message, link and icon are set on each call, so the reused dialog always shows
        // the current item.
        mSharedDialog.setSharedMessage(mSharedTitle, mSharedMessage, mSharedUrl, mSharedIconUrl, mSharedBitmap);
        mSharedDialog.setOnSharedOnclickListener(new NewSharedDialog.OnSharedOnclickListener() {
            @Override
            public void sharedToTxl() {
                //分享到通讯录
                Intent intent = new Intent(mActivity, ChoiceContactLookScuduleAndStartChatActivity.class);
                intent.putExtra("extra_start_chat", true);
                Gson gson = new Gson();
                ShareLinkBean bean = new ShareLinkBean();
                // Message type "1", stored as a string.
                bean.setShareMessageType(1 + "");
                bean.setmCanShared(mCanShared);
                bean.setmSharedIconUrl(mSharedIconUrl);
                bean.setmSharedMessage(mSharedMessage);
                bean.setmSharedTitle(mSharedTitle);
                bean.setmSharedUrl(mSharedUrl);
                bean.setTitleStr(mSharedTitle);
                bean.setMsgId(dbVedioListBean.getId());
                bean.setVedioURl(dbVedioListBean.getVedioUrl());
                // The content is the "StartChatLink" prefix followed by the bean's JSON, produced
                // through Gson via the instrumentation helper.
                intent.putExtra("extra_start_chat_content", "StartChatLink" + NBSGsonInstrumentation.toJson(gson, bean));
                startActivity(intent);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {

            }
        });
        // Shown only after the listener and message are set, so callbacks use this item's values.
        mSharedDialog.showDialog();
    }


}
