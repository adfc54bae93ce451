/*
 * Receives the result of a video list request: the list of video beans, or the Volley error on
 * failure.
 */
package com.rallevel.yzg.model.mediapalyer;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;

import java.util.List;

/**
 * 我的Fragment
 */
public interface MymediaFragmentListener {
    void DbVedioListSuccess(List<DbVedioListBean>list);
    void DbVedioListError(VolleyError volleyError);
}
