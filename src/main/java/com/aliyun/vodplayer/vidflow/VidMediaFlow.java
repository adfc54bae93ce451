/*
 * Obtains the play-info list for a video source and exposes it as media info and a quality
 * chooser. start calls the overridable startRequest, which here succeeds at once with an empty
 * request id. reloadMediaList then sends an MtsPlayInfoRequest built from the source's region,
 * vid, auth info, key pair, STS token, domain and HLS URI token, plus an encrypted client random
 * value. A successful reply is kept in mediaListInfo with the matching plain client random value
 * attached. getMediaInfo and createQualityChooser read that stored reply, so before it arrives
 * they see no play infos; outcomes reach the inherited callback.
 */
package com.aliyun.vodplayer.vidflow;

import android.content.Context;

import com.alivc.player.TBMPlayer;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.core.DataSourceProxy;
import com.aliyun.vodplayer.core.QualityChooser;
import com.aliyun.vodplayer.core.flow.AsyncRequest;
import com.aliyun.vodplayer.core.flow.MediaSource;
import com.aliyun.vodplayer.core.flow.request.MtsPlayInfoRequest;
import com.aliyun.vodplayer.core.flow.request.info.MediaListInfo;
import com.aliyun.vodplayer.core.flow.request.info.PlayInfo;
import com.aliyun.vodplayer.core.flow.request.info.PlayInfoList;
import com.aliyun.vodplayer.core.flow.vod.response.video.VideoInfo;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunVidSource;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 拿到MediaListInfo信息
 */

public class VidMediaFlow extends MediaSource {

    private WeakReference<Context> contextRef;
    private AliyunVidSource vidSource;
    /**
     * Null until a media-list request succeeds, and replaced by each later successful reply.
     */
    protected MediaListInfo mediaListInfo;
    /**
     * Written at the start of every media-list request, before any reply arrives; on success it is
     * attached to the stored reply.
     */
    protected String clientRand;

    /**
     * 构造函数
     */
    public VidMediaFlow(Context context, DataSourceProxy dataSource) {
        contextRef = new WeakReference<Context>(context);
        vidSource = dataSource.getVidSource();
    }

