/*
 * A bottom share sheet that sends a title, text, image and link to WeChat, WeChat Moments, QQ or
 * Weibo through Umeng's ShareAction, and passes a contacts tap to the caller's listener. The
 * caller sets the content with setSharedMessage and a listener, then calls showDialog, which shows
 * the dialog, inflates it and wires the rows. A platform tap closes the sheet. If an icon URL is
 * set, sharedUrl first downloads it on a background thread behind a loading view, then hands back
 * to sharedUrl2 on the UI thread, which builds and sends the share. With sharing disabled, the
 * platform icons are greyed and their rows get no click listener.
 */
package com.rallevel.yzg.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LoadingDialogUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.utils.BitmapUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * shared dialog
 *
 */
@NBSInstrumented
public class NewSharedDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mCancleTv;
    private LinearLayout mLLSharedWXFriend;
    private LinearLayout mLLSharedWXCircle;
    private LinearLayout mLLSharedQQFriend;
    private LinearLayout mLLSharedWeiBo;
    private LinearLayout mLLSharedTxl;
    private String mSharedTitle;
    private String mSharedMessage;
    /**
     * Image address downloaded just before sharing; the result replaces mSharedBitmap.
     */
    private String mSharedIconUrl;
    /**
     * Link attached as the share target when it is not empty.
     */
    private String mSharedUrl;
    /**
     * Image to share; sharedUrl2 replaces it with its resized copy, and the app icon is used when
     * it is null.
     */
    private Bitmap mSharedBitmap;
    private OnSharedOnclickListener mOnSharedOnclickListener;

    // 是否可以进行第三方分享操作
    private boolean mCanShared = true;
    /**
     * When true, QQ, WeChat and Moments shares carry no title or text, only the image and link.
     */
    private boolean isImageShare=false;

    private ImageView mIvSharedWXFriend, mIvSharedWXCircle, mIvSharedQQFriend, mIvSharedWeiBo;

    public NewSharedDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public NewSharedDialog(Context context) {
        this(context, R.style.activity_dialog);
        this.mContext = context;
    }

    public NewSharedDialog(Context context, boolean canshare) {
        this(context, R.style.activity_dialog);
        this.mContext = context;
        mCanShared = canshare;
    }

    /**
     * Read by initView and setListener, so it only takes effect if called before showDialog.
     */
    public void mCanShared(boolean canShared) {
        mCanShared = canShared;
    }

    public void isImageShare(boolean isImageShare){
        this.isImageShare=isImageShare;
    }

    /**
     * The order matters: content is set after show, the views exist only after initView, and
     * setListener needs those views.
     */
    public void showDialog() {
        show();
        initView();
        setListener();
    }

    /**
     * Note the argument mapping: path becomes the target link and url becomes the icon to
     * download. A null, empty or "null" message (trimmed, so " null " counts) is stored as "\n".
     */
    public void setSharedMessage(String title, String message,
                                 String path, String url, Bitmap bitmap) {
        this.mSharedTitle = title;
        this.mSharedIconUrl = url;
        this.mSharedUrl = path;
        this.mSharedBitmap = bitmap;
        if (CommonUtils.isNotEmpty(message) && !"null".equals(message.toString().trim())) {
            this.mSharedMessage = message;
        } else {
            this.mSharedMessage = "\n";
        }
        LogUtils.d("title", "title=====>" + title);
        LogUtils.d("message", "mSharedMessage=====>" + mSharedMessage);
        LogUtils.d("iconUrl", "iconUrl=====>" + url);
        LogUtils.d("url", "url=====>" + path);
        LogUtils.d("mSharedBitmap", "mSharedBitmap=====>" + mSharedBitmap);
    }

    /**
     * Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT; together with the zero decor
     * padding, the sheet spans the screen edge to edge.
     */
    private void initView() {
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = -1;
        lp.height = -2;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.dialogWindowAnim);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_group_shared);
        mLLSharedWXFriend = (LinearLayout) findViewById(R.id.LLSharedWXFriend);
        mLLSharedWXCircle = (LinearLayout) findViewById(R.id.LLSharedWXCircle);
        mLLSharedQQFriend = (LinearLayout) findViewById(R.id.LLSharedQQFriend);
        mLLSharedWeiBo = (LinearLayout) findViewById(R.id.LLSharedWeiBo);
        mLLSharedTxl = (LinearLayout) findViewById(R.id.LLSharedTXL);
        mCancleTv = (TextView) findViewById(R.id.cancel_tv);

        mIvSharedWXFriend = (ImageView) findViewById(R.id.ivSharedWXFriend);
        mIvSharedWXCircle = (ImageView) findViewById(R.id.ivSharedWXCircle);
        mIvSharedQQFriend = (ImageView) findViewById(R.id.ivSharedQQFriend);
        mIvSharedWeiBo = (ImageView) findViewById(R.id.ivSharedWeiBo);

        if (!mCanShared) {
            mIvSharedWXFriend.setBackgroundResource(R.drawable.icon_share_weixin_n);
            mIvSharedWXCircle.setBackgroundResource(R.drawable.icon_share_wechat_n);
            mIvSharedQQFriend.setBackgroundResource(R.drawable.icon_share_qq_n);
            mIvSharedWeiBo.setBackgroundResource(R.drawable.icon_share_weibo_n);
        }
    }

    /**
     * When sharing is disabled, only the contacts row and cancel respond.
     */
    private void setListener() {
        if (mCanShared) {
            mLLSharedWXFriend.setOnClickListener(this);
            mLLSharedWXCircle.setOnClickListener(this);
            mLLSharedQQFriend.setOnClickListener(this);
            mLLSharedWeiBo.setOnClickListener(this);
        }
        mLLSharedTxl.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The sheet closes before any action, so cancel needs no branch of its own.
        dismiss();
        int ids = view.getId();
        if (R.id.LLSharedWXFriend == ids) {
            sharedUrl(SHARE_MEDIA.WEIXIN);
        } else if (R.id.LLSharedWXCircle == ids) {
            sharedUrl(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (R.id.LLSharedQQFriend == ids) {
            sharedUrl(SHARE_MEDIA.QQ);
        } else if (R.id.LLSharedWeiBo == ids) {
            sharedUrl(SHARE_MEDIA.SINA);
        } else if (R.id.LLSharedTXL == ids) {
            // Needs a listener to have been set with setOnSharedOnclickListener.
            mOnSharedOnclickListener.sharedToTxl();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * sharedToTxl fires on the contacts row; onResult fires only for the four platforms; onError
     * fires on any failure the SDK reports.
     */
    public interface OnSharedOnclickListener {
        void sharedToTxl();

        void onResult(SHARE_MEDIA platform);

        void onError(SHARE_MEDIA platform, Throwable t);
    }

    public void setOnSharedOnclickListener(OnSharedOnclickListener clickListener) {
        this.mOnSharedOnclickListener = clickListener;
    }

    //share
    private void sharedUrl(final SHARE_MEDIA share_media) {
        // Without an icon URL the share goes out at once with the current bitmap.
        if (null != mSharedIconUrl && mSharedIconUrl.length() > 0) {
            LoadingDialogUtils.showLoadingView();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    try {
                        URL fileUrl = new URL(mSharedIconUrl);
                        conn = (HttpURLConnection) NBSInstrumentation.openConnection(fileUrl.openConnection());
                        conn.setDoInput(true);
                        conn.connect();
                        is = conn.getInputStream();
                        // If the connection throws before this, the previous bitmap stays; if
                        // decoding yields null, the default icon is used later.
                        mSharedBitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sharedUrl2(share_media);
                            LoadingDialogUtils.hidLoadingView();
                        }
                    });
                }
            }).start();
        } else {
            sharedUrl2(share_media);
        }
    }

    /**
     * Builds and sends the share. Weibo swaps title and text, and Moments joins them into the
     * title; for example, title "A" and message "B" give Weibo title "B" with text "A", and
     * Moments title "AB" with text "B".
     */
    private void sharedUrl2(SHARE_MEDIA share_media) {

        String eventTitle;
        String eventMessage;
        if (share_media == SHARE_MEDIA.SINA) {
            eventTitle = mSharedMessage;
        } else {
            eventTitle = mSharedTitle;
        }
        if (share_media == SHARE_MEDIA.SINA) {
            eventMessage = mSharedTitle;
        } else {
            eventMessage = mSharedMessage;
        }
        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            eventTitle = eventTitle + eventMessage;
        }
        // Matters for Weibo, whose text is the title and may be empty; setSharedMessage already
        // replaced an empty message.
        if (CommonUtils.isEmpty(eventMessage)) {
            eventMessage = "\n";
        }
        ShareAction shareAction = new ShareAction((Activity) mContext);
        shareAction.setPlatform(share_media);
        // The empty branch leaves image shares to these three platforms without title or text.
        if (isImageShare&&(share_media==SHARE_MEDIA.QQ||share_media==SHARE_MEDIA.WEIXIN_CIRCLE||share_media==SHARE_MEDIA.WEIXIN)){
        }else {
            shareAction.withTitle(eventTitle).withText(eventMessage);
        }
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // The success alert and callback are limited to the four platforms and need a
                // listener to have been set.
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.SINA || share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.WEIXIN) {
                    AlertDialogUtil.alertDialog(mContext, "分享成功！");
                    mOnSharedOnclickListener.onResult(share_media);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                AlertDialogUtil.alertDialog(mContext, "分享失败！");
                mOnSharedOnclickListener.onError(share_media, throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
        if (mSharedBitmap != null) {
            // The field keeps the resized copy, so each later share resizes that copy again.
            mSharedBitmap = BitmapUtil.resizeImage(mSharedBitmap, 300);
            UMImage image = new UMImage(mContext, mSharedBitmap);
            shareAction.withMedia(image);
        } else {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.unionworld_icon);
            bitmap = BitmapUtil.resizeImage(bitmap, 300);
            UMImage image = new UMImage(mContext, bitmap);
            shareAction.withMedia(image);
        }
        if (!TextUtils.isEmpty(mSharedUrl)) {
            shareAction.withTargetUrl(mSharedUrl);
        }
        shareAction.share();
    }
}
