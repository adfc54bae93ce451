/*
 * Turns a base64-encoded play-auth credential into typed fields. parseAuth decodes the string held
 * by an AliyunPlayAuth, builds a JSON object from it and hands that to parse. parse copies the
 * named string fields and the nested VideoMeta. getVideoMetaId chains the two to extract only the
 * video id. Failures come back as null rather than as exceptions: a null auth or unparsable JSON
 * gives a null result, while a null JSON object gives an instance whose fields are all unset.
 */
package com.aliyun.vodplayer.playauth;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.utils.EncodeUtils;
import com.aliyun.vodplayer.utils.JsonUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class AuthPlayInfo {
    private String accessKeyId;
    private String accessKeySecret;
    private String authInfo;
    private VideoMeta videoMeta;
    private String region;
    private String securityToken;

    private String playDomain;

    private String customerId;
    /**
     * Each field is read by its exact JSON key through JsonUtil; a null json yields an empty
     * instance, not null, so callers of parse must check the fields themselves.
     */
    public static AuthPlayInfo parse(JSONObject json) {
        AuthPlayInfo authInfo = new AuthPlayInfo();
        if(json != null) {
            authInfo.accessKeyId = JsonUtil.getString(json, "AccessKeyId");
            authInfo.accessKeySecret = JsonUtil.getString(json, "AccessKeySecret");
            authInfo.authInfo = JsonUtil.getString(json, "AuthInfo");
            authInfo.region = JsonUtil.getString(json, "Region");
            authInfo.securityToken = JsonUtil.getString(json,"SecurityToken");
            authInfo.playDomain = JsonUtil.getString(json, "PlayDomain");
            authInfo.customerId = JsonUtil.getString(json, "CustomerId");
            authInfo.securityToken = JsonUtil.getString(json, "SecurityToken");

            //videoMeta
            JSONObject videoMeta = JsonUtil.getJSONObject(json, "VideoMeta");
            // Whatever JsonUtil returns for the key goes straight to VideoMeta.parse, which
            // decides how a missing object is handled.
            authInfo.videoMeta = VideoMeta.parse(videoMeta);
        }
        return authInfo;
    }

    /**
     * Returns null in three cases: a null auth, an auth that fails to parse, or one without a
     * VideoMeta; callers need to test only this one value.
     */
    public static String getVideoMetaId(AliyunPlayAuth aliyunPlayAuth) {
        String videoId = null;
        AuthPlayInfo mAuthPlayInfo = parseAuth(aliyunPlayAuth);
        if (mAuthPlayInfo != null) {
            VideoMeta videoMeta = mAuthPlayInfo.getVideoMeta();
            if (videoMeta != null) {
                videoId = videoMeta.getVideoId();
            }
        }
        return videoId;
    }

    public static AuthPlayInfo parseAuth(AliyunPlayAuth aliyunPlayAuth) {
        if (aliyunPlayAuth == null) {
            return null;
        }
        AuthPlayInfo authPlayInfo = null;
        String playAuthJson = EncodeUtils.getDecodeBase64(aliyunPlayAuth.getPlayAuth());
        // the decoded play auth holds the access key secret and security token, so its content is not logged
        VcPlayerLog.d("AuthPlayInfo", "playAuthJson decoded");
        // Any exception from building the JSON or extracting fields is logged and swallowed, so
        // the method returns null instead of throwing.
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(playAuthJson);
            authPlayInfo = AuthPlayInfo.parse(jsonObject);
        } catch (Exception e) {
            VcPlayerLog.e("AuthPlayInfo", "playAuthJson e = " + e.getMessage());
        }
        return authPlayInfo;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }


    public String getAuthInfo() {
        return authInfo;
    }

    public String getRegion() {
        return region;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getPlayDomain(){
        return playDomain;
    }

    public VideoMeta getVideoMeta(){
        return videoMeta;
    }
}
