/*
 * Shows the logged-in user's media page: a profile header above a pull-to-refresh list of that
 * user's videos, loaded ten per page through MediaPlayerUserInfoPresenter. Most reloads call
 * queryUserInfo, whose success callback fills the header and then calls getMyVedioList; a delete
 * calls getMyVedioList directly. myvediolistSuccess appends each page to getAllFinished, the list
 * the adapter shows. pageInt, getAllFinished and dbVedioListBean are shared by the refresh
 * listeners, the adapter's item callbacks, the bottom dialog and the presenter callbacks.
 * Pull-down, edit results, refresh events and deletes reset to page one before reloading, while a
 * like toggle changes its list entry at once and is undone on error.
 */
package com.rallevel.yzg.fragment.MediaPlayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.rallevel.assistproject.bean.RefreshMyVideoFragmentEvent;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.ChoiceContactLookScuduleAndStartChatActivity;
import com.rallevel.yzg.activity.mediaplayer.EditeVideoUpdataActivity;
import com.rallevel.yzg.activity.mediaplayer.MediaPlayerUserInfoActivity;
import com.rallevel.yzg.activity.mediaplayer.MessageCenterActivity;
import com.rallevel.yzg.activity.mediaplayer.MyAliyunVideoRecorder;
import com.rallevel.yzg.activity.mediaplayer.PlayMedioPlayerActivity;
import com.rallevel.yzg.adapter.mediaplayer.MyMediasurfListViewAdapter;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.ShareLinkBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.bean.meidiaplayer.MyVedioListBean;
import com.rallevel.yzg.dailog.ChaannelBottomDailog;
import com.rallevel.yzg.dailog.NewSharedDialog;
import com.rallevel.yzg.fragment.BaseFragment;
import com.rallevel.yzg.model.mediapalyer.MediaPlayerUserInfoListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.mediapalyer.MediaPlayerUserInfoPresenter;
import com.rallevel.yzg.utils.URLConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：多媒体模块的我的页面
 */

@NBSInstrumented
public class MyMediaFragment extends BaseFragment implements MediaPlayerUserInfoListener,View.OnClickListener {

    RelativeLayout mymedia_headiconrelay;
    CircleImageView contactHeadImg;// 联系人头像
    TextView headName;
    TextView headCodeJob;
    TextView headSigne;
    TextView mymediaUpdatabt;
    /**
     * Page number requested by getMyVedioList, starting at 1. Pull-up adds one, and a failed
     * user-info or list request takes one back but never goes below 1. So if page 3 fails, pageInt
     * drops to 2 and the next pull-up asks for page 3 again.
     */
    public int pageInt = 1;
    private TitleView mTvTitle;

    MyMediasurfListViewAdapter myMediasurfListViewAdapter;
    PullToRefreshListView mysurfviewListView;
    ContactBean contactBean = new ContactBean();
    MyVedioListBean myVedioListBean = new MyVedioListBean();
    /**
     * Every video loaded so far across pages, in load order. The adapter is handed this same list,
     * so adapter positions index into it, and every reload clears it before page one arrives.
     */
    List<DbVedioListBean> getAllFinished = new ArrayList<>();
    /**
     * Only the latest page from myvediolistSuccess; its size decides whether pull-up stays
     * enabled.
     */
    List<DbVedioListBean> getFinished = new ArrayList<>();

    MediaPlayerUserInfoPresenter mediaPlayerUserInfoPresenter;
    /**
     * Request code that returnTovedio passes when it starts the recorder.
     */
    public static int REQUEST_RECORD = 666;
    public static int UPDATAVEDIO_REQUESTCODE = 2002;

