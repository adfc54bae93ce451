/*
 * Receives a list of video messages on success, or the Volley error when the request fails.
 */
package com.rallevel.yzg.model.mediapalyer;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.meidiaplayer.VedioMessageBean;

import java.util.List;

public interface VedioMessageListenter {
    void vedioMessageSuccess(List<VedioMessageBean> list);
    void vedioMessageError(VolleyError volleyError);
}
