/*
 * Defines the callbacks the host screen implements so the JS bridge can hand off UI work: title,
 * back handling, orientation, cropping, QR scanning, video, chat, avatar capture, image saving,
 * speech and the share dialog.
 */
package com.rallevel.yzg.bridge;

import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.bean.CropImageBean;
import com.rallevel.yzg.bean.RCDChatBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;

public interface WebViewListenner {
    void setTitle(String title);

    /**
     * Receives the H5 back-function name, or "" when native back handling should apply.
     */
    void setDefBack(String backFun);

    void setLandscape(String type);

    void cropImageView(CropImageBean dataBean,String fnName);

    void gotoQRCode(String fnName,String type);

    void gotoQRCode(String fnName);

    void openPlayerView(DbVedioListBean dbVediolistBean, String fnName);

    void gotoRCDChat(RCDChatBean dataBean, String fnName);

    /**
     * Takes an upload listener instead of a callback name; the bridge turns the result into the
     * page reply.
     */
    void headImgAlbum(WebViewActivity.OnImgUploadListenner listenner);

    void headImgPhoto(WebViewActivity.OnImgUploadListenner listenner);

    void saveWebImageData(String data,String fnName);

    void getBaiduSpeech(String data, String fnName);

    void sharedailog(String fnName);
}
