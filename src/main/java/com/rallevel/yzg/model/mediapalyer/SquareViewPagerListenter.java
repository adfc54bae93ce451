/*
 * Success and error callbacks for three requests: banner videos and a video list, both as lists of
 * video beans, and a like check that reports a status string.
 */
package com.rallevel.yzg.model.mediapalyer;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;

import java.util.List;

public interface SquareViewPagerListenter {
    void BannerListSuccess(List<DbVedioListBean>list);
    void BannerListError(VolleyError volleyError);
    void DbVedioListSuccess(List<DbVedioListBean>list);
    void DbVedioListError(VolleyError volleyError);

    void isLikeSuccess(String status);
    void isLikeError(VolleyError volleyError);
}
