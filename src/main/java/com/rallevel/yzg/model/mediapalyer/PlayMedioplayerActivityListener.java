/*
 * Success and error callbacks for five requests on the play screen: loading comments as an
 * AllCommentBean, sending a message, querying one video's info, raising its visit count and saving
 * a like. The three write requests report success with a status string.
 */
package com.rallevel.yzg.model.mediapalyer;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.AllCommentBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;

public interface PlayMedioplayerActivityListener {
    void PlayMedioplayerSuccess(AllCommentBean bean);

    void PlayMedioplayerError(VolleyError volleyError);

    void senMessageSuccess(String status);

    void senMessageError(VolleyError volleyError);

    void queryDbVedioInfoSuccess(DbVedioListBean dbVedioListBean);

    void queryDbVedioInfoError(VolleyError volleyError);

    void addVedioVisitCountSuccess(String status);

    void addVedioVisitCountError(VolleyError volleyError);

    void saveVedioLikeSuccess(String status);

    void saveVedioLikeError(VolleyError volleyError);
}
