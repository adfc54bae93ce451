/*
 * Lets H5 pages in a WebView call native code. Each @JavascriptInterface method takes a data
 * string, usually JSON, and the name of a JS callback. It parses the data and then hands the work
 * to the host's WebViewListenner or to the optional ShareListener, or it starts a chat or an
 * activity itself. Replies go back through the inherited sendJsonToJs or sendInfoToJs, using that
 * callback name. Several methods do their work inside a subscriber on the inherited observable
 * rather than directly in the bridge call. A share request made before setShareListener reaches no
 * share dialog.
 */
package com.rallevel.yzg.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.JsonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.activity.ContactDetailsActivity;
import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.bean.CropImageBean;
import com.rallevel.yzg.bean.HeadImgBean;
import com.rallevel.yzg.bean.HeadImgResultEvent;
import com.rallevel.yzg.bean.IsFreshUserBean;
import com.rallevel.yzg.bean.JikeUserBean;
import com.rallevel.yzg.bean.QRCodeBean;
import com.rallevel.yzg.bean.RCDChatBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.model.excalibur.ExcaliburSystem;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.sqlite.impl.FirstComingHtmlDaoImpl;
import com.rallevel.yzg.utils.WebViewUtils;

import io.rong.imkit.RongIM;

import org.json.JSONException;

import rx.functions.Action1;

public class JikeJSInterface extends BaseJSInterface {

    /**
     * Host-screen callback that takes every request needing UI work; the methods call it without a
     * null check, so it must be non-null.
     */
    private WebViewListenner listenner;
    Activity mActivty;
    /**
     * Created once in the constructor. isFreshUser sends its insert result to the page.
     */
    private FirstComingHtmlDaoImpl mDataHelperDao;

    /**
     * Stays null until setShareListener runs; each share path checks it before use.
     */
    public ShareListener mShareListener;


    public JikeJSInterface(Activity mActivity, WebView webview, WebViewListenner listenner) {
        super(mActivity, webview);
        this.listenner = listenner;
        this.mActivty = mActivity;
        mDataHelperDao = SqliteDaoFactory.getFirstComingHtmlDao(mActivity);
    }


    /**
     * 获取用户个人信息
     */
    @JavascriptInterface
    public void getUser(final String data, final String fnName) {
        LogUtils.d(TAG,"getUser  data = "+data+",fnName = "+fnName);
        // Sets the platform, data source and version on the bean from the login module, then sends
        // it to the page as JSON. The incoming data is ignored.
        JikeUserBean bean = ExcaliburSystem.getLoginModule().getJikeUserBean();
        bean.setMobileInfo("Android");
        bean.setDataSrc("PMA");
        // The numeric version code becomes a string by concatenation, so 42 is sent as "42".
        bean.setVersion("" + WebViewUtils.getVersionCode(mActivity.getApplicationContext()));
        sendJsonToJs(fnName, bean);
    }


