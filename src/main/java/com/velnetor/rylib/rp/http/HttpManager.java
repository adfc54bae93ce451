/*
 * Builds form-encoded POST requests for a red-packet payment service and turns the JSON replies
 * into model objects with Gson. Every request starts from getWithPartnerIdMap, which supplies the
 * partner app key and device type. The caller's user id, session token and call-specific fields
 * are added next, and convertParams2String joins them into one URL-encoded body for HttpWork.post.
 * Methods that return a value make the request and parse the reply on the calling thread. Methods
 * that take a ModelHttpCallBack instead put the post-and-parse steps in a Runnable handed to
 * c.a().b and report through onSuccess. Password-like fields pass through DesUtil.encrypt before
 * sending, and http or https avatar URLs are sent Base64-encoded.
 */
package com.velnetor.rylib.rp.http;

import android.content.Context;

import com.google.gson.Gson;
import com.velnetor.rylib.common.a.b;
import com.velnetor.rylib.common.a.c;
import com.velnetor.rylib.common.http.ConstantUtil;
import com.velnetor.rylib.common.http.HttpWork;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.Base64;
import com.velnetor.rylib.common.util.DesUtil;
import com.velnetor.rylib.common.util.ManifestUtil;
import com.velnetor.rylib.common.util.SPManager;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.rp.http.model.BankModel;
import com.velnetor.rylib.rp.http.model.CodeModel;
import com.velnetor.rylib.rp.http.model.InitRpInfo;
import com.velnetor.rylib.rp.http.model.PayResModel;
import com.velnetor.rylib.rp.http.model.ReceiveRpModel;
import com.velnetor.rylib.rp.http.model.RedEnvelopeModel;
import com.velnetor.rylib.rp.http.model.RpInfoModel;
import com.velnetor.rylib.rp.http.model.SendRpModel;
import com.velnetor.rylib.rp.http.model.SubmitCardNumModel;
import com.velnetor.rylib.rp.http.model.TokenModel;
import com.velnetor.rylib.rp.ui.BaseActivity;

import io.rong.imkit.RongContext;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Has only static methods and no fields, so it keeps no state between calls. The only shared
 * inputs are the stored app key, the manifest meta-data and, for updateUserInfo,
 * BaseActivity.rongCloudToken.
 */
public class HttpManager {

    /**
     * Posts just the partner id and device type to JRMF_INIT inside a Runnable given to c.a().b,
     * parses the reply as InitModel and passes its data to CommonHttpUtil.init. Nothing is
     * reported back to the caller, so the caller cannot tell from this method when or whether that
     * data arrived.
     */
    public static void init(Context context) {
        c.a().b(new Runnable() {
            @Override
            public void run() {
                String jsonStr = HttpWork.post(ConstantUtil.JRMF_INIT, convertParams2String(getWithPartnerIdMap()));
                Gson gson = b.a();
                InitModel initModel = gson.fromJson(jsonStr, InitModel.class);
                // A null or empty reply makes Gson return null, and then CommonHttpUtil.init is
                // not called at all.
                if (initModel != null) {
                    CommonHttpUtil.init(initModel.getData());
                }
            }
        });
    }

    /**
     * 获取第三方appKey
     */
    protected static Map<String, Object> getWithPartnerIdMap() {
        // A new HashMap is created on each call, so each request method can add its own fields
        // without leaking them into other requests. Being a HashMap, it also leaves the order of
        // fields in the body unfixed.
        Map<String, Object> map = new HashMap<>();
        // The app key saved under "appkey" wins. The empty default makes a missing entry fall
        // through to the manifest lookup below.
        String appkey = SPManager.getInstance().getString(RongContext.getInstance().getApplicationContext(), "appkey", "");
        if (StringUtil.isEmpty(appkey)) {
            // Falls back to the RONG_CLOUD_APP_KEY meta-data in the manifest. Both lookups use the
            // RongContext application context rather than any context passed in by a caller.
            appkey = ManifestUtil.getMetaData(RongContext.getInstance().getApplicationContext(), "RONG_CLOUD_APP_KEY");
        }
        map.put("partnerId", appkey);
        map.put("deviceType", "android");
        return map;
    }