    // 重新加载mediaList
    private void reloadMediaList() {
        requestMediaList(contextRef.get(), new Callback() {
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

    /**
     * 不发起请求，直接以空的请求ID回调成功
     */
    protected void startRequest(final Context context, final Callback callback) {
        // Being protected, this step can be replaced by a subclass; whatever it reports decides
        // whether start goes on to the media-list request. A null callback is ignored.
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /**
     * 视频信息，当前始终为空
     */
    private VideoInfo getVideoInfo() {
        return null;
    }

    @Override
    public boolean isForceQuality() {
        return vidSource.isFourceQuality();
    }

    @Override
    public void start() {
        startRequest(contextRef.get(), new Callback() {
            @Override
            public void onFail(int code, String msg, String requestId) {
                if (callback != null) {
                    callback.onFail(code, msg, requestId);
                }
            }

            @Override
            public void onSuccess(String requestId) {
                resetState();
                reloadMediaList();
            }
        });
    }

    @Override
    public String getQuality() {
        // Falls back to OD when there is no source or the source has no quality set.
        return vidSource != null && vidSource.getQuality() != null ? vidSource.getQuality() : "OD";
    }

    @Override
    public AliyunMediaInfo getMediaInfo() {
        AliyunMediaInfo vidMediaInfo = new AliyunMediaInfo();
        PlayInfoList playInfoList;
        playInfoList = getPlayInfoList();

        // Without a stored play-info list the result carries no qualities and its duration is
        // never set.
        if (playInfoList != null) {
            List<PlayInfo> playList = playInfoList.getPlayInfos();
            int duration = 0;
            if (playList != null) {
                for (PlayInfo playInfo : playList) {
                    String quality = QualityChooser.getQualityName(playInfo);
                    VcPlayerLog.d("VidFlow", "quality = " + quality);
                    vidMediaInfo.addQuality(quality, playInfo.getPlayUrl());
                    // Duration is overwritten on every entry, so it ends up as the last entry's
                    // value: durations 100 then 120 give 120, and an empty list gives 0.
                    duration = playInfo.getDuration();
                }
            }
            vidMediaInfo.setDuration(duration);
        }

        // getVideoInfo always returns null, so this block is skipped and title, status, video id
        // and post URL stay unset.
        VideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            vidMediaInfo.setTitle(videoInfo.getTitle());
            vidMediaInfo.setStatus(videoInfo.getStatus());
            vidMediaInfo.setVideoId(videoInfo.getVideoId());
            vidMediaInfo.setPostUrl(videoInfo.getPostUrl());
        }

        return vidMediaInfo;
    }

    @Override
    public QualityChooser createQualityChooser() {

        PlayInfoList playInfoList = getPlayInfoList();
        // Takes the client random value stored with the reply rather than the field, so the
        // chooser pairs it with the play-info list it arrived with.
        String clientRand = getMediaRand();
        VcPlayerLog.w("dbg1022", "createQualityChooser = VidFlow");

        return new QualityChooser(playInfoList, clientRand, QualityChooser.SourceType.Mts);
    }

    @Override
    protected boolean hasSource() {
        return this.vidSource != null;
    }

    /**
     * 请求mediaList，播放地址相关
     */
    protected void requestMediaList(Context context, final Callback callback) {

        String region = getRegion();
        String acId = getAccessKeyId();
        String acKey = getAccessKeySecret();
        String authInfo = getAuthInfo();
        String stsToken = getStsToken();
        String domain = getDomain();
        String vid = getVid();
        String uriToken = getHlsUriToken();
        // A fresh client random value is drawn for each request; only its encrypted form goes into
        // the request, and the plain value is kept for the quality chooser.
        clientRand = TBMPlayer.getClientRand();
        String encryptRand = TBMPlayer.getEncryptRand(clientRand);
        MtsPlayInfoRequest mediaListRequest = new MtsPlayInfoRequest(context, region, vid, authInfo, acId, acKey, stsToken, domain, encryptRand, uriToken, new AsyncRequest.Callback2<MediaListInfo>() {
            @Override
            public void onFail(int code, String msg, String requestId) {
                if (callback != null) {
                    callback.onFail(code, msg, requestId);
                }
            }

            @Override
            public void onSuccess(MediaListInfo info, String requestId) {
                mediaListInfo = info;
                // Attaching the plain value to the reply is what lets getMediaRand return it
                // later.
                mediaListInfo.setClientRand(clientRand);
                if (callback != null) {
                    callback.onSuccess(requestId);
                }
            }
        });
        // The request is given this flow's handler before execute is called.
        mediaListRequest.setHandler(getHandler());
        mediaListRequest.execute();
    }

    /**
     * 获取PlayInfoList
     */
    protected PlayInfoList getPlayInfoList() {
        return mediaListInfo != null ? mediaListInfo.getPlayInfoList() : null;
    }

    /**
     * Each of these getters returns null when there is no source; being protected, they let a
     * subclass change the values the media-list request is built from.
     */
    protected String getVid() {
        return vidSource != null ? vidSource.getVid() : null;
    }

    protected String getRegion() {
        return vidSource != null ? vidSource.getDomainRegion() : null;
    }

    protected String getAccessKeyId() {
        return vidSource != null ? vidSource.getAcId() : null;
    }

    protected String getAccessKeySecret() {
        return vidSource != null ? vidSource.getAcKey() : null;
    }

    protected String getAuthInfo() {
        return vidSource != null ? vidSource.getAuthInfo() : null;
    }

    protected String getStsToken() {
        return vidSource != null ? vidSource.getStsToken() : null;
    }

    protected String getDomain() {
        return vidSource != null ? vidSource.getDomain() : null;
    }

    protected String getHlsUriToken() {
        return vidSource != null ? vidSource.getHlsUriToken() : null;
    }

    protected String getMediaRand() {
        return mediaListInfo != null ? mediaListInfo.getClientRand() : null;
    }
}
