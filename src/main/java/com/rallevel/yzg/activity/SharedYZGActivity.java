/*
 * Screen that invites others to download the app: it shows a QR code for the download-page URL and
 * shares a link card to the chat, moments, QQ or Weibo platforms. initData starts a background
 * thread that builds the QR bitmap and hands it to the UI thread. Each platform row goes through
 * onClick to shareYZG, which builds one share action with the icon thumbnail, a title made from
 * the user's name, a message and the same URL. mSharedURL is the single value shared by the QR
 * code and the share link.
 */
package com.rallevel.yzg.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.utils.BitmapUtil;
import com.rallevel.yzg.utils.QRCodeUtil;

@NBSInstrumented
public class SharedYZGActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built when the activity object is created, so BaseApplication.mDomain must already hold the
     * domain by then. A later change to mDomain does not affect this screen.
     */
    private final String mSharedURL = BaseApplication.mDomain+"/api/pub/submessage/getAppDownLoadPage";

    private TitleView mTitleView;
    private ImageView mImageViewQRCode;
    private LinearLayout mLLSharedWXFriend;
    private LinearLayout mLLSharedWXCircle;
    private LinearLayout mLLSharedQQFriend;
    private LinearLayout mLLSharedWeiBo;

    @Override
    public void initView() {
        setContentView(R.layout.activity_shared_yzg);
        mTitleView = (TitleView) findViewById(R.id.titleView);
        mImageViewQRCode = (ImageView) findViewById(R.id.imageViewQRCode);
        mLLSharedWXFriend = (LinearLayout) findViewById(R.id.LLSharedWXFriend);
        mLLSharedWXCircle = (LinearLayout) findViewById(R.id.LLSharedWXCircle);
        mLLSharedQQFriend = (LinearLayout) findViewById(R.id.LLSharedQQFriend);
        mLLSharedWeiBo = (LinearLayout) findViewById(R.id.LLSharedWeiBo);
    }

    @Override
    public void initListener() {
        mTitleView.setOnLeftViewListener(new TitleView.OnLeftViewListener() {

            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });

        mLLSharedWXFriend.setOnClickListener(this);
        mLLSharedWXCircle.setOnClickListener(this);
        mLLSharedQQFriend.setOnClickListener(this);
        mLLSharedWeiBo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setQRCode();
    }

    @Override
    public void onClick(View view) {
        // The tracing enter and exit calls wrap the switch. An id that matches no case starts no
        // share.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.LLSharedWXFriend:
                shareYZG(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.LLSharedWXCircle:
                shareYZG(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.LLSharedQQFriend:
                shareYZG(SHARE_MEDIA.QQ);
                break;
            case R.id.LLSharedWeiBo:
                shareYZG(SHARE_MEDIA.SINA);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void shareYZG(SHARE_MEDIA shareMedia) {

        // The icon is decoded again on every share tap, and the result is passed to resizeImage
        // with 300 as its size argument.
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.unionworld_icon);
        Bitmap thumb = BitmapUtil.resizeImage(bmp, 300);

        UMImage image = new UMImage(getApplicationContext(), thumb);

        SHARE_MEDIA[] shareMedias = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};

        new ShareAction(this). setPlatform(shareMedia)
                .withTitle(BaseApplication.mLoginInfo.getUserName()+getString(R.string.sharedyzg_qotitle))
                .withText(getString(R.string.sharedyzg_qomessage))
                .withTargetUrl(mSharedURL)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // A success dialog appears only when the result comes from moments or
                        // Weibo. Successful shares to the chat or QQ platforms finish without any
                        // message.
                        if (share_media==SHARE_MEDIA.WEIXIN_CIRCLE || share_media==SHARE_MEDIA.SINA){
                            AlertDialogUtil.alertDialog(SharedYZGActivity.this, "分享成功！");
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // Every error shows the same failure dialog, whichever platform it came
                        // from.
                        AlertDialogUtil.alertDialog(SharedYZGActivity.this, "分享失败！");
                    }

                    // A cancelled share shows nothing.
                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    private void setQRCode(){
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the UI thread and only reads the ImageView's layout params. The QR
                // bitmap is drawn to the larger side as a square, for example 200 wide by 240 high
                // gives 240x240.
                ViewGroup.LayoutParams params = mImageViewQRCode.getLayoutParams();
                final int w = params.height>params.width?params.height:params.width;

                Bitmap logoBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.unionworld_icon);
                final Bitmap qrCodeBitmap = QRCodeUtil.createQRImage(mSharedURL, w, w, logoBitmap, false);
                // Only a non-null bitmap is set on the view, so if generation fails the ImageView
                // keeps what the layout gave it.
                if(qrCodeBitmap != null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageViewQRCode.setImageBitmap(qrCodeBitmap);
                        }
                    });
                }
            }
        }).start();
    }
}