    /**
     * Recording settings fed into the recorder builder in returnTovedio, together with the fixed
     * values written there.
     */
    int resolutionMode = 540;
    int ratioMode = 1;
    int maxDuration = 30000;
    int minDuration = 2000;
    int gop = 125;
    VideoQuality quality = VideoQuality.SSD;
    String[] eff_dirs;
    /**
     * Video the user last acted on. The item, like and bottom-dialog callbacks set it, and
     * showSharedDialog, sharedToTxl and deleteVideo read it later, so it must be set before those
     * run.
     */
    DbVedioListBean dbVedioListBean = new DbVedioListBean();
    /**
     * Same object as the list entry whose like was toggled, kept so likeClikeError can undo the
     * local change.
     */
    private DbVedioListBean likeVedioListBean;
    /**
     * False when the video's share type is "1", true otherwise; passed to the share dialog and to
     * the chat share bean.
     */
    boolean mCanShared;
    /**
     * Created on the first share and reused afterwards.
     */
    NewSharedDialog mSharedDialog;
    /**
     * Share texts and links built in showSharedDialog and read again by sharedToTxl when sharing
     * into a chat.
     */
    String mSharedTitle;
    String mSharedMessage;
    String mSharedIconUrl;
    String mSharedIconId;

    private Bitmap mSharedBitmap;

