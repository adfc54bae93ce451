/*
 * Computes the taxes and fees of a home purchase from the launching intent, shows each amount with
 * its rule text, and draws their shares in a chart. initView binds the views and calls
 * getMyIntent. getMyIntent reads the extras, reduces the area and certificate years to category
 * codes, computes the deed tax X, and then hands off on houseTag to newhouseSetData or
 * secondHouseSetData. Those fill the other three rows, sum allTaxValue and add a MyChatView,
 * reading the fields getMyIntent left behind, so it must run first. The title bar's right button
 * saves a screenshot as a PNG and offers to share it through Umeng to WeChat, Moments, QQ or
 * Weibo.
 */
package com.rallevel.yzg.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.rylib.common.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.SharedDialog;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.CalculatorConfigBean;
import com.rallevel.yzg.tools.MyChatView;

import java.io.File;
import java.io.FileOutputStream;

@NBSInstrumented
public class CalculationResultActivity extends BaseActivity {

    /**
     * Same object as this; kept so anonymous listeners and the chart can reach the activity for
     * dialogs.
     */
    private Context context;
    private TitleView mTvTitle;
    /**
     * Holds the chart; each calculation adds a new MyChatView to it rather than replacing one.
     */
    LinearLayout caculation_roundview_lay;
    MyChatView caculation_roundview;

    //BCDEFG
    String A, A1 = "北上广深", A2 = "其他城市";
    /**
     * B keeps the raw area in square metres for per-metre fees, while BB is overwritten with one
     * of the band codes B1, B2 or B3 and only compared with ==; B3 means above 144.
     */
    double B, BB, B1 = 90, B2 = 100, B3 = 150;
    /**
     * C and D hold the contract and original prices in yuan once getMyIntent has run; E holds one
     * of the certificate-year codes E1, E2 or E3.
     */
    double C, D, E, E1 = 1, E2 = 2, E3 = 5;
    /**
     * X is always the deed tax; Y is the maintenance fund for a new house or the VAT for a
     * second-hand one, and Z is the transaction fee or the income tax respectively.
     */
    double X, Y, Z, allTaxValue;
    CalculatorConfigBean fczyearsbean;
    /**
     * Written by screenshot and read by showSharedDialog, so sharing always uses the last saved
     * capture.
     */
    String filePath;
    /**
     * Only "1" selects the new-house path; any other value, null included, takes the second-hand
     * path.
     */
    String houseTag;
    boolean F, F1, F2, G;

    TextView caculate_deedtax_value, caculate_deedtaxdetail, caculate_adddtax_value, caculate_addtax, caculate_addtaxdetail, caculate_myselftax, caculate_myselftaxdetail, caculate_myselftax_value, caculate_printtax_value, caculate_printtax_txt;


    @Override
    public void initView() {
        setContentView(R.layout.activity_calculationresult_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        context = this;
        caculate_deedtaxdetail = (TextView) findViewById(R.id.caculate_deedtaxdetail);

        caculate_deedtax_value = (TextView) findViewById(R.id.caculate_deedtax_value);
        caculate_addtax = (TextView) findViewById(R.id.caculate_addtax);
        caculate_addtaxdetail = (TextView) findViewById(R.id.caculate_addtaxdetail);

        caculate_adddtax_value = (TextView) findViewById(R.id.caculate_adddtax_value);
        caculate_myselftax = (TextView) findViewById(R.id.caculate_myselftax);
        caculate_myselftaxdetail = (TextView) findViewById(R.id.caculate_myselftaxdetail);


        caculate_myselftax_value = (TextView) findViewById(R.id.caculate_myselftax_value);
        caculate_printtax_txt = (TextView) findViewById(R.id.caculate_printtax_txt);
        caculate_printtax_value = (TextView) findViewById(R.id.caculate_printtax_value);


        caculation_roundview_lay = (LinearLayout) findViewById(R.id.caculation_roundview_lay);

        getMyIntent();
    }

    @Override
    public void initListener() {

        // Left button closes the page and right button starts the capture-and-share flow.
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });

        mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
            @Override
            public void OnRightViewonClick(View v) {
                screenshot();
            }
        });


    }

    /**
     * 读取计算参数，计算契税，再按新房或二手房计算其余费用
     */
    public void getMyIntent() {
        A = getIntent().getStringExtra("A");
        // Both B and BB read the same "B" extra; BB is turned into a band code below while B stays
        // the measured area.
        B = getIntent().getDoubleExtra("B", 0);
        BB = getIntent().getDoubleExtra("B", 0);
        C = getIntent().getDoubleExtra("C", 0);//合同价（万元）
        D = getIntent().getDoubleExtra("D", 0);//原价（万元）
        // Example: a contract price of 150 in the extra becomes 1,500,000 yuan here.
        C = C * 10000;//合同价（元）
        D = D * 10000;//原价（元）
        fczyearsbean = (CalculatorConfigBean) getIntent().getSerializableExtra("fczyearsbean");
        F = getIntent().getBooleanExtra("F", false);//为真：唯一住房
        G = getIntent().getBooleanExtra("G", false);//为真：是满五唯一
        houseTag = getIntent().getStringExtra("houseTag");


        LogUtils.d("A====>" + A);
        LogUtils.d("B====>" + B);
        LogUtils.d("C====>" + C);
        LogUtils.d("D====>" + D);
        LogUtils.d("fczyearsbean====>" + fczyearsbean);
        LogUtils.d("F====>" + F);
        LogUtils.d("G====>" + G);
        LogUtils.d("houseTag====>" + houseTag);

        // 面积分档：90及以下为B1，90到144为B2，144以上为B3
        if (BB <= 90) {
            BB = B1;
        } else if (BB <= 120 + 24 && BB > 90) {
            BB = B2;
        } else if (BB > 120 + 24) {
            BB = B3;
        }

        // 房产证年限：两项都有为E2，只有value1为E3，只有value2为E1
        if (fczyearsbean != null) {
            if (StringUtil.isNotEmpty(fczyearsbean.getValue1()) && StringUtil.isNotEmpty(fczyearsbean.getValue2())) {
                E = E2;
            } else if (StringUtil.isNotEmpty(fczyearsbean.getValue1())) {
                E = E3;
            } else if (StringUtil.isNotEmpty(fczyearsbean.getValue2())) {
                E = E1;
            }
        }
        // A must not be null, since equals is called on it; any value other than "其他城市" counts as
        // the first-tier group. Example: first-tier, only home, 80 m², contract 2,000,000 gives X
        // = 20,000.
        if (!A.equals("其他城市")) {//北上广深
            if (F) {//唯一住房
                if (BB == B1) {//90平及以下
                    X = C * 1 / 100;
                    LogUtils.d("契税B==B1=====》" + X);
                    caculate_deedtaxdetail.setText("90平及以下并且唯一，合同价1%");
                } else {//90平以上
                    X = C * 1.5 / 100;
                    LogUtils.d("契税B==B2=====》" + X);
                    caculate_deedtaxdetail.setText("90平及以上并且唯一，合同价1.5%");
                }
            } else {//非唯一住房
                X = C * 3 / 100;
                LogUtils.d("契税c==3=====》" + X);
                caculate_deedtaxdetail.setText("非唯一住房，合同价3%");
            }
        } else {//其他城市
            if (F) {//唯一住房
                if (BB == B1) {//90平及以下
                    X = C * 1 / 100;
                    LogUtils.d("契税==4=====》" + X);
                    caculate_deedtaxdetail.setText("90平及以下首套及二套均为合同价1%");
                } else {
                    X = C * 1.5 / 100;
                    LogUtils.d("契税==5=====》" + X);
                    caculate_deedtaxdetail.setText("90平以上并且唯一，合同价1.5%");
                }
            } else {
                if (BB == B1) {//90平及以下
                    X = C * 1 / 100;
                    LogUtils.d("契税B==6=====》" + X);
                    caculate_deedtaxdetail.setText("90平及以下首套及二套均为合同价1%");
                } else {
                    X = C * 2 / 100;
                    LogUtils.d("契税B==7=====》" + X);
                    caculate_deedtaxdetail.setText("90平以上并且不唯一，缴纳合同价2%");
                }
            }
        }

        // The double is printed as is, with no rounding, so 20,000 shows as "20000.0 元".
        caculate_deedtax_value.setText(String.valueOf(X) + " 元");

        // The constant is on the left, so a missing tag cannot throw and falls to the second-hand
        // branch.
        if ("1".equals(houseTag)) {//新房
            newhouseSetData();
        } else {
            secondHouseSetData();
        }

    }

    /* 新房：契税、房屋维修基金、交易手续费、产权登记费 */
    public void newhouseSetData() {




        // The maintenance fund is fixed at 2% of the contract price, even though the label below
        // mentions 2%-3%.
        Y = C * 2 / 100;
        caculate_addtax.setText("房屋维修基金");
        caculate_addtaxdetail.setText("征收购房款的2%-3%费用");
        caculate_adddtax_value.setText(Y + " 元");

        // The transaction fee uses the raw area B, not the band code: 160 m² gives 1,760 and 80 m²
        // gives 240.
        if (BB == B3) {
            Z = 11 * B;
            caculate_myselftaxdetail.setText(" 144平米以上，缴纳建筑面积*11元/m^2");
        } else {
            Z = 3 * B;
            caculate_myselftaxdetail.setText(" 144平米及以内，缴纳建筑面积*3元/m^2");
        }
        caculate_myselftax.setText("交易手续费");
        caculate_myselftax_value.setText(Z + " 元");


        caculate_printtax_txt.setText("产权登记费");
        caculate_printtax_value.setText("80 元");

        // The total is at least 80 for a non-negative price, so the divisions below never divide
        // by zero.
        allTaxValue = X + Y + Z + 80;
        LogUtils.d("allTaxValue==>" + allTaxValue + "==" + X + "==" + Y + "==" + Z);

        String[] mItemsText = new String[]{"契税", "房屋维修金", "交易手续费", "产权登记费"};
        // Each share is scaled by 101 and truncated. Example: X = 10,000, Y = 20,000, Z = 240,
        // total 30,320 gives 33, 66 and 0.
        int XInt = (int) (101 * X / allTaxValue);
        int YInt = (int) (101 * Y / allTaxValue);
        int ZInt = (int) (101 * Z / allTaxValue);
        int QInt = 1;

        LogUtils.d("XInt==>" + XInt);
        LogUtils.d("YInt==>" + YInt);
        LogUtils.d("ZInt==>" + ZInt);
        LogUtils.d("QInt==>" + 1);
        // ZInt is raised by one and the registration fee is given a fixed 1, so both small slices
        // stay visible; the example above becomes {33, 66, 1, 1}.
        int[] mItemsValue = new int[]{XInt, YInt, ZInt + 1, QInt};
        // A new chart is added each time this runs, on top of anything already in the layout.
        caculation_roundview = new MyChatView(context, mItemsText, mItemsValue, allTaxValue);
        caculation_roundview_lay.addView(caculation_roundview);
        // Fades the chart in from 10% to full opacity over two seconds; fill-after keeps it opaque
        // once done.
        Animation aa = new AlphaAnimation(0.1f, 1f);
        aa.setDuration(2000);
        aa.setFillAfter(true);
        caculation_roundview.startAnimation(aa);

    }

    /* 二手房：增值税、个人所得税、契税、工本费 */
    public void secondHouseSetData() {


        // The first-tier VAT depends on the year code and the area band. Under E1 it is 5% of the
        // whole contract price; under E2 or E3 it is zero unless the area is above 144.
        if (!A.equals("其他城市")) {//北上广深
            if (E == E1) {
                Y = C * 5 / 100;
                caculate_addtaxdetail.setText("未满2年收取合同价5%增值税");
            } else if (E == E2) {
                if (BB != B3) {
                    Y = 0;
                    caculate_addtaxdetail.setText("144平米及以下，满2年增值税免征");
                } else { //BB == B3
                    // Example: C = 3,000,000 and D = 2,000,000 give 50,000; if D exceeds C, the
                    // negative result is clamped to 0.
                    Y = (C - D) * 5 / 100;
                    if (Y < 0)//若增值税小于0，则=0
                        Y = 0;
                    caculate_addtaxdetail.setText("144平米以上，满2年收取差价5%");

                }
            } else if (E == E3) {
                if (BB != B3) {
                    Y = 0;
                    caculate_addtaxdetail.setText("144平米及以下，满2年增值税免征");
                } else { //BB == B3
                    Y = (C - D) * 5 / 100;
                    if (Y < 0)//若增值税小于0，则=0
                        Y = 0;
                    caculate_addtaxdetail.setText("144平米以上，满2年收取差价5%");
                }
            }
        } else {//其他城市
            // Other cities charge 5% only under E1; every other code, including an unset E, gives
            // no VAT.
            if (E == E1) {
                Y = C * 5 / 100;
                caculate_addtaxdetail.setText("未满2年收取合同价5%增值税；满2年免征");
            } else {
                Y = 0;
                caculate_addtaxdetail.setText("未满2年收取合同价5%增值税；满2年免征");
            }
        }
        caculate_addtax.setText("增值税");
        caculate_adddtax_value.setText(Y + " 元");


        caculate_myselftax.setText("个人所得税");

        // The income tax is waived only when the years code is E3 and G is set. Otherwise it is 1%
        // of the contract price, or 2% above 144 m². Example: 2,000,000 at B2 gives 20,000.
        if (E == E3) {  //满5
            if (G) {  //若G == 是，则个税 == 0
                Z = 0;
                caculate_myselftaxdetail.setText("满5唯一个税免征");
            } else {  //若G == 否，则按面积征收合同价1%或2%
                if (BB != B3) {  //BB != 144以上
                    Z = C / 100;
                    caculate_myselftaxdetail.setText("144平及以内，未满5年或满5不唯一征收合同价1%");
                } else { //BB == B3
                    Z = C * 2 / 100;
                    caculate_myselftaxdetail.setText("144平以上，未满5年或满5不唯一征收合同价2%");
                }
            }
        } else {//不满5
            if (BB != B3) {  //BB != 144以上
                Z = C / 100;
                caculate_myselftaxdetail.setText("144平及以内，未满5年或满5不唯一征收合同价1%");
            } else { //BB == B3
                Z = C * 2 / 100;
                caculate_myselftaxdetail.setText("144平以上，未满5年或满5不唯一征收合同价2%");
            }
        }

        caculate_myselftax_value.setText(Z + " 元");

        caculate_printtax_txt.setText("工本费");
        caculate_printtax_value.setText("5 元");

        // The fixed fee of 5 keeps the total positive for a non-negative price.
        allTaxValue = X + Y + Z + 5;
        LogUtils.d("allTaxValue==>" + allTaxValue + "==" + X + "==" + Y + "==" + Z);

        String[] mItemsText = new String[]{"个人所得税", "增值税", "契税", "工本费"};

        // Here no slice is bumped. Example: X = 30,000, Y = 0, Z = 20,000, total 50,005 gives 60,
        // 0 and 40, passed as {40, 0, 60, 2}.
        int XInt = (int) (101 * X / allTaxValue);
        int YInt = (int) (101 * Y / allTaxValue);
        int ZInt = (int) (101 * Z / allTaxValue);
        int QInt = 2;
        LogUtils.d("XInt==>" + XInt);
        LogUtils.d("YInt==>" + YInt);
        LogUtils.d("ZInt==>" + ZInt);
        LogUtils.d("QInt==>" + QInt);
        // The value order follows mItemsText: income tax, VAT, deed tax, fee.
        int[] mItemsValue = new int[]{ZInt, YInt, XInt, QInt};
        caculation_roundview = new MyChatView(context, mItemsText, mItemsValue, allTaxValue);
        caculation_roundview_lay.addView(caculation_roundview);

    }

    /**
     * 截屏，保存到SD卡后弹出分享框
     */
    private void screenshot() {
        // 获取屏幕
        View dView = getWindow().getDecorView();
        // The drawing cache of the decor view covers the whole window, title bar included. If no
        // bitmap comes back, nothing is saved and no message is shown.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        if (bmp != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // A fixed name at the root of external storage, so each capture overwrites the
                // previous one.
                filePath = sdCardPath + File.separator + "screenshot.png";
                LogUtils.d("图片文件路径filePath===>" + filePath);
                File file = new File(filePath);
                // Any failure while writing goes to the catch, which shows an error, and the share
                // dialog is then not shown.
                FileOutputStream os = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                } finally {
                    os.close();
                }

                // Reached only after the file was written and closed without an exception.
                showSharedDialog();
            } catch (Exception e) {
                LogUtils.d("screenshot save failed===>" + e);
                AlertDialogUtil.alertDialog(context, "截图保存失败！");
            }
        }
    }

    private void showSharedDialog() {
        // A final copy lets the anonymous listener use the path.
        final String sharedUrl = filePath;
        String title, message;
        title = "房贷计算器";
        message = "房贷计算器";

        LogUtils.d("title==>" + title);
        LogUtils.d("message", "message==>" + message);
        LogUtils.d("sharedUrl", "sharedUrl==>" + sharedUrl);

        SharedDialog sharedDialog = new SharedDialog(this);
        sharedDialog.setOnSharedOnclickListener(new SharedDialog.OnSharedOnclickListener() {
            @Override
            public void sharedToWXFriend() {
                sharedUrl(SHARE_MEDIA.WEIXIN, sharedUrl, "房贷计算器", "房贷计算器");
            }

            @Override
            public void sharedToWXCircle() {//WEIXIN_CIRCLE
                sharedUrl(SHARE_MEDIA.WEIXIN_CIRCLE, sharedUrl, "房贷计算器", "房贷计算器");
            }

            @Override
            public void sharedToQQFriend() {//QQ
                // QQ alone goes through sharedUrl2, which sends the file path as the target URL
                // instead of a title and text.
                sharedUrl2(SHARE_MEDIA.QQ, sharedUrl, "房贷计算器", "房贷计算器");
            }

            @Override
            public void sharedToWeiBo() {
                sharedUrl(SHARE_MEDIA.SINA, sharedUrl, "房贷计算器", "房贷计算器");
            }
        });
        sharedDialog.showDialog();
    }

    private void sharedUrl(final SHARE_MEDIA share_media, String sharedUrl, String title, String message) {
        // Reads the saved screenshot back from disk, so it depends on screenshot having written
        // filePath first.
        Bitmap bitmap2 = NBSBitmapFactoryInstrumentation.decodeFile(sharedUrl);
        // Builds one share for the chosen platform with the fixed title, text and image; the
        // listener reports the outcome.
        new ShareAction(this)
                .setPlatform(share_media)
                .withTitle(String.valueOf(title))
                .withText(String.valueOf(message))
                .withMedia(new UMImage(getApplicationContext(), bitmap2))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.SINA) {//仅微信朋友圈和微博提示分享成功
                            AlertDialogUtil.alertDialog(context, "分享成功！");
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        AlertDialogUtil.alertDialog(context, "分享失败！");
                    }

                    // A cancelled share shows nothing.
                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
    }

    private void sharedUrl2(final SHARE_MEDIA share_media, String sharedUrl, String title, String message) {
        Bitmap bitmap2 = NBSBitmapFactoryInstrumentation.decodeFile(sharedUrl);
        // Same as sharedUrl except that the title and message are not set on the action, and the
        // file path is given as the target URL.
        new ShareAction(this)
                .setPlatform(share_media)
                .withTargetUrl(sharedUrl)
                .withMedia(new UMImage(getApplicationContext(), bitmap2))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.SINA) {//仅微信朋友圈和微博提示分享成功
                            AlertDialogUtil.alertDialog(context, "分享成功！");
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        AlertDialogUtil.alertDialog(context, "分享失败！");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
    }


}