    /**
     * 获取会话ID
     *
     * @return
     */
    @Deprecated
    public static TokenModel getToken(String custUid, String thirdToken, String nickName, String userImgUrl, boolean isWeb) {
        // Builds the same fields as getRpInfo, but posts them on the calling thread. isWeb chooses
        // between the web and app token endpoints.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("thirdToken", thirdToken);
        map.put("custUid", custUid);
        if (StringUtil.isNotEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (StringUtil.isNotEmpty(userImgUrl)) {
            // Only absolute http or https URLs are sent; other values, such as local paths, are
            // dropped without notice. The URL is turned into bytes with the platform default
            // charset before Base64.
            if (userImgUrl.startsWith("http://") || userImgUrl.startsWith("https://")) {
                map.put("avatarUrl", Base64.encode(userImgUrl.getBytes()));
            }
        }
        String url = isWeb ? ConstantUtil.JRMF_GET_WEB_TOKEN : ConstantUtil.JRMF_GET_TOKEN;
        HttpWork.post(url, convertParams2String(map));
        return null;
    }

    /**
     * 获取红包信息
     */
    public static void getRpInfo(String custUid, String thirdToken, String nickName, String userImg, ModelHttpCallBack<InitRpInfo> callBack) {
        // The fields are collected on the calling thread and captured by the Runnable. The
        // Runnable posts them to JRMF_GET_TOKEN and parses the reply as InitRpInfo.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        if (StringUtil.isNotEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (StringUtil.isNotEmpty(userImg)) {
            if (userImg.startsWith("http://") || userImg.startsWith("https://")) {
                map.put("avatarUrl", Base64.encode(userImg.getBytes()));
            }
        }
        c.a().b(new Runnable() {
            @Override
            public void run() {
                String jsonStr = HttpWork.post(ConstantUtil.JRMF_GET_TOKEN, convertParams2String(map));
                Gson gson = b.a();
                InitRpInfo initModel = gson.fromJson(jsonStr, InitRpInfo.class);
                // onSuccess is the only callback used. It is called from inside the Runnable with
                // whatever Gson produced, which is null for a null or empty reply. A null callBack
                // still sends the request, but the reply is discarded.
                if (callBack != null) {
                    callBack.onSuccess(initModel);
                }
            }
        });
    }

