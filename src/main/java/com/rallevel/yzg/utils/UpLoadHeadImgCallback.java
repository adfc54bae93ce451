/*
 * Adapts an OkHttp callback for a head-image upload into WebViewActivity's upload listener. A
 * transport failure is logged and reported as a HeadImgResultEvent with false and an empty body.
 * Any response that arrives is reported with true and its raw body text.
 */
package com.rallevel.yzg.utils;

import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.bean.HeadImgResultEvent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class UpLoadHeadImgCallback implements Callback {
    final WebViewActivity.OnImgUploadListenner listener;

    UpLoadHeadImgCallback(WebViewActivity.OnImgUploadListenner listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.d("UpLoadHeadImgUtils", "e.toString() = " + e.toString());
        listener.OnImgUpload(new HeadImgResultEvent(false, ""));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads and closes the whole body; success does not depend on response.code(), so
        // error statuses also report true.
        String body = response.body().string();
        LogUtils.d("UpLoadHeadImgUtils", "code " + response.code());
        LogUtils.d("UpLoadHeadImgUtils", "message= " + response.message());
        LogUtils.d("UpLoadHeadImgUtils", "body = " + body);
        listener.OnImgUpload(new HeadImgResultEvent(true, body));
    }
}
