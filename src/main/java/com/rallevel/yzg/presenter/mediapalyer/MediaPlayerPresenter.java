/*
 * Wraps the media-player network calls: each public method fills or takes a RequestParams, posts
 * it through IRequest to one URLConstants endpoint, and hands the parsed bean, list or raw string
 * to one view listener, with any VolleyError going to that listener's error callback. Each of the
 * six constructors stores the context and exactly one listener, leaving the other five fields
 * null, so a presenter can serve only the methods whose callbacks use the listener it was built
 * with. Methods return at once and results arrive later through the callbacks. Three requests use
 * the stored context and the others use the Context passed to them.
 */
package com.rallevel.yzg.presenter.mediapalyer;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.bean.AllCommentBean;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioInfoBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.bean.meidiaplayer.VedioMessageBean;
import com.rallevel.yzg.bean.meidiaplayer.VedioUploadakBean;
import com.rallevel.yzg.model.mediapalyer.ChannelManageListener;
import com.rallevel.yzg.model.mediapalyer.PlayMedioplayerActivityListener;
import com.rallevel.yzg.model.mediapalyer.SquareFragmentListenter;
import com.rallevel.yzg.model.mediapalyer.SquareViewPagerListenter;
import com.rallevel.yzg.model.mediapalyer.VedioMessageListenter;
import com.rallevel.yzg.model.mediapalyer.VedioUploadActivityListener;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayerPresenter {
    /**
     * Only one of these six listener fields is set, by whichever constructor was used; every
     * method below calls exactly one of them, which fixes the constructor it needs.
     */
    SquareFragmentListenter squareFragmentListenter;
    private Context context;
    SquareViewPagerListenter squareViewPagerListenter;
    PlayMedioplayerActivityListener playMedioplayerActivityListener;
    VedioUploadActivityListener vedioUploadActivityListener;
    ChannelManageListener channelManageListener;
    VedioMessageListenter vedioMessageListenter;

    /**
     * For the channel strip: pair with queryChannellist, the only method that reports to this
     * listener.
     */
    public MediaPlayerPresenter(Context context, SquareFragmentListenter squareFragmentListenter) {
        this.context = context;
        this.squareFragmentListenter = squareFragmentListenter;
    }

    /**
     * For a channel's video pager: serves queryDbVedioList, queryVedioBannerList and
     * saveOrCancelVedioLike.
     */
    public MediaPlayerPresenter(Context context, SquareViewPagerListenter squareViewPagerListenter) {
        this.context = context;
        this.squareViewPagerListenter = squareViewPagerListenter;
    }

    /**
     * For the player screen: serves comments, message sending, liking, video details and visit
     * counting.
     */
    public MediaPlayerPresenter(Context context, PlayMedioplayerActivityListener playMedioplayerActivityListener) {
        this.context = context;
        this.playMedioplayerActivityListener = playMedioplayerActivityListener;
    }

    /**
     * For the upload screen: serves the upload key, saving and updating video info, and the
     * channel list from queryAllchannels.
     */
    public MediaPlayerPresenter(Context context, VedioUploadActivityListener vedioUploadActivityListener) {
        this.context = context;
        this.vedioUploadActivityListener = vedioUploadActivityListener;
    }

    /**
     * For channel management: serves queryAllchannel and addorcancelchannel.
     */
    public MediaPlayerPresenter(Context context, ChannelManageListener channelManageListener) {
        this.context = context;
        this.channelManageListener = channelManageListener;
    }

    /**
     * For the message centre: serves queryMsgCenter only.
     */
    public MediaPlayerPresenter(Context context, VedioMessageListenter vedioMessageListenter) {
        this.context = context;
        this.vedioMessageListenter = vedioMessageListenter;
    }

    /**
     * 获取频道数据
     */
    public void queryChannellist() {
        // Sends an empty parameter set and uses the stored context; the list form of the post call
        // is answered through requestSuccess(List).
        RequestParams params = new RequestParams();
        IRequest.post(context, URLConstants.QUERY_CHANNELLIST, Channelsbean.class, params, true,
                new RequestJsonListener<Channelsbean>() {
                    @Override
                    public void requestSuccess(List<Channelsbean> result) {
                        LogUtils.d("queryVediodbHomepage", "channelId===>" + result);
                        squareFragmentListenter.onVediochannelsSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        squareFragmentListenter.onVediochannelsError(e);
                    }
                });
    }

    /**
     * 获取每个频道下的视频
     */
    public void queryDbVedioList(String channelId, String title, int page, int pageSize) {
        RequestParams params = new RequestParams();
        // The title is sent as given with the channel and paging values.
        params.put("channelId", channelId);
        params.put("page", page);
        params.put("title", title);
        params.put("pageSize", pageSize);
        IRequest.post(context, URLConstants.QUERY_DBVEDIOLIST, DbVedioListBean.class, params, true,
                new RequestJsonListener<DbVedioListBean>() {
                    @Override
                    public void requestSuccess(List<DbVedioListBean> result) {
                        // A list that CommonUtils.isNotEmpty rejects is not forwarded, so the
                        // pager gets no callback for it.
                        if (CommonUtils.isNotEmpty(result)) {
                            squareViewPagerListenter.DbVedioListSuccess(result);
                        }
                    }

                    @Override
                    public void requestSuccess() {
                        // When the server answers with no body, the pager still gets an empty
                        // list, so it can end its loading state and show nothing rather than wait.
                        super.requestSuccess();
                        LogUtils.d("返回为空","返回为空");
                        List<DbVedioListBean> result=new ArrayList<>();
                        squareViewPagerListenter.DbVedioListSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        squareViewPagerListenter.DbVedioListError(e);
                    }
                });
    }

    public void queryVedioBannerList(String channelId) {
        RequestParams params = new RequestParams();
        params.put("channelId", channelId);
        // Same response type as the video list but posted to the banner endpoint with only the
        // channel id; the two paths report through separate callbacks.
        IRequest.post(context, URLConstants.QUERY_VEDIOBANNERLIST, DbVedioListBean.class, params, true,
                new RequestJsonListener<DbVedioListBean>() {
                    @Override
                    public void requestSuccess(List<DbVedioListBean> result) {
                        if (CommonUtils.isNotEmpty(result)) {
                            squareViewPagerListenter.BannerListSuccess(result);
                        }
                    }

                    @Override
                    public void requestSuccess() {
                        // Unlike queryDbVedioList, this no-body path skips super.requestSuccess()
                        // before sending the pager an empty banner list.
                        List<DbVedioListBean> result=new ArrayList<>();
                        squareViewPagerListenter.BannerListSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        squareViewPagerListenter.BannerListError(e);
                    }
                });
    }

    /**
     * 获取评论列表
     **/
    public void queryCommentlist(Context con, String channelId, int pageInt, String orderByStr) {
        RequestParams params = new RequestParams();
        // The id argument is sent under the key "id", not "channelId".
        params.put("id", channelId);
        params.put("page", pageInt);
        // Page size is fixed at ten comments, sent as a string.
        params.put("pageSize", "10");
        // Reads the logged-in user from BaseApplication.mLoginInfo, so login info must be loaded
        // before the player screen asks for comments.
        params.put("userId", BaseApplication.mLoginInfo.getUserId());
        params.put("orderBy", orderByStr);
        // Single-bean form of post: one AllCommentBean holds the whole page, so it is answered
        // through requestSuccess(AllCommentBean).
        IRequest.post(con, URLConstants.QUERY_COMMENTLIST, AllCommentBean.class, params,
                new RequestJsonListener<AllCommentBean>() {
                    @Override
                    public void requestSuccess(AllCommentBean result) {
                        playMedioplayerActivityListener.PlayMedioplayerSuccess(result);
                    }
                    @Override
                    public void requestSuccess() {
                        // With no body, a freshly built AllCommentBean is passed, so the activity
                        // always receives a bean and never null.
                        AllCommentBean result=new AllCommentBean();
                        playMedioplayerActivityListener.PlayMedioplayerSuccess(result);
                    }
                    @Override
                    public void requestError(VolleyError e) {
                        playMedioplayerActivityListener.PlayMedioplayerError(e);
                    }
                });
    }
    /**
     * 保存消息**/
    public void sendMessageData(Context con, String chinneid, String orginId, String contentStr, String deviceInfo,
                                String toUserId) {
        RequestParams paramscontent = new RequestParams();
        // The video id goes out as relId, and relModule below fixes the comment to the video
        // module; orginId and toUserId are passed through for replies.
        paramscontent.put("relId", chinneid);
        paramscontent.put("toUserId", toUserId);
        paramscontent.put("userId", BaseApplication.mLoginInfo.getUserId());
        paramscontent.put("comment", contentStr);
        paramscontent.put("relModule", "dbvedio");
        paramscontent.put("orginId", orginId);
        paramscontent.put("deviceInfo", deviceInfo);
        // The plain post form passes the server's raw string to the activity, which must parse it
        // itself.
        IRequest.post(con, URLConstants.SAVE_COMMENTEVENT, paramscontent, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                playMedioplayerActivityListener.senMessageSuccess(result);
            }

            @Override
            public void requestError(VolleyError e) {
                playMedioplayerActivityListener.senMessageError(e);
            }
        });
    }

    /**
     * 获取视频上传AK
     **/
    public void getVedioUpLoadAk(Context con, RequestParams paramscontent) {
        // The caller builds all parameters; the parsed VedioUploadakBean is handed over as is.
        IRequest.post(con, URLConstants.GET_VEDIO_UPLOADAK, VedioUploadakBean.class, paramscontent,
                new RequestJsonListener<VedioUploadakBean>() {
                    @Override
                    public void requestSuccess(VedioUploadakBean result) {
                        vedioUploadActivityListener.VedioUploadSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        vedioUploadActivityListener.VedioUploadError(e);
                    }
                });
    }

    /**
     * 保存视频信息
     **/
    public void saveDbVedioInfo(Context con, RequestParams paramscontent) {
        LogUtils.d("保存视频信息","保存视频信息==>");
        // Reports to the upload listener, so this presenter must have been built with
        // VedioUploadActivityListener.
        IRequest.post(con, URLConstants.SAVE_DBVEDIOINFO, DbVedioInfoBean.class, paramscontent,
                new RequestJsonListener<DbVedioInfoBean>() {
                    @Override
                    public void requestSuccess(DbVedioInfoBean result) {
                        LogUtils.d("保存视频信息1111","保存视频信息11111==>");
                        vedioUploadActivityListener.saveDbVedioInfoSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        LogUtils.d("保存视频信息222","保存视频信息222==>");
                        vedioUploadActivityListener.saveDbVedioInfoError(e);
                    }
                });
    }

    /**
     * 获取频道数据
     */
    public void queryAllchannel(Context con, RequestParams paramscontent) {
        // Same endpoint as queryAllchannels; only the receiving listener differs, which lets the
        // channel-management screen and the upload screen each own a presenter.
        IRequest.post(con, URLConstants.QUERY_ALLCHANNELS, Channelsbean.class, paramscontent, true,
                new RequestJsonListener<Channelsbean>() {
                    @Override
                    public void requestSuccess(List<Channelsbean> result) {
                        channelManageListener.channelsSuccess(result);
                    }
                    @Override
                    public void requestError(VolleyError e) {
                        channelManageListener.channelsError(e);
                    }
                });
    }

    public void queryAllchannels(Context con, RequestParams paramscontent) {
        IRequest.post(con, URLConstants.QUERY_ALLCHANNELS, Channelsbean.class, paramscontent, true,
                new RequestJsonListener<Channelsbean>() {
                    @Override
                    public void requestSuccess(List<Channelsbean> result) {
                        vedioUploadActivityListener.allchannelsSuccess(result);
                    }
                    @Override
                    public void requestError(VolleyError e) {
                        vedioUploadActivityListener.allchannelsError(e);
                    }
                });
    }

    public void saveOrCancelVedioLike(Context con, RequestParams paramscontent) {
        // Shares the like endpoint with saveVedioLike and with MediaPlayerUserInfoPresenter; this
        // one reports to the pager listener so a like can be toggled from the list.
        IRequest.post(con, URLConstants.SAVE_ORCANCEL_VEDIOLIKE, paramscontent, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                squareViewPagerListenter.isLikeSuccess(result);
            }

            @Override
            public void requestError(VolleyError e) {
                squareViewPagerListenter.isLikeError(e);
            }
        });
    }

    public void saveVedioLike(Context con, RequestParams paramscontent) {
        // Same like endpoint, answered to the player-screen listener instead.
        IRequest.post(con, URLConstants.SAVE_ORCANCEL_VEDIOLIKE, paramscontent, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                playMedioplayerActivityListener.saveVedioLikeSuccess(result);
            }

            @Override
            public void requestError(VolleyError e) {
                playMedioplayerActivityListener.saveVedioLikeError(e);
            }
        });
    }

    public void updDbVedioInfo(Context con, RequestParams paramscontent) {
        // The raw server string is passed to the upload listener; success means only that the
        // request completed.
        IRequest.post(con, URLConstants.UPD_DBVEDIOINFO, paramscontent, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                vedioUploadActivityListener.updatavideoSuccess(result);
            }

            @Override
            public void requestError(VolleyError e) {
                vedioUploadActivityListener.updatavideoError(e);
            }
        });
    }

    public void queryDbVedioInfo(Context con, RequestParams paramscontent) {
        // Posts the caller's parameters and expects one DbVedioListBean, using the single-bean
        // form of post.
        IRequest.post(con, URLConstants.QUERY_DBVEDIOINFO, DbVedioListBean.class, paramscontent,
                new RequestJsonListener<DbVedioListBean>() {
                    @Override
                    public void requestSuccess(DbVedioListBean result) {
                        playMedioplayerActivityListener.queryDbVedioInfoSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        playMedioplayerActivityListener.queryDbVedioInfoError(e);
                    }
                });
    }

    public void addVedioVisitCount(Context con, RequestParams paramscontent) {
        // Raw string result goes to the player listener; the caller supplies which video to count.
        IRequest.post(con, URLConstants.ADD_VEDIOVISITCOUNT, paramscontent, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                playMedioplayerActivityListener.addVedioVisitCountSuccess(result);
            }

            @Override
            public void requestError(VolleyError e) {
                playMedioplayerActivityListener.addVedioVisitCountError(e);
            }
        });
    }

    public void queryManageAllchannels(Context con, RequestParams paramscontent) {
        IRequest.post(con, URLConstants.QUERY_ALLCHANNELS, paramscontent, new RequestListener() {
            @Override
            public void requestSuccess(String result) {

            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    /**
     * The caller's parameters decide whether the channel is added or removed; the raw reply goes
     * to the channel-management listener.
     */
    public void addorcancelchannel(Context con, RequestParams paramscontent) {
        IRequest.post(con, URLConstants.ADDORCANCEL_CHANNEL, paramscontent, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                channelManageListener.addorCancelSuccess(result);
            }

            @Override
            public void requestError(VolleyError e) {
                channelManageListener.addorCancelError(e);
            }
        });
    }

    public void queryMsgCenter(Context con, RequestParams paramscontent) {
        // List form of post; the whole list, even an empty one, is forwarded to the message-centre
        // listener.
        IRequest.post(con, URLConstants.QUERY_MSGCENTER, VedioMessageBean.class, paramscontent, true,
                new RequestJsonListener<VedioMessageBean>() {
                    @Override
                    public void requestSuccess(List<VedioMessageBean> result) {
                        vedioMessageListenter.vedioMessageSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        vedioMessageListenter.vedioMessageError(e);
                    }
                });
    }
}
