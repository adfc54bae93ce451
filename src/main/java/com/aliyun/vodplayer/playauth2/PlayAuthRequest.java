/*
 * Fetches a play-auth string for one video through a signed GET request and reports the result
 * through the AsyncRequest success or fail notifications. runRequest adds a fixed Version value to
 * the public parameters derived from the access key pair. ParamsSigner then signs those together
 * with the video id and STS token parameters into one URL, and the GET is performed. A reply
 * carrying StatusCode is an error envelope whose nested ResponseStr supplies the request id. Any
 * other parseable reply yields PlayAuth and RequestId.
 */
package com.aliyun.vodplayer.playauth2;

import android.content.Context;
import android.text.TextUtils;

import com.alivc.player.AliyunErrorCode;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.core.flow.AsyncRequest;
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
public class PlayAuthRequest extends AsyncRequest {

    private static final String TAG = PlayAuthRequest.class.getSimpleName();

    /**
     * Held weakly so a pending request does not keep the Context alive; it is read only to build
     * error descriptions, so get() may return null by the time a failure is reported.
     */
    private WeakReference<Context> contextRef;
    private String vid;
    private String accessKey;
    private String accessSecret;
    private String stsToken;

    public PlayAuthRequest(Context context, String vid, String accessKey, String accessSecret, String stsToken, Callback2 callback) {
        super(callback);
        this.contextRef = new WeakReference<Context>(context);
        this.vid = vid;
        this.accessKey = accessKey;
        this.accessSecret = accessSecret;
        this.stsToken = stsToken;
    }

    @Override
    public void runRequest() {
        PublicParams publicParams = new PublicParams(this.accessKey, this.accessSecret);
        PlayAuthParams playAuthParams = new PlayAuthParams(this.vid, this.stsToken);
        ParamsSigner paramsSigner = new ParamsSigner(this.accessKey, this.accessSecret);
        Map<String, String> params = publicParams.getParams();
        // The Version value joins the public parameters so that the signature built next covers
        // it.
        params.put("Version", "2017-03-21");
        String signedUrl = paramsSigner.buildSignedUrl("https://vod.cn-shanghai.aliyuncs.com/", "GET", params, playAuthParams.getParams());
        VcPlayerLog.d(TAG, "GetPlayAuthRequest url signed");
        try {
            // request
            String response = HttpClientUtil.doHttpGet(signedUrl);
            VcPlayerLog.d(TAG, "GetPlayAuthRequest response received");
            // An empty or null body is reported as a data error with an empty request id, since
            // there is nothing to parse.
            if (TextUtils.isEmpty(response)) {
                notifyFail(AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getCode(),
                        AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getDescription(this.contextRef.get()), "");
            } else {
                // parse response
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                // The presence of StatusCode marks the body as an error envelope; the error reply
                // inside ResponseStr is itself a JSON string and must be parsed a second time to
                // reach RequestId and Code.
                if (jsonObject.has("StatusCode")) {
                    String resp = jsonObject.getString("ResponseStr");
                    JSONObject respJson = NBSJSONObjectInstrumentation.init(resp);

                    String requestId = JsonUtil.getString(respJson, "RequestId");
                    String code = JsonUtil.getString(respJson, "Code");
                    // Code is only logged; the caller always receives the generic request-error
                    // code, together with the reply's request id.
                    VcPlayerLog.e(TAG, "GetPlayAuthRequest response fail :" + code);
                    // callback error
                    notifyFail(AliyunErrorCode.ALIVC_ERR_REQUEST_ERROR.getCode(),
                            AliyunErrorCode.ALIVC_ERR_REQUEST_ERROR.getDescription(this.contextRef.get()), requestId);
                } else {
                    String requestId = JsonUtil.getString(jsonObject, "RequestId");
                    String playAuth = JsonUtil.getString(jsonObject, "PlayAuth");
                    notifySuccess(playAuth, requestId);
                }
            }
        } catch (JSONException e) {
            // This handler must stay ahead of the general Exception handler. Malformed bodies,
            // including a ResponseStr that is not valid JSON, are therefore reported as data
            // errors rather than network errors.
            e.printStackTrace();
            notifyFail(AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getCode(),
                    AliyunErrorCode.ALIVC_ERR_DATA_ERROR.getDescription(this.contextRef.get()), "");
        } catch (Exception e) {
            // Any other failure, such as the HTTP call throwing, is reported as a network error
            // with an empty request id.
            e.printStackTrace();
            notifyFail(AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode(),
                    AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getDescription(this.contextRef.get()), "");
        }
    }
}
