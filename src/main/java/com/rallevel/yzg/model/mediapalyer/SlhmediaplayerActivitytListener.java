/*
 * Receives the video home page data as a VedioDbHomePageBean, or the Volley error when that
 * request fails.
 */
package com.rallevel.yzg.model.mediapalyer;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.meidiaplayer.VedioDbHomePageBean;

public interface SlhmediaplayerActivitytListener{
    void onVedioDbHomePageSuccess(VedioDbHomePageBean vedioDbHomePageBean);
    void onVedioDbHomePageError(VolleyError volleyError);
}
