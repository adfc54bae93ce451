/*
 * Fetches the user's application list through ApplicationModel and forwards either the list or the
 * VolleyError to the view; needShowLoading is passed through to the model unchanged.
 */
package com.rallevel.yzg.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.bean.ApplicationListBean;
import com.rallevel.yzg.model.ApplicationListener;
import com.rallevel.yzg.model.ApplicationModel;
import com.rallevel.yzg.model.IApplicationModel;
import com.rallevel.yzg.view.IApplicationView;

import java.util.List;

public class ApplicationPresenter {
	private Context context;
	private IApplicationView applicationView;
	private IApplicationModel applicationModel;

	public ApplicationPresenter(Context context, IApplicationView applicationView) {
		this.context = context;
		this.applicationView = applicationView;
		applicationModel = new ApplicationModel(context);
	}

	/**
	 * 获取常用应用列表
	 * @param needShowLoading 加载数据是否展示Loading
	 */
	public void showApplicationList(boolean needShowLoading) {
		applicationModel.getMyAppList(new ApplicationListener(){
			@Override
			public void onGetMyAppSuccess(List<ApplicationListBean> list) {
				// The list is handed to the view without a null or empty check.
				applicationView.showApplicationList(list);
			}
			@Override
			public void onGetMyAppError(VolleyError error) {
				LogUtils.d("onGetMyAppError", "onGetMyAppError==\u300b");
				// Network or server failures go to the view as the raw VolleyError so it can show
				// its no-network state.
				applicationView.showApplicationNonetwork(error);
			}
		},needShowLoading);
	}
}
