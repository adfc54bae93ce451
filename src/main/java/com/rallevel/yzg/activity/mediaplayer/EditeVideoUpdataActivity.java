/*
 * Edits the stored details of a video that has already been saved. initView reads the
 * DbVedioListBean passed in the intent, fills the form from it, sets the share toggles and asks
 * the presenter for all channels. allchannelsSuccess then shows the name of the current channel.
 * channelId and shareType start from the bean, can be changed by the channel dialog and the share
 * toggles, and are read again when the form is sent. The right title button asks for confirmation,
 * then completeUpdata sends the edit; the presenter reports back through updatavideoSuccess or
 * updatavideoError. initListener uses views assigned in initView, so initView has to run first.
 */
package com.rallevel.yzg.activity.mediaplayer;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioInfoBean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;
import com.rallevel.yzg.bean.meidiaplayer.VedioUploadakBean;
import com.rallevel.yzg.dailog.ChaannelBottomDailog;
import com.rallevel.yzg.model.mediapalyer.VedioUploadActivityListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.mediapalyer.MediaPlayerPresenter;
import com.rallevel.yzg.utils.URLConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善修改视频信息
 */
@NBSInstrumented
public class EditeVideoUpdataActivity extends BaseActivity implements View.OnClickListener, VedioUploadActivityListener {
    ImageView editevide_imgiocn;
    VODUploadCallback callback;
    private TitleView mTvTitle;
    String crop_path;
    EditText editevideSetname;
    LinearLayout choicechannelidLay;
    TextView editevideChoiceothers;
    TextView editevideSharein;
    TextView editevideShareout;
    EditText editevideIntroduce;
    EditText editevideLabel;

    String fileSize;
    String cateId;
    String templateGroupId;
    String tags;
    /**
     * Channel id sent on submit; it starts as the bean's channel and is replaced when a channel is
     * picked in the dialog.
     */
    String channelId;

    String setNameStr;
    String intoduceVideStr;
    String labelStr;

    MediaPlayerPresenter mediaPlayerPresenter;
    VedioUploadakBean vedioUploadakBean;
    /**
     * This instance is replaced in initView by the one passed in the intent.
     */
    DbVedioListBean dbVedioListBean = new DbVedioListBean();

    String filenameStr;
    String fineName;
    private int index = 0;
    private String uploadAuth;
    private String uploadAddress;
    /**
     * Stays empty until allchannelsSuccess replaces it, so a dialog opened before the query
     * returns lists no channels.
     */
    List<Channelsbean> channelsbeanList = new ArrayList<>();//全部频道

    int shareType = 1;// 1 私有 2公开


