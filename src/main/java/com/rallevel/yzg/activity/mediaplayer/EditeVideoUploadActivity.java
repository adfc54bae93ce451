/*
 * Publishes a recorded video. It collects a title, description, tags, channel and share type, gets
 * upload credentials from the server, uploads the file with the VOD upload client and then saves
 * the video's details. Control passes through a chain of callbacks: the right title button calls
 * getVedioUpLoadAk, which validates and asks the presenter for credentials. VedioUploadSuccess
 * stores them and calls inituploadData, which starts the upload. onUploadSucceed calls
 * setuploadVideoData, and saveDbVedioInfoSuccess closes the screen. The text captured during
 * validation, the chosen channelsbean, shareType and the credentials bean are fields shared across
 * these steps.
 */
package com.rallevel.yzg.activity.mediaplayer;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioInfoBean;
import com.rallevel.yzg.bean.meidiaplayer.VedioUploadakBean;
import com.rallevel.yzg.dailog.ChaannelBottomDailog;
import com.rallevel.yzg.model.mediapalyer.VedioUploadActivityListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.mediapalyer.MediaPlayerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善
 */
@NBSInstrumented
public class EditeVideoUploadActivity extends BaseActivity implements View.OnClickListener, VedioUploadActivityListener {
    /**
     * Built again on each inituploadData call and handed to the upload client.
     */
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

    String setNameStr;
    String intoduceVideStr;
    String labelStr;

    MediaPlayerPresenter mediaPlayerPresenter;
    VedioUploadakBean vedioUploadakBean;

    String filenameStr;
    String fineName;
    /**
     * Never changed here, so every string getVodInfo builds from it ends in 0.
     */
    private int index = 0;
    /**
     * Set from the credentials response; a non-empty value makes isVodMode true.
     */
    private String uploadAuth;
    private String uploadAddress;
    /**
     * Filled by allchannelsSuccess and shown by the channel dialog.
     */
    List<Channelsbean> channelsbeanList = new ArrayList<>();//全部频道

    /**
     * Sent only in the save request after the upload, not in the credentials request.
     */
    int shareType = 1;// 1 私有 2公开

    @Override
    public void initView() {
        setContentView(R.layout.activity_editevideupload_layout);
        // The activity is also the presenter's listener, so replies come back through the callback
        // methods below.
        mediaPlayerPresenter = new MediaPlayerPresenter(this, this);

        // The caller must supply crop_path. The name is the text after the last slash:
        // "/x/y/clip.mp4" gives "clip.mp4". A path with no slash gives lastIndexOf -1 + 1 = 0,
        // which keeps the whole string.
        crop_path = getIntent().getStringExtra("crop_path");
        // 获取录制视频的名字
        filenameStr = crop_path.substring(crop_path.lastIndexOf("/") + 1);
        // 录制视频的路径
        fineName = crop_path;

        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        editevideSetname = (EditText) findViewById(R.id.editevide_setname);
        editevideChoiceothers = (TextView) findViewById(R.id.editevide_choiceothers);
        editevideSharein = (TextView) findViewById(R.id.editevide_sharein);
        editevideShareout = (TextView) findViewById(R.id.editevide_shareout);
        editevideIntroduce = (EditText) findViewById(R.id.editevide_introduce);
        editevideLabel = (EditText) findViewById(R.id.editevide_label);
        // 选择所属频道
        choicechannelidLay = (LinearLayout) findViewById(R.id.editevide_choicechannelid_lay);

        // 查询全部频道
        RequestParams paramscontent = new RequestParams();
        // The channel list arrives in allchannelsSuccess and feeds the dialog.
        mediaPlayerPresenter.queryAllchannels(mActivity, paramscontent);


    }

