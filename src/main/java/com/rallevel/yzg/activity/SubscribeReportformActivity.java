/*
 * Builds the report subscription screen: a banner carousel on top, and two icon grids listing
 * reports already subscribed and reports that can be added. Banners from the local cache are drawn
 * first. A network fetch then replaces them and writes the new ones back to the cache. The report
 * lists come from one request and are split on the subscribed flag. Tapping an entry sends a
 * subscribe or unsubscribe request and, on success, reloads both grids, while the view with id
 * bottomView fades in as the content scrolls.
 */
package com.rallevel.yzg.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.slider.Animations.DescriptionAnimation;
import com.rallevel.assistproject.slider.SliderLayout;
import com.rallevel.assistproject.slider.SliderTypes.BaseSliderView;
import com.rallevel.assistproject.slider.SliderTypes.TextSliderView;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.assistproject.wiget.ImgTxtButton;
import com.rallevel.assistproject.wiget.ObservableScrollView;
import com.rallevel.assistproject.wiget.WarpLinearLayout;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.BannerBean;
import com.rallevel.yzg.fragment.ReportFormFragment;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.BannerDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;
import com.rallevel.yzg.view.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 类描述：管理报表类 <br/>
 */
@NBSInstrumented
public class SubscribeReportformActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener,View.OnClickListener{
	private SliderLayout mSliderLayout;
	private LoadingView mLoadingView;
	private ImgTxtButton mImgTexButtonLeft;
	/**
	 * Banners currently shown. onSliderClick searches this list by picture name, so it must stay
	 * in step with the sliders that setBannerData builds from it.
	 */
	private List<BannerBean> bannerBeanList;
	private BannerDao mBannerDao;
	private View mTitleBttomView;
	private ObservableScrollView mScrollView;
	private WarpLinearLayout mAleradyAddWarpLinearLayout;
	private WarpLinearLayout mCanAddWarpLinearLayout;
	/**
	 * Subscribed reports in grid order. Each grid entry's tag is an index into this list, so
	 * refreshData replaces the list and rebuilds the grid together.
	 */
	private List<ApplicationBean> mAleradyAddApplicacationBeans = new ArrayList<ApplicationBean>();
	/**
	 * Addable reports in grid order, indexed by the tags on the second grid in the same way.
	 */
	private List<ApplicationBean> mCanAddApplicationBeans = new ArrayList<ApplicationBean>();
	private LinearLayout mCanAddLinearLayout;
	private LinearLayout mAleradyAddLinearlayout;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_subscribe_reportform_layout);
		mImgTexButtonLeft = (ImgTxtButton) findViewById(R.id.imgTexButtonLeft);
		mImgTexButtonLeft.setImgResource(R.drawable.icon_arrow_back);
		mTitleBttomView = findViewById(R.id.bottomView);
		// Starts hidden because the page opens at the top, matching the y < 5 branch of the scroll
		// listener.
		mTitleBttomView.setVisibility(View.INVISIBLE);
		mScrollView = (ObservableScrollView) findViewById(R.id.scrollView);
		
		/**
		 * 设置广告图片所占比例 750X348 
		 */
		mSliderLayout = (SliderLayout) findViewById(R.id.sliderlayout);

		// The height keeps the 750:348 banner ratio using integer math. A 1080-pixel-wide screen
		// gives 1080*348/750 = 501 pixels, truncated from 501.12.
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = mSliderLayout.getLayoutParams();
		int newHeight = widthPixels*348/750;
		params.height = newHeight;
		mSliderLayout.setLayoutParams(params);
		
		mAleradyAddWarpLinearLayout = (WarpLinearLayout) findViewById(R.id.aleradyAddWrapLinearLayout);
		mCanAddWarpLinearLayout = (WarpLinearLayout) findViewById(R.id.canAddWrapLinearLayout);
		mAleradyAddLinearlayout = (LinearLayout)findViewById(R.id.aleradyAddLinearlayout);
		mCanAddLinearLayout = (LinearLayout)findViewById(R.id.canAddLinearLayout);
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Auto-cycling runs only while the screen is in the foreground; onPause stops it again.
		mSliderLayout.startAutoCycle();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mSliderLayout.stopAutoCycle();
	}

	@Override
	public void initListener() {
		mImgTexButtonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		//监听滚动条的监听 并设置透明度
		mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Below 5 pixels the view is fully transparent and hidden. From 5 to 199 the alpha
				// grows linearly, so y = 100 gives 0.5. From 200 on it is opaque.
				if (y < 5) {
					ViewCompat.setAlpha(mTitleBttomView, 0);
					mTitleBttomView.setVisibility(View.INVISIBLE);
				} else if (y < 200) {
					mTitleBttomView.setVisibility(View.VISIBLE);
					float alp = ((float) y) / 200;
					ViewCompat.setAlpha(mTitleBttomView, alp);
				} else {
					mTitleBttomView.setVisibility(View.VISIBLE);
					ViewCompat.setAlpha(mTitleBttomView, 1);
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		// Cached banners for module "2" are drawn at once. getBannerData then fetches fresh ones
		// and refreshData loads the report lists, and both requests finish asynchronously.
		mBannerDao = SqliteDaoFactory.getBannerDao(this);
		bannerBeanList = mBannerDao.selectBannerBeanListByModule("2");
		setBannerData();
		getBannerData();
		refreshData();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBannerDao = null;
	}
	
	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Sliders carry the banner's picture name as their description, so the banner is found by
		// comparing names. The first match with a non-empty link opens it in the web view, titled
		// with its name, or with 详情 when the name is empty.
		String desc = slider.getDescription();
		for (BannerBean bannerBean : bannerBeanList) {
			if(desc!=null && desc.equals(bannerBean.getPictureName())){
				String linkUrl = bannerBean.getPictureUrl();
				String title = bannerBean.getPictureName();
				if(title==null || title.length()<=0){
					title = "详情";
				}
				if (linkUrl != null && linkUrl.length()>0) {
					WebViewActivity.mFromSubscription=true;
					WebViewUtils.goWebview(this, linkUrl,title);
					break;
				}
			}
		}
	}

	private void getBannerData() {
		RequestParams params = new RequestParams();
		params.put("module", "2");
		IRequest.post(this, URLConstants.GET_BANNER_MESSAGE, BannerBean.class, params, new RequestJsonListener<BannerBean>() {
			@Override
			public void requestSuccess(List<BannerBean> result) {
				// A null result becomes an empty list. setBannerData then returns early and the
				// cached sliders stay in place, while the empty list is still passed to the cache
				// insert.
				bannerBeanList = result == null ? new ArrayList<BannerBean>() : result;
				setBannerData();
				mBannerDao.insert(bannerBeanList);
			}
		});
	}
	private void setBannerData() {
		// With no banners, the sliders already on screen are kept untouched.
		if(bannerBeanList==null ||bannerBeanList.size()==0)return ;
		mSliderLayout.setVisibility( bannerBeanList.size() > 0 ? View.VISIBLE :View.GONE);
		// Keying a TreeMap by picture name orders the sliders alphabetically and collapses banners
		// that share a name into one slider, with the later banner's image winning.
		TreeMap<String, String> urlMaps = new TreeMap<String, String>();
		for (BannerBean bannerBean : bannerBeanList) {
			// An empty name is replaced by the picture path, so every banner has a key and a
			// description that onSliderClick can match.
			if(bannerBean.getPictureName()==null || bannerBean.getPictureName().length()==0){
				bannerBean.setPictureName(bannerBean.getPicturePath());
			}
			// The image URL is the login's resource base URL followed by the relative picture
			// path.
			urlMaps.put(bannerBean.getPictureName(),(BaseApplication.mLoginInfo.getResourceUrl()+bannerBean.getPicturePath()));
		}
		// Old sliders are removed first because this runs twice: once for cached banners and once
		// for fetched ones.
		mSliderLayout.removeAllSliders();
		for (String name : urlMaps.keySet()) {
			TextSliderView textSliderView = new TextSliderView(this);
			textSliderView.description(name).image(urlMaps.get(name)).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putString("extra", name);
			mSliderLayout.addSlider(textSliderView);
		}
		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
		mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mSliderLayout.setCustomAnimation(new DescriptionAnimation());
		mSliderLayout.setDuration(3000);
	}

	/**
	 * 
	 * 已订阅和可以订阅
	 */
	private void refreshData() {
		RequestParams params = new RequestParams();
		params.put("code", BaseApplication.mLoginInfo.getMemberID());
		params.put("serviceType", "2");
		IRequest.post(this, URLConstants.GET_ALLREPORTFORM,ApplicationBean.class,params,new RequestJsonListener<ApplicationBean>(){
			@Override
			public void requestSuccess(List<ApplicationBean> result) {
				List<ApplicationBean> list = result == null ? new ArrayList<ApplicationBean>() : result;
				List<ApplicationBean> aleradyApplicationBeans = new ArrayList<ApplicationBean>();
				List<ApplicationBean> canAddApplicationBeans = new ArrayList<ApplicationBean>();
				for (ApplicationBean applicationBean : list) {
					// Entries whose isSub equals 1 go to the subscribed list. Any other value
					// counts as addable.
					if(applicationBean.getIsSub()==1){//isSub 1表示已订阅
						aleradyApplicationBeans.add(applicationBean);
					}else{
						canAddApplicationBeans.add(applicationBean);
					}
				}
				
				// The member list is swapped before the grid is rebuilt, so the index tags set
				// below refer to the new list.
				mAleradyAddApplicacationBeans =aleradyApplicationBeans;
				mAleradyAddWarpLinearLayout.removeAllViews();
				View aleradyAddView = null;
				TextView aleradyTextView = null;
				for (int i = 0; i < aleradyApplicationBeans.size(); i++) {
					ApplicationBean applicationBean = aleradyApplicationBeans.get(i);
					aleradyAddView = View.inflate(SubscribeReportformActivity.this, R.layout.item_aleradd_subscribereportform, null);
					aleradyTextView = (TextView) aleradyAddView.findViewById(R.id.aleradyTextviewMessage);
					aleradyTextView.setText(applicationBean.getName());
					// The tag is the entry's index in aleradyApplicationBeans. onClick passes it
					// to addOrRemoveReportForm, which reads the same list.
					aleradyTextView.setTag(i);
					aleradyTextView.setOnClickListener(SubscribeReportformActivity.this);
					String logoUrl = applicationBean.getLogo();
					CircleImageView aleradyAddCircleImageView = (CircleImageView) aleradyAddView.findViewById(R.id.aleradyCircleImageView);
					// Entries without a logo, or whose image fails to load, show the gray
					// placeholder.
					if (logoUrl != null&& logoUrl.length() > 0) {
						Glide.with(SubscribeReportformActivity.this).load(BaseApplication.mLoginInfo.getResourceUrl()+ logoUrl).error(R.drawable.icon_app_graylogo).into(aleradyAddCircleImageView);
					} else {
						aleradyAddCircleImageView.setImageResource(R.drawable.icon_app_graylogo);
					}
					mAleradyAddWarpLinearLayout.addView(aleradyAddView);
				}
				
				mCanAddApplicationBeans =canAddApplicationBeans;
				mCanAddWarpLinearLayout.removeAllViews();
				View canaddView = null;
				TextView canaddTextView = null;
				for (int i = 0; i < canAddApplicationBeans.size(); i++) {
					ApplicationBean canAddApplicationBean = canAddApplicationBeans.get(i);
					canaddView = View.inflate(SubscribeReportformActivity.this, R.layout.item_canadd_subscribereportform, null);
					canaddTextView = (TextView) canaddView.findViewById(R.id.canaddTextviewMessage);
					canaddTextView.setText(canAddApplicationBean.getName());
					canaddTextView.setTag(i);
					canaddTextView.setOnClickListener(SubscribeReportformActivity.this);
					String logoUrl = canAddApplicationBean.getLogo();
					CircleImageView canAddCircleImageView = (CircleImageView) canaddView.findViewById(R.id.canaddCircleImageView);
					if (logoUrl != null&& logoUrl.length() > 0) {
						Glide.with(SubscribeReportformActivity.this).load(BaseApplication.mLoginInfo.getResourceUrl()+ logoUrl).error(R.drawable.icon_app_graylogo).into(canAddCircleImageView);
					} else {
						canAddCircleImageView.setImageResource(R.drawable.icon_app_graylogo);
					}
					mCanAddWarpLinearLayout.addView(canaddView);
				}
				// Each section is hidden when its list is empty. The loading view switches to
				// no-data mode only when both lists are empty.
				mCanAddLinearLayout.setVisibility(canAddApplicationBeans.size()==0 ?View.GONE : View.VISIBLE);
				mAleradyAddLinearlayout.setVisibility(aleradyApplicationBeans.size()==0 ?View.GONE:View.VISIBLE);
				mLoadingView.setLoadingMode((canAddApplicationBeans.size()==0&& aleradyApplicationBeans.size()==0)?LoadingView.LoadingMode.LOADING_NODATA:LoadingView.LoadingMode.LOADING_SUCCESS);
			}
		});
	}
	/**
	 * 订阅(0)或取消订阅(1)报表
	 */
	private void addOrRemoveReportForm(int position,final int subscribe) {
		// position indexes mCanAddApplicationBeans when subscribe is 0 and
		// mAleradyAddApplicacationBeans when it is 1, and the same value is sent as operater.
		RequestParams params = new RequestParams();
		params.put("code", BaseApplication.mLoginInfo.getMemberID());
		params.put("serviceType", "2");
		if(subscribe == 0){//订阅
			params.put("serviceId",mCanAddApplicationBeans.get(position).getServiceId());
			params.put("operater", 0);;
		 } else if(subscribe == 1){//取消订阅
			 params.put("serviceId",mAleradyAddApplicacationBeans.get(position).getServiceId());
			 params.put("operater", 1);
		} else {
			AlertDialogUtil.alertDialog(SubscribeReportformActivity.this, "异常类型");
		}
		IRequest.post(this,URLConstants.ADD_OR_REMOVE_REPORTFORM,params,new RequestListener(){
			@Override
			public void requestSuccess(String result) {
				JSONObject jsonObject = JSON.parseObject(result);
				// Success is a code field equal to "0001". In that case both grids reload and
				// ReportFormFragment.needRefreshData is set to true. Any other reply, including
				// one without a code, shows a failure dialog naming the operation.
				if (jsonObject.containsKey("code")&& "0001".equals(jsonObject.getString("code"))) {
					refreshData();
					ReportFormFragment.needRefreshData = true;
				} else {
					AlertDialogUtil.alertDialog(SubscribeReportformActivity.this , subscribe == 0 ? "订阅报表失败!" : "取消订阅报表失败！");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.aleradyTextviewMessage:
			// The view id tells which grid was tapped: subscribed entries unsubscribe with 1 and
			// addable ones subscribe with 0. The tag holds the index set in refreshData.
			int position = (Integer) v.getTag();
			addOrRemoveReportForm(position,1);
			break;
		case R.id.canaddTextviewMessage:
			int position1 =(Integer) v.getTag();
			addOrRemoveReportForm(position1,0);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
