/*
 * Shows the mortgage calculator with four titled tabs (commercial, provident-fund, combined loans
 * and taxes), whose indicator initListener builds from tabList. initData fetches the calculator
 * configuration; only its success callback stores the response in the static
 * calculatorconfigallbean and attaches the pager adapter and indicator binding, so the pages stay
 * empty until the request succeeds. The static bean can be reached without a reference to this
 * activity, and initView sets it to an empty bean so it is non-null before the response arrives.
 * The title bar's left action closes the screen and its right action opens a knowledge web page.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.CalculatorPagviewAdapter;
import com.rallevel.yzg.bean.CalculatorConfigAllBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 房贷计算器 首页
 */
public class MortgageCalculatorActivity extends BaseActivity {


  MagicIndicator calculatorIndicator;

  ViewPager viewPager;
  /**
   * This order fixes the tab positions shared by the indicator titles and the pager adapter.
   */
  private String[] tabList = new String[] { "商业贷", "公积金贷", "组合贷", "税费计算" };
  private CalculatorPagviewAdapter pageAdapter;

  private TitleView mTvTitle;

  public static MortgageCalculatorActivity instance = null;

  public Activity mActivity = MortgageCalculatorActivity.this;

  public static CalculatorConfigAllBean calculatorconfigallbean;

  /**
   * Built when the instance is constructed, so it uses the domain held at that moment.
   */
  String caculateURL = BaseApplication.mDomain+"/api/pub/submessage/getFdKnowledge";

  @Override
  public void initView() {
    setContentView(R.layout.activity_mortgagecalculator_layout);
    viewPager = (ViewPager) findViewById(R.id.calculator_viewpage);
    mTvTitle = (TitleView) findViewById(R.id.titleBar);
    calculatorIndicator = (MagicIndicator) findViewById(R.id.calculator_indicator);
    calculatorconfigallbean =  new  CalculatorConfigAllBean();
  }

  @Override
  public void initListener() {
    super.initListener();
    mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
      @Override
      public void onLeftViewonClick(View view) {
        finish();
      }
    });
    mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
      @Override public void OnRightViewonClick(View view) {
        WebViewUtils.goWebview(MortgageCalculatorActivity.this,caculateURL,"房贷知识");
      }
    });

    CommonNavigator commonNavigator = new CommonNavigator(mActivity);
    // Adjust mode spreads the titles across the bar's width instead of making them scroll.
    commonNavigator.setAdjustMode(true);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return tabList == null ? 0 : tabList.length;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView =
            new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_9ea1a7));
        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));
        colorTransitionPagerTitleView.setText(tabList[index]);
        // The size comes in pixels from the txt28 dimension, hence COMPLEX_UNIT_PX.
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt28));
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            viewPager.setCurrentItem(index);
            NBSEventTraceEngine.onClickEventExit();
          }
        });
        return colorTransitionPagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed width set below rather than matching the
        // title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(getResources().getDimensionPixelSize(R.dimen.dim88));
        indicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.dim4));
        indicator.setColors(getResources().getColor(R.color.lib_indicator_color));

        return indicator;
      }
    });
    calculatorIndicator.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
    calculatorIndicator.setNavigator(commonNavigator);

  }

  @Override
  protected void initData() {
    super.initData();
    getData();


  }

  public void getData(){
    RequestParams params = new RequestParams();
    // Posts empty parameters; only the success path is handled, so a failed request leaves the
    // pager without an adapter.
    IRequest.post(this, URLConstants.GET_CALCULATOR_CONFIG, CalculatorConfigAllBean.class, params, "", false, new RequestJsonListener<CalculatorConfigAllBean>() {
      @Override
      public void requestSuccess(CalculatorConfigAllBean response) {
        // Replaces the empty bean from initView for any code that reads the static field.
        calculatorconfigallbean =   response;

        // The adapter gets the same tabList, so the page count matches the four titles.
        pageAdapter = new CalculatorPagviewAdapter(getSupportFragmentManager(), tabList);
        viewPager.setAdapter(pageAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        // Bound after the adapter is set, so the indicator follows the pager from its first page.
        ViewPagerHelper.bind(calculatorIndicator, viewPager);
      }
    });
  }

}
