/*
 * Shows the results of a combined loan with a housing-fund part and a commercial part, computed
 * two ways: page 0 uses equal monthly installments and page 1 uses equal principal repayment.
 * initView inflates both page layouts and puts them in a ViewPager. It then calls getMyIntent,
 * which parses seven string extras, derives monthly rates and term counts, and writes totals,
 * progress bars and per-month schedule lists into the views found earlier. initListener links the
 * two tab labels and the pager through setTitleButton, so the highlighted tab follows the shown
 * page. The title's right button saves the window as a PNG on external storage and opens a dialog
 * that shares that file through the social share library.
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
import java.util.ArrayList;
import java.util.List;

/**
 * 组合贷计算器
 */
@NBSInstrumented
public class GroupLoanResultActivity extends BaseActivity implements View.OnClickListener{

	private TitleView mTvTitle;
	// View对象的集合
	private List<View> pageViewList = new ArrayList<View>();
	// 声明适配器对象
	private ViewpageAdapter paperAdapter;
	private Context context;
	TextView  loanresult_equalbx,loanresult_equalbj; 
	ViewPager viewPager=null;
	CaculateListAdapter bxCaculatelistadapter,bjCaculatelistadapter;//款也列表适配器

//	均额本息
	View equalPrincipalView=null,equalityCorpuslView=null;
	ProgressBar loanresult_totoalprogress,loanresult_lxprogress;
	/**
	 * Holds the truncated interest percentage of the installment page first; getMyIntent later
	 * overwrites it with the equal-principal page's value.
	 */
	int intProgressCaculateLX;
	TextView debxdk_progress_txt,lx_progress_txt,
	repayment_value,loan_stage_value,loan_reduce_value;
	ListView equalprincipal_listview;
	
//	组合贷款金额、年限、利率
	String loanMoney,gjj_loanyearsStr,gjjloanMoney,gj_accumulationStr,//公积金
	sdloanMoney,sd_loanyearsStr,sd_accumulationStr;//商贷

	/**
	 * b, b1 and b2 are monthly amounts in yuan, because the loan amounts are multiplied by 10000
	 * before use.
	 */
	double b;//月均还款
	double b1;//公积金
	double b2;//商贷

	
//	组合贷款金额(万元)
	double C;
	double C1;
	double C2;
//	组合贷年限
	double D1;
	double D2;
//	年利率(%)及月利率
	double E1;
	double E2;
	/**
	 * e1 and e2 are monthly rates as fractions: the annual percentage divided by 1200, so 6 gives
	 * 0.005.
	 */
	double e1;
	double e2;
//	期数
	double d,d1,d2;
	/**
	 * Set by screenshot before showSharedDialog runs; the dialog reads the saved image's path from
	 * this field.
	 */
	String filePath;
//	均额本金

	TextView bj_repayment_value,
	bj_loan_stage_value,bj_loan_reduce_value;
	ProgressBar debj_totoalprogress,debj_lxprogress;
	TextView debjdk_progress_txt,debjlx_progress_txt;
	
