/*
 * Fetches the play list for a media id from the MTS endpoint of a region as one AsyncRequest. The
 * constructor only stores the credentials and query values. execute() signs a GET URL from the
 * public parameters plus the MtsPlayInfoParams query string and performs the HTTP call. It then
 * reports the outcome through the inherited onSuccess/onError. A MediaListInfo parsed from the
 * JSON body is the success payload; an empty body, an error-shaped JSON, malformed JSON and any
 * other exception each map to an AliyunErrorCode.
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

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MtsPlayInfoRequest extends AsyncRequest {
    private static final String TAG = MtsPlayInfoRequest.class.getSimpleName();
    private String region;
    private String mediaId;
    private String accessKey;
    private String accessSecret;

    private String authInfo;
    private String token;

    private String playDomain;
    private String encryptRand;
    private String hlsUriToken;
    /**
     * The context is held weakly, so a pending request does not keep it alive; contextRef.get()
     * can therefore be null when an error description is built.
     */
    private WeakReference<Context> contextRef;

    public MtsPlayInfoRequest(Context context, String region, String mediaId, String authInfo, String accessKey, String accessSecret, String token, String playDomain, String encryptRand, String hlsUriToken, Callback2 callback) {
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
        this.hlsUriToken = hlsUriToken;
    }

    @Override
    public void execute() {
        // The key pair goes to both the public parameter set and the signer; sign() then merges
        // the public map with the request-specific query string into the final URL.
        PublicParams publicParams = new PublicParams(accessKey, accessSecret);
        MtsPlayInfoParams getVideoPlayInfoParams = new MtsPlayInfoParams(mediaId, authInfo, token, playDomain, encryptRand, hlsUriToken);
        ParamsSigner paramsUtil = new ParamsSigner(accessKey, accessSecret);

        String url = "https://mts." + region + ".aliyuncs.com/";
        url = paramsUtil.sign(url, "GET", publicParams.toMap(), getVideoPlayInfoParams.toQueryString());
        VcPlayerLog.d(TAG, "mts url = " + url);

        try {
            String response = HttpClientUtil.doHttpGet(url);
            VcPlayerLog.d(TAG, "mts response : " + response);
            // A null or empty body is a data error, reported with an empty request id because
            // there is no body to read one from.
            if (TextUtils.isEmpty(response)) {
                //抛异常数据返回错误
                onError(
                        AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getCode(),
                        AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getDescription(contextRef.get()),
                        "");
            } else {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                String requestId = JsonUtil.getString(jsonObject, "RequestId");
                // A body counts as an error only when StatusCode and ResponseStr are both present;
                // even then, the request id read from it is still passed to onError.
                if(jsonObject.has("StatusCode") && jsonObject.has("ResponseStr")) {
                    //获取播放列表失败
                    VcPlayerLog.e(TAG, " mts response error :  " + JsonUtil.getString(jsonObject, "ResponseStr"));
                    onError(
                            AliyunErrorCode.ALIVC_ERR_REQUEST_ERROR.getCode(),
                            AliyunErrorCode.ALIVC_ERR_REQUEST_ERROR.getDescription(contextRef.get()),
                            requestId);
                } else {
                    // Any other JSON body is treated as a success and handed whole to
                    // MediaListInfo.parse.
                    MediaListInfo mediaListInfo = MediaListInfo.parse(jsonObject);
                    onSuccess(mediaListInfo, requestId);
                }
            }
        } catch (JSONException e) {
            // JSONException is caught before the general Exception, so malformed bodies are
            // reported as data errors rather than network errors; swapping the two catch blocks
            // would not compile.
            e.printStackTrace();
            //抛出数据异常
            onError(
                    AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getCode(),
                    AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getDescription(contextRef.get()),
                    "");
        } catch (Exception e) {
            // Every other exception, including failures in doHttpGet, is reported as no network.
            e.printStackTrace();
            //抛网络异常
            onError(
                    AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode(),
                    AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getDescription(contextRef.get()),
                    "");
        }
    }
}
