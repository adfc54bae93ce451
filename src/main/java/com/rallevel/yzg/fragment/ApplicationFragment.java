/*
 * Shows a pull-to-refresh list of application groups with a banner slider as its header. Data is
 * fetched from the network, stored in SQLite, and then always drawn from the local tables. getData
 * starts the banner request and the presenter's list request when online; otherwise it waits 500
 * ms, shows a toast and redraws from the database. Both success paths write rows and then call
 * getselectData, which reads groups and their app entries, reloads banners, rebuilds the slider
 * and switches between the list and the empty view. initView must run before initData, because
 * initData draws cached data through the adapter, list and slider that initView creates; a scroll
 * listener fades in the title divider.
 */
package com.rallevel.yzg.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.rallevel.assistproject.slider.Animations.DescriptionAnimation;
import com.rallevel.assistproject.slider.SliderLayout;
import com.rallevel.assistproject.slider.SliderTypes.BaseSliderView;
import com.rallevel.assistproject.slider.SliderTypes.TextSliderView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.ImgTxtButton;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AddApplicationActivity;
import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.adapter.AppModuleAdapter;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.ApplicationListBean;
import com.rallevel.yzg.bean.BannerBean;
import com.rallevel.yzg.bean.RefreshApplicationEvent;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.ApplicationPresenter;
import com.rallevel.yzg.sqlite.AppInfoDao;
import com.rallevel.yzg.sqlite.ApplicationDao;
import com.rallevel.yzg.sqlite.BannerDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;
import com.rallevel.yzg.view.IApplicationView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 加载应用程序列表
 */
@NBSInstrumented
public class ApplicationFragment extends BaseFragment implements IApplicationView, BaseSliderView.OnSliderClickListener, View.OnClickListener {