    String mSharedUrl;
    @Override
    public View setView() {
        // Inflates the page layout without a parent view.
        return View.inflate(getActivity(), R.layout.fragment_mymedia_layout, null);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        LogUtils.d("initView","initView==>");
        myMediasurfListViewAdapter = new MyMediasurfListViewAdapter(mActivity);
        mysurfviewListView = (PullToRefreshListView) view.findViewById(R.id.surfview_listview);
        mysurfviewListView.setAdapter(myMediasurfListViewAdapter);
        // The profile header is a separate layout added as a list header, so it scrolls with the
        // videos. Its widgets are therefore looked up in searchView, not in the fragment view.
        View searchView = View.inflate(mActivity, R.layout.fragment_mymedia_head, null);
        mysurfviewListView.getRefreshableView().addHeaderView(searchView);
        mymediaUpdatabt = (TextView) searchView.findViewById(R.id.mymedia_updatabt);
        mymedia_headiconrelay = (RelativeLayout) searchView.findViewById(R.id.mymedia_headiconrelay);
        contactHeadImg = (CircleImageView) searchView.findViewById(R.id.mymedia_headicon);
        headName = (TextView) searchView.findViewById(R.id.mymedia_head_name);
        headCodeJob = (TextView) searchView.findViewById(R.id.mymedia_head_code);
        headSigne = (TextView) searchView.findViewById(R.id.mymedia_head_signe);
        mTvTitle = (TitleView) view.findViewById(R.id.titleBar);
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy; while registered, a
        // RefreshMyVideoFragmentEvent reloads the page.
        EventBus.getDefault().register(this);//注册
        LogUtils.d("initData","initData==>");
        mediaPlayerUserInfoPresenter = new MediaPlayerUserInfoPresenter(getActivity(), this);
        // Starts the first load: the user-info callback fills the header and then requests page
        // one of the videos.
        mediaPlayerUserInfoPresenter.queryUserInfo(getActivity(), BaseApplication.mLoginInfo.getCode());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering events once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void initListener() {
        super.initListener();
        mymediaUpdatabt.setOnClickListener(this);
        mymedia_headiconrelay.setOnClickListener(this);
        mysurfviewListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page one. Both lists are cleared and the empty list is
                // handed to the adapter before the request, so the old videos vanish and the new
                // page is appended to an empty list.
                pageInt = 1;
                getFinished.clear();
                getAllFinished.clear();
                myMediasurfListViewAdapter.setList(getAllFinished);
                mediaPlayerUserInfoPresenter.queryUserInfo(getActivity(), BaseApplication.mLoginInfo.getCode());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page. The request goes through queryUserInfo, so the
                // header is refreshed too, and its success callback then loads page pageInt.
                pageInt++;
                mediaPlayerUserInfoPresenter.queryUserInfo(getActivity(), BaseApplication.mLoginInfo.getCode());
            }
        });
        myMediasurfListViewAdapter.setOnRightItemClickListener(new MyMediasurfListViewAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                LogUtils.d("position", "position==>" + position);
                LogUtils.d("dbVedioListBeanList", "size==>" +  getAllFinished.size());
                // The position is used directly as an index into getAllFinished, the list the
                // adapter shows.
                dbVedioListBean = getAllFinished.get(position);
                // Opens the player only when the video and its channel id pass the non-empty
                // checks; the player is started for a result under request code 6666.
                if (CommonUtils.isNotEmpty(dbVedioListBean)){
                    if (CommonUtils.isNotEmpty(dbVedioListBean.getChannelId())){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dbVedioListBean", dbVedioListBean);
                        CommonUtils.changeActivityForResult(mActivity, PlayMedioPlayerActivity.class, bundle, 6666);
                    }
                }
            }

            @Override
            public void onRightShareClick(View v, int position) {
                showBottomDailog(position);
            }

            @Override
            public void onRightLikeClick(View v, int position) {

                // Toggles the like on screen before the server answers. isLiked "0" sends operator
                // "0" and adds one like; any other value sends "1" and takes one away. For
                // example, an unliked video with 5 likes shows 6 and isLiked "1" at once.
                dbVedioListBean = getAllFinished.get(position);
                likeVedioListBean = dbVedioListBean;
                RequestParams params = new RequestParams();
                String opertor;
                if ("0".equals(dbVedioListBean.getIsLiked())) {
                    opertor = "0";
                    getAllFinished.get(position).setIsLiked("1");
                    int likcount = getAllFinished.get(position).getLikeCount() + 1;
                    getAllFinished.get(position).setLikeCount(likcount);
                } else {
                    opertor = "1";
                    getAllFinished.get(position).setIsLiked("0");
                    int likcount = getAllFinished.get(position).getLikeCount() - 1;
                    getAllFinished.get(position).setLikeCount(likcount);
                }
                // The video id and relmodule 1 identify what is liked; the adapter is redrawn in
                // likeClikeSuccess.
                params.put("opertor", opertor);
                params.put("relId", dbVedioListBean.getId());
                params.put("userId", BaseApplication.mLoginInfo.getUserId());
                params.put("relmodule", 1);
                mediaPlayerUserInfoPresenter.saveOrCancelVedioLike(mActivity,params);

            }
        });
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                mActivity.finish();
            }
        });

        mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
            @Override
            public void OnRightViewonClick(View v) {
                Bundle bundle = new Bundle();
                // The title's right button opens the message center under request code 6667.
                CommonUtils.changeActivityForResult(mActivity, MessageCenterActivity.class, bundle, 6667);
            }
        });
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Starts the recording screen through an implicit intent action, so any activity
            // registered for that action handles it.
            case R.id.mymedia_updatabt:
                Intent recorder = new Intent("com.duanqu.qupai.action.recorder.setting");
                this.startActivity(recorder);
                break;
            case R.id.mymedia_headiconrelay:
                Bundle bundle = new Bundle();
                // the header is the logged-in user's own profile
                bundle.putString("getpublishercode", BaseApplication.mLoginInfo.getCode());
                CommonUtils.changeActivity(mActivity, MediaPlayerUserInfoActivity.class, bundle);

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //跳转到录制视频
    public void returnTovedio() {
        // Builds the recorder settings from the fields above plus fixed values. The result is
        // requested under REQUEST_RECORD, and the host activity is passed rather than this
        // fragment.
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(resolutionMode)
                .setRatioMode(ratioMode)
                .setRecordMode(2)
                .setFilterList(eff_dirs)
                .setBeautyLevel(80)//设置美颜
                .setBeautyStatus(true) //设置美颜的开启/关闭
                .setCameraType(CameraType.FRONT) //设置前置/后置摄像头
                .setFlashType(FlashType.ON)// 设置闪光灯
                .setNeedClip(true)
                .setMaxDuration(maxDuration)
                .setMinDuration(minDuration)
                .setVideoQuality(quality)
                .setGop(gop)
                .setMinVideoDuration(4000)
                .setMaxVideoDuration(29000)
                .setMinCropDuration(3000)
                .setFrameRate(25)
                .setCropMode(ScaleMode.PS)
                .setSortMode(1)
                .build();

        MyAliyunVideoRecorder.startRecordForResult(mActivity, REQUEST_RECORD, recordParam);
    }

    @Override
    public void MediaPlayerUserInfoSuccess(ContactBean result) {
        // The result replaces the header data. Each field is written only when present, so a
        // missing field leaves that view's previous text in place.
        contactBean = new ContactBean();
        contactBean = result;
        LogUtils.d("contactBean", "contactBean===>" + contactBean);
        if (CommonUtils.isNotEmpty(contactBean)) {
            LogUtils.d("contactBean", "getUserPhoto===>" + contactBean.getUserPhoto());
            if (CommonUtils.isNotEmpty(contactBean.getUserPhoto())) {
                ImageUtils.display(contactBean.getUserPhoto(), contactHeadImg);
            }
            if (CommonUtils.isNotEmpty(contactBean.getName())) {
                headName.setText(contactBean.getName());
            }
            // Code and job share one view. The code alone is written first and then overwritten
            // when a job name exists; for example, code "A1" and job "Dev" give "[A1]  Dev".
            if (CommonUtils.isNotEmpty(contactBean.getCode())) {
                headCodeJob.setText("[" + contactBean.getCode() + "]");
            }
            if (CommonUtils.isNotEmpty(contactBean.getJobName())) {
                headCodeJob.setText("[" + contactBean.getCode() + "]  " + contactBean.getJobName());
            }
            if (CommonUtils.isNotEmpty(contactBean.getSignature())) {
                // The signature is stored Base64-encoded, and the decoded bytes become a string in
                // the platform default charset. Input that Base64 cannot decode lands in the
                // catch, which shows a fixed fallback text.
                try {
                    headSigne.setText(new String(Base64.decode(contactBean.getSignature(), Base64.DEFAULT)));
                } catch (Exception e) {
                    e.printStackTrace();
                    headSigne.setText("暂不支持ios表情!");
                }
            } else {
                // An empty signature shows a fixed placeholder text.
                headSigne.setText("暂无签名");
            }
        }
        // Runs even when the result is empty, so the video list loads whatever the header outcome.
        getMyVedioList();
    }

    public void getMyVedioList() {
        // Requests page pageInt of the logged-in user's videos, ten per page. The page size
        // matches the less-than-10 check in myvediolistSuccess.
        mediaPlayerUserInfoPresenter.queryMyVedioList(mActivity, BaseApplication.mLoginInfo.getUserId(), pageInt, 10);
    }

    @Override
    public void MediaPlayerUserInfoError(VolleyError e) {
        // Takes back the page step made by pull-up, so the same page is asked for next time; page
        // one stays at one.
        if (pageInt > 1) {
            pageInt--;
        }
        // Ends the refresh indicator on failure as well as on success.
        mysurfviewListView.onRefreshComplete();
    }

    @Override
    public void myvediolistSuccess(MyVedioListBean result) {
        myVedioListBean = result;
        mysurfviewListView.onRefreshComplete();
        // An isMsg of 0 shows one title icon and any other value shows the other; the icon is left
        // unchanged when isMsg fails the non-empty check.
        if (CommonUtils.isNotEmpty(myVedioListBean.getIsMsg())) {
            if (myVedioListBean.getIsMsg() == 0) {
                mTvTitle.setRightDrawable(R.drawable.vedio_messagecenter_icon);
            } else {
                mTvTitle.setRightDrawable(R.drawable.icon_work_news);
            }
        }
        // Appends the page to getAllFinished. A page shorter than ten means there are no more
        // pages, so only pull-down stays: 7 videos on page 2 switch the list to PULL_FROM_START,
        // while exactly 10 keeps both directions.
        if (CommonUtils.isNotEmpty(myVedioListBean) && CommonUtils.isNotEmpty(myVedioListBean.getFinished())) {
            getFinished = myVedioListBean.getFinished();
            getAllFinished.addAll(getFinished);
            if (getFinished.size() < 10) {
                mysurfviewListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mysurfviewListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        // Runs even when nothing was appended, so after every successful load the adapter gets the
        // current list.
        myMediasurfListViewAdapter.setList(getAllFinished);
    }

    @Override
    public void myvediolistError(VolleyError e) {
        // Same page rollback as MediaPlayerUserInfoError, since a pull-up can fail at either of
        // its two requests.
        if (pageInt > 1) {
            pageInt--;
        }
        mysurfviewListView.onRefreshComplete();
    }

    @Override
    public void deleteVideoSuccess(String result) {
        // After a delete the list restarts from page one. This calls getMyVedioList directly, so
        // the header is not fetched again.
        pageInt = 1;
        getFinished.clear();
        getAllFinished.clear();
        myMediasurfListViewAdapter.setList(getAllFinished);
        getMyVedioList();
    }

    @Override
    public void deleteVideoError(VolleyError e) {

    }

    @Override
    public void likeClikeSuccess(String result) {
        // The like change was already written to the list entry, so the adapter only needs the
        // list again to redraw it.
        myMediasurfListViewAdapter.setList(getAllFinished);

    }

    @Override
    public void likeClikeError(VolleyError e) {
        // Reverses the local toggle on the same entry object. A video now marked "1" goes back to
        // "0" with one like less, and the reverse, so 6 likes return to 5. Only the most recently
        // toggled entry is kept, so only that one is undone.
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

    /**
     * 视频操作弹层
     * Dailog
     */
    public void showBottomDailog(final int position) {
        // The four labels are matched by text in the callback below, so changing a label here
        // means changing it there too.
        List<String> dailogStrList = new ArrayList<>();
        dailogStrList.add("编辑");
        dailogStrList.add("分享");
        dailogStrList.add("删除");
        dailogStrList.add("取消");
        ChaannelBottomDailog.bottomChoicedVideoDailog(mActivity, position, dailogStrList, new ChaannelBottomDailog.OnSureVideoButtonClickListener() {
            @Override
            public void sureButtonClick(String channelsbean) {
                // Reads the item again inside the callback, so that showSharedDialog and
                // deleteVideo, which read dbVedioListBean, act on the chosen video.
                dbVedioListBean = getAllFinished.get(position);
                LogUtils.d("channelsbean", "String==>" + channelsbean);
                if ("分享".equals(channelsbean)) {
                    showSharedDialog();
                }
                if ("编辑".equals(channelsbean)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dbVedioListBean", dbVedioListBean);
                    Intent myintent = new Intent(mActivity, EditeVideoUpdataActivity.class);
                    myintent.putExtras(bundle);
                    // Started from the fragment, so the result reaches this fragment's
                    // onActivityResult, where code 1000 reloads from page one.
                    startActivityForResult(myintent, 1000);

                }
                if ("删除".equals(channelsbean)) {
                    // Deletion needs confirmation; deleteVideo runs from the dialog's confirm
                    // callback.
                    AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "确定删除该视频，删除不可恢复", false, new AlertDialogUtil.OnSureButtonClickListener() {
                        @Override
                        public void sureButtonClick() {
                            deleteVideo();
                        }
                    });
                }
                if ("取消".equals(channelsbean)) {

                }

            }
        });
    }
    private void showSharedDialog(){
        // Share type "1" turns sharing off in the dialog; any other value, null included, turns it
        // on.
        if ("1".equals(dbVedioListBean.getShareType())){
            mCanShared = false;
        }else{
            mCanShared = true;
        }
        // An open dialog is dismissed and the same instance is then set up again. Because the
        // dialog is built only once, the share flag is also pushed with mCanShared on every call.
        if (mSharedDialog != null) {
            mSharedDialog.dismiss();
        }
        if (mSharedDialog == null) {
            mSharedDialog = new NewSharedDialog(mActivity,mCanShared);
        }
        mSharedTitle = dbVedioListBean.getTitle();
        mSharedMessage = dbVedioListBean.getDescription() + "\n";
        mSharedIconId = dbVedioListBean.getId();
        mSharedDialog.mCanShared(mCanShared);
        String baseUrl = (String) URLConstants.getBuildConfigValue(mActivity, "BASE_URL");
        // The link is the build's BASE_URL plus the share path and query; for example, video id 42
        // and user code A1 end the link in "id=42&code=A1".
        mSharedUrl = baseUrl + URLConstants.GET_DBVEDIO_SHARE + "id="+dbVedioListBean.getId()+"&code="+BaseApplication.mLoginInfo.getCode();
        // The icon link is the cover image path appended to the image host prefix.
        mSharedIconUrl = URLConstants.ALIURL+dbVedioListBean.getCoverImg();
        mSharedDialog.setSharedMessage(dbVedioListBean.getTitle(), mSharedMessage, mSharedUrl,mSharedIconUrl,mSharedBitmap);
        mSharedDialog.setOnSharedOnclickListener(new NewSharedDialog.OnSharedOnclickListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void sharedToTxl() {
                // Sharing into a chat sends the same share fields as a Gson-serialised
                // ShareLinkBean prefixed with "StartChatLink". The receiving activity gets that
                // string under extra_start_chat_content, with extra_start_chat set to true.
                Intent intent = new Intent(mActivity, ChoiceContactLookScuduleAndStartChatActivity.class);
                intent.putExtra("extra_start_chat", true);
                Gson gson = new Gson();
                ShareLinkBean bean = new ShareLinkBean();
                bean.setmCanShared(mCanShared);
                bean.setShareMessageType("1");
                bean.setmSharedIconUrl(mSharedIconUrl);
                bean.setmSharedMessage(mSharedMessage);
                bean.setmSharedTitle(mSharedTitle);
                bean.setmSharedUrl(mSharedUrl);
                bean.setTitleStr(mSharedTitle);
                bean.setMsgId(mSharedIconId);
                bean.setVedioURl(dbVedioListBean.getVedioUrl());
                intent.putExtra("extra_start_chat_content", "StartChatLink" + NBSGsonInstrumentation.toJson(gson, bean));
                startActivity(intent);
            }
        });
        mSharedDialog.showDialog();
    }
    public void deleteVideo() {

        // Deletes the video last picked in the bottom dialog; on success, deleteVideoSuccess
        // resets and reloads the list.
        mediaPlayerUserInfoPresenter.deletVideodata(dbVedioListBean.getId());

    }

    // 收到刷新事件后从第一页重新加载
     @Subscribe
     public void onEventMainThread(RefreshMyVideoFragmentEvent event) {
         // @Subscribe sets no thread mode here, so EventBus calls this on the thread that posted
         // the event, and the body updates the adapter. It runs the same reset and reload as
         // pull-down.
         LogUtils.d("RefreshMyVid", "RefreshMyVideoFragmentEvent==>" + event);
         pageInt = 1;
         getFinished.clear();
         getAllFinished.clear();
         myMediasurfListViewAdapter.setList(getAllFinished);
         mediaPlayerUserInfoPresenter.queryUserInfo(getActivity(), BaseApplication.mLoginInfo.getCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("myFragment","requestCode===>"+requestCode);
        // Only code 1000, used for the edit screen, triggers a reload. resultCode is not checked,
        // so a cancelled edit also reloads.
        if (requestCode==1000){
            pageInt = 1;
            getFinished.clear();
            getAllFinished.clear();
            myMediasurfListViewAdapter.setList(getAllFinished);
            mediaPlayerUserInfoPresenter.queryUserInfo(getActivity(), BaseApplication.mLoginInfo.getCode());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After the state is saved, this clears the fragment manager's saved flag by calling its
        // noteStateNotSaved method, which is found through reflection.
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * Both are cached by the first successful lookup, so later saves invoke the method directly.
     */
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;
    /**
     * Simple class names that stop the superclass climb in invokeFragmentManagerNoteStateNotSaved.
     */
    private String[] activityClassName = {"Activity", "FragmentActivity"};

    private void invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        try {
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }
            // Climbs from this class's superclass until a simple name is "Activity" or
            // "FragmentActivity", then reads that class's mFragments field from this object. If
            // the climb ends without a match, the resulting exception lands in the empty catch, as
            // does any reflection failure.
            Class cls = getClass();
            do {
                cls = cls.getSuperclass();

            } while (!(activityClassName[0].equals(cls.getSimpleName()))
                    && !(activityClassName[1].equals(cls.getSimpleName())));

            Field fragmentMgrField = prepareField(cls, "mFragments");
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField.get(this);
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception ex) {
        }
    }

    private Field prepareField(Class<?> c, String fieldName) throws NoSuchFieldException {
        // A null class raises NoSuchFieldException. Otherwise only a field declared on c itself is
        // found and made accessible; a field c only inherits makes getDeclaredField throw
        // NoSuchFieldException to the caller.
        if (c == null) {
            throw new NoSuchFieldException();
        }
        try {
            Field f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f;
        } finally {
            c.getSuperclass();
        }
    }

    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        // Searches the object's class and each superclass below Object for a declared method with
        // this name and these parameter types. It returns the first match, or null when none is
        // found.
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                //这里甚么都不要做！并且这里的异常必须这样写，不能抛出去。
                //如果这里的异常打印或者往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了
            }
        }
        return null;
    }
}
