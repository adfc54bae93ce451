/*
 * Requests play info for a media id from the VOD endpoint of a region as one AsyncRequest. The
 * constructor stores the credentials and query values, and execute() does all the work on its
 * call. execute() builds the public parameters, adds a fixed API Version and signs a GET URL with
 * the VodPlayInfoParams query string. It then fetches the URL and turns the reply into either a
 * MediaListInfo success or an AliyunErrorCode failure.
 */
package com.aliyun.vodplayer.request;

import android.content.Context;
import android.text.TextUtils;

import com.alivc.player.AliyunErrorCode;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.core.source.AsyncRequest;
import com.aliyun.vodplayer.core.source.remote.info.MediaListInfo;
import com.aliyun.vodplayer.signature.ParamsSigner;
import com.aliyun.vodplayer.signature.PublicParams;
import com.aliyun.vodplayer.utils.HttpClientUtil;
import com.aliyun.vodplayer.utils.JsonUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VodPlayInfoRequest extends AsyncRequest {
    private static final String TAG = VodPlayInfoRequest.class.getSimpleName();
    private String region;
    private String mediaId;
    private String accessKey;
    private String accessSecret;

    private String authInfo;
    private String token;

    private String playDomain;
    private String encryptRand;
    /**
     * Held weakly so the request does not keep the context alive; error descriptions are built
     * from contextRef.get(), which may by then be null.
     */
    private WeakReference<Context> contextRef;

    public VodPlayInfoRequest(Context context, String region, String mediaId, String authInfo, String accessKey, String accessSecret, String token, String playDomain, String encryptRand, Callback2 callback) {
        super(callback);
        this.contextRef = new WeakReference<>(context);
        this.region = region;

        this.mediaId = mediaId;
        this.authInfo = authInfo;

        this.accessKey = accessKey;
        this.accessSecret = accessSecret;

        this.token = token;
        this.playDomain = playDomain;
        this.encryptRand = encryptRand;
    }

    @Override
    public void execute() {
        PublicParams publicParams = new PublicParams(accessKey, accessSecret);
        VodPlayInfoParams getPlayInfoParams = new VodPlayInfoParams(mediaId, authInfo, token, playDomain, encryptRand);
        ParamsSigner paramsUtil = new ParamsSigner(accessKey, accessSecret);
        // The map is changed in place before signing, so Version becomes part of the signed query
        // just like the other public parameters.
        Map<String, String> map = publicParams.toMap();
        map.put("Version", "2017-03-21");

        String url = "https://vod." + region + ".aliyuncs.com/";
        url = paramsUtil.sign(url, "GET", map, getPlayInfoParams.toQueryString());
        VcPlayerLog.d(TAG, "getPlayInfo url = " + url);

        try {
            String response = HttpClientUtil.doHttpGet(url);
            VcPlayerLog.d(TAG, "mts response : " + response);
            // An empty or null body cannot be parsed, so it is reported as a data error with an
            // empty request id.
            if (TextUtils.isEmpty(response)) {
                //抛异常数据返回错误
                onError(
                        AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getCode(),
                        AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getDescription(contextRef.get()),
                        "");
            } else {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                String requestId = JsonUtil.getString(jsonObject, "RequestId");
                // An error reply is recognized by StatusCode and ResponseStr both being present;
                // its RequestId is forwarded so the failure can be traced.
                if(jsonObject.has("StatusCode") && jsonObject.has("ResponseStr")) {
                    //获取播放列表失败
                    VcPlayerLog.e(TAG, "vod mts response error: " + JsonUtil.getString(jsonObject, "ResponseStr"));
                    onError(
                            AliyunErrorCode.ALIVC_ERR_REQUEST_ERROR.getCode(),
                            AliyunErrorCode.ALIVC_ERR_REQUEST_ERROR.getDescription(contextRef.get()),
                            requestId);
                } else {
                    // Every other parsed body is taken as a success, and the whole object goes to
                    // MediaListInfo.parse.
                    MediaListInfo mediaListInfo = MediaListInfo.parse(jsonObject);
                    onSuccess(mediaListInfo, requestId);
                }
            }
        } catch (JSONException e) {
            // A JSONException means the body was not valid JSON; this block must come before the
            // general Exception block, because JSONException is a subclass of Exception.
            e.printStackTrace();
            //抛出数据异常
            onError(
                    AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getCode(),
                    AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getDescription(contextRef.get()),
                    "");
        } catch (Exception e) {
            // Anything else thrown in the try block, such as an HTTP failure, is reported as no
            // network with an empty request id.
            e.printStackTrace();
            //抛网络异常
            onError(
                    AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode(),
                    AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getDescription(contextRef.get()),
                    "");
        }
    }
}
