/*
 * Shows each application category as a collapsible row whose title toggles a grid of its apps. The
 * expanded state lives on the ApplicationListBean, so a recycled row restores it on bind, and each
 * toggle animates the arrow. Each bind gives the grid a new AppModuleFuncAdapter; a long press
 * toggles its edit mode, and while edit mode is on a tap only leaves it. Otherwise a tap
 * dispatches on the app's fkey to a native screen, the jkplus plugin, or a web view after logging
 * the visit through ApplicationModel.
 */
package com.rallevel.yzg.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AuthenticationActivity;
import com.rallevel.yzg.activity.InvoiceAssistantActivity;
import com.rallevel.yzg.activity.MortgageCalculatorActivity;
import com.rallevel.yzg.activity.ScuduleActivity;
import com.rallevel.yzg.activity.mediaplayer.SlhMediaPlayerActivity;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.ApplicationListBean;
import com.rallevel.yzg.fragment.ApplicationFragment;
import com.rallevel.yzg.model.ApplicationListener;
import com.rallevel.yzg.model.ApplicationModel;
import com.rallevel.yzg.utils.JikeUtils;
import com.rallevel.yzg.utils.WebViewUtils;

import java.util.List;

/**
 * 应用模块适配器
 */
@SuppressLint("InflateParams")
public class AppModuleAdapter extends ListBaseAdapter<ApplicationListBean> {

	/**
	 * Sends the visit log for apps opened through the general web-view branch of the grid.
	 */
	private ApplicationModel applicationModel;

