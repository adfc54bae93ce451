/*
 * Serves the user-profile screen: it looks up a member's contact data, pages through that user's
 * videos, deletes a video and toggles a like. Each method posts to one URLConstants endpoint
 * through IRequest and reports success or VolleyError to the single MediaPlayerUserInfoListener
 * given at construction. Only deletVideodata uses the stored context; the other methods use the
 * Context passed to them.
 */
package com.rallevel.yzg.presenter.mediapalyer;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.meidiaplayer.MyVedioListBean;
import com.rallevel.yzg.model.mediapalyer.MediaPlayerUserInfoListener;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

public class MediaPlayerUserInfoPresenter {
    Context context;
    MediaPlayerUserInfoListener mediaPlayerUserInfoListener;

    public MediaPlayerUserInfoPresenter(Context context, MediaPlayerUserInfoListener mediaPlayerUserInfoListener) {
        this.context = context;
        this.mediaPlayerUserInfoListener = mediaPlayerUserInfoListener;
    }

    /**
     * The context parameter shadows the field, so the request runs on the caller's context; the
     * member code is sent under the key "code".
     */
    public void queryUserInfo(Context context, String memberCode) {
        RequestParams params = new RequestParams();
        params.put("code", memberCode);
        IRequest.post(context, URLConstants.CANTACT_QUERYAPI, ContactBean.class, params, new RequestJsonListener<ContactBean>() {
            @Override
            public void requestSuccess(ContactBean result) {
                mediaPlayerUserInfoListener.MediaPlayerUserInfoSuccess(result);
            }

            @Override
            public void requestError(VolleyError e) {
                mediaPlayerUserInfoListener.MediaPlayerUserInfoError(e);
            }
        });
    }

    public void queryMyVedioList(Context context, String userId, int page, int totalRecord) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("page", page);
        // Paging is sent as page plus totalRecord rather than pageSize; the values are passed
        // through unchanged.
        params.put("totalRecord", totalRecord);
        IRequest.post(context, URLConstants.QUERY_MYVEDIOLIST, MyVedioListBean.class, params, new RequestJsonListener<MyVedioListBean>() {
            @Override
            public void requestSuccess(MyVedioListBean result) {
                mediaPlayerUserInfoListener.myvediolistSuccess(result);
            }

            @Override
            public void requestError(VolleyError e) {
                mediaPlayerUserInfoListener.myvediolistError(e);
            }
        });

    }

    public void deletVideodata(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // Uses the context stored at construction, so it needs no Context argument; the server's
        // raw reply goes to the listener.
        IRequest.post(context, URLConstants.DELETE_VEDIO, params, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                mediaPlayerUserInfoListener.deleteVideoSuccess(result);
            }

            @Override
            public void requestError(VolleyError e) {
                mediaPlayerUserInfoListener.deleteVideoError(e);
            }
        });
    }

    public void saveOrCancelVedioLike(Context con, RequestParams paramscontent) {
        // Same like endpoint as MediaPlayerPresenter, reporting through likeClikeSuccess and
        // likeClikeError.
        IRequest.post(con, URLConstants.SAVE_ORCANCEL_VEDIOLIKE, paramscontent, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                mediaPlayerUserInfoListener.likeClikeSuccess(result);
            }

            @Override
            public void requestError(VolleyError e) {
                mediaPlayerUserInfoListener.likeClikeError(e);
            }
        });
    }
}
