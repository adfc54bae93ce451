package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MycompanyBean;
import com.rallevel.yzg.dailog.SharedUrlDialog;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.QRCodeUtil;
import com.rallevel.yzg.utils.URLConstants;

/**
 * 功能描述：发票助手，查询公司详情
 */
@NBSInstrumented
public class InvoiceCompanyActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mTvTitle;
    private TextView invoicecompany_address, invoicecompany_bank,
            invoicecompany_banknumber, invoicecompany_telephone, invoicecompany_taxpayerNo,
            invoicecompany_title, addtofirstpage, invoicecompany_share;
    /**
     * Context for toasts and requests made from inside anonymous listeners.
     */
    private Activity mActivty = this;
    /**
     * Null when no extra was passed; setData and the share click check for that.
     */
    private MycompanyBean mycompanybean;
    private ImageView mImageViewQRCode;
    /**
     * Written by the QR thread and read later when sharing to Weibo; it is null until generation
     * finishes, and stays null if generation returns nothing.
     */
    private Bitmap mQcodeBitmap;
    /**
     * Base share link; the company id is appended for both the QR code and the shared URL, so id
     * 42 ends the link with invoiceId=42.
     */
    private final String mSharedURL = BaseApplication.mDomain + "/api/pub/submessage/getInvoiceHelper?invoiceId=";

    @Override
    public void initView() {
        setContentView(R.layout.activity_invoicecompany_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        mImageViewQRCode = ((ImageView) findViewById(R.id.imageViewQRCode));
        // The bean must be read before setData runs at the end of this method.
        mycompanybean = (MycompanyBean) getIntent().getSerializableExtra("mycompanybean");
        invoicecompany_title = (TextView) findViewById(R.id.invoicecompany_title);
        invoicecompany_address = (TextView) findViewById(R.id.invoicecompany_address);
        invoicecompany_telephone = (TextView) findViewById(R.id.invoicecompany_telephone);
        invoicecompany_taxpayerNo = (TextView) findViewById(R.id.invoicecompany_taxpayerNo);
        invoicecompany_bank = (TextView) findViewById(R.id.invoicecompany_bank);
        invoicecompany_banknumber = (TextView) findViewById(R.id.invoicecompany_banknumber);
        addtofirstpage = (TextView) findViewById(R.id.invoicecompany_addtofirstpage);
        invoicecompany_share = (TextView) findViewById(R.id.invoicecompany_share);

        // Called last because it writes into every view found above.
        setData();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without the extra, the button keeps its layout visibility, as happens when opened from
        // the invoice list. This relies on initView having already found addtofirstpage.
        if (intent.hasExtra("hideaddbutton")) {
            boolean hidde = intent.getBooleanExtra("hideaddbutton", false);
            addtofirstpage.setVisibility(hidde ? View.GONE : View.VISIBLE);
        }
    }

    public void setData() {
        // Each field is written only when non-empty, so a missing value leaves the layout's
        // default text.
        if (CommonUtils.isNotEmpty(mycompanybean)) {

            if (CommonUtils.isNotEmpty(mycompanybean.getCompName())) {
                invoicecompany_title.setText(mycompanybean.getCompName());
            }
            if (CommonUtils.isNotEmpty(mycompanybean.getTaxpayerNo())) {
                invoicecompany_taxpayerNo.setText(mycompanybean.getTaxpayerNo());
            }
            if (CommonUtils.isNotEmpty(mycompanybean.getAddress())) {
                invoicecompany_address.setText(mycompanybean.getAddress());
            }
            if (CommonUtils.isNotEmpty(mycompanybean.getTelNo())) {
                invoicecompany_telephone.setText(mycompanybean.getTelNo());

            }
            if ((CommonUtils.isNotEmpty(mycompanybean.getOpenBank()))) {
                invoicecompany_bank.setText(mycompanybean.getOpenBank());
            }
            if ((CommonUtils.isNotEmpty(mycompanybean.getAccount()))) {
                invoicecompany_banknumber.setText(mycompanybean.getAccount());
            }
            // isfavor "1" means the company is already on the first page, so the button offers
            // removal; any other value, including null, offers adding.
            addtofirstpage.setText("1".equals(mycompanybean.getIsfavor()) ? "从首页删除" : "添加到首页");
            // QR generation runs only when a bean exists, because it reads the bean's id.
            setQRCode();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        addtofirstpage.setOnClickListener(this);
        invoicecompany_share.setOnClickListener(this);
    }

    private void setQRCode() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Uses the larger of the view's layout width and height as a square size; width
                // 300 and height 200 give a 300 × 300 code.
                ViewGroup.LayoutParams params = mImageViewQRCode.getLayoutParams();
                int height = params.height <= params.width ? params.width : params.height;
                // The app icon is passed to createQRImage together with the link.
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable
                        .unionworld_icon);
                mQcodeBitmap = QRCodeUtil.createQRImage(mSharedURL + mycompanybean.getId(),
                        height, height, bitmap, false);
                // Views may only be changed on the UI thread, so the finished bitmap is posted
                // there; a null result leaves the image empty.
                if (mQcodeBitmap != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mImageViewQRCode.setImageBitmap(mQcodeBitmap);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.invoicecompany_addtofirstpage:
                addToFirstPage();
                break;
            case R.id.invoicecompany_share:
                // Sharing needs the bean for its name and id, and a toast reports when it is
                // missing.
                if (mycompanybean != null) {
                    showSharedDialog();
                } else {
                    Toast.makeText(mActivty, "公司信息为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 弹出分享框
     */
    private void showSharedDialog() {
        final SharedUrlDialog sharedUrlDialog = new SharedUrlDialog(this);
        // Title, company name, link and an icon key are handed to the dialog; appending "" makes a
        // null name show as the text null.
        sharedUrlDialog.setSharedMessage("单位发票信息", mycompanybean.getCompName() + "", mSharedURL
                + mycompanybean.getId(), "icon");
        sharedUrlDialog
                .setOnSharedOnclickListener(new SharedUrlDialog.OnSharedOnclickListener() {
                    @Override
                    public void sharedToWXFriend() {
                        // WeChat and QQ shares clear the icon bitmap; only the Weibo share
                        // attaches one.
                        sharedUrlDialog.setSharedIconBitmap(null);
                    }

                    @Override
                    public void sharedToWXCircle() {
                        sharedUrlDialog.setSharedIconBitmap(null);
                    }

                    @Override
                    public void sharedToQQFriend() {
                        sharedUrlDialog.setSharedIconBitmap(null);
                    }

                    @Override
                    public void sharedToWeiBo() {
                        // Passes mQcodeBitmap as it is at tap time, which is still null if the QR
                        // thread has not finished.
                        sharedUrlDialog.setSharedIconBitmap(mQcodeBitmap);
                    }
                });
        sharedUrlDialog.showDialog();
    }

    /**
     * 添加到首页或从首页删除
     */
    public void addToFirstPage() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("code", String.valueOf(BaseApplication.mLoginInfo.getCode()));
        requestParams.put("invoiceId", String.valueOf(mycompanybean.getId()));
        // Sends the opposite of the current state: "1" becomes "0", and anything else becomes "1".
        requestParams.put("isfavor", "1".equals(mycompanybean.getIsfavor()) ? "0" : "1");
        IRequest.post(mActivty, URLConstants.FAVOR_INVOICE, requestParams, new RequestListener() {
                    @Override
                    public void requestSuccess(String s) {
                        // Makes the assistant screen reload its favors list on its next onResume.
                        InvoiceAssistantActivity.needRefresh = true;
                        // The local state and the label are flipped only after the server accepts,
                        // matching the value just sent.
                        if ("1".equals(mycompanybean.getIsfavor())) {
                            mycompanybean.setIsfavor("0");
                            Toast.makeText(mActivty, "已从首页删除", Toast.LENGTH_SHORT).show();
                            addtofirstpage.setText("添加到首页");
                        } else {
                            mycompanybean.setIsfavor("1");
                            Toast.makeText(mActivty, "已添加到首页", Toast.LENGTH_SHORT).show();
                            addtofirstpage.setText("从首页删除");
                        }
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        // Failure leaves isfavor and the label unchanged.
                        Toast.makeText(mActivty, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
