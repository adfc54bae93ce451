/*
 * Success and error callbacks for four upload steps: the upload itself returning a
 * VedioUploadakBean, saving the video's info returning a DbVedioInfoBean, loading all channels as
 * a list, and updating a video, which reports a status string.
 */
package com.rallevel.yzg.model.mediapalyer;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioInfoBean;
import com.rallevel.yzg.bean.meidiaplayer.VedioUploadakBean;

import java.util.List;

public interface VedioUploadActivityListener {
    void VedioUploadSuccess(VedioUploadakBean bean);

    void VedioUploadError(VolleyError volleyError);

    void saveDbVedioInfoSuccess(DbVedioInfoBean dbVedioInfoBean);

    void saveDbVedioInfoError(VolleyError volleyError);

    void allchannelsSuccess(List<Channelsbean> list);

    void allchannelsError(VolleyError volleyError);

    void updatavideoSuccess(String status);

    void updatavideoError(VolleyError volleyError);
}
