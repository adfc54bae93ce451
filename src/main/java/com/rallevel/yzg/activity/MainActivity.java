/*
 * Hosts the app's five bottom tabs, each backed by a BaseFragment that chooseFragment creates
 * lazily, adds under the tag "tag"+index and then shows while hiding the rest. initView binds push
 * and a per-member database name, inflates the layout and queues handler message 0, which connects
 * to RongIM with the login's IM token; on success rongyunSetUSeInfo publishes the current user.
 * initDefault uses the tab views found in initView, so initView must run before initData. The
 * static currentFragmentIndex and the previous index track the shown tab, so a second click on the
 * report tab can return to the tab shown before it.
 */
package com.rallevel.yzg.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.EBmessage;
import com.rallevel.yzg.bean.LoginInfoBean;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.bean.RefreshUnReadEvent;
import com.rallevel.yzg.fragment.ApplicationFragment;
import com.rallevel.yzg.fragment.BaseFragment;
import com.rallevel.yzg.fragment.ContactFragment;
import com.rallevel.yzg.fragment.MessageFragment;
import com.rallevel.yzg.fragment.MyFragment;
import com.rallevel.yzg.fragment.ReportFormFragment;
import com.rallevel.yzg.rongyun.MySendMessageListener;
import com.rallevel.yzg.sqlite.DatabaseHelper;
import com.rallevel.yzg.tools.FaceConversionUtil;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.view.MyRadioView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.common.RongException;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页面
 */
