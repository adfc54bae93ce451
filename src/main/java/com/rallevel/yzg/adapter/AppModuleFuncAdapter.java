/*
 * Binds each ApplicationBean in the inherited mList to a grid row that shows its name and logo,
 * plus a delete button that appears only in edit mode. showEdit sets the shared isEdit flag, but
 * only when some item has subType 1, and getView reads that flag on every bind. Tapping delete
 * calls ApplicationModel.changeAppStatus. refresh() then clears edit mode and posts a
 * RefreshApplicationEvent on the EventBus default bus.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.RefreshApplicationEvent;
import com.rallevel.yzg.model.ApplicationListener;
import com.rallevel.yzg.model.ApplicationModel;
import com.rallevel.yzg.sqlite.AppInfoDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * @title 应用管理功能listview适配器
 *
 */
public class AppModuleFuncAdapter extends ListBaseAdapter<ApplicationBean> {

	private ApplicationModel applicationModel;
	
	/**
	 * Every bind reads this flag. showEdit sets it, and refresh resets it to false, so each
	 * successful removal also leaves edit mode.
	 */
	private boolean isEdit = false;
	private AppInfoDao dataHelperDao_infor;

	public AppModuleFuncAdapter(Context context) {
		super(context);
		applicationModel = new ApplicationModel(context);
		// DAO for the local app-info table. It is used only to store the bean after its isSub
		// field changes.
		dataHelperDao_infor = SqliteDaoFactory.getAppInfoDao(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Holder pattern: the row is inflated and its views are looked up once, then cached in the
		// tag. Recycled rows fetch that same holder back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.application_grid_item, null);
			viewHolder.appContent = (LinearLayout) convertView.findViewById(R.id.app_ll_content);
			viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name);
			viewHolder.appImg = (CircleImageView) convertView.findViewById(R.id.app_img);
			viewHolder.appDelete = (TextView) convertView.findViewById(R.id.appgrid_item_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ApplicationBean applicationBean = mList.get(position);
		viewHolder.appName.setText(applicationBean.getName());

		// The logo URL is the logged-in user's resource base URL followed by the bean's logo path,
		// so BaseApplication.mLoginInfo must be set before any row binds.
		ImageUtils.display(BaseApplication.mLoginInfo.getResourceUrl() + applicationBean.getLogo(), viewHolder.appImg, R.drawable.icon_app_graylogo);

		// Visibility is set in both branches because a recycled row may still show the button from
		// its previous item.
		if (isEdit == true && applicationBean.getSubType().intValue() == 1) {
			viewHolder.appDelete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.appDelete.setVisibility(View.GONE);
		}

		// 删除功能
		viewHolder.appDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The row leaves the local list only when the status call succeeds. The success
				// callback also writes isSub = 0 to the local database and triggers refresh().
				applicationModel.changeAppStatus(applicationBean.getServiceId(), 1, new ApplicationListener() {

					@Override
					public void onChangeStatusSuccess() {
						LogUtils.e("取消订阅成功");
						applicationBean.setIsSub(0);
						dataHelperDao_infor.updataData(applicationBean);
						String serviceId = String.valueOf(applicationBean.getServiceId());
						// Only an item whose fkey is "schedule" sets this preference, under a key
						// made of a fixed prefix plus the current member ID.
						if ("schedule".equals(applicationBean.getFkey())) {
							SharePreferenceUtil.setBooleanValue("IS_FIRST_LOOK_SCUDULE" + BaseApplication.mLoginInfo.getMemberID(), true);
						}
						// The bean is removed by identity. refresh() runs before
						// notifyDataSetChanged, so the redraw already sees isEdit as false and
						// hides every delete button.
						mList.remove(applicationBean);
						refresh();
						notifyDataSetChanged();
					}
				});
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * @Summary: 控制编辑按钮显示
	 */
	public void showEdit(boolean isEdit) {
		// canEidt becomes true if any item has subType 1. For example, subtypes {0, 1, 0} allow
		// edit mode. An empty list or all-zero subtypes leave isEdit unchanged and show the toast.
		boolean canEidt = false;
		for (ApplicationBean appBean : mList) {
			if (appBean.getSubType().intValue() == 1) {
				canEidt = true;
			}
		}
		if (canEidt) {
			this.isEdit = isEdit;
			notifyDataSetChanged();
		} else {
			ToastUtil.showToast(mContext, "此模块都是全员订阅的应用，不能删除！");
		}
	}

	/**
	 * Leaves edit mode without redrawing this adapter and posts the event so any subscriber can
	 * reload the application list.
	 */
	public void refresh() {
		isEdit = false;
		EventBus.getDefault().post(new RefreshApplicationEvent());
	}

	public boolean getEdit() {
		return isEdit;
	}

	/**
	 * Caches the row's views so getView skips findViewById on recycled rows. appContent is looked
	 * up but not written during binding.
	 */
	static class ViewHolder {
		LinearLayout appContent;
		TextView appDelete;
		TextView appName;
		CircleImageView appImg;
	}

}
