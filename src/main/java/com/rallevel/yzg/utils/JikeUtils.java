/*
 * Opens the Jike web view after checking that the locally cached H5 bundle is current.
 * openJikePlus posts the stored H5 version to a version-check endpoint. A "0" code with empty data
 * opens the web view at once, while data carrying a version goes to doSuccess. doSuccess wipes the
 * cache directory, downloads the zip, unzips it there, saves the new version and then opens the
 * web view. The context is cast to Activity, so callers must pass one.
 */
package com.rallevel.yzg.utils;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DiskCache;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.yzg.bean.JikeBean;
import com.rallevel.yzg.bean.VersionBean;
import com.rallevel.yzg.model.excalibur.ExcaliburSystem;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;

import java.io.IOException;

import okhttp3.Request;

/**
 * 极客+
 */

public class JikeUtils {

    public static void openJikePlus(final Context mContext){
        String h5Version = ExcaliburSystem.getSpCacheModule().getH5Version();
        LogUtils.d("h5Version = "+h5Version);

        RequestParams params = new RequestParams();
        params.put("appName", "manager");
        params.put("versionNum", h5Version);

        LogUtils.d("JIKE_CHECK_JS_VER","获取数据》"+ URLConstants.JIKE_CHECK_JS_VERSION);
        IRequest.jikePost(mContext, URLConstants.JIKE_CHECK_JS_VERSION, params, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                LogUtils.d("openJikePlus===》", "获取数据==》" + result);
                JikeBean jikeBean = JsonTool.getObject(result, JikeBean.class);
                // Any code other than "0" only shows a toast with the server's desc, and the web
                // view is not opened.
                if ("0".equals(jikeBean.getCode())) {
                    if (CommonUtils.isEmpty(jikeBean.getData())) {
                        WebViewUtils.goJikeWebview((Activity) mContext);
                    } else {
                        Gson gson = new Gson();
                        // Serializes the data back to JSON with Gson so that JsonTool can map it
                        // onto VersionBean.
                        VersionBean version = JsonTool.getObject(gson.toJson(jikeBean.getData()), VersionBean.class);
                        doSuccess(mContext, version);
                    }
                } else {
                    ToastUtil.showToast(mContext, "js版本更新失败:" + jikeBean.getDesc());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                ToastUtil.showToast(mContext, "应用连接失败，请稍后再试");
                super.requestError(e);
            }
        });
    }

    private static void doSuccess(final Context mContext,final VersionBean version){
        // Without a version or an update URL nothing happens at all, not even opening the web
        // view.
        if(CommonUtils.isNotEmpty(version) && !CommonUtils.isEmpty(version.getUpdateUrl())){
            // The disk cache is reopened only when the directory delete reports success.
            if(CommonUtils.deleteDirectory(Constant.CACHE_DIRECTORY)){
                DiskCache.openCache();
            }
            HttpRequestUtils.getInstance().downLoadAsyn(version.getUpdateUrl(),Constant.CACHE_DIRECTORY,new HttpRequestUtils.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    LogUtils.e("JS更新失败");
                    ToastUtil.showToast(mContext,"JS更新失败");
                }

                @Override
                public void onResponse(Object response) {
                    LogUtils.d("JS解压");
                    // Takes the text after the last '/', so a response ending in ".../h5.zip"
                    // gives "h5.zip", which is then looked up under ASSETS_TO_SDCRAD_PATH.
                    String fileName = response.toString().substring(response.toString().lastIndexOf("/")+1,response.toString().length());
                    try {
                        ZipUtils.unzip(Constant.AssetsConstant.ASSETS_TO_SDCRAD_PATH+fileName,Constant.CACHE_DIRECTORY);
                        // The version is saved only after a successful unzip, so a failed unzip
                        // keeps the old number and the next call checks again.
                        ExcaliburSystem.getSpCacheModule().setH5Version(""+version.getVersionNum());
                        WebViewUtils.goJikeWebview((Activity) mContext);
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtils.e("JS解压失败");
                        ToastUtil.showToast(mContext,"JS更新失败");
                    }
                }
            });
        }

    }
}