@NBSInstrumented
public class MainActivity extends BaseActivity
    implements View.OnClickListener {
  private MyRadioView mCusRbMessage, mCusRbApplication, mCusRbContact, mCusRbMy, mCusRbexCle;
  private View mTabLine1, mTabLine2, mTabLine3, mTabLine4, mTabLine5;
  private FragmentManager mFragmentManager;
  /**
   * Static, so it is shared by every MainActivity instance and outlives this one; onClick reads it
   * to detect a repeat click on the report tab.
   */
  public static int currentFragmentIndex = 0;
  /**
   * Indexed 0 message, 1 application, 2 report form, 3 contact, 4 my; a slot stays null until that
   * tab is first shown or restored.
   */
  private BaseFragment[] fragments;
  /**
   * The radio view that is currently checked; onClick unchecks it before checking the clicked one,
   * so only one tab stays highlighted.
   */
  private MyRadioView mCusRbNow;
  // 退出时的时间
  private long exitTime = 0;
  /**
   * Tab shown before the current one, set by chooseFragment; used to leave the report tab on a
   * second click.
   */
  private int perviousFragmentIndex = 0;

  @Override
  public void initListener() {
    mCusRbMessage.setOnClickListener(this);
    mCusRbApplication.setOnClickListener(this);
    mCusRbContact.setOnClickListener(this);
    mCusRbexCle.setOnClickListener(this);
    mCusRbMy.setOnClickListener(this);
  }

  @Override
  public void initView() {

    // The database file name is tied to the member ID, e.g. member 1024 gives "1024.db"; it is
    // assigned before any fragment is created.
    if (CommonUtils.isNotEmpty(BaseApplication.mLoginInfo)
        && CommonUtils.isNotEmpty(BaseApplication.mLoginInfo.getMemberID())) {
      DatabaseHelper.DATABASE_NAME = BaseApplication.mLoginInfo.getMemberID() + ".db";
    }
    // Registers push with the user ID as the bound account; skipped when the login info or user ID
    // is empty.
    if (CommonUtils.isNotEmpty(BaseApplication.mLoginInfo)
        && CommonUtils.isNotEmpty(BaseApplication.mLoginInfo.getUserId())) {
      //绑定账号
      XGPushManager.registerPush(this, BaseApplication.mLoginInfo.getUserId());
      XGPushConfig.getToken(this);
    }
    setContentView(R.layout.activity_main);

    mFragmentManager = getSupportFragmentManager();
    mCusRbMessage = (MyRadioView) findViewById(R.id.radioMessage);
    mCusRbApplication = (MyRadioView) findViewById(R.id.radioApplication);
    mCusRbContact = (MyRadioView) findViewById(R.id.radioContact);
    mCusRbexCle = (MyRadioView) findViewById(R.id.excle_table);

    mCusRbMy = (MyRadioView) findViewById(R.id.radioMy);


    mCusRbexCle.setGoneText();

    mTabLine1 = findViewById(R.id.tabLine1);
    mTabLine2 = findViewById(R.id.tabLine2);
    mTabLine3 = findViewById(R.id.tabLine3);
    mTabLine4 = findViewById(R.id.tabLine4);
    mTabLine5 = findViewById(R.id.tabLine5);

    // Message 0 makes InnerHandler read the IM token and call getRongIm; posting it defers the
    // connect to a later turn of the main looper instead of running it inside initView.
    handler.sendEmptyMessage(0);

    //开启子线程，将表情数据转换成字符串保存查询
    new Thread(new Runnable() {
      @Override
      public void run() {
        FaceConversionUtil.getInstace().getFileText(getApplication());
      }
    }).start();
  }

  /**
   * 融云 设置用户信息 并设置发送消息监听
   */
  public void rongyunSetUSeInfo() {
    // checkManifest can throw RongException, which is only printed; the user info block shares the
    // try, so a failure skips setting the current user but the send listener below is still
    // installed.
    try {
      RongPushClient.checkManifest(this);

      LoginInfoBean loginInfoBean = BaseApplication.mLoginInfo;
      if (null != loginInfoBean) {
        Uri ur = null;
        // An empty photo falls back to a bare "http:" URI, so UserInfo always receives a non-null
        // Uri.
        if (TextUtils.isEmpty(loginInfoBean.getUserPhoto())) {
          ur = Uri.parse("http:");
        } else {
          ur = Uri.parse(loginInfoBean.getUserPhoto());
        }
        // The display name is the name plus the code in brackets, e.g. name "Sales" and code "A12"
        // give "Sales[A12]"; a null code yields "[null]" through string concatenation.
        String userName = loginInfoBean.getUserName() + "[" + loginInfoBean.getCode() + "]";
        String userId;
        // The IM user ID is the login code, with a fixed fallback string when the code is null.
        if (loginInfoBean.getCode() == null) {
          userId = "0000000";
        } else {
          userId = loginInfoBean.getCode();
        }

        UserInfo userInfo =
            new UserInfo(userId, userName, ur);
        RongIM.getInstance().setCurrentUserInfo(userInfo);
      }
    } catch (RongException e) {
      e.printStackTrace();
    }
    if (RongIM.getInstance() != null) {
      RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
    }
  }

  @Override public void initData() {
    // Registered here and unregistered in onDestroy; until this runs, the two onEventMainThread
    // handlers receive nothing.
    EventBus.getDefault().register(this);
    initDefault();

    setpermission();


  }

  private void initDefault() {
    /** 初始化提交管理器*/
    mFragmentManager = getSupportFragmentManager();
    fragments = new BaseFragment[5];
    for (int i = 0; i < fragments.length; i++) {
      // After recreation the FragmentManager restores its fragments itself; looking them up by the
      // "tag"+i names that chooseFragment uses reuses them instead of adding duplicates.
      Fragment fragment = mFragmentManager.findFragmentByTag("tag" + i);
      if (fragment != null && fragment instanceof BaseFragment) {
        fragments[i] = (BaseFragment) fragment;
      }
    }
    // Starts on the message tab and marks its radio as checked to match.
    chooseFragment(0);
    mCusRbNow = mCusRbMessage;
    mCusRbNow.setCheck(true);
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // The case labels fall through, so index counts the labels from the clicked one down to
    // radioMy: message 5, application 4, report 3, contact 2, my 1. fragments.length - index then
    // maps these to tabs 0 to 4, e.g. contact gives 5 - 2 = 3.
    int index = 0;
    switch (v.getId()) {
      case R.id.radioMessage:
        index++;
      case R.id.radioApplication:
        index++;
      case R.id.excle_table:
        index++;
      case R.id.radioContact:
        index++;
      case R.id.radioMy:
        index++;
        MyRadioView cusRb = (MyRadioView) v;
        // A click on an unchecked tab switches to it.
        if (!cusRb.isCheck) {
          mCusRbNow.setCheck(false);
          mCusRbNow = cusRb;
          mCusRbNow.setCheck(true);
          chooseFragment(fragments.length - index);
        } else {
          // Clicking the report tab while it is already checked (index 3 while tab 2 is shown)
          // restores the previously shown tab and rechecks its radio; repeat clicks on other
          // checked tabs do nothing.
          if (index == 3 && currentFragmentIndex == 2) {
            mCusRbNow.setCheck(false);
            switch (perviousFragmentIndex) {
              case 0:
                mCusRbNow = mCusRbMessage;
                break;
              case 1:
                mCusRbNow = mCusRbApplication;
                break;
              case 3:
                mCusRbNow = mCusRbContact;

                break;
              case 4:
                mCusRbNow = mCusRbMy;
                break;
              default:
                break;
            }
            mCusRbNow.setCheck(true);
            chooseFragment(perviousFragmentIndex);
          }
        }

        break;
    }

    NBSEventTraceEngine.onClickEventExit();
  }

  /**
   * Callers must pass 0 to 4; any other index throws on the array access.
   */
  public void chooseFragment(int index) {

    FragmentTransaction ft = mFragmentManager.beginTransaction();
    // Only a missing fragment is created and added, so each tab's fragment is built once and later
    // switches just show and hide it.
    if (fragments[index] == null) {
      switch (index) {
        case 0:
          fragments[index] = new MessageFragment();
          break;
        case 1:
          fragments[index] = new ApplicationFragment();
          break;
        case 2:
          fragments[index] = new ReportFormFragment();
          break;

        case 3:
          fragments[index] = new ContactFragment();
          break;
        case 4:
          fragments[index] = new MyFragment();
          break;
      }

      ft.add(R.id.tabContent, fragments[index], ("tag" + index));
    }
    // Underline positions are 1-based, so tab 0 lights the first line.
    setBottomLine(index + 1);
    ft.show(fragments[index]);

    // Hiding rather than removing keeps the other tabs' fragments and their state alive.
    for (int i = 0; i < fragments.length; i++) {
      if (fragments[i] != null && index != i) {
        ft.hide(fragments[i]);
      }
    }
    if (index == 0) {
      BaseFragment baseFragment = fragments[index];
      if (baseFragment instanceof MessageFragment) {
        MessageFragment fragment = (MessageFragment) baseFragment;
      }
    }

    // commitAllowingStateLoss lets the switch commit even after the state has been saved, but the
    // change may then be lost if the activity is restored.
    ft.commitAllowingStateLoss();
    // Previous is updated before current so that it captures the tab being left; if index equals
    // the current tab, both end up the same.
    perviousFragmentIndex = currentFragmentIndex;
    currentFragmentIndex = index;
  }

  /**
   * Clears all five underline views, then shows the one for the given 1-based position, e.g. 2
   * shows mTabLine2.
   */
  private void setBottomLine(int index) {

    mTabLine1.setVisibility(View.INVISIBLE);
    mTabLine2.setVisibility(View.INVISIBLE);
    mTabLine3.setVisibility(View.INVISIBLE);
    mTabLine4.setVisibility(View.INVISIBLE);
    mTabLine5.setVisibility(View.INVISIBLE);

    switch (index) {
      case 1:
        mTabLine1.setVisibility(View.VISIBLE);

        break;
      case 2:
        mTabLine2.setVisibility(View.VISIBLE);

        break;
       case 4:
        mTabLine4.setVisibility(View.VISIBLE);

        break;
      case 5:
        mTabLine5.setVisibility(View.VISIBLE);

        break;
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key first goes to MessageFragment.handleBack; if that consumes the press, nothing
    // else happens.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      for (BaseFragment fragment : fragments) {
        if (fragment != null && fragment instanceof MessageFragment) {
          MessageFragment fragment1 = (MessageFragment) fragment;
          if (fragment1.handleBack()) {
            return true;
          }
        }
      }

      //按下的如果是BACK，同时没有重复
      if ((System.currentTimeMillis() - exitTime) > 2000L) {
        // Two presses within 2000 ms exit. The first shows a hint and stores its time, e.g. 10000
        // ms; a second press at 11500 ms (1500 ms later) finishes the activities and ends the
        // process. exitTime starts at 0, so the first press always shows the hint.
        Toast.makeText(getApplicationContext(), "再按一下退出应用", Toast.LENGTH_SHORT).show();
        exitTime = System.currentTimeMillis();
      } else {
        AppManager.getAppManager().finishAllActivity();

        System.exit(0);
      }
      // Returning true also consumes the press when only the hint is shown, so the default back
      // handling does not finish the activity.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public void getRongIm(String token) {
    // Only a successful connect continues, into rongyunSetUSeInfo; an incorrect token or an error
    // gets no handling in these callbacks.
    RongIM.connect(token, new RongIMClient.ConnectCallback() {
      @Override public void onTokenIncorrect() {

      }

      @Override public void onSuccess(String s) {

        rongyunSetUSeInfo();

      }

      @Override public void onError(RongIMClient.ErrorCode errorCode) {

      }
    });
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /**
   * rongYun Token 获取结果 status
   * true 成功 false 失败
   */

  @Subscribe public void onEventMainThread(EBmessage bmessage) {
    // A RefreshMessageEvent is posted for every EBmessage, before its source is checked.
    EventBus.getDefault().post(new RefreshMessageEvent());
    // The "connect" source with a true status sends message 2 to the handler; failures from either
    // source are only logged.
    if (bmessage.getFrom().equals("connect")) {
      if (bmessage.getStatus() == true) {
        handler.sendEmptyMessage(2);
      } else {
        LogUtils.e("onTokenIncorrect——连接服务器失败—");
      }
    } else if (bmessage.getFrom().equals("getToken")) {
      if (bmessage.getStatus() == false) {
        LogUtils.e("onTokenIncorrect——获取Token失败—");
      }
    }
  }

  @Subscribe public void onEventMainThread(RefreshUnReadEvent bmessage) {
    // The message tab's icon pair turns red while the unread count is above zero, e.g. 3, and
    // returns to the normal pair for 0 or an empty count.
    if (CommonUtils.isNotEmpty(bmessage.unReadCount)) {
      if (bmessage.unReadCount > 0) {
        mCusRbMessage.setImgRes(R.drawable.icon_menu_message_red,
            R.drawable.icon_menu_message_down_red);
      } else {
        mCusRbMessage.setImgRes(R.drawable.icon_tab_message_off,
            R.drawable.icon_tab_message_on);
      }
    } else {
      mCusRbMessage.setImgRes(R.drawable.icon_tab_message_off, R.drawable.icon_tab_message_on);
    }
  }


  /**
   * Public so other code can post to it; onDestroy sets it to null, so posting after destroy needs
   * a null check.
   */
  public Handler handler = new InnerHandler(this);

  /**
   * Static and holding the activity weakly, so queued messages don't keep a destroyed activity
   * alive; messages that arrive after it is collected are dropped.
   */
  private static class InnerHandler extends Handler {

    private WeakReference<MainActivity> weakReference;

    InnerHandler(MainActivity activity) {
      weakReference = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);

      MainActivity activity = weakReference.get();
      if (activity != null) {
        switch (msg.what) {
          case 0: {
            // Only what 0 is handled; the IM token is read from the login info when the message is
            // handled.
            String token = BaseApplication.mLoginInfo.getImToken();
            activity.getRongIm(token);
            break;
          }
        }
      }
    }
  }

  @Override protected void onDestroy() {
    // Unregisters and clears queued messages, so neither events nor a pending connect reach this
    // activity after it is destroyed.
    EventBus.getDefault().unregister(this);

    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }

    super.onDestroy();
  }
}
