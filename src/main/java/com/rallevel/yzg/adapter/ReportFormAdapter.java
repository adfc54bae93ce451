/*
 * Shows each ApplicationBean as a list row that holds an embedded WebView page. getView sizes the
 * row from the bean's height and tags the row and its WebView with the row position. It then calls
 * getTicket, which posts a request for a ticket. When the response comes back, loadUrl sets up the
 * WebView, adds the ticket to the bean's link and loads it. Row taps go through onClick to the
 * optional MyOnItemClickListener with the row position.
 */
package com.rallevel.yzg.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.wiget.InterceptTouchEventLinearlayout;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.CropImageBean;
import com.rallevel.yzg.bean.RCDChatBean;
import com.rallevel.yzg.bean.TicketBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.bridge.JikeJSInterface;
import com.rallevel.yzg.bridge.WebViewListenner;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;

@NBSInstrumented
public class ReportFormAdapter extends ListBaseAdapter<ApplicationBean> implements View.OnClickListener {


    /**
     * Optional; while it is null, row taps are caught by onClick but go nowhere.
     */
    private MyOnItemClickListener mMyOnItemClickListener;

    public ReportFormAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row view is inflated only once; the holder is stored in its tag so recycled rows skip
        // the findViewById lookups. The loading layout is hidden here, and later steps receive it
        // but never change its visibility.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_reportform, null);
            viewHolder.webView = (WebView) convertView.findViewById(R.id.webView);
            viewHolder.webView.setHorizontalScrollBarEnabled(false);// 水平滚动条
            viewHolder.webView.setVerticalScrollBarEnabled(false);// 垂直滚动条
            viewHolder.topView = (InterceptTouchEventLinearlayout) convertView.findViewById(R.id.topView);
            viewHolder.loadingRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.loadingRelativeLayout);
            viewHolder.loadingRelativeLayout.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ApplicationBean applicationBean = mList.get(position);
        //动态设置高度
        try{
            // The row height is scaled from a 710-unit design width to the screen width minus the
            // dim40 padding. For example, with a 1080px screen, a 40px dimen and a bean height of
            // "355", phoneWidth is 1040 and params.height = 355*1040/710 = 520. Multiplying before
            // dividing keeps integer precision.
            ViewGroup.LayoutParams params = viewHolder.topView.getLayoutParams();
            int width = 710;
            int height = Integer.parseInt(applicationBean.getHeight());
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            float dimen = mContext.getResources().getDimension(R.dimen.dim40);
            //左右的padding缩进总和
            int phoneWidth = w_screen - (int)dimen;
            params.height = height*phoneWidth/width;
            viewHolder.topView.setLayoutParams(params);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The position stored in the tag is what onClick passes to the item listener.
        viewHolder.topView.setTag(position);
        viewHolder.topView.setOnClickListener(this);
        // The page stays invisible until a ticket response reaches loadUrl, so a recycled row does
        // not show the previous row's page in the meantime.
        viewHolder.webView.setVisibility(View.INVISIBLE);
        viewHolder.webView.setTag(position);
        // A new ticket request is sent on every bind, including when a row scrolls back into view.
        getTicket(viewHolder.webView, viewHolder.loadingRelativeLayout, position, applicationBean);
        return convertView;
    }

    /**
     * 点击事件
     *
     * @param v View实例
     */

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.topView:
                try{
                    // This tag is the Integer position set in getView; a bad cast is caught and
                    // logged below.
                    int item = (int) v.getTag();
                    if (mMyOnItemClickListener != null) {
                        mMyOnItemClickListener.onItemClcik(item);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //获取票据
    private void getTicket(final WebView webView, final RelativeLayout loadingRelativeLayout, final int position, final ApplicationBean applicationBean) {
        IRequest.post(mContext, URLConstants.MSG_WEB_TICKET, TicketBean.class, new RequestParams(), false, new RequestJsonListener<TicketBean>() {
            @Override
            public void requestSuccess(TicketBean result) {
                try{
                    // The WebView may have been rebound to another row before the response
                    // arrived. A mismatch between its tag and the captured position means the
                    // response is stale and is dropped.
                    int tag = (int) webView.getTag();
                    if (position != tag) return;
                    // With no ticket, the WebView stays invisible.
                    if (result == null) {
                        return;
                    }
                    loadUrl(webView, loadingRelativeLayout, applicationBean, result.getYzg_ticket(), position);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 加载链接
     *
     * @param webView          webView
     * @param applicationBean  提供链接
     * @param ticket           ticket
     */
    private void loadUrl(WebView webView, RelativeLayout loadingRelativeLayout, ApplicationBean applicationBean, String ticket, int position) {
        webView.setVisibility(View.VISIBLE);
        webView = WebViewUtils.initWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL in the same view keeps link navigation
                // inside the row's WebView.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setDownloadListener(new yzgDownloadListener());
        // mContext must be an Activity. A failed cast throws here and is caught in requestSuccess,
        // so the page is not loaded.
        Activity activity = (Activity) mContext;
        // The bridge is exposed to page scripts under the name "android", and its listener does
        // nothing for any callback.
        webView.addJavascriptInterface(new JikeJSInterface(activity, webView, new InnerWebViewListener()), "android");
        String url = applicationBean.getAppLink();
        // The ticket is added as one more query parameter. For example, "page?x=1" becomes
        // "page?x=1&yzg_ticket=T", while "page" becomes "page?yzg_ticket=T".
        if (url.contains("?")) {
            url = url + "&yzg_ticket=" + ticket;
        } else {
            url = url + "?yzg_ticket=" + ticket;
        }
        webView.loadUrl(url);
    }

    /**
     * 远程下载 需要设置一个DownloadListener
     */
    private class yzgDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            //调用外置浏览器
            Uri uri = Uri.parse(url);
            // Downloads are passed to whichever app handles ACTION_VIEW for the URL; if none
            // exists, the error is only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * WebVeiw监听
     */
    private class InnerWebViewListener implements WebViewListenner {

        /**
         * All callbacks in this listener are empty, so bridge requests from a row's page, such as
         * titles, image picking, chat, QR scanning, sharing or playback, have no effect here.
         */
        @Override
        public void setTitle(String title) {

        }

        @Override
        public void setDefBack(String isDefBack) {

        }

        @Override
        public void headImgAlbum(WebViewActivity.OnImgUploadListenner listenner) {

        }

        @Override
        public void headImgPhoto(WebViewActivity.OnImgUploadListenner listenner) {

        }

        @Override
        public void setLandscape(String isDefBack) {

        }

        @Override
        public void cropImageView(CropImageBean cropImageBean, String callBack) {

        }

        @Override
        public void gotoRCDChat(RCDChatBean rcdChatBean, String callBack) {

        }

        @Override
        public void gotoQRCode(String callBack) {

        }

        @Override
        public void gotoQRCode(String callBack, String mode) {

        }

        @Override
        public void sharedailog(String callBack) {

        }

        @Override
        public void openPlayerView(DbVedioListBean dbVedioListBean, String callBack) {

        }

        @Override
        public void saveWebImageData(String str, String callBack) {

        }

        @Override
        public void getBaiduSpeech(String str, String callBack) {

        }
    }

    /**
     * Replaces any earlier listener; passing null turns off row click delivery.
     */
    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        mMyOnItemClickListener = myOnItemClickListener;
    }

    //接口回调
    public interface MyOnItemClickListener {

        public void onItemClcik(int position);
    }

    /**
     * Caches a row's views; it is stored in the row's tag and looked up again on reuse.
     */
    private class ViewHolder {
        WebView webView;
        InterceptTouchEventLinearlayout topView;
        RelativeLayout loadingRelativeLayout;
    }


}
