/*
 * Shows a full-width share sheet with four rows and, when one is tapped, shares a titled link
 * through the Umeng ShareAction API. The caller sets the content with setSharedMessage, and
 * optionally setSharedIconBitmap, then calls showDialog, which shows the window, inflates the
 * layout and wires the clicks. onClick dismisses the sheet, notifies the optional listener and
 * calls sharedUrl. When an icon URL is set, sharedUrl first downloads the icon on a background
 * thread, then returns to the UI thread so sharedUrl2 can build and launch the share.
 * mSharedBitmap is shared across these steps.
 */
package com.rallevel.yzg.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.LoadingDialogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.utils.BitmapUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 分享
@NBSInstrumented
public class SharedUrlDialog extends Dialog implements View.OnClickListener {

    /**
     * This is cast to Activity in sharedUrl and sharedUrl2, so the dialog must be built with an
     * Activity context or sharing throws ClassCastException.
     */
    private Context mContext;
    private LinearLayout mLLSharedWXFriend;
    private LinearLayout mLLSharedWXCircle;
    private LinearLayout mLLSharedQQFriend;
    private LinearLayout mLLSharedWeiBo;
    private OnSharedOnclickListener mOnSharedOnclickListener;
    private String mSharedTitle, mSharedMessage, mSharedUrl;

    public SharedUrlDialog(Context context) {
        this(context, R.style.activity_dialog);
    }

    public SharedUrlDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * The views are found and the click listeners attached only here, so calling show() directly
     * leaves the rows inert. setListener relies on the views that initView has just found.
     */
    public void showDialog() {
        this.show();
        initView();
        setListener();
    }

    private void initView() {
        Window win = this.getWindow();
        // Clearing the decor padding together with a MATCH_PARENT width lets the content span the
        // full screen width.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.dialogWindowAnim);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_shared);

        mLLSharedWXFriend = (LinearLayout) findViewById(R.id.LLSharedWXFriend);
        mLLSharedWXCircle = (LinearLayout) findViewById(R.id.LLSharedWXCircle);
        mLLSharedQQFriend = (LinearLayout) findViewById(R.id.LLSharedQQFriend);
        mLLSharedWeiBo = (LinearLayout) findViewById(R.id.LLSharedWeiBo);
    }

    private void setListener() {
        mLLSharedWXFriend.setOnClickListener(this);
        mLLSharedWXCircle.setOnClickListener(this);
        mLLSharedQQFriend.setOnClickListener(this);
        mLLSharedWeiBo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The sheet closes before the share or the icon download starts. The listener is called
        // before sharing, so it reports the tap, not the share result.
        dismiss();
        int id = v.getId();
        // Each row maps to one platform: WXFriend to WEIXIN, WXCircle to WEIXIN_CIRCLE, QQFriend
        // to QQ and WeiBo to SINA. An id that matches no row does nothing.
        if (R.id.LLSharedWXFriend == id) {
            if (mOnSharedOnclickListener != null) {
                mOnSharedOnclickListener.sharedToWXFriend();
            }
            sharedUrl(SHARE_MEDIA.WEIXIN);
        } else if (R.id.LLSharedWXCircle == id) {
            if (mOnSharedOnclickListener != null) {
                mOnSharedOnclickListener.sharedToWXCircle();
            }
            sharedUrl(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (R.id.LLSharedQQFriend == id) {
            if (mOnSharedOnclickListener != null) {
                mOnSharedOnclickListener.sharedToQQFriend();
            }
            sharedUrl(SHARE_MEDIA.QQ);
        } else if (R.id.LLSharedWeiBo == id) {
            if (mOnSharedOnclickListener != null) {
                mOnSharedOnclickListener.sharedToWeiBo();
            }
            sharedUrl(SHARE_MEDIA.SINA);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnSharedOnclickListener {

        void sharedToWXFriend();
        void sharedToWXCircle();
        void sharedToQQFriend();
        void sharedToWeiBo();
    }

    public void setOnSharedOnclickListener(OnSharedOnclickListener onSharedOnclickListener) {
        this.mOnSharedOnclickListener = onSharedOnclickListener;
    }

    public void setSharedMessage(String sharedTitle, String sharedMessage, String sharedUrl, String sharedIconUrl) {
        this.mSharedTitle = sharedTitle;
        this.mSharedMessage = sharedMessage;
        this.mSharedIconUrl = sharedIconUrl;
        this.mSharedUrl = sharedUrl;
    }

    /**
     * If an icon URL is also set, a successful download replaces this bitmap, and a stream that
     * decodes to null sets it to null. A connection that throws leaves it unchanged.
     */
    public void setSharedIconBitmap(Bitmap sharedBitmap) {
        this.mSharedBitmap = sharedBitmap;
    }

    private String mSharedIconUrl;
    private Bitmap mSharedBitmap;

    private void sharedUrl(final SHARE_MEDIA share_media) {
        // A null or empty URL skips the download, and sharedUrl2 runs at once on the calling
        // thread.
        if (mSharedIconUrl != null && mSharedIconUrl.length() > 0) {
            LoadingDialogUtils.showLoadingView();
            // Network work runs off the UI thread. The loading view stays up until the posted
            // runnable hides it.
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
                            // This runs on the UI thread once the download attempt has ended,
                            // whether it succeeded or failed.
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

    private void sharedUrl2(SHARE_MEDIA share_media) {
        // For SINA the roles swap: the message becomes the title and the title becomes the text.
        // For WEIXIN_CIRCLE the text is appended to the title, so title "Sale" and message " now"
        // give the title "Sale now".
        String title = share_media == SHARE_MEDIA.SINA ? mSharedMessage : mSharedTitle;
        String text = share_media == SHARE_MEDIA.SINA ? mSharedTitle : mSharedMessage;
        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            title += text;
        }

        ShareAction shareAction = new ShareAction((Activity) mContext);
        shareAction.setPlatform(share_media).withTitle(title).withText(text).withTargetUrl(mSharedUrl).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only WEIXIN_CIRCLE and SINA successes show an alert, while friend and QQ
                // successes stay silent. An error on any platform shows an alert, and a cancel
                // does nothing.
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.SINA) {
                    AlertDialogUtil.alertDialog(mContext, "分享成功！");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                AlertDialogUtil.alertDialog(mContext, "分享失败！");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
        // The resized bitmap is written back into mSharedBitmap, so a later share from the same
        // dialog resizes the already resized image. With no bitmap, the unionworld_icon drawable
        // is used instead.
        if (mSharedBitmap != null) {
            mSharedBitmap = BitmapUtil.resizeImage(mSharedBitmap, 300);
            UMImage umImage = new UMImage(mContext, mSharedBitmap);//bitmap文件
            shareAction.withMedia(umImage);
        } else {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.unionworld_icon);
            bitmap = BitmapUtil.resizeImage(bitmap, 300);
            UMImage umImage = new UMImage(mContext, bitmap);//bitmap文件
            shareAction.withMedia(umImage);
        }
        //调起分享
        shareAction.share();
    }
}
