/*
 * Success and error callback pairs for four requests: user info as a ContactBean, a video list,
 * deleting a video and a like click. The last two report success as a plain string.
 */
package com.rallevel.yzg.model.mediapalyer;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.meidiaplayer.MyVedioListBean;

public interface MediaPlayerUserInfoListener {
    void MediaPlayerUserInfoError(VolleyError volleyError);

    void MediaPlayerUserInfoSuccess(ContactBean contactBean);

    void myvediolistError(VolleyError volleyError);

    void myvediolistSuccess(MyVedioListBean myVedioListBean);

    void deleteVideoError(VolleyError volleyError);
    void deleteVideoSuccess(String string);

    void likeClikeError(VolleyError volleyError);

    void likeClikeSuccess(String string);
}