    /**
     * 设置H5的标题
     * title (标题名)
     */
    @JavascriptInterface
    public void setTitle(final String data, final String fnName) {
        LogUtils.d(TAG,"setTitle  data = "+data+",fnName = "+fnName);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                try {
                    // Expects {"title":"..."}. optString returns "" for a missing key, so a
                    // missing or empty title leaves the current title unchanged.
                    String title = NBSJSONObjectInstrumentation.init(data).optString("title");
                    if (CommonUtils.isNotEmpty(title)) {
                        listenner.setTitle(title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("JSON格式错误");
                }
            }
        });
    }


    /**
     * 设置返回事件
     * type ( 1: 返回H5, -1:原生)
     * fnName ( h5提供的返回方法名称)
     */
    @JavascriptInterface
    public void defBack(final String type, final String fnName) {
        LogUtils.d(TAG,"defBack  type = "+type+",fnName = "+fnName);
        // "1" registers fnName as the page's own back handler and "-1" clears it with "" so native
        // back handling applies. Any other value leaves the current handler in place.
        if (type.equals("1")) {
            listenner.setDefBack(fnName);
        } else if (type.equals("-1")) {
            listenner.setDefBack("");
        }
    }


    /**
     * 横竖屏设置
     */
    @JavascriptInterface
    public void setLandscape(final String type, final String fnName) {
        LogUtils.d("===横竖屏===","横竖屏值type===》"+type);
        LogUtils.d("===setLandscape===","横竖屏值fnName===》"+fnName);
        // The type goes to the listener unchanged. The callback is then invoked with a null
        // payload as an acknowledgement.
        listenner.setLandscape(type);
        sendJsonToJs(fnName, null);
    }

    /**
     * 设置分享的内容
     * shareUrl (分享链接)
     * logoUrl (分享的图标)
     * shareTitle (分享标题)
     * shareMessage (分享内容)
     */
    @JavascriptInterface
    public void shareManage(final String content, final String fnName) {
        // The listener gets fnName at once, before the content is parsed, whether or not the
        // content turns out valid.
        listenner.sharedailog(fnName);
        LogUtils.d("content","content======>"+content);
        LogUtils.d("str","str======>"+fnName);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                JSONObject jsonObject = JSON.parseObject(content.toString());
                // All four share keys must be present, or a toast reports missing parameters.
                // forbidToPub is optional and is passed as null when absent. If the keys are
                // present but no ShareListener is set, nothing happens.
                if(jsonObject.containsKey("shareUrl") && jsonObject.containsKey("logoUrl") && jsonObject.containsKey("shareTitle") && jsonObject.containsKey("shareMessage")){
                    if(jsonObject.containsKey("forbidToPub") && mShareListener != null){
                        LogUtils.d("forbidToPub","forbidToPub======>");
                        mShareListener.setShareDailog(jsonObject.getString("shareUrl"),jsonObject.getString("logoUrl"),jsonObject.getString("shareTitle"),jsonObject.getString("shareMessage"),jsonObject.getString("forbidToPub"));
                    }else {
                        if(mShareListener != null){
                            LogUtils.d("mShareListener","mShareListener======>");
                            mShareListener.setShareDailog(jsonObject.getString("shareUrl"),jsonObject.getString("logoUrl"),jsonObject.getString("shareTitle"),jsonObject.getString("shareMessage"), null);
                        }
                    }
                }else {
                    Toast.makeText(BaseApplication.getContext(), "H5传递参数缺少！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void setShareListener(ShareListener s){
        mShareListener =s;
    }

    /**
     * setShareDailog is driven by shareManage. setCanShare and setCannotShare are driven by
     * shareWebInfo.
     */
    public interface ShareListener{
         void setShareDailog(String shareUrl, String logoUrl, String shareTitle, String shareMessage,String forbidToPub);
         void setCanShare(String shareUrl, String logoUrl, String shareTitle, String shareMessage,String forbidToPub);
         void setCannotShare();
    }

    /**
     * 控制分享按钮
     * {
     * "display": "0 or 1", //1:展示,其余不展示
     * "params": {
     * "shareUrl": "", //分享链接
     * "logoUrl": "", //分享logo图片
     * "shareTitle": "", // 分享标题
     * "shareMessage": "" //分享内容
     * }
     * }
     */
    @JavascriptInterface
    public void shareWebInfo(final String content, final String fnName) {
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                JSONObject jsonObject = JSON.parseObject(content.toString());
                // fastjson's getString turns a value into its string form, so both "display":"1"
                // and "display":1 show sharing. For example, {"display":"0"} or a missing params
                // key leads to setCannotShare.
                if (jsonObject.containsKey("display") && jsonObject.containsKey("params")
                        && "1".equals(jsonObject.getString("display"))) {
                    // From here on the share fields are read from the nested params object, not
                    // the top level.
                    jsonObject = jsonObject.getJSONObject("params");
                    if(jsonObject.containsKey("shareUrl") && jsonObject.containsKey("logoUrl") && jsonObject.containsKey("shareTitle") && jsonObject.containsKey("shareMessage")){
                        if(jsonObject.containsKey("forbidToPub") && mShareListener != null){
                            mShareListener.setCanShare(jsonObject.getString("shareUrl"),jsonObject.getString("logoUrl"),jsonObject.getString("shareTitle"),jsonObject.getString("shareMessage"),jsonObject.getString("forbidToPub"));
                        }else {
                            if(mShareListener != null){
                                mShareListener.setCanShare(jsonObject.getString("shareUrl"),jsonObject.getString("logoUrl"),jsonObject.getString("shareTitle"),jsonObject.getString("shareMessage"), null);
                            }
                        }
                    }else {
                        Toast.makeText(BaseApplication.getContext(), "H5传递参数缺少！", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if(mShareListener != null){
                        mShareListener.setCannotShare();
                    }
                }
            }
        });

    }


    /**
     * 是否是新用户
     */
    @JavascriptInterface
    public void isFreshUser(final String type, final String fnName) {
        LogUtils.d("type", "type===>" + type);
        boolean isFrist = false;
        // The parameter named type holds the JSON payload. When the parsed bean is empty by
        // CommonUtils.isNotEmpty, no insert happens and "false" is sent.
        IsFreshUserBean dataBean = JsonTool.getObject(type, IsFreshUserBean.class);
        if (CommonUtils.isNotEmpty(dataBean)) {
            // Tags the record with the logged-in user's code before it is stored.
            dataBean.setCode(BaseApplication.mLoginInfo.getCode());
            isFrist = mDataHelperDao.insert(dataBean);
        }
        // Concatenation turns the boolean into the string "true" or "false" for the page.
        sendInfoToJs(fnName, isFrist + "");
    }


    /**
     * 跳转到指定页面
     */
    @JavascriptInterface
    public void loadPage(final String data, final String fnName) {
        LogUtils.d(TAG,"loadPage  data = "+data+",fnName = "+fnName);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                try {
                    org.json.JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                    String pageId = jsonObject.optString("pageId");
                    // The key is read as "parms". When it is missing, an empty object stands in so
                    // the optString calls below return "".
                    org.json.JSONObject obj = jsonObject.optJSONObject("parms");
                    if (obj == null) {
                        obj = new org.json.JSONObject();
                    }
                    String code = obj.optString("code");
                    String title = obj.optString("name");
                    // "chat" with a code opens a private chat, using code as the target id and
                    // name as the title; it is skipped when RongIM has no instance. "employee"
                    // opens ContactDetailsActivity with the code in the bundle. Other pageIds do
                    // nothing, and fnName is never called back.
                    if (pageId.equals("chat") && CommonUtils.isNotEmpty(code)){
                        if (RongIM.getInstance() != null){
                            RongIM.getInstance().startPrivateChat(mActivity,code,title);
                        }
                    }
                    if (pageId.equals("employee") && CommonUtils.isNotEmpty(code)){
                        Bundle bundle = new Bundle();
                        bundle.putString("code",code);
                        CommonUtils.changeActivity(mActivity, ContactDetailsActivity.class,bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("JSON格式错误");
                }
            }
        });
    }

    @JavascriptInterface
    public void cropImageView(final String data, final String fnName) {
        LogUtils.d(TAG,"cropImageView  data = "+data+",fnName = "+fnName);
        CropImageBean dataBean = new CropImageBean();
        dataBean = JsonTool.getObject(data, CropImageBean.class);
        // Only the parsed bean and fnName are passed on; no reply is sent from here.
        listenner.cropImageView(dataBean, fnName);
    }

    /**
     * 通过外部应用打开 url
     */

    @JavascriptInterface
    public void downFiles(final String data, final String fnName) {
        LogUtils.d(TAG,"downFiles  data = "+data+",fnName = "+fnName);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                try {
                    // Expects {"url":"..."} and opens it with ACTION_VIEW so another app can
                    // handle it. Catching Exception also covers the case where no app can open the
                    // URI.
                    String url = NBSJSONObjectInstrumentation.init(data).optString("url");
                    if (CommonUtils.isNotEmpty(url)){
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        mActivity.startActivity(intent);
                    }
                }catch (Exception e){
                    LogUtils.e("JSON格式错误 或者 url地址不完整");
                }

            }
        });
    }

    /**
     * 从相册获取头像
     */
    @JavascriptInterface
    public void headImgAlbum(final String data, final String fnName) {
        LogUtils.d(TAG,"headImgAlbum ");
        LogUtils.d(TAG,"data = "+data);
        LogUtils.d(TAG,"fnName = "+fnName);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The data is ignored. The listener gets a callback that feeds the upload result
                // into dealWithHeadImg with this call's fnName.
                listenner.headImgAlbum(new WebViewActivity.OnImgUploadListenner() {
                    @Override
                    public void OnImgUpload(HeadImgResultEvent headImgResultEvent) {
                        dealWithHeadImg(fnName,headImgResultEvent);
                    }
                });
            }
        });

    }

    /**
     * 拍照获取头像
     */
    @JavascriptInterface
    public void headImgPhoto(final String data, final String fnName) {
        LogUtils.d(TAG,"headImgPhoto ");
        LogUtils.d(TAG,"data = "+data);
        LogUtils.d(TAG,"fnName = "+fnName);
        observable.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Same flow as headImgAlbum, but the image comes from the camera.
                listenner.headImgPhoto(new WebViewActivity.OnImgUploadListenner() {
                    @Override
                    public void OnImgUpload(HeadImgResultEvent headImgResultEvent) {
                        dealWithHeadImg(fnName,headImgResultEvent);
                    }
                });
            }
        });
    }

    /**
     * 处理头像上传结果，成功时把图片地址回传给H5
     *
     * @param fnName                  H5回调方法名
     * @param headImgResultEvent      上传结果
     */
    private void dealWithHeadImg(String fnName,HeadImgResultEvent headImgResultEvent) {
        // Sends data.iconUrl from the parsed upload result to the page. A failed upload or an
        // empty result is only logged or skipped, so the page gets no callback.
        if(!CommonUtils.isEmpty(headImgResultEvent)){
            if(headImgResultEvent.isSuccess()){
                LogUtils.d(TAG,"dealWithHeadImg_success");
                LogUtils.d(TAG, "headImgResultEvent.getResult() = " + headImgResultEvent.getResult());
                String result = headImgResultEvent.getResult();
                if(!CommonUtils.isEmpty(result)){
                    HeadImgBean bean = JsonUtils.object(result,HeadImgBean.class);
                    String code = bean.getData().getIconUrl();
                    LogUtils.d(TAG, "bean.getData().getIconUrl() = " + bean.getData().getIconUrl());
                    sendInfoToJs(fnName,code);
                }
            }else{
                LogUtils.d(TAG,"dealWithHeadImg_faile");
            }
        }
    }

    /**
     * 拍照结果回传给H5
     */
    public void getphotoJSresult(String fnName, String compressedImg){
        sendInfoToJs(fnName,compressedImg);
    }

    /**
     * 二维码扫描
     */
    @JavascriptInterface
    public void gotoQRCode(String data,String fnName){
        LogUtils.d("gotoQRCode","data===>"+data);
        LogUtils.d("gotoQRCode","fnName===>"+fnName);
        QRCodeBean qrCodeBean = new QRCodeBean();
        qrCodeBean = JsonTool.getObject(data,QRCodeBean.class);
        // A non-empty type selects the two-argument gotoQRCode; otherwise the one-argument form is
        // used.
        if(CommonUtils.isNotEmpty(qrCodeBean) && CommonUtils.isNotEmpty(qrCodeBean.getType())){
            listenner.gotoQRCode(fnName,qrCodeBean.getType());
        }else{
            listenner.gotoQRCode(fnName);
        }
    }

    /**
     * 视频播放
     */
    @JavascriptInterface
    public void openPlayerView(final String data, final String fnName) {
        DbVedioListBean dbVediolistBean = new DbVedioListBean();
        // The parsed playlist bean and fnName go to the listener, which plays the video.
        dbVediolistBean = JsonTool.getObject(data,DbVedioListBean.class);
        listenner.openPlayerView(dbVediolistBean, fnName);
    }

    /**
     * 打开融云聊天
     */
    @JavascriptInterface
    public void gotoRCDChat(final String data, final String fnName) {
        LogUtils.d("gotoRCDChat","data===>"+data);
        LogUtils.d("gotoRCDChat","fnName===>"+fnName);
        LogUtils.d(TAG,"setTitle  data = "+data+",fnName = "+fnName);
        LogUtils.d(TAG,"cropImageView  data = "+data+",fnName = "+fnName);
        RCDChatBean dataBean = new RCDChatBean();
        // The parsed chat bean and fnName go to the listener, which opens the chat.
        dataBean = JsonTool.getObject(data, RCDChatBean.class);
        listenner.gotoRCDChat(dataBean, fnName);
    }

    @JavascriptInterface
    public void saveWebImageData(final String data, final String fnName){
        // The raw data is passed on unparsed; the listener interprets it.
        listenner.saveWebImageData(data,fnName);
    }

    @JavascriptInterface
    public void getBaiduSpeech(final String data, final String fnName) {
        Log.e("getBaiduSpeech","data===>"+data);
        // The raw data is passed on unparsed, as in saveWebImageData.
        listenner.getBaiduSpeech(data,fnName);
    }
}
