/*
 * Turns a vid-plus-STS credential source into a playable media source in two stages. start first
 * runs a PlayAuthRequest with the access key id, secret, security token and vid. On success it
 * stores the returned play-auth string, and only then does startFlow build an AliyunPlayAuth from
 * that string and the configured vid, quality and force-quality flag. It then creates and starts
 * the MediaSource for that auth. Media info and the quality chooser are delegated to that inner
 * source, so they return null until the second stage has begun; failures from either stage reach
 * the inherited callback.
 */
package com.aliyun.vodplayer.playauth2;

import android.content.Context;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.core.DataSourceProxy;
import com.aliyun.vodplayer.core.QualityChooser;
import com.aliyun.vodplayer.core.flow.AsyncRequest;
import com.aliyun.vodplayer.core.flow.MediaSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVidSts;

import java.lang.ref.WeakReference;

public class VidStsFlow extends MediaSource {

    private static final String TAG = VidStsFlow.class.getSimpleName();

    private WeakReference<Context> contextRef;
    private AliyunVidSts vidSts;
    /**
     * Set only by a successful auth request and read by preparePlayer, so it must be filled before
     * the inner flow is built.
     */
    private String playAuth;
    private MediaSource innerFlow;

    public VidStsFlow(Context context, DataSourceProxy dataSource) {
        this.contextRef = new WeakReference<Context>(context);
        this.vidSts = dataSource.getVidSts();
    }

    private void preparePlayer(Context context, final Callback callback) {
        AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        builder.setForceQuality(isForceQuality());
        // Reads the field, not the local AliyunPlayAuth of the same name, which is declared only
        // further down.
        builder.setPlayAuth(playAuth);
        builder.setQuality(getQuality());
        builder.setVid(getVid());
        AliyunPlayAuth playAuth = builder.build();
        // Kept in a field so getMediaInfo and createQualityChooser can delegate to it; its fail
        // and success results are relayed unchanged to the callback passed in.
        innerFlow = MediaSource.create(this.contextRef.get(), playAuth);
        innerFlow.setCallback(new Callback() {
            @Override
            public void onFail(int code, String msg, String requestId) {
                callback.onFail(code, msg, requestId);
            }

            @Override
            public void onSuccess(String requestId) {
                callback.onSuccess(requestId);
            }
        });
        innerFlow.start();
    }

    private void requestPlayAuth(Context context, final Callback callback) {
        PlayAuthRequest playAuthRequest = new PlayAuthRequest(this.contextRef.get(), getVid(), getAcId(), getAkSecret(), getSecurityToken(), new AsyncRequest.Callback2<String>() {
            @Override
            public void onFail(int code, String msg, String requestId) {
                VcPlayerLog.e(TAG, "requestAuthInfo fail : code = " + code + ", msg = " + msg);
                if (callback != null) {
                    callback.onFail(code, msg, requestId);
                }
            }

            @Override
            public void onSuccess(String response, String requestId) {
                // The auth string is stored before the success callback fires, because that
                // callback leads on to preparePlayer, which reads it.
                VidStsFlow.this.playAuth = response;
                if (callback != null) {
                    callback.onSuccess(requestId);
                }
            }
        });
        // The request is given this flow's handler before execute is called.
        playAuthRequest.setHandler(getHandler());
        playAuthRequest.execute();
    }

    private void startFlow() {
        // Results of the inner flow are forwarded to the inherited callback, skipped when none is
        // set.
        preparePlayer(this.contextRef.get(), new Callback() {
            @Override
            public void onFail(int code, String msg, String requestId) {
                if (callback != null) {
                    callback.onFail(code, msg, requestId);
                }
            }

            @Override
            public void onSuccess(String requestId) {
                if (callback != null) {
                    callback.onSuccess(requestId);
                }
            }
        });
    }

    // 起始状态
    private void resetState() {

    }

    private String getSecurityToken() {
        return vidSts != null ? vidSts.getSecurityToken() : null;
    }

    private String getAkSecret() {
        return vidSts != null ? vidSts.getAkSceret() : null;
    }

    private String getAcId() {
        return vidSts != null ? vidSts.getAcId() : null;
    }

    private String getVid() {
        return vidSts != null ? vidSts.getVid() : null;
    }

    @Override
    public boolean isForceQuality() {
        // With no source the flow reports no forced quality instead of failing.
        return vidSts != null ? vidSts.isForceQuality() : false;
    }

    @Override
    public void start() {
        // Only a successful auth request moves on to building and starting the inner flow; a
        // failure is passed straight to the inherited callback.
        requestPlayAuth(contextRef.get(), new Callback() {
            @Override
            public void onFail(int code, String msg, String requestId) {
                if (callback != null) {
                    callback.onFail(code, msg, requestId);
                }
            }

            @Override
            public void onSuccess(String requestId) {
                resetState();
                startFlow();
            }
        });
    }

    @Override
    public String getQuality() {
        return vidSts != null ? vidSts.getQuality() : null;
    }

    @Override
    public AliyunMediaInfo getMediaInfo() {
        return innerFlow != null ? innerFlow.getMediaInfo() : null;
    }

    @Override
    public QualityChooser createQualityChooser() {
        return innerFlow != null ? innerFlow.createQualityChooser() : null;
    }

    @Override
    protected boolean hasSource() {
        return vidSts != null;
    }
}
