/*
 * Adapts a local file source from the DataSourceProxy to the MediaSource contract, so the player
 * can handle it like a remote source. load() runs a LocalMediaRequest and stores the
 * LocalMediaInfo it returns, then passes success or failure on to the inherited listener.
 * getMediaInfo() and getPlayInfo() build fresh result objects from that stored info on each call.
 * Called before a successful load, they still return objects, but with no duration, title, URL or
 * size.
 */
package com.aliyun.vodplayer.localsource;

import com.aliyun.vodplayer.core.DataSourceProxy;
import com.aliyun.vodplayer.core.QualityChooser;
import com.aliyun.vodplayer.core.source.AsyncRequest;
import com.aliyun.vodplayer.core.source.MediaSource;
import com.aliyun.vodplayer.core.source.local.info.LocalMediaInfo;
import com.aliyun.vodplayer.core.source.local.request.LocalMediaRequest;
import com.aliyun.vodplayer.core.source.remote.info.PlayInfo;
import com.aliyun.vodplayer.core.source.remote.info.PlayInfoList;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaSource extends MediaSource {

    /**
     * Captured once at construction; isValid() turns false when the proxy handed back null.
     */
    private AliyunLocalSource localSource;
    /**
     * Set only in the success callback; stays null until then and keeps its old value when a later
     * load fails.
     */
    private LocalMediaInfo localMediaInfo;

    public LocalMediaSource(DataSourceProxy dataSourceProxy) {
        localSource = dataSourceProxy.getLocalSource();
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public void load() {
        LocalMediaRequest  request = new LocalMediaRequest(localSource,new AsyncRequest.Callback2<LocalMediaInfo>() {

            @Override
            public void onError(int errorCode, String errorMsg, String requestId) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg, requestId);
                }
            }

            @Override
            public void onSuccess(LocalMediaInfo response, String requestId) {
                // Stored before the listener is told, so a listener that calls getMediaInfo() or
                // getPlayInfo() from onSuccess already sees the new data.
                localMediaInfo = response;
                if (listener != null) {
                    listener.onSuccess(requestId);
                }
            }

        });
        request.start();
    }

    @Override
    public String getSourceType() {
        return "OD";
    }

    @Override
    public AliyunMediaInfo getMediaInfo() {
        AliyunMediaInfo aliyunMediaInfo = new AliyunMediaInfo();
        // The single quality entry is keyed by the same source type string that getPlayInfo() sets
        // as the PlayInfo source.
        aliyunMediaInfo.addQuality(getSourceType(), 0);
        // The status is fixed and does not depend on whether localMediaInfo has been loaded.
        aliyunMediaInfo.setStatus("已完成");
        if (localMediaInfo != null) {
            aliyunMediaInfo.setDuration(localMediaInfo.duration);
            aliyunMediaInfo.setPostUrl(localMediaInfo.postUrl);
            aliyunMediaInfo.setTitle(localMediaInfo.title);
        }
        return aliyunMediaInfo;
    }

    @Override
    public QualityChooser getPlayInfo() {
        // Even with no loaded info, this empty PlayInfo is still added, so the list always holds
        // exactly one entry.
        PlayInfo localPlayInfo = new PlayInfo();
        if (localMediaInfo != null) {
            localPlayInfo.setFormat(localMediaInfo.format);
            localPlayInfo.setDuration(localMediaInfo.duration);
            localPlayInfo.setSize(localMediaInfo.size);
            localPlayInfo.setUrl(localMediaInfo.url);
            localPlayInfo.setSource("OD");
        }
        List<PlayInfo> localPlayInfos = new ArrayList<>();
        localPlayInfos.add(localPlayInfo);
        PlayInfoList localPlayInfoList = new PlayInfoList(localPlayInfos);
        QualityChooser localChooser = new QualityChooser(localPlayInfoList, "");
        return localChooser;
    }

    @Override
    protected boolean isValid() {
        // Only the presence of the local source is checked; localMediaInfo may still be null here.
        return localSource != null;
    }



}
