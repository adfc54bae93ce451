/*
 * Shows one channel's video feed as a banner gallery header above a pull-to-refresh list. Loading
 * is a chain. setBannerData asks the presenter for banners, and either banner callback then
 * requests one page of videos. DbVedioListSuccess appends that page to the accumulated list that
 * the adapter shows. Pull-down resets paging and pull-up advances it, and both restart the chain
 * at the banner request. Row callbacks open playback or the publisher profile, open a reused share
 * dialog, or toggle a like optimistically, with isLikeError undoing the toggle.
 */
package com.rallevel.yzg.fragment.MediaPlayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.rallevel.assistproject.slider.SliderTypes.BaseSliderView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.ChoiceContactLookScuduleAndStartChatActivity;
import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.activity.mediaplayer.MediaPlayerUserInfoActivity;
import com.rallevel.yzg.activity.mediaplayer.PlayMedioPlayerActivity;
import com.rallevel.yzg.adapter.mediaplayer.BannerGalleryAdapter;
import com.rallevel.yzg.adapter.mediaplayer.SquarefragListViewAdapter;
import com.rallevel.yzg.bean.ShareLinkBean;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.dailog.NewSharedDialog;
import com.rallevel.yzg.fragment.BaseFragment;
import com.rallevel.yzg.model.mediapalyer.SquareViewPagerListenter;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.mediapalyer.MediaPlayerPresenter;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;
import com.rallevel.yzg.view.BannerGalleryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the presenter's banner, video-list and like results through SquareViewPagerListenter;
 * the slider click hook is left empty.
 */
public class SquareViewpagerFragment extends BaseFragment implements SquareViewPagerListenter, BaseSliderView.OnSliderClickListener {

    private PullToRefreshListView pullToRefreshListView;
    MediaPlayerPresenter squareviewPresenter;
    SquarefragListViewAdapter squarefragListViewAdapter;
    Channelsbean channelsbean;
    /**
     * Holds only the most recent page; DbVedioListSuccess replaces the reference each time.
     */
    List<DbVedioListBean> dbVedioListBeanList = new ArrayList<DbVedioListBean>();
    /**
     * Accumulates every loaded page; row positions from the adapter index into this list, and it
     * is cleared only on pull-down.
     */
    List<DbVedioListBean> dbVedioAllListBeanList = new ArrayList<DbVedioListBean>();
    List<DbVedioListBean> bannerBeanList = new ArrayList<DbVedioListBean>();
    /**
     * The banner list padded for wrap-around: the last banner first, then all banners, then the
     * first banner again.
     */
    List<DbVedioListBean> bannerAllBeanList = new ArrayList<DbVedioListBean>();

    LinearLayout bannerlay;
    BannerGalleryView bannerGalleryView;
    /**
     * One-based page number sent with each video request; it is incremented on pull-up and rolled
     * back on error.
     */
    public int pageInt = 1;
    Gallery galleryView;
    BannerGalleryAdapter bannerGalleryAdapter;
    /**
     * The row item last acted on; showSharedDialog and its contact-share callback read this field
     * rather than taking a parameter.
     */
    DbVedioListBean dbVedioListBean = new DbVedioListBean();

    public Handler handler;
    View footView;

    /**
     * Share state for the current item, refilled by every showSharedDialog call.
     */
    boolean mCanShared;
    private Bitmap mSharedBitmap;
    String mSharedTitle;
    String mSharedMessage;
    String mSharedUrl;
    NewSharedDialog mSharedDialog;
    String mSharedIconUrl;
    String mSharedIconId;
    /**
     * The item of the last like toggle, kept so isLikeError can reverse it.
     */
    private DbVedioListBean mLikeBean;

    @Override
    public View setView() {
        View view = View.inflate(getActivity(), R.layout.squarepageview_layout, null);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // The channel's id drives both the banner and the video requests, so the argument must be
        // present before setBannerData runs.
        channelsbean = (Channelsbean) getArguments().getSerializable("channelsbean");
        // The presenter is created before setBannerData, which calls it from a new thread.
        squareviewPresenter = new MediaPlayerPresenter(mActivity, this);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.squareviewpagerfra_listview);

        squarefragListViewAdapter = new SquarefragListViewAdapter(mActivity);
        pullToRefreshListView.setAdapter(squarefragListViewAdapter);

        dbVedioAllListBeanList = new ArrayList<DbVedioListBean>();
        dbVedioListBeanList = new ArrayList<DbVedioListBean>();
        bannerBeanList = new ArrayList<DbVedioListBean>();
        bannerAllBeanList = new ArrayList<DbVedioListBean>();


        setBannerData();

