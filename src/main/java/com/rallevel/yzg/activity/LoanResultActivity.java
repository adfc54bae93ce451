/*
 * Shows a loan's repayments under two schemes on a two-page ViewPager, keeps two tab labels in
 * step with the selected page, and can share a screenshot of the window. initView inflates both
 * pages and looks up their views, then calls getMyIntent. getMyIntent reads the loan inputs from
 * the launching Intent, computes totals, progress bars and monthly lists, and writes them into
 * those views. The title bar's right button captures the window into a PNG on external storage and
 * stores its path in filePath. It then opens a share dialog whose choices decode that file and
 * send it through the Umeng ShareAction.
 */
package com.rallevel.yzg.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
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
import com.rallevel.yzg.adapter.CaculateListAdapter;
import com.rallevel.yzg.adapter.ViewpageAdapter;
import com.rallevel.yzg.bean.CaculateListBean;
import com.rallevel.yzg.tools.CaculaterTool;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class LoanResultActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mTvTitle;


    /**
     * Pages in tab order: index 0 is the 等额本息 page and index 1 the 等额本金 page. setTitleButton and
     * onPageSelected both rely on this order.
     */
    private List<View> pageViewList = new ArrayList<>();

    private ViewpageAdapter paperAdapter;
    ViewPager viewPager = null;
    TextView loanresult_equalbx, loanresult_equalbj;
    View equalPrincipalView = null;
    View equalityCorpuslView = null;

    TextView debjdk_progress_txt, debjlx_progress_txt, bj_repayment_value, bj_loan_stage_value, bj_loan_reduce_value;
    TextView debxdk_progress_txt, lx_progress_txt, repayment_value, loan_stage_value, loan_reduce_value;

    /**
     * The first pair of bars sits on page 0 and the debj_ pair on page 1. The int progress fields
     * below are filled for page 0 first and then overwritten with page 1's values.
     */
    ProgressBar loanresult_totoalprogress, loanresult_lxprogress, debj_totoalprogress, debj_lxprogress;
    //总的进度
    int intProgressCaculateTotoal;
    //利息进度
    int intProgressCaculateLX;
    //贷款年限
    double loanYears;
    //贷款利率
    double commercialRate;
    //贷款月数
    double totalMonths;
    //月利率
    double monthlyRate;
    private Context context;

    ListView equalprincipal_listview, bjEqualprincipal_listview;
    CaculateListAdapter caculatelistadapter, bjCaculatelistadapter;
    //贷款额
    String totalValueStr;
    /**
     * Raw Intent extras. getMyIntent parses the years and rate text, and loanratioStr only decides
     * how totalLoan is derived from totalValueStr.
     */
    String loanratioStr, hometotal_loanyearsStr, hometotal_commercialStr;
    //真实贷款总额
    double totalLoan;
    /**
     * Set by screenshot before it calls showSharedDialog, which reads it, so the dialog points at
     * the file just written.
     */
    String filePath;
    String tiltename;

    @Override
    public void initView() {
        setContentView(R.layout.activity_loanresult_layout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        context = this;
        viewPager = (ViewPager) findViewById(R.id.loanresult_viewpage);
        //标签
        loanresult_equalbx = (TextView) findViewById(R.id.loanresult_equalbx);
        loanresult_equalbj = (TextView) findViewById(R.id.loanresult_equalbj);
        //等额本息
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both page layouts reuse ids such as dk_progress_txt and loan_repayment_value. Each
        // lookup therefore goes through its own inflated page view rather than the activity, or
        // both pages would resolve to the same widgets.
        equalPrincipalView = inflater.inflate(R.layout.equalprincipal_layout, null);

        //贷款进度
        debxdk_progress_txt = (TextView) equalPrincipalView.findViewById(R.id.dk_progress_txt);
        loanresult_totoalprogress = (ProgressBar) equalPrincipalView.findViewById(R.id.loanresult_totoalprogress);
        loanresult_lxprogress = (ProgressBar) equalPrincipalView.findViewById(R.id.loanresult_lxprogress);
        lx_progress_txt = (TextView) equalPrincipalView.findViewById(R.id.lx_progress_txt);

        repayment_value = (TextView) equalPrincipalView.findViewById(R.id.loan_repayment_value);
        loan_stage_value = (TextView) equalPrincipalView.findViewById(R.id.loan_stage_value);
        loan_reduce_value = (TextView) equalPrincipalView.findViewById(R.id.loan_reduce_value);

        // 等额本息的列表
        equalprincipal_listview = (ListView) equalPrincipalView.findViewById(R.id.equalprincipal_listview);

        //等额本金
        equalityCorpuslView = inflater.inflate(R.layout.monthwages_second_layout, null);

        //贷款进度
        debjdk_progress_txt = (TextView) equalityCorpuslView.findViewById(R.id.dk_progress_txt);
        debjlx_progress_txt = (TextView) equalityCorpuslView.findViewById(R.id.lx_progress_txt);
        bj_repayment_value = (TextView) equalityCorpuslView.findViewById(R.id.loan_repayment_value);
        bj_loan_stage_value = (TextView) equalityCorpuslView.findViewById(R.id.loan_stage_value);
        bj_loan_reduce_value = (TextView) equalityCorpuslView.findViewById(R.id.loan_reduce_value);
        // 等额本金的列表
        bjEqualprincipal_listview = (ListView) equalityCorpuslView.findViewById(R.id.equalprincipal_listview);
        //贷款进度
        debj_totoalprogress = (ProgressBar) equalityCorpuslView.findViewById(R.id.loanresult_totoalprogress);
        debj_lxprogress = (ProgressBar) equalityCorpuslView.findViewById(R.id.loanresult_lxprogress);
        // 填充数据集
        pageViewList.add(equalPrincipalView);
        pageViewList.add(equalityCorpuslView);
        // 设置适配器并设置起始点
        paperAdapter = new ViewpageAdapter(pageViewList);
        viewPager.setAdapter(paperAdapter);
        // getMyIntent must run after every lookup above, because it writes straight into these
        // views and list adapters.
        viewPager.setCurrentItem(0);

        //获取传过来的数据
        getMyIntent();

    }

    /**
     * Fills both pages from five Intent extras. Page 0's figures and monthly list come from
     * CaculaterTool methods given the raw years and rate text. Page 1's interest, total and
     * monthly decrease are computed inline from totalLoan, monthlyRate and totalMonths, and only
     * its list comes from CaculaterTool.
     */
    public void getMyIntent() {

        //房价总计
        totalValueStr = getIntent().getStringExtra("totalValueStr");
        //公积金成数
        loanratioStr = getIntent().getStringExtra("loanratioStr");
        //年限
        hometotal_loanyearsStr = getIntent().getStringExtra("hometotal_loanyearsStr");
        //利率
        hometotal_commercialStr = getIntent().getStringExtra("hometotal_commercialStr");
        // 获取标题
        tiltename = getIntent().getStringExtra("tiltename");
        LogUtils.d("标题==", "tiltename===》" + tiltename);
        //标题
        mTvTitle.setmCenterDesc(tiltename);
        //贷款年限
        loanYears = Double.parseDouble(hometotal_loanyearsStr);
        //利率
        commercialRate = Double.parseDouble(hometotal_commercialStr);
        //贷款月数
        totalMonths = loanYears * 12;
        //月利率
        monthlyRate = commercialRate / 1200;
        // monthlyRate treats the rate as an annual percentage, so 4.9 becomes 4.9 / 1200 ≈
        // 0.0040833 per month. When a ratio extra is present, the loan is
        // CaculaterTool.syDebxCaculateTotal of totalValueStr and that ratio. Otherwise
        // totalValueStr is taken as the loan itself.
        if (loanratioStr != null) {
            totalLoan = CaculaterTool.syDebxCaculateTotal(totalValueStr, loanratioStr);
        } else {
            //无公积金成数应该获取输入框中的贷款总额
            totalLoan = Double.valueOf(totalValueStr);
        }
        //贷款总额
        debxdk_progress_txt.setText(getvalueNumberStr(totalLoan, 2) + "  万元");
        //利息总额
        double CaculateLX = CaculaterTool.syDebxCaculateLX(totalLoan, hometotal_loanyearsStr, hometotal_commercialStr);
        lx_progress_txt.setText(getvalueNumberStr(CaculateLX, 2) + " 万元");
        //开始设置进度
        //计算进度百分比 / 此处取整数
        double Caculatetotoal = totalLoan / (totalLoan + CaculateLX) * 100;
        // Both bars run 0–100. The total bar is pinned at 90 whatever the ratio, and the interest
        // bar is scaled against it below, so the two lengths keep the principal-to-interest
        // proportion.
        loanresult_totoalprogress.setMax(100);
        //设置总共进度长度
        intProgressCaculateTotoal = (int) (Caculatetotoal);
        //设置进度尾部总长度
        loanresult_totoalprogress.setProgress(90);
        //利息进度
        double coubleProgressCaculateLX = CaculateLX / (totalLoan + CaculateLX) * 100;
        intProgressCaculateLX = (int) coubleProgressCaculateLX;
        loanresult_lxprogress.setMax(100);
        // Integer arithmetic, with the multiplication first. For a total share of 67% and an
        // interest share of 32%, this gives 32 * 90 / 67 = 2880 / 67 = 42.
        loanresult_lxprogress.setProgress(intProgressCaculateLX * 90 / intProgressCaculateTotoal);


        //累计还款总额
        double caculateAllTotoal = CaculaterTool.syDebxCaculatealltotoal(totalLoan, hometotal_loanyearsStr, hometotal_commercialStr);
        String caculateAllTotoalStr = getvalueNumberStr(caculateAllTotoal, 2);
        repayment_value.setText(caculateAllTotoalStr);

        //还款期数
        int ajyearsInt = Integer.parseInt(hometotal_loanyearsStr);
        // Integer.parseInt needs whole-number years text here, while the Double.parseDouble above
        // also accepts decimals. 20 years shows "240 ".
        loan_stage_value.setText((ajyearsInt * 12) + " ");
        //月递减
        double monthDelete = CaculaterTool.monthDelet(totalLoan, hometotal_loanyearsStr, hometotal_commercialStr);
        // monthDelete is only logged. The label on this page shows the monthprovide result
        // instead.
        LogUtils.d("月均递减", "monthDelete===》" + monthDelete);
        double b = CaculaterTool.monthprovide(totalLoan, hometotal_loanyearsStr, hometotal_commercialStr);
        loan_reduce_value.setText(getvalueNumberStr(b, 2));
        // 等额本息的列表
        List<CaculateListBean> getmonthlistData = CaculaterTool.getmonthlistData(totalLoan, hometotal_loanyearsStr, hometotal_commercialStr);
        caculatelistadapter = new CaculateListAdapter(context, getmonthlistData);
        equalprincipal_listview.setAdapter(caculatelistadapter);


        //贷款总额
        debjdk_progress_txt.setText(getvalueNumberStr(totalLoan, 2) + "  万元");
        //利息总额
        double debj_lx = (totalMonths + 1) * totalLoan * monthlyRate / 2;
        // Equal-principal interest is (n + 1) × P × r / 2. For P = 100 (万元) over 20 years at 4.9:
        // 241 × 100 × 0.0040833 / 2 ≈ 49.204. This is rounded to 49.20 before display and before
        // the progress ratios below.
        debj_lx = getvalueNumber(debj_lx, 2);
        debjlx_progress_txt.setText(getvalueNumberStr(debj_lx, 2) + "  万元");
        //进度
        //计算进度百分比 / 此处取整数
        double bjCaculatetotoal = totalLoan / (totalLoan + debj_lx) * 100;
        debj_totoalprogress.setMax(100);
        //设置总共进度长度
        intProgressCaculateTotoal = (int) (bjCaculatetotoal);
        //设置进度尾部总长度
        debj_totoalprogress.setProgress(90);
        //利息进度
        double debjLXdouble = debj_lx / (totalLoan + debj_lx) * 100;
        intProgressCaculateLX = (int) debjLXdouble;
        debj_lxprogress.setMax(100);
        debj_lxprogress.setProgress(intProgressCaculateLX * 90 / intProgressCaculateTotoal);
        //累计还款总额为
        Double repaymentDouble = (totalMonths + 1) * totalLoan * monthlyRate / 2 + totalLoan;
        String repaymentDoubleStr = getvalueNumberStr(repaymentDouble, 2);
        bj_repayment_value.setText(repaymentDoubleStr);
        //还款期数
        bj_loan_stage_value.setText(String.valueOf((int) totalMonths));
        //月均递减
        double reducevalue = totalLoan * 10000 * monthlyRate / totalMonths;
        String reducevalueStr = getvalueNumberStr(reducevalue, 2);
        bj_loan_reduce_value.setText(reducevalueStr);
        // 等额本金的列表
        List<CaculateListBean> getbjmonthlistData = CaculaterTool.getBJmonthlistData(totalLoan, monthlyRate, totalMonths);
        bjCaculatelistadapter = new CaculateListAdapter(context, getbjmonthlistData);
        bjEqualprincipal_listview.setAdapter(bjCaculatelistadapter);
    }


    /**
     * 四舍五入保留两位小数
     *
     * @param value
     * @param number
     * @return
     */
    public double getvalueNumber(double value, int number) {
        //保留两位小数
        double f1 = new BigDecimal(value).setScale(number, 4).doubleValue();
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. new BigDecimal(double) keeps the exact
        // binary value, so 2.675 rounds to 2.67. The "0.00" pattern always yields two decimals
        // whatever number is passed. The parse back relies on Locale.US symbols to format with a
        // '.' separator.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//格式化小数
        String st = df.format(f1);//返回的是String类型
        // Going through the formatted text returns a double whose two-decimal form matches what
        // the labels display.
        return Double.parseDouble(st);
    }

    /**
     * 四舍五入保留两位小数,输出的是String
     * @param number
     * @return
     */
    public String getvalueNumberStr(double value, int number) {
        //保留两位小数
        double f1 = new BigDecimal(value).setScale(number, 4).doubleValue();
        // Same half-up rounding as getvalueNumber, but it formats with the default locale's
        // symbols and returns the text itself. Every amount label on both pages goes through it.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String st = df.format(f1);//返回的是String类型
        return st;
    }

    @Override
    public void initListener() {
        super.initListener();
        // The left title button closes the activity. The right button starts the
        // screenshot-and-share flow.
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
            @Override
            public void OnRightViewonClick(View v) {
                screenshot();//调用该方法截屏
            }
        });

        mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
            @Override
            public void OnRightViewonClick(View v) {
                screenshot();
            }
        });

        //滑动监听viewPage， 设置按钮的背景
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The enter and exit calls bracket the handler body for the tracing library and
                // must stay paired. Page 0 maps to tab 0, and any other page maps to tab 1.
                NBSEventTraceEngine.onPageSelectedEnter(i, this);
                if (i == 0) {
                    setTitleButton(0);
                } else {
                    setTitleButton(1);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Both tab labels share this activity's onClick, which tells them apart by view id.
        loanresult_equalbx.setOnClickListener(this);
        loanresult_equalbj.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * 设置标签栏的背景。
     *
     * @param i 0：等额本息的背景。 1：等额本金的背景
     */

    public void setTitleButton(int i) {
        // Moves the pager and swaps the label styles. The selected tab gets a red half background
        // with white text, and the other gets a white background with red text. Any value other
        // than 0 selects page 1.
        if (i == 0) {
            viewPager.setCurrentItem(0);
            loanresult_equalbx.setBackgroundResource(R.drawable.btn_linered_leftredhalf_bg);
            loanresult_equalbx.setTextColor(getResources().getColor(R.color.white));
            loanresult_equalbj.setBackgroundResource(R.drawable.btn_white_5dp_bg);
            loanresult_equalbj.setTextColor(getResources().getColor(R.color.red));
        } else {
            viewPager.setCurrentItem(1);
            loanresult_equalbx.setBackgroundResource(R.drawable.btn_linewhite_half_bg);
            loanresult_equalbx.setTextColor(getResources().getColor(R.color.red));
            loanresult_equalbj.setBackgroundResource(R.drawable.btn_linered_rightredhalf_bg);
            loanresult_equalbj.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 设置标签栏按钮
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Clicks on views other than the two tab labels fall through to default and change
        // nothing.
        switch (v.getId()) {
            case R.id.loanresult_equalbj:
                setTitleButton(1);
                break;
            case R.id.loanresult_equalbx:
                setTitleButton(0);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 截屏
     */
    private void screenshot() {
        // The decor view's drawing cache gives a bitmap of the whole window. getDrawingCache can
        // return null, and then nothing is saved, shared or reported.
        View dView = getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        if (bmp != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // 图片文件路径
                filePath = sdCardPath + File.separator + "screenshot.png";

                LogUtils.d("图片文件路径", "图片文件路径filePath===>" + filePath);
                // The file name is fixed, so each screenshot replaces the previous one at the
                // external storage root.
                File file = new File(filePath);
                FileOutputStream os = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 100 has no effect. The finally block
                    // closes the stream even when compress or flush throws.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                } finally {
                    os.close();
                }
                // The share dialog opens only after the file is fully written. Any exception on
                // the way skips it and shows an error.
                showSharedDialog();
            } catch (Exception e) {
                // Any failure while opening or writing the file ends here, so the user sees an
                // alert instead of the share dialog.
                LogUtils.d("screenshot save failed===>" + e);
                AlertDialogUtil.alertDialog(context, "截图保存失败！");
            }
        }
    }

    /**
     * 显示分享对话框
     */
    private void showSharedDialog() {
        // Copied into a final local so the anonymous listener methods can capture it.
        final String sharedUrl = filePath;

        LogUtils.d("title", "title==>房贷计算器");
        LogUtils.d("message", "message==>房贷计算器");
        LogUtils.d("sharedUrl", "sharedUrl==>" + sharedUrl);
        SharedDialog sharedDialog = new SharedDialog(this);
        // QQ goes through sharedUrl2. WeChat friend, WeChat circle and Weibo go through sharedUrl
        // with the same title and text.
        sharedDialog.setOnSharedOnclickListener(new SharedDialog.OnSharedOnclickListener() {
            @Override
            public void sharedToWXFriend() {
                sharedUrl(SHARE_MEDIA.WEIXIN, sharedUrl, "房贷计算器", "房贷计算器");
            }

            @Override
            public void sharedToWXCircle() {
                sharedUrl(SHARE_MEDIA.WEIXIN_CIRCLE, sharedUrl, "房贷计算器", "房贷计算器");
            }

            @Override
            public void sharedToQQFriend() {
                sharedUrl2(SHARE_MEDIA.QQ, sharedUrl, "房贷计算器", "房贷计算器");
            }

            @Override
            public void sharedToWeiBo() {
                sharedUrl(SHARE_MEDIA.SINA, sharedUrl, "房贷计算器", "房贷计算器");
            }
        });
        sharedDialog.showDialog();
    }

    private void sharedUrl(SHARE_MEDIA share_media, String sharedUrl, String title, String message) {
        // The screenshot is decoded from the saved file on each share and attached as a UMImage
        // along with the title and text. onResult shows a success alert only for WeChat circle and
        // Weibo, onError shows a failure alert for any platform, and cancel does nothing.
        Bitmap bitmap2 = NBSBitmapFactoryInstrumentation.decodeFile(sharedUrl);

        new ShareAction(this)
                .setPlatform(share_media)
                .withTitle(String.valueOf(title))
                .withText(String.valueOf(message))
                .withMedia(new UMImage(getApplicationContext(), bitmap2))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.SINA) {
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

    private void sharedUrl2(SHARE_MEDIA share_media, String sharedUrl, String title, String message) {
        // Sends the same decoded image, but sets the file path as the target URL and sets no title
        // or text. The callbacks behave as in sharedUrl.
        Bitmap bitmap2 = NBSBitmapFactoryInstrumentation.decodeFile(sharedUrl);

        new ShareAction(this)
                .setPlatform(share_media)
                .withTargetUrl(sharedUrl)
                .withMedia(new UMImage(getApplicationContext(), bitmap2))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.SINA) {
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
