/*
 * Callback contract the presenter uses to report three request outcomes: the channel list, the
 * video upload ak, and saving the uploaded video's record. Each has one success method taking the
 * parsed result and one error method taking the VolleyError; channel results arrive as a list, the
 * other two as single beans.
 */
package com.aliyun.demo.module;

import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioInfoBean;
import com.rallevel.yzg.bean.meidiaplayer.VedioUploadakBean;
import com.android.volley.VolleyError;

import java.util.List;

public interface VedioUploadActivityListener {
    /**
     * 获取所以频道列表成功
     *
     **/
    void allchannelsSuccess(List<Channelsbean> result);

    /**
     * 获取所以频道列表失败
     *
     * @param error
     */
    void allchannelsError(VolleyError error);

    /**
     * 获取视频上传的ak成功
     *
     * @param result
     */
    void VedioUploadSuccess(VedioUploadakBean result);

    /**
     * 获取视频上传的ak失败
     *
     * @param error
     */
    void VedioUploadError(VolleyError error);


    /**
     * 保存上传视频接口成功
     *
     * @param result
     */
    void saveDbVedioInfoSuccess(DbVedioInfoBean result);

    /**
     * 保存上传视频接口失败
     *
     * @param error
     */
    void saveDbVedioInfoError(VolleyError error);


}
