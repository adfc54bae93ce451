/*
 * Plays one video and shows its details, likes and paged comments. Only the id is taken from the
 * intent's bean. initData records a visit, and the detail request follows in both the success and
 * the error callback. The detail reply replaces the bean, refreshes the header, and starts the
 * player once a video URL is present. Likes and comments are sent one at a time by disabling their
 * control until the reply arrives. Each confirmed change is then applied to the local bean and
 * redrawn by showInfo. Comments load ten per page under pageInt, with hot comments taken from page
 * 1 only.
 */
package com.rallevel.yzg.activity.mediaplayer;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;
import com.rallevel.yzg.adapter.column.VideoPlayCommentAdapter;
import com.rallevel.yzg.bean.AllCommentBean;
import com.rallevel.yzg.bean.CommentBean;
import com.rallevel.yzg.bean.ReplysBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.model.mediapalyer.PlayMedioplayerActivityListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.mediapalyer.MediaPlayerPresenter;
import com.rallevel.yzg.utils.URLConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放: 视频信息, 播放次数, 视频点赞, 评论和回复.
 * 需要 extra "dbVedioListBean", 只用到它的 id; 其余信息由视频详情接口补齐.
 */
public class PlayMedioPlayerActivity extends BaseActivity implements PlayMedioplayerActivityListener, View.OnClickListener {
    // 评论排序: 按时间
    private static final String ORDER_BY_TIME = "time";
    private TitleView mTvTitle;
    private ImageView mCoverImg, mLikeImg;
    private CircleImageView mUserIcon;
    private TextView mPlayBt, mTitleTv, mUserNameTv, mCountsTv, mLikeCountTv, mSendBt;
    private EditText mCommentEdit;
    private PullToRefreshListView mCommentListView;
    private VideoPlayCommentAdapter mCommentAdapter;
    private List<CommentBean> mAllComments = new ArrayList<CommentBean>();
    private List<CommentBean> mHotComments = new ArrayList<CommentBean>();
    private MediaPlayerPresenter mPresenter;
    private DbVedioListBean dbVedioListBean;
    private String mVedioId;
    private AliyunVodPlayer mPlayer;
    /**
     * Current comment page, starting at 1. Pull-down resets it and pull-up advances it, and a
     * failed load steps it back.
     */
    private int pageInt = 1;
    // 回复的评论id和回复对象; 都为空时评论的是视频本身
    private String mOrginId, mToUserId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_playmedioplayer_layout);
        // Without the extra, an empty bean is used so the views still render. mVedioId is then
        // whatever the empty bean returns.
        dbVedioListBean = (DbVedioListBean) getIntent().getSerializableExtra("dbVedioListBean");
        if (dbVedioListBean == null) {
            dbVedioListBean = new DbVedioListBean();
        }
        mVedioId = dbVedioListBean.getId();
        mPresenter = new MediaPlayerPresenter(this, this);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        mCoverImg = (ImageView) findViewById(R.id.playmedio_cover);
        mPlayBt = (TextView) findViewById(R.id.playmedio_playbt);
        mTitleTv = (TextView) findViewById(R.id.playmedio_title);
        mUserIcon = (CircleImageView) findViewById(R.id.playmedio_usericon);
        mUserNameTv = (TextView) findViewById(R.id.playmedio_username);
        mCountsTv = (TextView) findViewById(R.id.playmedio_counts);
        mLikeImg = (ImageView) findViewById(R.id.playmedio_likeimg);
        mLikeCountTv = (TextView) findViewById(R.id.playmedio_likecount);
        mCommentListView = (PullToRefreshListView) findViewById(R.id.playmedio_comment_listview);
        mCommentEdit = (EditText) findViewById(R.id.playmedio_comment_edit);
        mSendBt = (TextView) findViewById(R.id.playmedio_sendbt);
        mCommentAdapter = new VideoPlayCommentAdapter(this, mAllComments, mHotComments);
        mCommentListView.setAdapter(mCommentAdapter);
        mPlayer = new AliyunVodPlayer();
        // Playback starts as soon as preparation finishes. The button text is read from the
        // player, not assumed.
        mPlayer.setOnPreparedListener(new AliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mPlayer.start();
                mPlayBt.setText(mPlayer.isPlaying() ? "暂停" : "播放");
            }
        });
        mPlayer.setOnCompletionListener(new AliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                mPlayBt.setText("重播");
            }
        });
        // First draws the header from the intent's bean. queryDbVedioInfoSuccess redraws it with
        // server data.
        showInfo();
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        mPlayBt.setOnClickListener(this);
        mLikeImg.setOnClickListener(this);
        mSendBt.setOnClickListener(this);
        // Both directions go through queryComments. Results are merged in PlayMedioplayerSuccess
        // depending on whether pageInt is 1.
        mCommentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageInt = 1;
                queryComments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageInt++;
                queryComments();
            }
        });
        mCommentAdapter.setOnRightItemClickListener(new VideoPlayCommentAdapter.onRightItemClickListener() {
            @Override
            public void onsecondlistviewClick(View v, int position, ReplysBean replysBean, CommentBean commentbean) {
                // A reply to a reply is still attached to the top-level comment's id. Only the
                // target user comes from the reply itself.
                setReplyTo(commentbean.getId(), replysBean.getUserId(), replysBean.getUserName());
            }

            @Override
            public void onsecondCommentClick(View v, int position, CommentBean commentbean) {
                setReplyTo(commentbean.getId(), commentbean.getUserId(), commentbean.getUserName());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // 先记一次播放, 再查视频详情, 详情里的播放次数已含这一次
        RequestParams params = new RequestParams();
        params.put("id", mVedioId);
        mPresenter.addVedioVisitCount(mActivity, params);
        // The comment list is requested at the same time as the visit and detail chain; it does
        // not wait for it.
        queryComments();
    }

    private void queryComments() {
        mPresenter.queryCommentlist(mActivity, mVedioId, pageInt, ORDER_BY_TIME);
    }

    private void queryDbVedioInfo() {
        RequestParams params = new RequestParams();
        params.put("id", mVedioId);
        params.put("userId", BaseApplication.mLoginInfo.getUserId());
        mPresenter.queryDbVedioInfo(mActivity, params);
    }

    /**
     * Always reads dbVedioListBean. After a like, a comment or a detail reply, updating the bean
     * and calling this is enough to refresh the header.
     */
    private void showInfo() {
        DbVedioListBean bean = dbVedioListBean;
        if (CommonUtils.isNotEmpty(bean.getTitle())) {
            mTitleTv.setText(bean.getTitle());
        }
        if (CommonUtils.isNotEmpty(bean.getUserName())) {
            mUserNameTv.setText(bean.getUserName());
        }
        ImageUtils.display(bean.getUserPhoto(), mUserIcon, R.drawable.contact_headimg);
        if (CommonUtils.isNotEmpty(bean.getCoverImg())) {
            ImageUtils.display(URLConstants.ALIURL + bean.getCoverImg(), mCoverImg);
        }
        // For example, 12 visits and 3 comments show as "12次播放  3评论".
        mCountsTv.setText(bean.getVisitCount() + "次播放  " + bean.getCommentCount() + "评论");
        mLikeCountTv.setText("" + bean.getLikeCount());
        mLikeImg.setImageResource("1".equals(bean.getIsLiked()) ? R.drawable.icon_like_down : R.drawable.icon_like);
    }

    private void setReplyTo(String orginId, String toUserId, String name) {
        mOrginId = orginId;
        mToUserId = toUserId;
        mCommentEdit.setHint("回复 " + name + ":");
        mCommentEdit.requestFocus();
    }

    /**
     * "0001" in the reply's code field is the only value treated as success. Any other code counts
     * as failure.
     */
    private static boolean isSuccess(String result) {
        return "0001".equals(JSON.parseObject(result).getString("code"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playmedio_playbt:
                // The label is set from isPlaying after the call, so it reflects the player's
                // actual state.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                mPlayBt.setText(mPlayer.isPlaying() ? "暂停" : "播放");
                break;
            case R.id.playmedio_likeimg:
                // opertor "0" 点赞, "1" 取消
                mLikeImg.setClickable(false);
                RequestParams params = new RequestParams();
                // The operation is chosen from the bean's current flag. For example, an isLiked of
                // "1" sends "1" to remove the like, and anything else sends "0".
                params.put("opertor", "1".equals(dbVedioListBean.getIsLiked()) ? "1" : "0");
                params.put("relId", mVedioId);
                params.put("userId", BaseApplication.mLoginInfo.getUserId());
                params.put("relmodule", 1);
                mPresenter.saveVedioLike(mActivity, params);
                break;
            case R.id.playmedio_sendbt:
                String content = mCommentEdit.getText().toString().trim();
                if (CommonUtils.isEmpty(content)) {
                    ToastUtil.showToast(mActivity, "请输入评论内容");
                    return;
                }
                mSendBt.setEnabled(false);
                // While mOrginId and mToUserId are null, the text is a comment on the video
                // itself. setReplyTo fills them to make it a reply.
                mPresenter.sendMessageData(mActivity, mVedioId, mOrginId, content, Build.MODEL, mToUserId);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing video is paused, and the label follows, so returning to the page needs
        // one tap to resume.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayBt.setText("播放");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player. No player call may run after this.
        mPlayer.release();
    }

    @Override
    public void PlayMedioplayerSuccess(AllCommentBean bean) {
        // Page 1 replaces both lists. Later pages only append to the full list, and hot comments
        // are kept from page 1.
        if (pageInt == 1) {
            mAllComments.clear();
            mHotComments.clear();
            if (bean.getHotComments() != null) {
                mHotComments.addAll(bean.getHotComments());
            }
        }
        List<CommentBean> page = bean.getAllComments();
        if (page != null) {
            mAllComments.addAll(page);
        }
        mCommentAdapter.setList(mAllComments, mHotComments);
        mCommentListView.onRefreshComplete();
        // 不满一页(10条)时没有下一页
        mCommentListView.setMode(page != null && page.size() >= 10 ? PullToRefreshBase.Mode.BOTH
                : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void PlayMedioplayerError(VolleyError volleyError) {
        // A failed pull-up steps the page back. For example, a failed load of page 3 leaves
        // pageInt at 2, so the next pull-up asks for page 3 again.
        if (pageInt > 1) {
            pageInt--;
        }
        mCommentListView.onRefreshComplete();
    }

    @Override
    public void senMessageSuccess(String status) {
        // Re-enabled before the code check, so the user can retry after a rejected comment.
        mSendBt.setEnabled(true);
        if (!isSuccess(status)) {
            ToastUtil.showToast(mActivity, "评论失败");
            return;
        }
        ToastUtil.showToast(mActivity, "评论成功");
        mCommentEdit.setText("");
        mCommentEdit.setHint("写评论...");
        // Clears the reply target so the next text goes to the video again.
        mOrginId = null;
        mToUserId = null;
        // The count shown is bumped locally instead of reloading the details. The comment list
        // itself is reloaded from page 1 just below.
        dbVedioListBean.setCommentCount(dbVedioListBean.getCommentCount() + 1);
        showInfo();
        pageInt = 1;
        queryComments();
    }

    @Override
    public void senMessageError(VolleyError volleyError) {
        mSendBt.setEnabled(true);
        ToastUtil.showToast(mActivity, "评论失败");
    }

    @Override
    public void queryDbVedioInfoSuccess(DbVedioListBean result) {
        // A null reply keeps the current bean and does not start playback.
        if (result == null) {
            return;
        }
        dbVedioListBean = result;
        showInfo();
        if (CommonUtils.isNotEmpty(result.getVedioUrl())) {
            // Playback is prepared only when the reply carries a video URL. onPrepared then starts
            // it.
            mPlayer.setDataSource(new AliyunLocalSource.AliyunLocalSourceBuilder().setSource(result.getVedioUrl()).build());
            mPlayer.prepareAsync();
        }
    }

    @Override
    public void queryDbVedioInfoError(VolleyError volleyError) {
        ToastUtil.showToast(mActivity, "视频信息获取失败");
    }

    @Override
    public void addVedioVisitCountSuccess(String status) {
        // The detail request follows the visit call whether or not it succeeded, so the details
        // always load.
        queryDbVedioInfo();
    }

    @Override
    public void addVedioVisitCountError(VolleyError volleyError) {
        queryDbVedioInfo();
    }

    @Override
    public void saveVedioLikeSuccess(String status) {
        // Clickable again whatever the outcome. The flag and count change only on a "0001" reply.
        mLikeImg.setClickable(true);
        if (!isSuccess(status)) {
            return;
        }
        // Toggles the flag and moves the count by one. For example, 5 likes and liked becomes 4
        // and not liked.
        if ("1".equals(dbVedioListBean.getIsLiked())) {
            dbVedioListBean.setIsLiked("0");
            dbVedioListBean.setLikeCount(dbVedioListBean.getLikeCount() - 1);
        } else {
            dbVedioListBean.setIsLiked("1");
            dbVedioListBean.setLikeCount(dbVedioListBean.getLikeCount() + 1);
        }
        showInfo();
    }

    @Override
    public void saveVedioLikeError(VolleyError volleyError) {
        mLikeImg.setClickable(true);
    }
}