    /**
     * 支付接口
     *
     * @param envelopeId 红包ID
     * @param bankCardNo 银行卡号 如果是新卡则是完整的银行卡号，旧卡是编号
     * @param payCode    支付口令
     * @param tradeId    交易流水号（ 传tradeid 。payCode 传短信验证码）
     * @return
     */
    public static PayResModel exePay(String custUid, String thirdToken, int payType, String envelopeId, String bankCardNo, String payCode,
                                     String tradeId) {
        // Runs on the calling thread and returns the parsed PayResModel, which is null for an
        // empty reply. A malformed JSON reply makes Gson throw to the caller.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("envelopeId", envelopeId);
        map.put("bankCardNo", bankCardNo);
        // payType 1 is the verification-code path. It is sent to the server as paytype 5, the same
        // value jdGetCode uses, with tradeId as trade_id and payCode as plain trade_code. For
        // example, payType 1 with payCode "123456" sends paytype=5 and trade_code=123456, and no
        // aesTranPwd.
        if (payType == 1) {
            map.put("paytype", String.valueOf(5));
            map.put("trade_id", tradeId);
            map.put("trade_code", payCode);
        } else {
            map.put("paytype", String.valueOf(payType));
            payCode = DesUtil.encrypt(payCode, "yilucaifu");
            map.put("aesTranPwd", payCode);
        }
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_PAY, convertParams2String(map));
        Gson gson = b.a();
        PayResModel resModel = gson.fromJson(jsonStr, PayResModel.class);
        return resModel;
    }

    /**
     * 京东支付获取验证码
     *
     * @return
     */
    public static CodeModel jdGetCode(String custUid, String thirdToken, String envelopeId, String bankCardNo, String tradeId) {
        // Sends paytype 5 with the same envelope and card fields that exePay sends, on the calling
        // thread, and parses the reply as CodeModel.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("paytype", String.valueOf(5));
        map.put("envelopeId", envelopeId);
        map.put("bankCardNo", bankCardNo);
        // trade_id is optional here. A null or empty tradeId leaves the key out entirely rather
        // than sending an empty value.
        if (tradeId != null && tradeId.length() > 0) {
            map.put("trade_id", tradeId);
        }
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_JD_GET_CODE, convertParams2String(map));
        Gson gson = b.a();
        CodeModel resModel = gson.fromJson(jsonStr, CodeModel.class);
        return resModel;
    }

    /**
     * 获取用户已经绑卡信息
     *
     * @return
     */
    public static BankModel getBankList(String custUid, String thirdToken) {
        // Needs only the identity fields. The reply is parsed straight into BankModel on the
        // calling thread.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_BANK_LIST, convertParams2String(map));
        Gson gson = b.a();
        BankModel resModel = gson.fromJson(jsonStr, BankModel.class);
        return resModel;
    }

    /**
     * 绑定银行卡
     *
     * @param bankCardNo 银行卡号
     * @param phoneCode 短信验证码
     * @return
     */
    public static BaseModel bindCard(String custUid, String thirdToken, String mobileToken, String realname, String identityno, String bankno, String bankCardNo, String mobiletelno,
                                     String phoneCode) {
        // The key names differ from sendCode: mobiletelno and bankno here, mobileNo and bankNo
        // there. Each key must keep the spelling its own endpoint receives.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("mobileToken", mobileToken);
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("realname", realname);
        map.put("identityno", identityno);
        map.put("bankno", bankno);
        map.put("bankCardNo", bankCardNo);
        map.put("mobiletelno", mobiletelno);
        map.put("phoneCode", phoneCode);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_BIND_CARD, convertParams2String(map));
        Gson gson = b.a();
        BaseModel resModel = gson.fromJson(jsonStr, BaseModel.class);
        return resModel;
    }

    /**
     * 绑定卡时发送验证码短信
     *
     * @param realName   真实姓名
     * @param identityNo 身份证号码
     * @param bankNo     银行卡对应机构编号
     * @param bankCardNo 银行卡号
     * @param mobileNo   银行预留手机号
     * @return
     */
    public static CodeModel sendCode(String custUid, String thirdToken, String realName, String identityNo, String bankNo, String bankCardNo, String mobileNo) {
        // Sends the card holder details on the calling thread and returns the CodeModel parsed
        // from the reply. No value is altered beyond the URL encoding of the body.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("realName", realName);
        map.put("identityNo", identityNo);
        map.put("bankNo", bankNo);
        map.put("bankCardNo", bankCardNo);
        map.put("mobileNo", mobileNo);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_SEND_CODE, convertParams2String(map));
        Gson gson = b.a();
        CodeModel resModel = gson.fromJson(jsonStr, CodeModel.class);
        return resModel;
    }

    /**
     * 验证和保存银行卡信息
     *
     * @param bankCardNo 银行卡号
     * @return
     */
    public static SubmitCardNumModel submitCardno(String custUid, String thirdToken, String bankCardNo) {
        // Sends only the card number alongside the identity fields and parses the reply as
        // SubmitCardNumModel.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("bankCardNo", bankCardNo);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_VAIL_BANK_INFO, convertParams2String(map));
        Gson gson = b.a();
        SubmitCardNumModel resModel = gson.fromJson(jsonStr, SubmitCardNumModel.class);
        return resModel;
    }

    /**
     * 接口作用： 保存用户姓名和身份证号码
     *
     * @param realName   真名
     * @param identityNo 身份证号码
     * @return
     */
    public static BaseModel submitNameAndIdentityno(String custUid, String thirdToken, String realName, String identityNo) {
        // Name and id number are sent as plain form values, under the same realName and identityNo
        // spelling that sendCode uses.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("realName", realName);
        map.put("identityNo", identityNo);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_REALNAME_IDENTIFYNO, convertParams2String(map));
        Gson gson = b.a();
        BaseModel resModel = gson.fromJson(jsonStr, BaseModel.class);
        return resModel;
    }

    /**
     * 设置零钱支付密码
     *
     * @param custUid  用户在该精匠云账户中唯一标识
     * @param thirdToken 会话ID
     * @param password   密码
     * @return
     */
    public static BaseModel setPswd(String custUid, String thirdToken, String password) {
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        // The password is replaced by its DesUtil.encrypt output before it enters the map, so only
        // the encrypted form is put in the body. The same literal key appears in exePay,
        // findPwdByInfo and reSetPswd.
        password = DesUtil.encrypt(password, "yilucaifu");
        map.put("aesTranPwd", password);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_SETTING_PSWD, convertParams2String(map));
        Gson gson = b.a();
        BaseModel resModel = gson.fromJson(jsonStr, BaseModel.class);
        return resModel;
    }

    /**
     * 根据姓名和身份证号码校验用户身份信息
     *
     * @param realName   用户真实姓名
     * @param identityNo 用户身份证号码
     * @param password   设置的零钱支付密码
     * @return
     */
    public static BaseModel findPwdByInfo(String custUid, String thirdToken, String realName, String identityNo, String password) {
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("realName", realName);
        map.put("identityNo", identityNo);
        // Uses the same encryption step as setPswd. Here the password travels in one request
        // together with the name and id number.
        password = DesUtil.encrypt(password, "yilucaifu");
        map.put("aesTranPwd", password);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_FIND_PWD_YB_INFO, convertParams2String(map));
        Gson gson = b.a();
        BaseModel resModel = gson.fromJson(jsonStr, BaseModel.class);
        return resModel;
    }

    /**
     * 修改支付密码
     *
     * @param custUid     用户在该精匠云账户中唯一标识
     * @param thirdToken    会话ID
     * @param mobileToken 绑定卡时生成
     * @param mobileNo    手机号码
     * @param code        验证码
     * @param newPassword 新密码
     * @return
     */
    public static BaseModel reSetPswd(String custUid, String thirdToken, String mobileToken, String mobileNo, String code, String newPassword) {
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("mobileToken", mobileToken);
        // The incoming mobileNo and code are sent under the bindCard key names, mobiletelno and
        // phoneCode, not under mobileNo.
        map.put("mobiletelno", mobileNo);
        map.put("phoneCode", code);
        String password = DesUtil.encrypt(newPassword, "yilucaifu");
        map.put("aesTranPwd", password);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_SET_PSWD_SUBMIT, convertParams2String(map));
        Gson gson = b.a();
        BaseModel resModel = gson.fromJson(jsonStr, BaseModel.class);
        return resModel;
    }

    /**
     * 发送重置支付密码验证码
     *
     * @param realName   用户真实姓名
     * @param identityNo 身份证号码
     * @param mobileNo   手机号码
     * @return
     */
    public static CodeModel sendResetPswdCode(String custUid, String thirdToken, String realName, String identityNo, String mobileNo) {
        // Works on the calling thread like sendCode and uses the same realName, identityNo and
        // mobileNo keys, but sends no card fields.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("realName", realName);
        map.put("identityNo", identityNo);
        map.put("mobileNo", mobileNo);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_SET_PSWD_CODE, convertParams2String(map));
        Gson gson = b.a();
        CodeModel resModel = gson.fromJson(jsonStr, CodeModel.class);
        return resModel;
    }


    /**
     * Returns the raw response string rather than a parsed model, or an empty string when no
     * request was made.
     */
    public static String updateUserInfo(String custUid, String nickName, String userImgUrl) {
        String result = "";
        // Without a stored BaseActivity.rongCloudToken nothing is sent. Calls made before that
        // token is set are dropped, not queued.
        if (StringUtil.isEmpty(BaseActivity.rongCloudToken)) {
            return result;
        }
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        // Unlike the other methods, the session token comes from the shared static field and not
        // from a parameter.
        map.put("thirdToken", BaseActivity.rongCloudToken);
        if (!StringUtil.isEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (!StringUtil.isEmpty(userImgUrl) && (userImgUrl.startsWith("http://") || userImgUrl.startsWith("https://"))) {
            // Uses the key avatar, as the packet detail calls do, whereas getRpInfo and getToken
            // use avatarUrl.
            map.put("avatar", Base64.encode(userImgUrl.getBytes()));
        }
        result = HttpWork.post(ConstantUtil.JRMF_UPDATE_USER_INFO, convertParams2String(map));
        return result;
    }

    /**
     * 发送单个通红包
     *
     * @param customnumber     用户第三方id
     * @param sessionid        会话ID
     * @param money            总金额  单位：元/份
     * @param summary          签名
     * @param receiveUserId    接收者id
     * @param envelopeName     红包名称
     * @return
     */
    public static RedEnvelopeModel sendSinglePeak(String customnumber, String sessionid, String money, String summary, String receiveUserId, String envelopeName) {
        // Converts the amount to whole hundredths before sending, then parses the reply on the
        // calling thread into RedEnvelopeModel.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", customnumber);
        map.put("thirdToken", sessionid);
        map.put("envelopeName", !StringUtil.isEmpty("\u4e91\u7ea2\u5305") ? "\u4e91\u7ea2\u5305" : envelopeName);
        map.put("receiveUserid", receiveUserId);
        map.put("summary", summary);
        // Rounds to two decimals half-up, then shifts two places to get an integer count of
        // hundredths. For example, "12.345" becomes 12.35, then 1235, and is sent as money=1235;
        // "5" becomes 5.00, then 500. A null or non-numeric money throws from the BigDecimal
        // constructor before anything is sent. intValue keeps only the low 32 bits of larger
        // results.
        money = String.valueOf(new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).intValue());
        map.put("money", money);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_SEND_SINGLE_ENVELOPES, convertParams2String(map));
        Gson gson = b.a();
        RedEnvelopeModel initModel = gson.fromJson(jsonStr, RedEnvelopeModel.class);
        return initModel;
    }

    /**
     * 发送群组红包
     *
     * @param customnumber     用户第三方id
     * @param sessionid        会话ID
     * @param number           红包个数
     * @param money            总金额  单位：元/份
     * @param redType          红包类型
     * @param summary          签名
     * @param businessid       群组id
     * @param envelopeName     红包名称
     * @return
     */
    public static RedEnvelopeModel sendGroupPeak(String customnumber, String sessionid, String number, String money, String summary, int redType, String envelopeName, String businessid) {
        // number, groupId and redEnvelopeType are the fields only the group request has. redType
        // is sent as its decimal string.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", customnumber);
        map.put("thirdToken", sessionid);
        map.put("envelopeName", !StringUtil.isEmpty("\u4e91\u7ea2\u5305") ? "\u4e91\u7ea2\u5305" : envelopeName);
        map.put("number", number);
        map.put("groupId", businessid);
        map.put("summary", summary);
        map.put("redEnvelopeType", String.valueOf(redType));
        // Same conversion as sendSinglePeak: "0.1" becomes 0.10 and goes out as money=10.
        money = String.valueOf(new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).intValue());
        map.put("money", money);
        String jsonStr = HttpWork.post(ConstantUtil.JRMF_SEND_GROUP_ENVELOPES, convertParams2String(map));
        Gson gson = b.a();
        RedEnvelopeModel initModel = gson.fromJson(jsonStr, RedEnvelopeModel.class);
        return initModel;
    }

    /**
     * 领取红包资格判定
     */
    public static void grabGroupRp(String custUid, String thirdToken, int type, String redPacketId, String nickName, String userImgUrl, ModelHttpCallBack<RpInfoModel> callBack) {
        // Builds the fields on the calling thread. The endpoint is chosen later, inside the
        // Runnable, from the captured type.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("envelopeId", redPacketId);
        if (StringUtil.isNotEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (StringUtil.isNotEmpty(userImgUrl)) {
            if (userImgUrl.startsWith("http://") || userImgUrl.startsWith("https://")) {
                map.put("avatar", Base64.encode(userImgUrl.getBytes()));
            }
        }
        c.a().b(new Runnable() {
            @Override
            public void run() {
                // A type equal to RongCloudEvent.TYPE_GROUP selects the group grab endpoint. Every
                // other value falls through to the single grab endpoint.
                String url = type == RongCloudEvent.TYPE_GROUP ? ConstantUtil.JRMF_GRAB_GROUP_RP : ConstantUtil.JRMF_GRAB_SINGLE_RP;
                String jsonStr = HttpWork.post(url, convertParams2String(map));
                Gson gson = b.a();
                RpInfoModel rpInfoModel = gson.fromJson(jsonStr, RpInfoModel.class);
                if (callBack != null) {
                    callBack.onSuccess(rpInfoModel);
                }
            }
        });
    }

    /**
     * 获取红包信息
     */
    public static void groupRpInfo(int type, String custUid, String thirdToken, String redPacketId, String nickName, String userImgUrl, ModelHttpCallBack<RpInfoModel> callBack) {
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("envelopeId", redPacketId);
        if (StringUtil.isNotEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (StringUtil.isNotEmpty(userImgUrl)) {
            if (userImgUrl.startsWith("http://") || userImgUrl.startsWith("https://")) {
                map.put("avatar", Base64.encode(userImgUrl.getBytes()));
            }
        }
        c.a().b(new Runnable() {
            @Override
            public void run() {
                // Only TYPE_GROUP selects the group info endpoint. Every other type posts this map
                // to JRMF_GET_TOKEN, the endpoint getRpInfo uses, and the reply is still parsed as
                // RpInfoModel.
                String url = type == RongCloudEvent.TYPE_GROUP ? ConstantUtil.JRMF_GET_GROUP_RP_INFO : ConstantUtil.JRMF_GET_TOKEN;
                String jsonStr = HttpWork.post(url, convertParams2String(map));
                Gson gson = b.a();
                RpInfoModel rpInfoModel = gson.fromJson(jsonStr, RpInfoModel.class);
                if (callBack != null) {
                    callBack.onSuccess(rpInfoModel);
                }
            }
        });
    }

    /**
     * 红包详情
     */
    public static void rpDetail(String custUid, String thirdToken, String redPacketId, String nickName, String userImgUrl, ModelHttpCallBack<RpInfoModel> callBack) {
        // Sends no page field. loadNextPage posts these same fields to the same JRMF_RED_DETAIL
        // endpoint with page added.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("envelopeId", redPacketId);
        if (StringUtil.isNotEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (StringUtil.isNotEmpty(userImgUrl)) {
            if (userImgUrl.startsWith("http://") || userImgUrl.startsWith("https://")) {
                map.put("avatar", Base64.encode(userImgUrl.getBytes()));
            }
        }
        c.a().b(new Runnable() {
            @Override
            public void run() {
                String jsonStr = HttpWork.post(ConstantUtil.JRMF_RED_DETAIL, convertParams2String(map));
                Gson gson = b.a();
                RpInfoModel rpInfoModel = gson.fromJson(jsonStr, RpInfoModel.class);
                if (callBack != null) {
                    callBack.onSuccess(rpInfoModel);
                }
            }
        });
    }

    /**
     * 加载下一页信息
     *
     * @param custUid
     * @param thirdToken
     * @param redId
     * @param page
     * @param callBack
     */
    public static void loadNextPage(String custUid, String thirdToken, String redId, String nickName, String userImgUrl, int page, ModelHttpCallBack<RpInfoModel> callBack) {
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("envelopeId", redId);
        // page is stored as an Integer and becomes its decimal text in encodeValue, so 2 is sent
        // as page=2.
        map.put("page", page);
        if (StringUtil.isNotEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (StringUtil.isNotEmpty(userImgUrl)) {
            if (userImgUrl.startsWith("http://") || userImgUrl.startsWith("https://")) {
                map.put("avatar", Base64.encode(userImgUrl.getBytes()));
            }
        }
        c.a().b(new Runnable() {
            @Override
            public void run() {
                String jsonStr = HttpWork.post(ConstantUtil.JRMF_RED_DETAIL, convertParams2String(map));
                Gson gson = b.a();
                RpInfoModel rpInfoModel = gson.fromJson(jsonStr, RpInfoModel.class);
                if (callBack != null) {
                    callBack.onSuccess(rpInfoModel);
                }
            }
        });
    }

    /**
     * 加载用户收到红包信息
     */
    public static void loadReceiveRpInfo(String custUid, String thirdToken, int pageIndex, int pageSize, ModelHttpCallBack<ReceiveRpModel> callBack) {
        // Asks for a page of received packets: page and pageSize go out as plain numbers, and the
        // reply reaches the callback as ReceiveRpModel.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("page", pageIndex);
        map.put("pageSize", pageSize);
        c.a().b(new Runnable() {
            @Override
            public void run() {
                String jsonStr = HttpWork.post(ConstantUtil.JRMF_RECEIVE_RP_INFO, convertParams2String(map));
                Gson gson = b.a();
                ReceiveRpModel receiveRpModel = gson.fromJson(jsonStr, ReceiveRpModel.class);
                if (callBack != null) {
                    callBack.onSuccess(receiveRpModel);
                }
            }
        });
    }

    /**
     * 加载用户发送的红包信息
     */
    public static void loadSendRpInfo(String custUid, String thirdToken, int pageIndex, int pageSize, ModelHttpCallBack<SendRpModel> callBack) {
        // Works like loadReceiveRpInfo, but for sent packets; only the endpoint and the model type
        // differ.
        Map<String, Object> map = getWithPartnerIdMap();
        map.put("custUid", custUid);
        map.put("thirdToken", thirdToken);
        map.put("page", pageIndex);
        map.put("pageSize", pageSize);
        c.a().b(new Runnable() {
            @Override
            public void run() {
                String jsonStr = HttpWork.post(ConstantUtil.JRMF_SEND_RP_INFO, convertParams2String(map));
                Gson gson = b.a();
                SendRpModel sendRpModel = gson.fromJson(jsonStr, SendRpModel.class);
                if (callBack != null) {
                    callBack.onSuccess(sendRpModel);
                }
            }
        });
    }

    /**
     * 处理常用参数
     */
    static String convertParams2String(Map<String, Object> map) {
        // Each entry becomes key=value, and the pairs are joined by &. Values are URL-encoded,
        // while keys are written as they stand.
        StringBuffer stringBuffer = new StringBuffer();
        Iterator iter = map.entrySet().iterator();
        // The order follows the map's iteration, so with the HashMap from getWithPartnerIdMap the
        // order of fields in the body is not fixed.
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry) iter.next();
            // Every pair is followed by &. For example, {deviceType=android, page=2} builds
            // deviceType=android&page=2& before trimming.
            stringBuffer.append(entry.getKey()).append("=").append(encodeValue(entry.getValue())).append("&");
        }
        // Removes the one trailing &. The length check keeps an empty map from failing, and such a
        // map yields an empty string.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    /**
     * Values are turned into text with String.valueOf first, so a null value is sent as the text
     * null and numbers as their decimal form. URLEncoder then turns spaces into + and characters
     * such as & and = into percent escapes: "a b&c" becomes a+b%26c.
     */
    private static String encodeValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