        View header1 = View.inflate(mActivity, R.layout.squareviewpager_headview_layout, null);
        pullToRefreshListView.getRefreshableView().addHeaderView(header1);
        // Used as the list's empty view when a page comes back empty.
        footView = View.inflate(mActivity, R.layout.view_loading_tips, null);

        bannerlay = (LinearLayout) header1.findViewById(R.id.viewpager_bannerlay);
        bannerGalleryView = (BannerGalleryView) header1.findViewById(R.id.viewpager_banner_gallery);
        galleryView = (Gallery) header1.findViewById(R.id.viewpager_gallery);


        //播放视频安钮等点击事件
        squarefragListViewAdapter.setOnRightItemClickListener(new SquarefragListViewAdapter.onRightItemClickListener() {
            @Override
            public void onVideoItemClick(View v, int position) {
                // The position indexes the same accumulated list that the adapter was given.
                dbVedioListBean = dbVedioAllListBeanList.get(position);
                //跳转到播放视频页面
                if (CommonUtils.isNotEmpty(dbVedioListBean) && CommonUtils.isNotEmpty(dbVedioListBean.getChannelId())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dbVedioListBean", dbVedioListBean);
                    CommonUtils.changeActivityForResult(mActivity, PlayMedioPlayerActivity.class, bundle, 6666);
                }
            }

            @Override
            public void onRightItemClick(View v, int position) {
                dbVedioListBean = dbVedioAllListBeanList.get(position);

                Bundle bundle = new Bundle();
                // The publisher code is attached only when non-empty, but the profile page opens
                // in either case.
                if (CommonUtils.isNotEmpty(dbVedioListBean.getPublisherCode())) {
                    bundle.putString("getpublishercode", dbVedioListBean.getPublisherCode());
                }
                CommonUtils.changeActivity(mActivity, MediaPlayerUserInfoActivity.class, bundle);
            }

            @Override
            public void onRightShareClick(View v, int position) {
                dbVedioListBean = dbVedioAllListBeanList.get(position);
                // The share dialog opens only for items that have a video URL.
                if (CommonUtils.isNotEmpty(dbVedioListBean) && CommonUtils.isNotEmpty(dbVedioListBean.getVedioUrl())) {

                    showSharedDialog();

                }
            }

            @Override
            public void onRightLikeClick(View v, int position) {
                dbVedioListBean = dbVedioAllListBeanList.get(position);
                mLikeBean = dbVedioListBean;
                // Toggles the like state locally before the server answers. For example, isLiked
                // "0" with 5 likes becomes "1" with 6 and sends opertor "0". Any other isLiked
                // value, null included, counts as liked: it is set to "0", the count drops by one,
                // and opertor "1" is sent.
                int likcount = 0;
                RequestParams params = new RequestParams();
                //给服务器发送取消或者点赞的操作
                String opertor = "";
                if ("0".equals(dbVedioListBean.getIsLiked())) {
                    //点赞
                    opertor = "0";
                    dbVedioAllListBeanList.get(position).setIsLiked("1");
                    likcount = dbVedioAllListBeanList.get(position).getLikeCount() + 1;
                    dbVedioAllListBeanList.get(position).setLikeCount(likcount);
                } else {
                    //取消
                    opertor = "1";
                    dbVedioAllListBeanList.get(position).setIsLiked("0");
                    likcount = dbVedioAllListBeanList.get(position).getLikeCount() - 1;
                    dbVedioAllListBeanList.get(position).setLikeCount(likcount);
                }
                params.put("opertor", opertor);
                params.put("relId", dbVedioListBean.getId());
                params.put("userId", BaseApplication.mLoginInfo.getUserId());
                params.put("relmodule", 1);
                // The reply lands in isLikeSuccess or isLikeError, both of which redraw from the
                // accumulated list.
                squareviewPresenter.saveOrCancelVedioLike(mActivity, params);
            }
        });

    }

    //获取bannerdata
    public void setBannerData() {
        // The banner query runs on its own thread; its result starts the video page request.
        new Thread() {
            @Override
            public void run() {
                squareviewPresenter.queryVedioBannerList(channelsbean.getId());
            }
        }.start();
    }

    public void getDbVedioListData() {
        // Page size is 10, the same threshold DbVedioListSuccess uses to decide whether more pages
        // exist.
        squareviewPresenter.queryDbVedioList(channelsbean.getId(), "", pageInt, 10);
    }

    @Override
    public void initListener() {
        super.initListener();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over at page 1 with empty lists; banners are re-fetched, and
                // their callback then loads page 1.
                pageInt = 1;
                dbVedioListBeanList.clear();
                dbVedioAllListBeanList.clear();
                setBannerData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up also goes through the banner request. BannerListSuccess rebuilds the
                // padded banner list from scratch, so banners are not duplicated.
                pageInt++;
                setBannerData();
            }
        });
        //banner条目的监听
        bannerGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the padded list that was handed to setUrls.
                DbVedioListBean bannerBean = bannerAllBeanList.get(position);
                // Jump type "1" opens the banner as a web page; any other value opens it for
                // playback.
                if ("1".equals(bannerBean.getJumpType())) {
                    //外部连接
                    if ("1".equals(bannerBean.getShareType())) {
                        WebViewActivity.mCanShared = false;
                    } else {
                        WebViewActivity.mCanShared = true;
                    }
                    // The share fields on WebViewActivity are static and are assigned before
                    // goWebview launches the page.
                    WebViewActivity.mSharedTitle = bannerBean.getTitle();
                    WebViewActivity.mSharedMessage = bannerBean.getDescription() + "\n";
                    WebViewActivity.mSharedIconUrl = URLConstants.ALIURL + bannerBean.getPicturePath();
                    String buildUrl = (String) URLConstants.getBuildConfigValue(mActivity, "BASE_URL");
                    // The link is BASE_URL, then GET_DBVEDIO_BANNER, then "id=<banner
                    // id>&code=<login code>".
                    mSharedUrl = buildUrl + URLConstants.GET_DBVEDIO_BANNER + "id=" + bannerBean.getId() + "&code=" + BaseApplication.mLoginInfo.getCode();
                    mSharedIconUrl = URLConstants.ALIURL + bannerBean.getPicturePath();
                    WebViewActivity.mSharedUrl = mSharedUrl;
                    WebViewActivity.mNeedShowSharedPicture = true;
                    WebViewUtils.goWebview(mActivity, mSharedUrl, bannerBean.getTitle(), false);
                } else {
                    //跳转到播放视频页面
                    Bundle bundle = new Bundle();
                    // Copies the banner's video id into its id field so playback receives the
                    // video's id; this changes the banner object held in the list.
                    bannerBean.setId(bannerBean.getVedioId());
                    bundle.putSerializable("dbVedioListBean", bannerBean);
                    CommonUtils.changeActivityForResult(mActivity, PlayMedioPlayerActivity.class, bundle, 6666);
                }
            }
        });
    }

    @Override
    public void DbVedioListSuccess(List<DbVedioListBean> dbVedioListBeanList) {
        // Stops the refresh indicator whether or not the page has data.
        pullToRefreshListView.onRefreshComplete();
        if (CommonUtils.isNotEmpty(dbVedioListBeanList)) {
            this.dbVedioListBeanList = dbVedioListBeanList;
            // The new page is appended, and the adapter always receives the whole accumulated
            // list.
            dbVedioAllListBeanList.addAll(this.dbVedioListBeanList);
            LogUtils.d("334dbVedioAllL", "dbVedioAllListBeanList===>" + dbVedioAllListBeanList.size());
            squarefragListViewAdapter.setList(dbVedioAllListBeanList);
            // A short page means the last page has been reached. For example, 7 items allows only
            // pull-down, while 10 items also allows pull-up.
            if (dbVedioListBeanList.size() < 10) {//页面刷新显示
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            if (dbVedioListBeanList.size() == 0) {
            }
        } else {
            // On a null or empty page the footer becomes the empty view, and the refresh mode is
            // left as it was.
            pullToRefreshListView.getRefreshableView().setEmptyView(footView);
        }

    }

    @Override
    public void DbVedioListError(VolleyError e) {
        pullToRefreshListView.onRefreshComplete();
        // Undoes the pull-up increment so the next pull-up asks for the same page; page 1 never
        // drops below 1.
        if (pageInt > 1) {
            pageInt--;
        }
    }

    @Override
    public void BannerListSuccess(List<DbVedioListBean> bannerBeanList) {
        LogUtils.d("bannerBeanList", "bannerBeanList===>" + bannerBeanList);
        this.bannerBeanList = bannerBeanList;
        // Cleared first so repeated loads don't stack banners.
        bannerAllBeanList.clear();
        if (CommonUtils.isNotEmpty(bannerBeanList)) {
            // For banners A, B, C the padded list is C, A, B, C, A; an empty or null list leaves
            // it empty.
            bannerAllBeanList.add(bannerBeanList.get(bannerBeanList.size() - 1));
            bannerAllBeanList.addAll(bannerBeanList);
            bannerAllBeanList.add(bannerBeanList.get(0));
        }
        // The gallery is built first, and only then is the video page requested, so every page
        // load waits for a banner result.
        setmBannerData();
        getDbVedioListData();

    }

    @Override
    public void BannerListError(VolleyError e) {
        // the videos don't depend on the banners
        getDbVedioListData();
    }

    @Override
    public void isLikeSuccess(String reSult) {
        // The local toggle is already applied, so success only redraws.
        squarefragListViewAdapter.setList(dbVedioAllListBeanList);
    }

    @Override
    public void isLikeError(VolleyError e) {
        // Reverses the optimistic toggle on the same object held in the list. For example, "1"
        // with 6 likes goes back to "0" with 5; any value other than "1" becomes "1" and gains
        // one.
        if (mLikeBean != null) {
            if ("1".equals(mLikeBean.getIsLiked())) {
                mLikeBean.setIsLiked("0");
                mLikeBean.setLikeCount(mLikeBean.getLikeCount() - 1);
            } else {
                mLikeBean.setIsLiked("1");
                mLikeBean.setLikeCount(mLikeBean.getLikeCount() + 1);
            }
            squarefragListViewAdapter.setList(dbVedioAllListBeanList);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * One full image URL per padded banner, ALIURL plus the picture path, rebuilt by
     * setmBannerData.
     */
    List<Object> images = new ArrayList<Object>();


    public void setmBannerData() {
        images.clear();
        if (CommonUtils.isNotEmpty(bannerAllBeanList)) {
            // A new adapter is built on every banner load.
            bannerGalleryAdapter = new BannerGalleryAdapter(mActivity, bannerAllBeanList);
            galleryView.setAdapter(bannerGalleryAdapter);
            bannerGalleryView.setVisibility(View.VISIBLE);
            for (DbVedioListBean vedioBannerBean : bannerAllBeanList) {
                String imgUrl = vedioBannerBean.getPicturePath();
                images.add(URLConstants.ALIURL + imgUrl);
            }
            LogUtils.d("375", "bannerBeanList.size();==>" + bannerAllBeanList.size());
            bannerGalleryView.setUrls(bannerAllBeanList);
        } else {
            // With no banners, both the banner layout and the gallery are hidden.
            bannerlay.setVisibility(View.GONE);
            bannerGalleryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showSharedDialog() {
        if ("1".equals(dbVedioListBean.getShareType())) {
            mCanShared = false;
        } else {
            mCanShared = true;
        }

        // The dialog is created once and then reused. The flag passed at construction belongs to
        // the first item shared, so mCanShared is pushed again further down for each item.
        if (mSharedDialog != null)
            mSharedDialog.dismiss();
        if (mSharedDialog == null)
            mSharedDialog = new NewSharedDialog(mActivity, mCanShared);
        mSharedTitle = dbVedioListBean.getTitle();
        if (CommonUtils.isNotEmpty(dbVedioListBean.getDescription())) {
            mSharedMessage = dbVedioListBean.getDescription();
        } else {
            // A missing description is replaced by a single newline.
            mSharedMessage = "\n";
        }
        String buildUrl = (String) URLConstants.getBuildConfigValue(mActivity, "BASE_URL");
        // The link is BASE_URL, then GET_DBVEDIO_SHARE, then "id=<video id>&code=<login code>".
        mSharedUrl = buildUrl + URLConstants.GET_DBVEDIO_SHARE + "id=" + dbVedioListBean.getId() + "&code=" + BaseApplication.mLoginInfo.getCode();
        LogUtils.d("mSharedUrl778", "mSharedUrl===>" + mSharedUrl);
        // The share icon comes from the video's cover image rather than the banner picture.
        mSharedIconUrl = URLConstants.ALIURL + dbVedioListBean.getCoverImg();

        // The item id is used as the message id of the chat link.
        mSharedIconId = dbVedioListBean.getId();
        mSharedDialog.mCanShared(mCanShared);
        mSharedDialog.setSharedMessage(mSharedTitle, mSharedMessage, mSharedUrl, mSharedIconUrl, mSharedBitmap);
        mSharedDialog.setOnSharedOnclickListener(new NewSharedDialog.OnSharedOnclickListener() {
            @Override
            public void sharedToTxl() {
                // Sharing to contacts opens the contact picker in start-chat mode. The payload is
                // the share fields serialized as JSON, prefixed with "StartChatLink".
                Intent intent = new Intent(mActivity, ChoiceContactLookScuduleAndStartChatActivity.class);
                intent.putExtra("extra_start_chat", true);
                Gson gson = new Gson();
                ShareLinkBean bean = new ShareLinkBean();
                bean.setShareMessageType("1");
                bean.setmCanShared(mCanShared);
                bean.setmSharedIconUrl(mSharedIconUrl);
                bean.setmSharedMessage(mSharedMessage);
                bean.setmSharedTitle(mSharedTitle);
                bean.setmSharedUrl(mSharedUrl);
                bean.setMsgId(mSharedIconId);
                bean.setVedioURl(dbVedioListBean.getVedioUrl());
                intent.putExtra("extra_start_chat_content", "StartChatLink" + gson.toJson(bean));
                startActivity(intent);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }
        });
        // Every field is set before the dialog is shown, so it displays the current item.
        mSharedDialog.showDialog();

    }

}