    @Override
    public void initView() {
        setContentView(R.layout.activity_editevideupdata_layout);

        // The extra must be set by the caller, because the next line reads from it without a
        // check.
        dbVedioListBean = (DbVedioListBean) getIntent().getSerializableExtra("dbVedioListBean");
        channelId = dbVedioListBean.getChannelId();
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        editevideSetname = (EditText) findViewById(R.id.editevide_setname);
        editevideChoiceothers = (TextView) findViewById(R.id.editevide_choiceothers);
        editevideSharein = (TextView) findViewById(R.id.editevide_sharein);
        editevideShareout = (TextView) findViewById(R.id.editevide_shareout);
        editevideIntroduce = (EditText) findViewById(R.id.editevide_introduce);
        editevideLabel = (EditText) findViewById(R.id.editevide_label);
        editevide_imgiocn = (ImageView) findViewById(R.id.editevide_imgiocn);
        // 选择所属频道
        choicechannelidLay = (LinearLayout) findViewById(R.id.editevide_choicechannelid_lay);
        // The activity passes itself as the listener, so the presenter's results arrive in the
        // callback methods at the end of this class.
        mediaPlayerPresenter = new MediaPlayerPresenter(mActivity, this);
        // Each field is filled only when the bean value is non-empty; otherwise the layout's own
        // content stays.
        if (CommonUtils.isNotEmpty(dbVedioListBean)) {

            if (CommonUtils.isNotEmpty(dbVedioListBean.getTitle())) {
                editevideSetname.setText(dbVedioListBean.getTitle());
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getDescription())) {

                editevideIntroduce.setText(dbVedioListBean.getDescription());
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getTag())) {
                editevideLabel.setText(dbVedioListBean.getTag());
            }
            // The stored cover path is relative, so it is appended to URLConstants.ALIURL to form
            // the image address.
            if (CommonUtils.isNotEmpty(dbVedioListBean.getCoverImg())) {
                // 图片
                ImageUtils.display(URLConstants.ALIURL + dbVedioListBean.getCoverImg(), editevide_imgiocn, R.drawable.icon_pod_nothing);
            }
            if (CommonUtils.isNotEmpty(dbVedioListBean.getCoverImg())) {
                // 图片
                ImageUtils.display(URLConstants.ALIURL + dbVedioListBean.getCoverImg(), editevide_imgiocn, R.drawable.icon_pod_nothing);
            }
        }


        // 查询全部频道
        RequestParams paramscontent = new RequestParams();
        // The reply lands in allchannelsSuccess, which is where the current channel's name gets
        // shown.
        mediaPlayerPresenter.queryAllchannels(mActivity, paramscontent);

        // 根据分享类型设置选中状态
        shareType();

    }

    @Override
    public void initListener() {
        super.initListener();
        super.initListener();

        // Going back closes the screen without sending anything.
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });

        mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
            @Override
            public void OnRightViewonClick(View v) {
                // completeUpdata runs only after the sure button in this dialog is pressed.
                AlertDialogUtil.alertDialogWithClickCallBack(mActivity, "确定修改视频信息？", false, new AlertDialogUtil.OnSureButtonClickListener() {
                    @Override
                    public void sureButtonClick() {
                        completeUpdata();
                    }
                });
            }
        });

        // 完善视频信息tab选择
        editevideSharein.setOnClickListener(this);
        editevideShareout.setOnClickListener(this);
        choicechannelidLay.setOnClickListener(this); // 选择所属频道


    }

    @Override
    protected void initData() {
        super.initData();
    }


    // 完善修改视频信息
    public void completeUpdata() {
        // Values are read when the form is sent and trimmed; unlike the upload screen, empty text
        // is sent without any check.
        intoduceVideStr = editevideIntroduce.getText().toString().trim(); // 介绍
        labelStr = editevideLabel.getText().toString().trim(); // 标签

        setNameStr = editevideSetname.getText().toString().trim();
        RequestParams paramscontent = new RequestParams();
        // The bean's id tells the server which saved video to change.
        paramscontent.put("id", dbVedioListBean.getId());
        paramscontent.put("title", setNameStr);
        paramscontent.put("channelId", channelId);
        paramscontent.put("description", intoduceVideStr);
        paramscontent.put("tag", labelStr);
        paramscontent.put("shareType", shareType);
        // The outcome comes back through updatavideoSuccess or updatavideoError.
        mediaPlayerPresenter.updDbVedioInfo(mActivity, paramscontent);
    }

    // 根据类型选择
    @SuppressLint("ResourceAsColor")
    public void shareType() {
        // If the bean has no share type, shareType keeps its default of 1 and the toggles keep the
        // layout's styling.
        if (CommonUtils.isNotEmpty(dbVedioListBean.getShareType())) {

            // 1 私有 2公开
            shareType = Integer.parseInt(dbVedioListBean.getShareType());
            // Any parsed value other than 1 takes the public styling. For example, "2" parses to
            // 2, fails this test and highlights the share-out button.
            if (1 == shareType) {
                editevideSharein.setBackgroundResource(R.drawable.button_troke_redbg);
                editevideShareout.setBackgroundResource(R.drawable.button_troke_bg);
                editevideSharein.setTextColor(getResources().getColor(R.color.white));
                editevideShareout.setTextColor(getResources().getColor(R.color.gray_text3));
            } else {
                editevideSharein.setBackgroundResource(R.drawable.button_troke_bg);
                editevideShareout.setBackgroundResource(R.drawable.button_troke_redbg);
                editevideSharein.setTextColor(getResources().getColor(R.color.gray_text3));
                editevideShareout.setTextColor(getResources().getColor(R.color.white));
            }

        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View view) {
        // The enter and exit trace calls wrap the switch, so every click path reaches the exit
        // call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.editevide_choicechannelid_lay: // 选择所属频道

                showDailog();
                break;
            // Uses the same styling as the private branch of shareType(), and records 1 for the
            // next submit.
            case R.id.editevide_sharein:// 私有
                editevideSharein.setBackgroundResource(R.drawable.button_troke_redbg);
                editevideShareout.setBackgroundResource(R.drawable.button_troke_bg);
                editevideSharein.setTextColor(getResources().getColor(R.color.white));
                editevideShareout.setTextColor(getResources().getColor(R.color.gray_text3));
                shareType = 1;

                break;

            // Mirrors the private case and records 2.
            case R.id.editevide_shareout: // 公开
                editevideSharein.setBackgroundResource(R.drawable.button_troke_bg);
                editevideShareout.setBackgroundResource(R.drawable.button_troke_redbg);
                editevideSharein.setTextColor(getResources().getColor(R.color.gray_text3));
                editevideShareout.setTextColor(getResources().getColor(R.color.white));
                shareType = 2;

                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    // 选择频道
    public Channelsbean channelsbean = new Channelsbean();

    public void showDailog() {
        LogUtils.d("对话框", "对话框-====");
        ChaannelBottomDailog.bottomChannelIdDailog(mActivity, channelsbeanList, new ChaannelBottomDailog.OnSureButtonClickListener() {
            @Override
            public void sureButtonClick(Channelsbean channebean) {
                // The picked channel's id replaces channelId, so completeUpdata sends it; the
                // label changes only if the channel has a name.
                channelsbean = channebean;
                channelId = channelsbean.getId();
                if (CommonUtils.isNotEmpty(channelsbean.getName())) {
                    editevideChoiceothers.setText(channelsbean.getName());
                }


            }
        });
    }

    @Override
    public void VedioUploadSuccess(VedioUploadakBean vedioUploadakBean) {

    }

    @Override
    public void VedioUploadError(VolleyError e) {

    }

    @Override
    public void saveDbVedioInfoSuccess(DbVedioInfoBean dbVedioInfoBean) {

    }

    @Override
    public void saveDbVedioInfoError(VolleyError e) {

    }

    @Override
    public void allchannelsSuccess(List<Channelsbean> result) {
        // The list is cached for the dialog, then compared by id with the bean's channel. Every
        // match sets the label, so the last match wins. channelId comes from the intent bean and
        // is the object equals is called on.
        channelsbeanList = result;
        // 通过id 查询对应的名称
        for (Channelsbean channelsbean : channelsbeanList) {
            if (channelId.equals(channelsbean.getId())) {
                editevideChoiceothers.setText(channelsbean.getName());
            }
        }
    }

    @Override
    public void allchannelsError(VolleyError e) {

    }

    @Override
    public void updatavideoSuccess(String reSult) {
        // Result code 1000 is returned to the screen that opened this one before it closes.
        setResult(1000);
        finish();
    }

    @Override
    public void updatavideoError(VolleyError e) {
        // On failure the screen stays open, so the user can send again.
        Toast.makeText(mActivity, "修改视频信息失败", Toast.LENGTH_SHORT).show();
    }
}
