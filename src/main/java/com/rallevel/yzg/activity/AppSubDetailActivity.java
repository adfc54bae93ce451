/*
 * Shows the details of one application passed in the "appData" extra, with one button that either
 * subscribes to the app or opens it. The click takes the subscribe path only for an unsubscribed
 * app of subType 1. Every other click logs a visit and routes by fkey to the invoice screen, the
 * schedule screen, the jkplus opener, or a web view of the app link. A successful status change
 * flips isSub and the button label, writes the new value into LookSearchMoreActivity's shared
 * static list, saves the bean through AppInfoDao and returns RESULT_OK to the caller.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.model.ApplicationListener;
import com.rallevel.yzg.model.ApplicationModel;
import com.rallevel.yzg.model.IApplicationModel;
import com.rallevel.yzg.sqlite.AppInfoDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.utils.JikeUtils;
import com.rallevel.yzg.utils.WebViewUtils;

import java.util.List;

public class AppSubDetailActivity extends BaseActivity {
    private TitleView mTvTitle;
    private ApplicationBean subBean;
    private CircleImageView iconImg;
    private IApplicationModel applicationModel;
    private TextView changeStatusTv;
    private TextView titleTv;
    private TextView contentTv;
    /**
     * Obtained in initView, used in the status-change callback and set to null in onDestroy.
     */
    private AppInfoDao dataHelperDao_infor ;
    @Override
    public void initView() {
    	// Created before setContentView because neither the DAO nor the model needs the layout.
    	dataHelperDao_infor = SqliteDaoFactory.getAppInfoDao(this); 
        applicationModel = new ApplicationModel(this);
        setContentView(R.layout.activity_app_sub_detail);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        titleTv = (TextView) findViewById(R.id.app_sub_detail_title_tv);
        contentTv = (TextView) findViewById(R.id.app_sub_detail_content_tv);
        iconImg = (CircleImageView) findViewById(R.id.add_sub_detail_icon_img);
        changeStatusTv = (TextView) findViewById(R.id.app_sub_detail_change_status_tv);
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataHelperDao_infor = null;
	}


    @Override
    public void initListener() {
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        changeStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Each branch below calls onClickEventExit itself, so the trace is closed on every
            	// path.
            	NBSEventTraceEngine.onClickEventEnter(view, this);
                // Only subType 1 with isSub 0 subscribes. For example, subType 1 with isSub 1, or
                // any other subType, falls through to opening the app.
                if(subBean.getSubType().intValue() == 1 && subBean.getIsSub().intValue() == 0){
                    // The current isSub value, here 0, is passed as the operation.
                    changeAppStatus(subBean.getServiceId(),subBean.getIsSub());
                    NBSEventTraceEngine.onClickEventExit();
                }else{
                    //打开网页
                    applicationModel.updateVisitLog(subBean.getServiceId(), new ApplicationListener() {

                        @Override
                        public void onChangeStatusSuccess() {
                            LogUtils.d("添加应用访问日志成功");
                        }
                    });
                    // fkey is tested in a fixed order: "fpzs", then "schedule", then "jkplus",
                    // with the app link in a web view as the fallback.
                    if(subBean != null && "fpzs".equals(subBean.getFkey())){
                        startActivity(new Intent(AppSubDetailActivity.this, InvoiceAssistantActivity.class));
                        NBSEventTraceEngine.onClickEventExit();
                    }else if (subBean !=null && "schedule".equals(subBean.getFkey())) {//排班对应的fkey是“schedule”
                    	Bundle bundle = new Bundle();
                    	// The schedule screen receives the logged-in user's id under
                    	// "EXTRA_USER_ID".
                    	bundle.putString("EXTRA_USER_ID", BaseApplication.mLoginInfo.getUserId());
                    	CommonUtils.changeActivity(AppSubDetailActivity.this, ScuduleActivity.class, bundle);
                    	 NBSEventTraceEngine.onClickEventExit();
					} else if (CommonUtils.isNotEmpty(subBean.getFkey())&& subBean.getFkey().equals("jkplus")) {
						JikeUtils.openJikePlus(AppSubDetailActivity.this);
						 NBSEventTraceEngine.onClickEventExit();
					} else{
                        // Fallback for any other fkey, including an empty one: opens appLink
                        // titled with the app name.
                        WebViewUtils.goWebview(AppSubDetailActivity.this,subBean.getAppLink(),subBean.getName());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
            }

        });

    }

    /**
     * operater is the bean's current isSub value, forwarded unchanged to the model.
     */
    private void changeAppStatus(Long serviceId, final Integer operater){
        applicationModel.changeAppStatus(serviceId, operater, new ApplicationListener() {


            @Override
            public void onChangeStatusSuccess() {
                // Toggles from the value held at callback time: isSub 1 becomes 0 with the "add"
                // label, and 0 becomes 1 with the "open" label.
                if(subBean.getIsSub().intValue() == 1){
                    changeStatusTv.setText(R.string.application_add);
                    subBean.setIsSub(0);
                }else{
                    changeStatusTv.setText(R.string.application_open);
                    subBean.setIsSub(1);
                }
                // This static list is shared with LookSearchMoreActivity; every entry with a
                // matching serviceId gets the new isSub so that screen shows the same state.
                final List<ApplicationBean> listsubbeans = LookSearchMoreActivity.appInfoListData;
                for(int i=0;i<listsubbeans.size();i++){
                    if(listsubbeans.get(i).getServiceId().equals(subBean.getServiceId())){
                        LookSearchMoreActivity.appInfoListData.get(i).setIsSub(subBean.getIsSub());
                    }
                }
                // Saves the updated bean locally so the new subscription state is stored.
                dataHelperDao_infor.insert(subBean,true);
                // RESULT_OK tells the calling screen that the subscription state changed.
                setResult(RESULT_OK);
            }

        });
    }



    @Override
    public void initData() {
        // Every line below dereferences this bean, so the "appData" extra must be present.
        subBean = (ApplicationBean) getIntent().getSerializableExtra("appData");
        titleTv.setText(subBean.getName());
        contentTv.setText(subBean.getDescription());
        // The logo URL is the login's resource URL with the bean's logo appended; a gray
        // placeholder icon is passed in as well.
        ImageUtils.display(BaseApplication.mLoginInfo.getResourceUrl() + subBean.getLogo(), iconImg, R.drawable.icon_app_graylogo);
        // Only subType 1 with isSub 0 shows "add"; every other case shows "open", including a null
        // isSub.
        if(subBean.getSubType().intValue() == 1){
            if(subBean.getIsSub() != null && subBean.getIsSub().intValue() == 0){
                changeStatusTv.setText(R.string.application_add);
            }else{
                changeStatusTv.setText(R.string.application_open);
            }
        }else{
            changeStatusTv.setText(R.string.application_open);
        }
        // With "needHideOpenButton" set, the button is hidden entirely and no click path can run.
        if(getIntent().getBooleanExtra("needHideOpenButton",false)){
            changeStatusTv.setVisibility(View.GONE);
        }
    }

}