    private PullToRefreshListView moduleListView;
    private AppModuleAdapter moduleAdapter;
    private SliderLayout sliderLayout;
    /**
     * Static and shared by every instance. It stays null until getYyxLoginInfo succeeds and then
     * holds the "data" field of that response.
     */
    public static String yyxstr;
    private View mTitleBottomView;
    private ImgTxtButton mAddApplicationButton;
    private BannerDao bannerDao;
    private LinearLayout mLLShowEmpty;
    /**
     * Both lists keep the last non-empty data. A later empty database read does not replace them,
     * so a failed refresh keeps showing the previous content.
     */
    private List<BannerBean> bannerBeanList = new ArrayList<>();
    private List<ApplicationListBean> applicationListBeanList = new ArrayList<>();
    private ApplicationPresenter applicationPresenter;

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_application, null);
    }

    @Override
    public void initView(View view) {
        moduleListView = (PullToRefreshListView) view.findViewById(R.id.application_list);
        moduleAdapter = new AppModuleAdapter(mActivity);
        moduleListView.setAdapter(moduleAdapter);

        // Created in code and hidden until setBannerData finds at least one banner.
        sliderLayout = new SliderLayout(getContext());
        sliderLayout.setVisibility(View.GONE);
        // ratio: 375*174(dp)
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps a 750:348 aspect ratio with integer division; for example, a width of 1080 px
        // gives 1080*348/750 = 501 px.
        int height = screenWidth * 348 / 750;
        // List header views need AbsListView.LayoutParams. The slider is added as a header so it
        // scrolls away with the list rows.
        sliderLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        moduleListView.getRefreshableView().addHeaderView(sliderLayout);

        mAddApplicationButton = (ImgTxtButton) view.findViewById(R.id.imgTexButtonRight);
        mAddApplicationButton.setImgResource(R.drawable.add_contact);

        // The divider is made visible but fully transparent, and InnerOnScrollListener raises its
        // alpha as the list scrolls.
        mTitleBottomView = view.findViewById(R.id.bottomView);
        mTitleBottomView.setVisibility(View.VISIBLE);

        /**设置title的透明度(透明度取值范围为0~1之间)*/
        ViewCompat.setAlpha(mTitleBottomView, 0);

        mLLShowEmpty = (LinearLayout) view.findViewById(R.id.ll_showempty);
        mLLShowEmpty.setVisibility(View.GONE);
        // Tapping the loading tip inside the empty view retries with the loading indicator,
        // through onClick.
        view.findViewById(R.id.view_loading_tip_txt).setOnClickListener(this);

    }

    @Override
    public void initListener() {
        mAddApplicationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                CommonUtils.changeActivity(mActivity, AddApplicationActivity.class, null);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        moduleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes false because the pull-to-refresh header already shows progress;
                // getselectData later calls onRefreshComplete to close it.
                getData(false);
            }
        });
        moduleListView.getRefreshableView().setOnScrollListener(new InnerOnScrollListener());
    }

    /**
     * These DAOs are set to null in onDestroy, and the delayed offline runnable in getData checks
     * for that before touching them.
     */
    private ApplicationDao dataHelperDao_list;
    private AppInfoDao dataHelperDao_infor;

    @Override
    public void initData() {

        dataHelperDao_list = SqliteDaoFactory.getApplicationDao(getContext());
        dataHelperDao_infor = SqliteDaoFactory.getAppInfoDao(getContext());

        bannerDao = SqliteDaoFactory.getBannerDao(getContext());

        applicationPresenter = new ApplicationPresenter(mActivity, this);
        // Registered here and unregistered in onDestroy; a RefreshApplicationEvent then reloads
        // quietly.
        EventBus.getDefault().register(this);
        // Draws cached rows straight away, before the network requests below return.
        getselectData();
        getData(true);
        getYyxLoginInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-rotation runs only while the fragment is resumed.
        sliderLayout.startAutoCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        sliderLayout.stopAutoCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the DAOs makes a pending offline runnable return early instead of querying
        // after destroy.
        EventBus.getDefault().unregister(this);
        dataHelperDao_infor = null;
        dataHelperDao_list = null;
        bannerDao = null;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // setBannerData uses each banner's picture name (or its path, when the name is empty) as
        // the slide description, so comparing against the description finds the banners behind
        // this slide.
        String desc = slider.getDescription();
        for (BannerBean bannerBean : bannerBeanList) {
            if (desc != null && desc.equals(bannerBean.getPictureName())) {
                String linkUrl = bannerBean.getPictureUrl();
                String title = bannerBean.getPictureName();
                title = title != null && title.length() > 0 ? title : "详情";
                // A matching banner without a link is skipped and the search goes on, so a later
                // banner with the same name can still open.
                if (linkUrl == null || linkUrl.length() <= 0) continue;
                // These static flags are set before goWebview is called, and the loop stops at the
                // first banner that opens.
                WebViewActivity.mFromSubscription = true;
                WebViewUtils.visibleH5Tag = 0;
                LogUtils.d("application_banner", "application_banner===>");
                MobclickAgent.onEvent(mActivity, "application_banner");
                WebViewUtils.goWebview(getActivity(), linkUrl, title);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.view_loading_tip_txt:
                getData(true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Subscribe
    public void onEventMainThread(RefreshApplicationEvent event) {
        getData(false);
    }

    /**
     * Online, banners and the application list are requested in parallel. Offline, only the cached
     * data is redrawn after the toast.
     */
    private void getData(boolean needShowLoading) {
        if (CommonUtils.isNetworkAvailable(getContext())) {
            getBannerData(needShowLoading);
            applicationPresenter.showApplicationList(needShowLoading);
        } else {
            moduleListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 500 ms the fragment may already be destroyed or detached, so the
                    // runnable checks for that before showing anything.
                    if (dataHelperDao_list == null || getContext() == null) return;
                    Toast.makeText(getContext(), "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    getselectData();
                }
            }, 500);
        }

    }

    /**
     * Works out the scroll offset in pixels from row heights it records as rows pass the top of
     * the list, because ListView does not report a total scroll offset.
     */
    private class InnerOnScrollListener implements AbsListView.OnScrollListener {

        /**
         * Keyed by adapter position. It holds the last measured height and top of each row that
         * has been the first visible row.
         */
        private SparseArray recordSp = new SparseArray(0);
        private int mCurrentfirstVisibleItem = 0;


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mCurrentfirstVisibleItem = firstVisibleItem;
            View firstView = view.getChildAt(0);

                if (null != firstView)
                {
                    // Reuses an existing record so that re-measuring a position updates it in
                    // place.
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);                    //获取当前滑动item实例
                    if (null == itemRecord)
                    {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();

                    recordSp.append(firstVisibleItem, itemRecord);                  //将实例放入SparseArray中保存

                    // For example, rows 0 and 1 recorded at 500 and 200 px, with row 2 first
                    // visible at top -50, give 750. That is above 300, so the divider becomes
                    // fully opaque.
                    int top = getScrollY();

                if (top > 300) {

                    ViewCompat.setAlpha(mTitleBottomView, 1);

                } else {
                    if (top <= 300) {

                        // Alpha rises in proportion to the offset; for example, an offset of 100
                        // px gives 0.5.
                        ViewCompat.setAlpha(mTitleBottomView, (float) top / 200f);
                    }

                }
            }

        }

        /**
         * Adds up the recorded heights of all positions before the first visible one, then
         * subtracts its top, which is zero or negative. Positions never recorded, for example
         * after a fast fling, add 0, so the result can be an underestimate.
         */
        private int getScrollY() {
            int height = 0;
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                if (itemRecod != null) {
                    height += itemRecod.height;
                }
            }
            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        }

        /**
         * A row's height and its top offset relative to the list, both in pixels.
         */
        class ItemRecod {
            int height = 0;
            int top = 0;
        }
    }

    private void getBannerData(boolean needShowLoading) {
        RequestParams params = new RequestParams();
        // Module "1" is the same key that getselectData uses when it reads banners back from
        // bannerDao.
        params.put("module", "1");
        IRequest.post(mActivity, URLConstants.GET_BANNER_MESSAGE, BannerBean.class, params, needShowLoading, new RequestJsonListener<BannerBean>() {
            @Override
            public void requestSuccess(List<BannerBean> result) {
                // A null result counts as empty, is stored, and then the screen is redrawn from
                // the database.
                if (result == null) {
                    result = new ArrayList<>();
                }
                bannerBeanList = result;
                bannerDao.insert(result);

                getselectData();
            }

            @Override
            public void requestError(VolleyError error) {
                // On error only a toast is shown; getselectData is not called from this path.
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取 yyx 登录信息, 结果保存在 yyxstr 中
     */
    public void getYyxLoginInfo() {

        // Sends no parameters. The response is parsed as a JSON object and only its "data" string
        // is kept in yyxstr.
        RequestParams pas = new RequestParams();
        IRequest.post(mActivity, URLConstants.GET_YYX_LOGININFO, pas, new RequestListener() {

            @Override
            public void requestSuccess(String result) {
                LogUtils.d("result", "result===>" + result);
                JSONObject json = JSON.parseObject(result);
                yyxstr = json.getString("data");
            }

            @Override
            public void requestError(VolleyError error) {
                super.requestError(error);
            }
        });
    }

    /**
     * 存数据 数据库
     *
     * @param list
     */
    @Override
    public void showApplicationList(List<ApplicationListBean> list) {
        // A null list is treated as empty. Only a non-empty list replaces the in-memory groups, so
        // an empty response keeps what is already shown.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() > 0) {
            applicationListBeanList = list;
        }
        for (ApplicationListBean applistbean : list) {
            // Each group row is stored first and then each of its app entries. The boolean true is
            // passed on every insert.
            dataHelperDao_list.insert(applistbean, true);
            List<ApplicationBean> appinforlist = applistbean.getAppInfo();
            for (ApplicationBean appinfor : appinforlist) {
                dataHelperDao_infor.insert(appinfor, true);
            }
        }
        // Redraws from the database, so the list on screen reflects the stored tables rather than
        // the raw response.
        getselectData();
    }

    /**
     * 请求失败提示
     *
     * @param volleyError
     */
    @Override
    public void showApplicationNonetwork(VolleyError volleyError) {
        // Only shows the error message; the list and its refresh state are left as they are.
        Toast.makeText(getContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 取数据 数据库
     */
    public void getselectData() {
        // Joins each stored group with its app entries by service class and keeps only groups that
        // have at least one entry. If none are kept, the previous applicationListBeanList is shown
        // again.
        List<ApplicationListBean> list1 = new ArrayList<ApplicationListBean>();
        List<ApplicationListBean> list = dataHelperDao_list.selectAppListData();
        if (CommonUtils.isNotEmpty(list)) {
            for (ApplicationListBean applistbean : list) {
                String serveaclass = applistbean.getServiceClass();
                List<ApplicationBean> appinforlist = dataHelperDao_infor.selectSysMeData(serveaclass);
                LogUtils.d("serveaclass", "serveaclass===>" + serveaclass);
                LogUtils.d("appinforlist", "appinforlist===>" + appinforlist.size());
                applistbean.setAppInfo(appinforlist);
                if(appinforlist!=null&&appinforlist.size()>0)
                list1.add(applistbean);
            }
        }

        if (list1.size() > 0) {
            applicationListBeanList = list1;
        }

        moduleAdapter.setList(applicationListBeanList);

        // Closes the pull-to-refresh header; this runs after both the online and offline reload
        // paths.
        moduleListView.onRefreshComplete();

        // Banners follow the same rule: only a non-empty database result replaces the current
        // list.
        List<BannerBean> tempList = bannerDao.selectBannerBeanListByModule("1");
        if (tempList.size() > 0)
            bannerBeanList = tempList;

        setBannerData();

        // The empty view replaces the list only when there are neither groups nor banners to show.
        if (applicationListBeanList.size() == 0 && bannerBeanList.size() == 0) {
            mLLShowEmpty.setVisibility(View.VISIBLE);
            moduleListView.setVisibility(View.GONE);
        } else {
            mLLShowEmpty.setVisibility(View.GONE);
            moduleListView.setVisibility(View.VISIBLE);
        }

    }

    private void setBannerData() {
        // Returns early when there are no banners, so the slider keeps its previous visibility and
        // slides.
        if (bannerBeanList == null || bannerBeanList.size() == 0) return;
        sliderLayout.setVisibility(bannerBeanList.size() > 0 ? View.VISIBLE : View.GONE);
        // A TreeMap orders the slides by name. Banners sharing a name collapse into one slide, and
        // the last one's image wins.
        TreeMap<String, String> urlMaps = new TreeMap<>();
        for (BannerBean bannerBean : bannerBeanList) {
            if (bannerBean.getPictureName() == null || bannerBean.getPictureName().length() == 0) {
                // Changes the bean itself, so onSliderClick can later match this banner by its
                // path-based description.
                bannerBean.setPictureName(bannerBean.getPicturePath());
            }
            // The image URL is the resource base from the login info joined with the picture path.
            urlMaps.put(bannerBean.getPictureName(), BaseApplication.mLoginInfo.getResourceUrl() + bannerBean.getPicturePath());

        }

        // Cleared first, because every redraw calls this method and would otherwise add duplicate
        // slides.
        sliderLayout.removeAllSliders();
        for (String name : urlMaps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getContext());
            // initialize a SliderLayout
            textSliderView
                    .description(name)
                    .image(urlMaps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The slide name is also stored under "extra" in the slide's bundle.
            textSliderView.getBundle()
                    .putString("extra", name);

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Sets the slide duration to 3000 ms.
        sliderLayout.setDuration(3000);
    }

}