    @Override
    protected void initData() {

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
                // Starts the whole publish chain, beginning with validation and the credentials
                // request.
                getVedioUpLoadAk();
            }
        });

        // 完善视频信息tab选择
        editevideSharein.setOnClickListener(this);
        editevideShareout.setOnClickListener(this);
        choicechannelidLay.setOnClickListener(this); // 选择所属频道


    }


    // 上传视频
    public void getVedioUpLoadAk() {
        // These values are kept in fields because setuploadVideoData sends them again after the
        // upload. Text edited after this tap is not sent.
        setNameStr = editevideSetname.getText().toString().trim();
        intoduceVideStr = editevideIntroduce.getText().toString().trim(); // 介绍
        labelStr = editevideLabel.getText().toString().trim(); // 标签

        // The checks run in order, and the first one that fails shows its message and stops. A
        // label is never required.
        if (CommonUtils.isEmpty(filenameStr)) {
            ToastUtil.showToast(mActivity, "文件有误，请重新录制");
        } else if (CommonUtils.isEmpty(setNameStr)) {
            ToastUtil.showToast(mActivity, "请输入标题");
        } else if (CommonUtils.isEmpty(intoduceVideStr)) {
            ToastUtil.showToast(mActivity, "请输入介绍内容");
        } else if (CommonUtils.isEmpty(channelsbean)) {
            ToastUtil.showToast(mActivity, "请选择分类");
        } else if (CommonUtils.isEmpty(channelsbean.getId())) {
            ToastUtil.showToast(mActivity, "请选择分类");
        } else {
            RequestParams paramscontent = new RequestParams();
            paramscontent.put("title", setNameStr);
            paramscontent.put("fileName", filenameStr);
            paramscontent.put("description", intoduceVideStr);
            paramscontent.put("fileSize", fileSize);
            paramscontent.put("cateId", cateId);
            paramscontent.put("tags", labelStr);
            paramscontent.put("templateGroupId", templateGroupId);
            // The credentials come back in VedioUploadSuccess.
            mediaPlayerPresenter.getVedioUpLoadAk(EditeVideoUploadActivity.this, paramscontent);
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.editevide_choicechannelid_lay: // 选择所属频道
                LogUtils.d("对话框", "对话框-====");
                showDailog();
                break;
            case R.id.editevide_sharein:// 私有
                editevideSharein.setBackgroundResource(R.drawable.button_troke_redbg);
                editevideShareout.setBackgroundResource(R.drawable.button_troke_bg);
                editevideSharein.setTextColor(getResources().getColor(R.color.white));
                editevideShareout.setTextColor(getResources().getColor(R.color.gray_text3));
                shareType = 1;

                break;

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

    // 选择其他类型对话框
    public void showDailog() {
        LogUtils.d("对话框", "对话框-====");
        ChaannelBottomDailog.bottomChannelIdDailog(mActivity, channelsbeanList, new ChaannelBottomDailog.OnSureButtonClickListener() {
            @Override
            public void sureButtonClick(Channelsbean channebean) {
                // Unlike the edit screen, only the object is kept; its id is read later.
                channelsbean = channebean;
                if (CommonUtils.isNotEmpty(channelsbean.getName())) {
                    editevideChoiceothers.setText(channelsbean.getName());
                }


            }
        });
    }

    @Override
    public void VedioUploadSuccess(VedioUploadakBean vedioUploadakBean) {
        // Stored first, because inituploadData and later setuploadVideoData read the credentials
        // and video id from this field.
        this.vedioUploadakBean = vedioUploadakBean;
        inituploadData();
    }

    @Override
    public void VedioUploadError(VolleyError e) {

    }

    // 初始化上传参数列表
    public void inituploadData() {
        LogUtils.d("初始化上传凭证", "初始化上传凭证==>");

        // uploadAuth has to be set before the upload starts, because onUploadStarted and
        // getVodInfo branch on isVodMode.
        uploadAuth = vedioUploadakBean.getUploadAuth();
        uploadAddress = vedioUploadakBean.getUploadAddress();


        // Declared final so the anonymous callback can use it in onUploadStarted.
        final VODUploadClient uploader = new VODUploadClientImpl(getApplicationContext());

        callback = new VODUploadCallback() {

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                LogUtils.d("上传成功", "上传成功==>");
                ToastUtil.showToast(mActivity, "上传成功===》");
                // The metadata is saved on its own thread once the file is uploaded, so a failed
                // upload leaves no published entry.
                new Thread() {
                    @Override
                    public void run() {
                        setuploadVideoData(); // 保存视频信息
                    }
                }.start();

            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {

                LogUtils.d("onUploadFailed", "onUploadFailed==>");
                // The user only gets a message. Nothing retries, and setuploadVideoData does not
                // run.
                ToastUtil.showToast(mActivity, "上传失败，请重试");
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                LogUtils.d("onUploadProgress", "onUploadProgress==>");
            }

            @Override
            public void onUploadTokenExpired() {
                LogUtils.d("onUploadTokenExpired", "onUploadTokenExpired==>");
            }

            @Override
            public void onUploadRetry(String code, String message) {
                LogUtils.d("onUploadRetry", "onUploadRetry==>");

            }

            @Override
            public void onUploadRetryResume() {
                LogUtils.d("onUploadRetryResume", "onUploadRetryResume==>");

            }


            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                // In VOD mode the auth and address from the credentials are attached to each file
                // as it starts.
                if (isVodMode()) {
                    uploader.setUploadAuthAndAddress(uploadFileInfo, vedioUploadakBean.getUploadAuth(), vedioUploadakBean.getUploadAddress());
                }
                // The file's path, endpoint, bucket, object and status are written through the
                // error log level.
                OSSLog.logError("file path:" + uploadFileInfo.getFilePath()
                        + ", endpoint: " + uploadFileInfo.getEndpoint()
                        + ", bucket:" + uploadFileInfo.getBucket()
                        + ", object:" + uploadFileInfo.getObject()
                        + ", status:" + uploadFileInfo.getStatus());
            }

        };


        // The client gets the key pair, security token and expiration from the credentials
        // together with the callback, so callback must be built before this call.
        uploader.init(vedioUploadakBean.getAccessKeyId(), vedioUploadakBean.getAccessKeySecret(), vedioUploadakBean.getSecurityToken(), vedioUploadakBean.getExpiration(), callback);
        // 添加上传文件
        uploader.addFile(fineName, vedioUploadakBean.getEndpoint(), vedioUploadakBean.getBucket(), vedioUploadakBean.getFileName(), getVodInfo());

        // Runs only after the file is queued, so the upload starts with one file.
        uploader.start();
    }

    private boolean isVodMode() {
        // True only when uploadAuth is non-null and has at least one character.
        return this.uploadAuth != null && uploadAuth.length() > 0;
    }

    private VodInfo getVodInfo() {
        // The metadata is built from index, not from the user's input. With index 0 the title is
        // "标题0" and the category id is 0.
        VodInfo vodInfo = new VodInfo();
        // 文件标题
        vodInfo.setTitle("标题" + index);
        // 文件描述
        vodInfo.setDesc("描述." + index);
        // 自定义视频分类ID
        vodInfo.setCateId(index);
        vodInfo.setIsProcess(true);

        // 自定义上传封面URL
        vodInfo.setCoverUrl("http://www.taobao.com/" + index + ".jpg");

        // 自定义视频标签
        List<String> tags = new ArrayList<>();
        tags.add("标签" + index);
        vodInfo.setTags(tags);
        // VOD mode turns the watermark off and sets priority 7; otherwise only a custom user-data
        // string is added.
        if (isVodMode()) {
            vodInfo.setIsShowWaterMark(false);
            vodInfo.setPriority(7);
        } else {
            vodInfo.setUserData("自定义数据" + index);
        }
        return vodInfo;
    }

    // 服务器视频保存
    public void setuploadVideoData() {
        // Called from the worker thread started in onUploadSucceed. The vedioId from the
        // credentials response links this record to the uploaded file.
        RequestParams paramscontent = new RequestParams();
        paramscontent.put("title", setNameStr);
        paramscontent.put("vedioId", vedioUploadakBean.getVedioId());
        String imgURL = "images/D4263BB2-101C-4B8C-82ED-D8E66F985FB4.jpg";
        // The cover path is a fixed value, the same for every video.
        paramscontent.put("coverImg", imgURL);
        paramscontent.put("channelId", channelsbean.getId());
        paramscontent.put("shareType", shareType);
        paramscontent.put("description", intoduceVideStr);
        paramscontent.put("tag", labelStr);
        LogUtils.d("paramscontent", "paramscontent--=>" + paramscontent);
        // The reply arrives in saveDbVedioInfoSuccess or saveDbVedioInfoError.
        mediaPlayerPresenter.saveDbVedioInfo(mActivity, paramscontent);
    }

    @Override
    public void saveDbVedioInfoSuccess(DbVedioInfoBean dbVedioInfoBean) {
        // A successful save ends the flow and closes the screen.
        LogUtils.d("saveDbVedioInfoSuccess", "保存视频信息11111==>");
        ToastUtil.showToast(mActivity, "发布成功");
        mActivity.finish();

    }

    @Override
    public void saveDbVedioInfoError(VolleyError e) {

    }

    @Override
    public void allchannelsSuccess(List<Channelsbean> result) {
        // Replaces the list so that later dialogs show the server's channels.
        channelsbeanList = result;
    }

    @Override
    public void allchannelsError(VolleyError e) {

    }

    @Override
    public void updatavideoSuccess(String reSult){

    }

    @Override
    public void updatavideoError(VolleyError e){

    }
}
