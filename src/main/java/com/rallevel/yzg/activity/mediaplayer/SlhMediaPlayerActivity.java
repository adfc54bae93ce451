/*
 * Hosts a three-tab media screen (square, camera, mine) whose fragments are created on first use,
 * added once under the tags "tag0" to "tag2", and after that only shown or hidden. initView
 * inflates the layout and asks for runtime permissions. initData builds the tab state and
 * registers with EventBus, and initListener wires the three tab views to onClick. Tab switches
 * from clicks, from setpage and from RefreshSlhMeidaPlayerActivityEvent all end in chooseFragment,
 * which moves the underline and records the current and previous index. The public statics
 * instance and currentFragmentIndex expose the live activity and its tab.
 */
package com.rallevel.yzg.activity.mediaplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;
import com.rallevel.yzg.bean.meidiaplayer.CameraFragmentEvent;
import com.rallevel.yzg.bean.meidiaplayer.RefreshSlhMeidaPlayerActivityEvent;
import com.rallevel.yzg.bean.meidiaplayer.VedioDbHomePageBean;
import com.rallevel.yzg.fragment.BaseFragment;
import com.rallevel.yzg.fragment.MediaPlayer.CameraFragment;
import com.rallevel.yzg.fragment.MediaPlayer.MyMediaFragment;
import com.rallevel.yzg.fragment.MediaPlayer.SquareFragment;
import com.rallevel.yzg.view.MyRadioView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class SlhMediaPlayerActivity extends BaseActivity implements View.OnClickListener {
    public static int REQUEST_TOALIVIDE = 667;
    public static int RECORDER_SETTINGTEST = 1000;
    private MyRadioView slbkSquare;
    private MyRadioView slbkCamera;
    /**
     * Set in initView and cleared in onDestroy only while it still refers to this activity, so a
     * newer instance stored in the meantime is kept.
     */
    public static SlhMediaPlayerActivity instance = null;
    private MyRadioView slbkMine;
    private View mTabLine1;
    private View mTabLine2;
    private View mTabLine3;
    private FragmentManager mFragmentManager;
    private BaseFragment[] fragments;
    /**
     * Tab index: 0 square, 1 camera, 2 mine. Being static, it is shared by every instance of this
     * activity in the process, and chooseFragment rewrites it after each switch.
     */
    public static int currentFragmentIndex = 0;//当前选项
    Activity mActivity = this;
    /**
     * Holds the tab index that was showing before the last chooseFragment call; onClick uses it to
     * leave the camera tab when the camera button is pressed again.
     */
    private int perviousFragmentIndex = 0;//上一个选项
    /**
     * The tab button currently drawn as checked; each switch unchecks it before pointing it at the
     * new button, so the old button does not stay checked.
     */
    private MyRadioView mCusRbNow;
    /**
     * Created with the activity and returned as the same instance by getVedioDbHomePageBean.
     */
    VedioDbHomePageBean vedioDbHomePageBean = new VedioDbHomePageBean();
    int resolutionMode = 2;
    int ratioMode = 0;
    int recordMode = 2;
    boolean beautyStatus = true;
    CameraType cameraType = CameraType.FRONT;
    FlashType flashType = FlashType.ON;
    int maxDuration = 30000;
    int minDuration = 2000;
    boolean needClip = true;
    int sortMode = 2;
    int gop = 5;
    int frameRate = 25;
    int mBitrate = 0;
    int minCropDuration = 3000;
    VideoQuality quality = VideoQuality.HD;

    private static final int PERMISSION_CODES = 1001;
    /**
     * Checked one by one in requestPermission, which asks only for those not yet granted.
     */
    private static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_slhmediaplayer_layout);
        //6.0需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests exist only from API 23, which matches the @TargetApi of
            // requestPermission.
            requestPermission();
        }
        instance = this;
        slbkSquare = (MyRadioView) findViewById(R.id.slbk_square);
        slbkCamera = (MyRadioView) findViewById(R.id.slbk_camera);
        slbkCamera.setGoneText();
        slbkMine = (MyRadioView) findViewById(R.id.slbk_mine);
        mTabLine1 = findViewById(R.id.tabLine1);
        mTabLine2 = findViewById(R.id.tabLine2);
        mTabLine3 = findViewById(R.id.tabLine3);

    }

    /**
     * Has the same value as PERMISSION_CODES, but it is compared only in onActivityResult, while
     * PERMISSION_CODES is handled in onRequestPermissionsResult, so the two never meet.
     */
    private static final int ALIYUN_VIDEORECORDER = 1001;
    /**
     * Starts true and is rewritten from the first entry of each permission result.
     */
    private boolean permissionGranted = true;

    @TargetApi(23)
    private void requestPermission() {
        List<String> permissionList = new ArrayList<>();

        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        // The request is sent only when at least one permission is missing, so a user who already
        // granted all four sees no dialog.
        if (permissionList.size() > 0) {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), PERMISSION_CODES);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CODES: {
                // Only grantResults[0] is examined, which belongs to the first permission that was
                // actually requested. An empty array, which Android delivers when the request is
                // interrupted, is treated as granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtil.showToast(SlhMediaPlayerActivity.this, "请给予相应权限");
                    permissionGranted = false;
                } else {
                    permissionGranted = true;
                }
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void initData() {
        // initDefault must run before registering, because an incoming event reaches setpage,
        // which needs fragments and mCusRbNow already set.
        initDefault();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }

    }


    @Override
    public void initListener() {
        super.initListener();
        slbkSquare.setOnClickListener(this);
        slbkCamera.setOnClickListener(this);
        slbkMine.setOnClickListener(this);
    }

    private void initDefault() {
        mFragmentManager = getSupportFragmentManager();
        // A slot stays null until chooseFragment first creates that tab.
        fragments = new BaseFragment[3];
        for (int i = 0; i < fragments.length; i++) {
            // After recreation the FragmentManager already holds the fragments added earlier under
            // "tag"+i. Reusing them stops chooseFragment from adding a second copy.
            Fragment obj = mFragmentManager.findFragmentByTag("tag" + i);
            if (obj != null && obj instanceof BaseFragment) {
                fragments[i] = (BaseFragment) obj;
            }
        }
        // Starts on the square tab and marks its button checked to match.
        chooseFragment(0);
        mCusRbNow = slbkSquare;
        mCusRbNow.setCheck(true);
    }

    /**
     * Shows the fragment at position (0 square, 1 camera, 2 mine) and hides every other created
     * one in a single transaction, first creating and adding the fragment if its slot is empty. A
     * position outside 0 to 2 throws ArrayIndexOutOfBoundsException when fragments[position] is
     * read.
     */
    public void chooseFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (fragments[position] == null) {
            switch (position) {
                case 0://广场
                    fragments[position] = new SquareFragment();
                    break;
                case 1://拍摄
                    fragments[position] = new CameraFragment();

                    break;
                case 2://我的
                    fragments[position] = new MyMediaFragment();

                    break;
            }
            // The tag matches the lookup in initDefault, which is how restored fragments are found
            // again.
            transaction.add(R.id.tabContent, fragments[position], "tag" + position);
        }
        // Underlines are numbered 1 to 3, so tab index 0 maps to tabLine1.
        setBottomLine(position + 1);
        transaction.show(fragments[position]);
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && position != i) {
                transaction.hide(fragments[i]);
            }
        }

        if (position == 1) {
            if (fragments[position] instanceof CameraFragment) {
                // Posted on every switch to the camera tab, including the one that creates it.
                EventBus.getDefault().post(new CameraFragmentEvent());
            }
        }

        if (position == 2) {
            if (fragments[position] instanceof MyMediaFragment) {
                MyMediaFragment fragment = (MyMediaFragment) fragments[position];
            }
        }

        // Lets the switch go through even after the activity state has been saved; a change made
        // then may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        // Order matters: the old currentFragmentIndex is copied before it is overwritten.
        perviousFragmentIndex = currentFragmentIndex;//切换之前保存到上一个tab
        currentFragmentIndex = position;

    }

    /**
     * 跳转首页
     */
    public void setcurrentFragmentIndex(int position) {
        LogUtils.d("setcurrentFragmentIndex", "position.getId()==>" + position);
        MyRadioView radioView = null;
        switch (position) {
            case 2:
                radioView = slbkSquare;

                break;
        }
        if (!radioView.isCheck) {
            mCusRbNow.setCheck(false);
            mCusRbNow = radioView;
            mCusRbNow.setCheck(true);
            chooseFragment(position);
        }
    }

    /**
     * Hides all three underlines, then shows the one for position 1 to 3; any other value leaves
     * none visible.
     */
    private void setBottomLine(int position) {
        mTabLine1.setVisibility(View.INVISIBLE);
        mTabLine2.setVisibility(View.INVISIBLE);
        mTabLine3.setVisibility(View.INVISIBLE);
        switch (position) {
            case 1:
                mTabLine1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTabLine2.setVisibility(View.VISIBLE);
                break;
            case 3:
                mTabLine3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int position = 0;
        // The cases have no break, so each button adds one for its own case and for every case
        // below it: square counts 3, camera 2, mine 1. chooseFragment(fragments.length - position)
        // turns these into indexes 3-3=0, 3-2=1 and 3-1=2.
        switch (v.getId()) {
            case R.id.slbk_square:
                position++;
            case R.id.slbk_camera:

                LogUtils.d("slbk_camera", "slbk_camerav.getId()==>" + v.getId());

                position++;
            case R.id.slbk_mine:
                position++;
                LogUtils.d("position", "position.getId()==>" + position);
                MyRadioView rb = (MyRadioView) v;
                // A button that is not yet checked becomes the checked one, and its tab is shown.
                if (!rb.isCheck) {
                    mCusRbNow.setCheck(false);
                    mCusRbNow = rb;
                    mCusRbNow.setCheck(true);
                    chooseFragment(fragments.length - position);
                } else {
                    // Count 2 is the camera button. Pressing it while the camera tab is showing
                    // returns to the previous tab: square, then camera, then camera again gives
                    // perviousFragmentIndex 0, so square is shown and checked again.
                    if (position == 2) {
                        if (currentFragmentIndex == 1) {
                            mCusRbNow.setCheck(false);
                            // perviousFragmentIndex is a fragment index from 0 to 2, unlike the
                            // click count, which is why the switch below maps it straight to a
                            // button.
                            position = perviousFragmentIndex;
                            switch (position) {
                                case 0:
                                    mCusRbNow = slbkSquare;

                                    break;
                                case 1:
                                    mCusRbNow = slbkCamera;

                                    break;
                                case 2:
                                    mCusRbNow = slbkMine;

                                    break;

                            }
                            mCusRbNow.setCheck(true);
                            chooseFragment(position);
                        }
                    }
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * 切换到指定页
     */
    public void setpage(int positiontag) {
        LogUtils.d("position", "position.getId()==>" + positiontag);
        MyRadioView radioView = null;
        // positiontag uses the same reversed counting as onClick: 3 square, 2 camera, 1 mine.
        // fragments.length - positiontag turns 2 into index 1, the camera tab.
        switch (positiontag) {
            case 3:
                radioView = slbkSquare;
                break;
            case 2:
                radioView = slbkCamera;
                break;
            case 1:
                radioView = slbkMine;
                break;
        }
        // Nothing changes when the target button is already checked.
        if (!radioView.isCheck) {
            mCusRbNow.setCheck(false);
            mCusRbNow = radioView;
            mCusRbNow.setCheck(true);
            chooseFragment(fragments.length - positiontag);
        }
    }

    /**
     * Returns the same bean instance on every call, so all callers share it.
     */
    public VedioDbHomePageBean getVedioDbHomePageBean() {
        return vedioDbHomePageBean;
    }


    String[] eff_dirs;
    String path;
    boolean needRecord;
    int minVideoDuration;
    int maxVideoDuration;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("SlhMediaPlayerActivity", "requestCode=======>" + requestCode);
        LogUtils.d("SlhMediaPlayerActivity", "resultCode=======>" + resultCode);

        if (requestCode == ALIYUN_VIDEORECORDER && resultCode == RESULT_CANCELED) {
        } else if (requestCode == RECORDER_SETTINGTEST && resultCode == RESULT_CANCELED) {
        } else if (requestCode == ALIYUN_VIDEORECORDER && resultCode == RESULT_CANCELED) {
        } else if (requestCode == 666) {
            if (resultCode == RESULT_CANCELED) {
            }
        }

        // Checked apart from the chain above. A REQUEST_RECORD result that carries data passes its
        // crop_path on to EditeVideoUploadActivity, which is started for a result with request
        // code 6666.
        if (requestCode == MyRecorderSettingTest.REQUEST_RECORD && data != null) {
            String crop_path = data.getStringExtra("crop_path");
            LogUtils.d("crop_path", "crop_path=======>" + crop_path);
            Bundle bundle = new Bundle();
            bundle.putString("crop_path", crop_path);
            CommonUtils.changeActivityForResult(mActivity, EditeVideoUploadActivity.class, bundle, 6666);
        }


        // Request code 1000, the value of RECORDER_SETTINGTEST, is forwarded to the fragment found
        // under the MyMediaFragment simple class name, if one is found.
        if (requestCode == 1000) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(MyMediaFragment.class.getSimpleName());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }



    public void setCutVedio(String cut_path) {
    }

    @Subscribe
    public void onEventMainThread(RefreshSlhMeidaPlayerActivityEvent event) {
        LogUtils.d("RefreshMyVid", "RefreshMyVideoFragmentEvent==>" + event);
        setpage(event.position);
    }


}
