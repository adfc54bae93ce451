/*
 * Issues channel-list, upload-ak and save-video-info POST requests and relays each outcome to the
 * listener given at construction. Every public method posts the caller's parameters through
 * IRequest to a URL constant, with the bean class used to parse the reply, and an anonymous
 * listener forwards success or error to the matching listener method. Results arrive later through
 * the listener rather than as return values.
 */
package com.aliyun.demo.presenter;

import android.content.Context;

import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioInfoBean;
import com.rallevel.yzg.bean.meidiaplayer.VedioUploadakBean;
import com.aliyun.demo.module.VedioUploadActivityListener;
import com.aliyun.demo.util.URLConstants;
import com.android.volley.VolleyError;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;

import java.util.List;

public class MediaPlayerPresenter {
    private Context context;
    /**
     * Receives every result and must be non-null, since each callback calls it without a check.
     */
    VedioUploadActivityListener vedioUploadActivityListener;

    public MediaPlayerPresenter(Context context, VedioUploadActivityListener vedioUploadActivityListener) {
        this.context = context;
        this.vedioUploadActivityListener = vedioUploadActivityListener;

    }


    /*获取所以频道列表*/
    public void queryAllchannels(Context con, RequestParams paramscontent) {
        // The overload with the extra true flag is the one whose listener receives a List,
        // matching allchannelsSuccess taking a list of channels.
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

    /**
     * 获取视频上传的ak
     */
    public void getVedioUpLoadAk(Context con, RequestParams paramscontent) {
        // No flag here, so the listener gets a single VedioUploadakBean rather than a list.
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
     * 保存上传视频接口
     */
    public void saveDbVedioInfo(Context con, RequestParams paramscontent) {
        // Same single-object shape as the ak request, parsed as DbVedioInfoBean and routed to the
        // saveDbVedioInfo callbacks.
        IRequest.post(con, URLConstants.SAVE_DBVEDIOINFO, DbVedioInfoBean.class, paramscontent,
                new RequestJsonListener<DbVedioInfoBean>() {

                    @Override
                    public void requestSuccess(DbVedioInfoBean result) {
                        vedioUploadActivityListener.saveDbVedioInfoSuccess(result);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        vedioUploadActivityListener.saveDbVedioInfoError(e);
                    }
                });
    }
    /*获取所以频道列表*/
    public void queryManageAllchannels(Context con, RequestParams paramscontent) {
        // Posts to the same QUERY_ALLCHANNELS URL and reports through the same allchannels
        // callbacks as queryAllchannels, so the listener cannot tell which of the two produced a
        // result.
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

}