	public AppModuleAdapter(Context context) {
		super(context);
		this.applicationModel = new ApplicationModel(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up once per inflated row and kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.application_module_item, null);
			holder.app_module_relay = (RelativeLayout) convertView.findViewById(R.id.app_module_relay);
			holder.moduleTitle = (TextView) convertView.findViewById(R.id.app_module_title);
			holder.moduleTitleRl = (RelativeLayout) convertView.findViewById(R.id.app_module_item_arrow_icon);
			holder.moduleContent = (LinearLayout) convertView.findViewById(R.id.app_module_item_content);
			holder.moduleArrow = (ImageView) convertView.findViewById(R.id.app_module_arrow);
			holder.moduleGridView = (GridView) convertView.findViewById(R.id.app_module_gridview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ApplicationListBean listBean = mList.get(position);
		holder.moduleTitle.setText(listBean.getClassName());
		// Visibility comes from the bean rather than the recycled view, so the collapse state
		// follows the data across recycling.
		holder.moduleContent.setVisibility(listBean.isShow() ? View.VISIBLE : View.GONE);

		final LinearLayout moduleContent = holder.moduleContent;
		final ImageView moduleArrow = holder.moduleArrow;
		holder.moduleTitleRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles only when CommonUtils.checkClickCount allows the click; the new state is
				// saved on the bean before the views are updated.
				if (CommonUtils.checkClickCount()) {
					// 保存展开或关闭的布尔值
					listBean.setShow(!listBean.isShow());
					moduleContent.setVisibility(listBean.isShow() ? View.VISIBLE : View.GONE);
					// Passes isReverse as true when collapsing and false when expanding; see
					// doArrowAnim.
					doArrowAnim(moduleArrow, listBean.isShow() ? false : true);
				}
			}
		});

		// A new grid adapter is made per bind, and the grid listeners below capture this adapter
		// and this category's appInfos.
		final AppModuleFuncAdapter funcAdapter = new AppModuleFuncAdapter(mContext);
		holder.moduleGridView.setAdapter(funcAdapter);
		
		final List<ApplicationBean> appInfos = listBean.getAppInfo();
		
		funcAdapter.setList(appInfos);
		holder.moduleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				LogUtils.d("appInfos", "appInfos===>" + appInfos);
				LogUtils.d("appInfos", "position===>" + appInfos.get(position));
				
				// Edit mode wins over any launch: the tap only turns edit mode off.
				if (funcAdapter.getEdit()) {
					funcAdapter.showEdit(false);
					return;
				}else if(CommonUtils.isNotEmpty(appInfos) && "salary".equals(appInfos.get(position).getFkey())){
					CommonUtils.changeActivity((Activity)mContext, AuthenticationActivity.class, (Bundle)null);
				}else if(appInfos.get(position) != null && "schedule".equals(appInfos.get(position).getFkey())){
					Bundle bundle = new Bundle();
					bundle.putString("EXTRA_USER_ID", BaseApplication.mLoginInfo.getUserId());
					CommonUtils.changeActivity((Activity)mContext, ScuduleActivity.class, bundle);
				}else if(appInfos.get(position) != null && "calculator".equals(appInfos.get(position).getFkey())){
					Bundle bundle = new Bundle();
					CommonUtils.changeActivity((Activity)mContext, MortgageCalculatorActivity.class, bundle);
				}else if(appInfos.get(position) != null && "unionWorldBlog".equals(appInfos.get(position).getFkey())){
					Bundle bundle = new Bundle();
					CommonUtils.changeActivity((Activity)mContext, SlhMediaPlayerActivity.class, bundle);
				}else if(appInfos.get(position) != null && "fpzs".equals(appInfos.get(position).getFkey())){
					
					Bundle bundle = new Bundle();
					CommonUtils.changeActivity((Activity)mContext, InvoiceAssistantActivity.class, bundle);
				}else if(CommonUtils.isNotEmpty(appInfos) && CommonUtils.isNotEmpty(appInfos.get(position))){
					
					// Any other non-empty app is handled here and, unless it is jkplus, ends in a
					// web view.
					final ApplicationBean applicationBean = appInfos.get(position);
					// 极客插件
					if (CommonUtils.isNotEmpty(applicationBean.getFkey()) && applicationBean.getFkey().equals("jkplus")) {
						JikeUtils.openJikePlus(mContext);
						return;
					}

					// 更新访问应用日志
					applicationModel.updateVisitLog(applicationBean.getServiceId(), new ApplicationListener() {

						@Override
						public void onChangeStatusSuccess() {
							LogUtils.d("添加应用访问日志成功");
						}
					});
					
					// A present isDhBar is stored in the static WebViewUtils.visibleH5Tag and
					// stays there until another app's non-empty value replaces it.
					if(CommonUtils.isNotEmpty(applicationBean.getIsDhBar())){
						WebViewUtils.visibleH5Tag= applicationBean.getIsDhBar();
					}
				
					LogUtils.d("appInfos", "yyx===>" + appInfos.get(position).getFkey());
					
					// yyx gets ApplicationFragment.yyxstr and ctripbiz gets "code=" plus the login
					// code as an extra web-view argument; other apps open with only the link and
					// name.
					if(appInfos.get(position) != null && "yyx".equals(appInfos.get(position).getFkey())){
						
						WebViewUtils.goWebview((Activity) mContext, applicationBean.getAppLink(), applicationBean.getName(), 1, ApplicationFragment.yyxstr);
						LogUtils.d("appInfos", "yyx22===>" + applicationBean.getAppLink()+ApplicationFragment.yyxstr);
					}else if(appInfos.get(position) != null && "ctripbiz".equals(appInfos.get(position).getFkey())){
						
						WebViewUtils.goWebview((Activity) mContext, applicationBean.getAppLink(), applicationBean.getName(), 1, "code="+BaseApplication.mLoginInfo.getCode());
					}else{
						WebViewUtils.goWebview((Activity) mContext, applicationBean.getAppLink(), applicationBean.getName(), 1);
					}
				} else {
					// Reached when the category has no apps or the tapped entry is empty.
					ToastUtil.showToast(mContext, R.string.webview_cant_jump);
				}
			}
		});

		holder.moduleGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press flips edit mode; returning true consumes the press, so no item
				// click follows it.
				funcAdapter.showEdit(!funcAdapter.getEdit());
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Holds one category row's views so they are found once per inflated row.
	 */
	static class ViewHolder {
		TextView moduleTitle;
		RelativeLayout app_module_relay;
		ImageView moduleArrow;
		RelativeLayout moduleTitleRl;
		LinearLayout moduleContent;
		GridView moduleGridView;
	}

	/**
	 * Rotates the arrow about its centre over 500 ms: isReverse true turns it from 0° to 180° on
	 * collapse, false from 180° to 0° on expand, and fill-after keeps the end angle once the
	 * animation stops.
	 */
	private void doArrowAnim(ImageView iv, boolean isReverse) {
		RotateAnimation animation = new RotateAnimation(isReverse ? 0 : 180, isReverse ? 180 : 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		iv.startAnimation(animation);
	}
}