	ListView bjEqualprincipal_listview;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_grouploanresult_layout);
		mTvTitle=(TitleView) findViewById(R.id.titleBar);
		context=this;
		viewPager=(ViewPager) findViewById(R.id.loanresult_viewpage);
		loanresult_equalbx=(TextView) findViewById(R.id.loanresult_equalbx);
		loanresult_equalbj=(TextView) findViewById(R.id.loanresult_equalbj);
		
		LayoutInflater inflater=LayoutInflater.from(context);
		// Page 0, the equal-installment page. Its widgets share IDs with page 1's layout, so each
		// lookup goes through the inflated view rather than the activity.
		equalPrincipalView=inflater.inflate(R.layout.equalprincipal_layout, null);
		debxdk_progress_txt=(TextView) equalPrincipalView.findViewById(R.id.dk_progress_txt);
		loanresult_totoalprogress=(ProgressBar) equalPrincipalView.findViewById(R.id.loanresult_totoalprogress);
		loanresult_lxprogress=(ProgressBar) equalPrincipalView.findViewById(R.id.loanresult_lxprogress);
		lx_progress_txt=(TextView) equalPrincipalView.findViewById(R.id.lx_progress_txt);
		
		repayment_value=(TextView) equalPrincipalView.findViewById(R.id.loan_repayment_value);
		loan_stage_value=(TextView) equalPrincipalView.findViewById(R.id.loan_stage_value);
		loan_reduce_value=(TextView) equalPrincipalView.findViewById(R.id.loan_reduce_value);
		
		equalprincipal_listview=(ListView) equalPrincipalView.findViewById(R.id.equalprincipal_listview);
		
		// Page 1, the equal-principal page, looked up the same way as page 0.
		equalityCorpuslView=inflater.inflate(R.layout.monthwages_second_layout, null);
		debjdk_progress_txt=(TextView) equalityCorpuslView.findViewById(R.id.dk_progress_txt);
		debjlx_progress_txt=(TextView) equalityCorpuslView.findViewById(R.id.lx_progress_txt);
		
		bj_repayment_value=(TextView) equalityCorpuslView.findViewById(R.id.loan_repayment_value);
		bj_loan_stage_value=(TextView) equalityCorpuslView.findViewById(R.id.loan_stage_value);
		bj_loan_reduce_value=(TextView) equalityCorpuslView.findViewById(R.id.loan_reduce_value);
		bjEqualprincipal_listview=(ListView) equalityCorpuslView.findViewById(R.id.equalprincipal_listview);
		debj_totoalprogress=(ProgressBar) equalityCorpuslView.findViewById(R.id.loanresult_totoalprogress);
		debj_lxprogress=(ProgressBar) equalityCorpuslView.findViewById(R.id.loanresult_lxprogress);
		
		// List order sets the page index: 0 is equal installment and 1 is equal principal,
		// matching the indexes setTitleButton uses.
		pageViewList.add(equalPrincipalView);
		pageViewList.add(equalityCorpuslView);
		paperAdapter=new ViewpageAdapter(pageViewList);
		viewPager.setAdapter(paperAdapter);
		
		viewPager.setCurrentItem(0);
		
		// Must come after the lookups above, because getMyIntent writes into those widget fields.
		getMyIntent();
	}

	/**
	 * Parses the seven string extras with Double.parseDouble, so a missing extra throws
	 * NullPointerException and a non-numeric one throws NumberFormatException. Amounts are in
	 * ten-thousand-yuan units, terms in years and rates in annual percent.
	 */
	public void getMyIntent() {
		loanMoney=getIntent().getStringExtra("loanMoney");
		gjjloanMoney=getIntent().getStringExtra("gjjloanMoney");
		gjj_loanyearsStr=getIntent().getStringExtra("gjj_loanyearsStr");
		gj_accumulationStr=getIntent().getStringExtra("gj_accumulationStr");

		sdloanMoney=getIntent().getStringExtra("sdloanMoney");
		sd_loanyearsStr=getIntent().getStringExtra("sd_loanyearsStr");
		sd_accumulationStr=getIntent().getStringExtra("sd_accumulationStr");
		
		C1=Double.parseDouble(gjjloanMoney);
		D1=Double.parseDouble(gjj_loanyearsStr);
		E1=Double.parseDouble(gj_accumulationStr);
		// Term in months; 20 years gives 240.
		d1=D1*12;
		
		e1=(E1/1200.0);
		C2=Double.parseDouble(sdloanMoney);
		D2=Double.parseDouble(sd_loanyearsStr);
		E2=Double.parseDouble(sd_accumulationStr);
		d2=D2*12;
		e2=(E2/1200.0);
		C=C1+C2;
		// The displayed term count is the longer of the two parts, but each part's own figures use
		// its own term.
		d=d1>=d2?d1:d2;
		
		LogUtils.d("d", "==d=》"+d);
		LogUtils.d("C1", "==C1=》"+C1);
		LogUtils.d("d1", "==d1=》"+d1);
		LogUtils.d("e1", "==e1=》"+e1);
		LogUtils.d("C1*d1*e1*Math.po", "==e1=》"+(C1*d1*e1*Math.pow((1+e1), d1)));
		

		// Equal-installment interest per part is the monthly payment C·e·(1+e)^n/((1+e)^n−1) times
		// n, minus C. With C1 = 10, 6% (e1 = 0.005) and 12 months, the payment is about 0.860664
		// and w is about 0.328. Both values are only logged.
		double w=((C1*d1*e1*Math.pow((1+e1), d1)/(Math.pow((1+e1), d1)-1)))-C1;
		double w2=((C2*d2*e2*Math.pow((1+e2), d2)/(Math.pow((1+e2), d2)-1)))-C2;
		
		LogUtils.d("w", "w=》"+w);
		LogUtils.d("w2", "==w2=》"+w2);
		
				
//		支付利息
		double CaculateLX=(C1*d1*e1*Math.pow((1+e1), d1)/(Math.pow((1+e1), d1)-1)-C1+C2*d2*e2*Math.pow((1+e2), d2)/(Math.pow((1+e2), d2)-1)-C2);
		CaculateLX=getvalueNumber(CaculateLX, 2);
		LogUtils.d("支付利息", "==CaculateLX=》"+CaculateLX);
		
		double caculate=CaculaterTool.zhdCaculateLX(C1, d1, e1);
		LogUtils.d("支付利息", "==caculate=》"+caculate);
		//		还款总额
		double CaculateTotoal=C1*d1*e1*Math.pow((1+e1), d1)/(Math.pow((1+e1), d1)-1)+C2*d2*e2*Math.pow((1+e2), d2)/(Math.pow((1+e2), d2)-1);
		CaculateTotoal=getvalueNumber(CaculateTotoal, 2);
		LogUtils.d("还款总额", "==CaculateTotoal=》"+CaculateTotoal);

//		月均还款
		b1=C1*10000.0*e1*Math.pow((1+e1), d1)/(Math.pow((1+e1), d1)-1);
		LogUtils.d("月均还款(公积金)", "==b1=》"+b1);
		
		b2=C2*10000.0*e2*Math.pow((1+e2), d2)/(Math.pow((1+e2), d2)-1);
		LogUtils.d("月均还款(商贷)", "==b2=》"+b2);

		// Combined monthly payment of both parts, rounded to two decimals for display on page 0.
		b=b1+b2;
		b=getvalueNumber(b, 2);
		
		double monthdelet=1.0*C1*10000.0*e1/d1 + C2*10000.0*e2/d2;
		monthdelet=getvalueNumber(monthdelet, 2);
		
//		贷款总额进度
		double Caculatetotoal=( C)/((C+CaculateLX))*100;
		loanresult_totoalprogress.setMax(100);
		int intProgressCaculateTotoal=(int) Caculatetotoal;
		loanresult_totoalprogress.setProgress(90);
//		支付利息进度
		double coubleProgressCaculateLX=(CaculateLX)/((C+CaculateLX))*100;
		intProgressCaculateLX=(int) coubleProgressCaculateLX;
		loanresult_lxprogress.setMax(100);
		// The interest bar is scaled against a principal bar drawn at 90. With 3 and 96, the
		// integer result is 3·90/96 = 2. A zero total loan makes the divisor 0 and throws
		// ArithmeticException.
		loanresult_lxprogress.setProgress((intProgressCaculateLX*90)/intProgressCaculateTotoal);
//		贷款总额
		debxdk_progress_txt.setText(getvalueNumberStr(C, 2)+"  万元");
//		还款总额
		repayment_value.setText(getvalueNumberStr(CaculateTotoal, 2));
//		贷款期数
		loan_stage_value.setText(String.valueOf((int)d));
//支付利息
		lx_progress_txt.setText(getvalueNumberStr(CaculateLX, 2)+"  万元");
//月均还款
		loan_reduce_value.setText(getvalueNumberStr(b, 2));
		
		
		
		// CaculaterTool builds the per-month rows for the installment page from each part's
		// payment, amount, rate and term.
		List<CaculateListBean> getmonthlistData=CaculaterTool.getGoupbxMonthlistData((1.0*b1), C1, e1, d1, (1.0*b2), C2, e2, d2);
		bxCaculatelistadapter=new CaculateListAdapter(context, getmonthlistData);
		equalprincipal_listview.setAdapter(bxCaculatelistadapter);
		
		
//本金
//		支付利息还贷款取整保留2位  
		double debjzflx=((1.0+d1)*C1*e1/(2))+(1.0+d2)*C2*e2/(2);
		debjzflx=getvalueNumber(debjzflx, 2);
//		还款总额还贷款取整保留2位
		Double repaymentDouble=(1.0+d1)*C1*e1/(2)+C1+(1.0+d2)*C2*e2/(2)+C2;
		repaymentDouble=getvalueNumber(repaymentDouble, 2);
		
//		本金支付利息进度
		double debjLXdouble=(1.0*debjzflx)/((1.0*debjzflx+C))*100.0;
		intProgressCaculateLX=(int) debjLXdouble;
//		贷款期数
		bj_loan_stage_value.setText(String.valueOf((int)d));
//月均递减
		double reducevalue=C1*10000.0*e1/d1 + C2*10000.0*e2/d2;
		reducevalue=getvalueNumber(reducevalue, 2);

//		贷款总额进度
		double bjCaculatetotoal=( C)/((C+debjzflx))*100;
		debj_totoalprogress.setMax(100);
		// Reuses the page 0 local, then scales the page 1 interest bar the same way as on page 0.
		intProgressCaculateTotoal=(int) bjCaculatetotoal;
		debj_totoalprogress.setProgress(90);
		
		debj_lxprogress.setMax(100);
		debj_lxprogress.setProgress((intProgressCaculateLX*90)/intProgressCaculateTotoal);

//	   支付利息
		debjlx_progress_txt.setText(getvalueNumberStr(debjzflx, 2)+"  万元");
//        还贷总额
		bj_repayment_value.setText(getvalueNumberStr(repaymentDouble, 2));
//		贷款总额
		debjdk_progress_txt.setText(getvalueNumberStr(C, 2)+"  万元");
		
//		递减月供
		bj_loan_reduce_value.setText(getvalueNumberStr(reducevalue, 2));
		
		// Schedule rows for the equal-principal page, built from each part's amount, rate and
		// term.
		List<CaculateListBean> getbjmonthlistData=CaculaterTool.getGoupbjMonthlistData(C1, e1, d1, C2, e2, d2);
		bjCaculatelistadapter=new CaculateListAdapter(context, getbjmonthlistData);
		bjEqualprincipal_listview.setAdapter(bjCaculatelistadapter);
		
		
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
		mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
			@Override
			public void OnRightViewonClick(View v) {
				screenshot();
			}

		});
		mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
			@Override
			public void onLeftViewonClick(View v) {
				finish();
			}
		});
		mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
			@Override
			public void OnRightViewonClick(View v) {
				screenshot();
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				if (position==0) {
					
					setTitleButton(0);
	        	}else {
	        		
	        		setTitleButton(1);
				}
				NBSEventTraceEngine.onPageSelectedExit();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		loanresult_equalbx.setOnClickListener(this);
		loanresult_equalbj.setOnClickListener(this);
	}
	
	/**
	 * Index 0 highlights the left installment tab and shows page 0; any other value highlights the
	 * right tab and shows page 1.
	 */
	public void setTitleButton(int i) {
		if (i==0) {
			viewPager.setCurrentItem(0);
			loanresult_equalbx.setBackgroundResource(R.drawable.btn_linered_leftredhalf_bg);
			loanresult_equalbx.setTextColor(getResources().getColor(R.color.white));
			
			loanresult_equalbj.setBackgroundResource(R.drawable.btn_white_5dp_bg);
			loanresult_equalbj.setTextColor(getResources().getColor(R.color.red));
    	}else {
    		viewPager.setCurrentItem(1);
    		loanresult_equalbx.setBackgroundResource(R.drawable.btn_linewhite_half_bg);
    		loanresult_equalbx.setTextColor(getResources().getColor(R.color.red));
    		
    		loanresult_equalbj.setBackgroundResource(R.drawable.btn_linered_rightredhalf_bg);
    		loanresult_equalbj.setTextColor(getResources().getColor(R.color.white));
		}
		
	}
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Maps each tab label to its page index.
		switch (view.getId()) {
		case R.id.loanresult_equalbj:
			setTitleButton(1);
			break;

		case R.id.loanresult_equalbx:
			setTitleButton(0);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	/**
	 * Rounds half-up to two decimals through new BigDecimal(value), which keeps the double's exact
	 * binary value. For example, 2.675 is stored slightly below that and comes back as 2.67. NaN
	 * or infinity makes the constructor throw NumberFormatException.
	 */
	public  double getvalueNumber(double value,int number) {
		
		double f1 = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return f1;
	}
	
	/**
	 * Rounds half-up to number places, then formats with the pattern 0.00. The output therefore
	 * has at least one integer digit and exactly two decimals: 0.3 becomes 0.30 and 12.5 becomes
	 * 12.50.
	 */
	public  String getvalueNumberStr(double value,int number) {
		double f1 = new BigDecimal(value).setScale(number, BigDecimal.ROUND_HALF_UP).doubleValue();
		final DecimalFormat df = new DecimalFormat("0.00");
		String st = df.format(f1);
		return st;
	}
	
	/**
	 * 截屏分享
	 */
	private void screenshot(){
		// 获取当前屏幕截图
		View dView = getWindow().getDecorView();
		// The decor view's drawing cache gives a bitmap of the whole window, including the title
		// bar. If it comes back null, nothing is saved and no dialog opens.
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Bitmap bmp = dView.getDrawingCache();
		if (bmp != null) {
			try {
				// 获取内置SD卡路径
				String sdCardPath = Environment.getExternalStorageDirectory().getPath();
				// 图片文件路径
				 filePath= sdCardPath + File.separator + "screenshot.png";
				LogUtils.d("图片文件路径","图片文件路径filePath===>"+filePath);
				// Each capture goes to the same screenshot.png at the root of external storage,
				// replacing the previous file.
				File file = new File(filePath);
				FileOutputStream os = new FileOutputStream(file);
				// The finally closes the stream even when compress or flush throws; the exception
				// then reaches the outer catch.
				try {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
					os.flush();
				} finally {
					os.close();
				}
				// The dialog opens only after the file is fully written. Any exception during
				// writing skips it and shows an error.
				showSharedDialog();
			} catch (Exception e) {
				LogUtils.d("screenshot save failed===>" + e);
				AlertDialogUtil.alertDialog(context, "截图保存失败！");
			}
		}
	}
	
	
	/**
	 * 分享弹框
	 */
	private void showSharedDialog(){
		// Copied into a final local so the listener callbacks below use the path as it was when
		// the dialog was built.
		final String sharedUrl=filePath;
		final String title="房贷计算器";
		final String message="房贷计算器";
		LogUtils.d("title", "title==>"+title);
		LogUtils.d("message", "message==>"+message);
		LogUtils.d("sharedUrl", "sharedUrl==>"+sharedUrl);
		SharedDialog sharedDialog=new SharedDialog(this);
		sharedDialog.setOnSharedOnclickListener(new SharedDialog.OnSharedOnclickListener() {

			@Override
			public void sharedToWXFriend() {
				sharedUrl(SHARE_MEDIA.WEIXIN, sharedUrl, title, message);
			}

			@Override
			public void sharedToWXCircle() {
				sharedUrl(SHARE_MEDIA.WEIXIN_CIRCLE, sharedUrl, title, message);
			}

			@Override
			public void sharedToQQFriend() {
				// QQ goes through sharedUrl2, which sends the image with the file path as target
				// URL and no title or text. The other three platforms get title, text and image.
				sharedUrl2(SHARE_MEDIA.QQ, sharedUrl, title, message);
			}

			@Override
			public void sharedToWeiBo() {
				sharedUrl(SHARE_MEDIA.SINA, sharedUrl, title, message);
			}
		});
		sharedDialog.showDialog();
	}
	/**
	 * 分享(标题、文本和截图)
	 */
	private void sharedUrl(SHARE_MEDIA share_media, final String sharedUrl,
			String title, String message) {
		// Reads the PNG written by screenshot back into a bitmap to use as the share media.
		Bitmap bitmap2 = NBSBitmapFactoryInstrumentation.decodeFile(sharedUrl);
		new ShareAction(this)
		.setPlatform(share_media)
		.withTitle(String.valueOf(title))
		.withText(String.valueOf(message))
		.withMedia(new UMImage(getApplicationContext(), bitmap2))
		.setCallback(new UMShareListener() {
			
			
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				// A success alert appears only for WEIXIN_CIRCLE and SINA. Other platforms finish
				// without a message, and a cancel shows nothing.
				if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE 
						|| share_media == SHARE_MEDIA.SINA){
					AlertDialogUtil.alertDialog(context,"分享成功！");
				}
			}
			
			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				AlertDialogUtil.alertDialog(context,"分享失败！");
			}
			
			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				
			}
		}).share();
	}
	/**
	 * 分享(图片)
	 */
	private void sharedUrl2(SHARE_MEDIA share_media,final String sharedUrl,String title,String message){
		// Same flow as sharedUrl, but title and message are not passed to the share action.
		Bitmap bitmap2 = NBSBitmapFactoryInstrumentation.decodeFile(sharedUrl);
		new ShareAction(this)
		.setPlatform(share_media)
		.withTargetUrl(sharedUrl)
		.withMedia(new UMImage(getApplicationContext(), bitmap2))
		.setCallback(new UMShareListener() {
			
			
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE 
						|| share_media == SHARE_MEDIA.SINA){
					AlertDialogUtil.alertDialog(context,"分享成功！");
				}
			}
			
			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				AlertDialogUtil.alertDialog(context,"分享失败！");
			}
			
			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				
			}
		}).share();
	}
	
}
