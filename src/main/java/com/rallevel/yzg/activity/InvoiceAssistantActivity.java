/*
 * Shows the signed-in user's invoice assistant screen. One server call fetches the user's own
 * company, personal name and a list of favored companies, and setinfo fills three sections of a
 * scroll view from that result. Loading happens in initData, and again in onResume whenever the
 * static needRefresh flag has been raised; InvoiceCompanyActivity raises it after a favor toggle.
 * Tapping the company row, the personal row or a list item opens a detail screen with the matching
 * data. The right title button opens the full invoice list.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.InvoiceAssistantAdapter;
import com.rallevel.yzg.bean.MycompanyBean;
import com.rallevel.yzg.bean.SelfRelInvoiceBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.LoadingView;

import java.util.List;

/**
 * 功能描述：开票助手
 */
@NBSInstrumented
public class InvoiceAssistantActivity extends BaseActivity implements View.OnClickListener {
    ListView invioceListView;
    LinearLayout invoicecompany_linealay;
    LinearLayout invoicepersonal_linealay;
    TextView invoicecompany_companyname, invoicepersonal_personalname;
    Activity mActivty = this;
    /**
     * Backs the adapter and is indexed by click position, so it must be the same list handed to
     * InvoiceAssistantAdapter; it stays null until a response with favors arrives.
     */
    List<MycompanyBean> favors;
    InvoiceAssistantAdapter invioceAdapter;
    /**
     * Static so another screen can request a reload; onResume checks it once and clears it right
     * after starting the request.
     */
    public static boolean needRefresh = false;
    /**
     * Set only when a response carries a company; onClick ignores the company row while this is
     * null.
     */
    MycompanyBean mycompanybean;
    ScrollView scrollView;
    /**
     * Latest response, null until the first success; the personal row does nothing until then.
     */
    SelfRelInvoiceBean selfrelinvoicebean;

    @Override
    public void initView() {
        setContentView(R.layout.activity_invoiceassistant_layout);
        scrollView = (ScrollView) findViewById(R.id.invoicec_scrollview);
        invioceListView = (ListView) findViewById(R.id.invoiceassitant_listview);
        invoicecompany_linealay = (LinearLayout) findViewById(R.id.invoicecompany_linealay);
        invoicepersonal_linealay = (LinearLayout) findViewById(R.id.invoicepersonal_linealay);
        invoicecompany_companyname = (TextView) findViewById(R.id.invoicecompany_companyname);
        invoicepersonal_personalname = (TextView) findViewById(R.id.invoicepersonal_personalname);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load already comes from initData, so the flag only adds a reload when
        // returning from a screen that changed favors.
        if (needRefresh) {
            getSelfRelInvoice();
            needRefresh = false;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        invioceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The position maps straight into favors because no header is added to this
                // ListView here.
                MycompanyBean otherCompanybean = favors.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mycompanybean", otherCompanybean);
                // Opened for result with request code 1, passing the tapped company under the same
                // key that InvoiceCompanyActivity reads.
                CommonUtils.changeActivityForResult(mActivty, InvoiceCompanyActivity.class,
                        bundle, 1);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        invoicepersonal_linealay.setOnClickListener(this);
        invoicecompany_linealay.setOnClickListener(this);

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        startActivity(new Intent(this, InvoiceListActivity.class));
    }

    /**
     * 重新设置ListView 的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        // Sums each row's height so the ListView can be laid out at full size inside the
        // ScrollView instead of scrolling on its own. Dividers sit only between rows, hence count
        // − 1: three rows of 50px with a 2px divider give 150 + 2 × 2 = 154.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED in both directions, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.invoicepersonal_linealay:
                if (selfrelinvoicebean == null) {
                    break;
                }
                // Only the self name travels to the personal screen, as a string extra.
                Intent intent = new Intent(this, InvoicePersonActivity.class);
                intent.putExtra("name", selfrelinvoicebean.getSelfName());
                startActivity(intent);
                break;
            case R.id.invoicecompany_linealay:
                if (mycompanybean == null) {
                    break;
                }
                Intent intent1 = new Intent(this, InvoiceCompanyActivity.class);
                // Tells the detail screen to hide its add/remove-from-first-page button when
                // showing the user's own company.
                intent1.putExtra("hideaddbutton", true);
                intent1.putExtra("mycompanybean", mycompanybean);
                startActivity(intent1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void initData() {
        getSelfRelInvoice();
    }

    public void getSelfRelInvoice() {
        RequestParams requestParams = new RequestParams();
        // The login code identifies the user, so BaseApplication.mLoginInfo must already be set.
        requestParams.put("code", String.valueOf(BaseApplication.mLoginInfo.getCode()));
        IRequest.post(mActivty, URLConstants.GET_SELFREL_INVOICE, SelfRelInvoiceBean.class, requestParams, new RequestJsonListener<SelfRelInvoiceBean>() {
            @Override
            public void requestSuccess(SelfRelInvoiceBean selfRelInvoiceBean) {
                super.requestSuccess(selfRelInvoiceBean);
                // A null body becomes an empty bean so setinfo can call its getters and fall
                // through to the no-data state.
                if (selfRelInvoiceBean == null) {
                    selfRelInvoiceBean = new SelfRelInvoiceBean();
                }
                selfrelinvoicebean = selfRelInvoiceBean;
                setinfo();
            }

            @Override
            public void requestError(VolleyError volleyError) {
                super.requestError(volleyError);
                // On failure no field or view is updated and the page switches to no-data.
                mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
            }

        });
    }

    public void setinfo() {
        // The company row is shown only when a company exists; otherwise it is hidden, and
        // mycompanybean keeps any earlier value.
        if (CommonUtils.isNotEmpty(selfrelinvoicebean.getMycompany())) {
            mycompanybean = selfrelinvoicebean.getMycompany();
            invoicecompany_companyname.setText(mycompanybean.getCompName() + "");
            invoicecompany_linealay.setVisibility(View.VISIBLE);
        } else {
            invoicecompany_linealay.setVisibility(View.GONE);
        }
        // When the name is empty, the personal text keeps whatever it showed before.
        if (CommonUtils.isNotEmpty(selfrelinvoicebean.getSelfName())) {
            invoicepersonal_personalname.setText(selfrelinvoicebean.getSelfName() + "");
        }
        if (CommonUtils.isNotEmpty(selfrelinvoicebean.getFavors())) {
            invioceListView.setVisibility(View.VISIBLE);
            favors = selfrelinvoicebean.getFavors();
            // A new adapter is built per response, and it must be set before the height step,
            // because that step reads listView.getAdapter().
            invioceAdapter = new InvoiceAssistantAdapter(mActivty, favors);
            invioceListView.setAdapter(invioceAdapter);
            setListViewHeightBasedOnChildren(invioceListView);
            scrollView.smoothScrollTo(0, 20);
            scrollView.setFocusable(true);
        } else {
            invioceListView.setVisibility(View.GONE);
        }
        // No-data is shown only when there is no company, no self name and favors is
        // empty. Every other combination counts as success.
        if (selfrelinvoicebean.getMycompany() == null
                && !CommonUtils.isNotEmpty(selfrelinvoicebean.getSelfName())
                && (selfrelinvoicebean.getFavors() == null || selfrelinvoicebean.getFavors().size() == 0)) {
            mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_NODATA);
        } else {
            mLoadingView.setLoadingMode(LoadingView.LoadingMode.LOADING_SUCCESS);
        }
    }
}
