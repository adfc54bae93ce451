/*
 * Collects a feedback message and optional pictures, uploads each picture to Alibaba OSS, then
 * posts the message with the uploaded picture URLs to the feedback endpoint. Pictures come back
 * through onActivityResult from the camera, an album pick or a multi-image selector. They are
 * resized, written under the YZG directory and kept as paths in mChoicePictureData, which the grid
 * adapter displays. Pressing commit validates the text, then runs an upload chain in which each
 * success message on the static handler starts the next upload, and the request is sent after the
 * last one. initData must have run first so the OSS client and the handler exist.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.LoadingDialogUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TakePhotoDialog;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.FeedBackChoicePictureAdapter;
import com.rallevel.yzg.bean.FeedBackMessageBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.assistproject.utils.headutils.UploadObject;
import com.rallevel.yzg.utils.BitmapUtil;
import com.rallevel.yzg.utils.GlideLoader;
import com.rallevel.yzg.utils.URLConstants;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the commit button can route its clicks to onClick.
 */
@NBSInstrumented
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
    private TitleView mTitleView;
    private EditText mEditTextInputMessage;
    private TextView mTextViewInputSize;
    private GridView mGridViewInputPicture;
    private FeedBackChoicePictureAdapter mFeedBackChoicePictureAdapter;
    private Button mButtonCommitFeedBack;
    private TakePhotoDialog mTakePhotoDialog;
    /**
     * Path the camera writes its photo into; it is set when the camera option is chosen and read
     * back in the PHOTO_HRAPH result branch.
     */
    private String mTakePictureFromCameraTemp;
    /**
     * Root directory for camera output and every resized picture copy this screen writes.
     */
    private final String CHOICE_PICTURE_DIR = Environment.getExternalStorageDirectory() + "/YZG";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int PHOTO_HRAPH = 1;
    public static final int PHOTO_ALBUM = 2;
    /**
     * Counter that makes picture file names unique. Starting at 1, a camera shot writes
     * feedbackActivity1.png and leaves the counter at 2; it is never reset, so names keep growing
     * across submissions.
     */
    private int mChoicePictureNumber = 1;
    /**
     * Local picture paths in display order; the upload chain reads them by index, so their order
     * sets the order of the attach list.
     */
    private List<String> mChoicePictureData = new ArrayList<>();
    //用于反馈的文本信息
    private String mFeedBackMessageStr;

    //所要上传文件的URL
    private String mUploadPictureUrl;
    /**
     * Index into mChoicePictureData of the picture being uploaded; commitFeedBack resets it to 0
     * before each chain.
     */
    private int mUpdataPictuerIndex = 0;
    /**
     * URLs of finished uploads in upload order, sent as the attach array once the chain ends.
     */
    private List<String> mUploadPictureUrls = new ArrayList<>();
    /**
     * 评论列表最近绑定的一条评论时间，由评论适配器写入
     */
    public static String lastTime;

    @Override
    public void initView() {
        setContentView(R.layout.activity_feedback);

        mTitleView = (TitleView) findViewById(R.id.titleView);
        mEditTextInputMessage = (EditText) findViewById(R.id.editTextInputMessage);
        mTextViewInputSize = (TextView) findViewById(R.id.textViewInputSize);
        mGridViewInputPicture = (GridView) findViewById(R.id.gridViewInputPicture);
        //去掉GridView默认的selector
        mGridViewInputPicture.setSelector(new ColorDrawable(Color.WHITE));
        // The adapter starts with no data; every later change reaches it through notifyChange with
        // the whole path list.
        mFeedBackChoicePictureAdapter = new FeedBackChoicePictureAdapter(FeedBackActivity.this, null);
        mGridViewInputPicture.setAdapter(mFeedBackChoicePictureAdapter);
        mButtonCommitFeedBack = (Button) findViewById(R.id.buttonCommitFeedBack);
    }

    @Override
    public void initListener() {
        mTitleView.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                // The title bar's left view closes the screen without submitting.
                FeedBackActivity.this.finish();
            }
        });

        mButtonCommitFeedBack.setOnClickListener(this);

        mFeedBackChoicePictureAdapter.setFeedBackAdapterInterface(new InnerFeedBackChoicePictureAdapterListener());

        mEditTextInputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against the 500 limit, for example 12 characters
                // display as 12/500.
                mTextViewInputSize.setText(String.valueOf(s.length() + "/500"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // The OSS client is built here, so it exists before any upload can start from the commit
        // button.
        initOSS();

        // Pictures upload one at a time. Each success message (what 1) records the finished URL,
        // then starts the next index or, after the last one, submits. With 3 pictures, indexes 0,
        // 1 and 2 upload in turn, and after the third success the feedback goes out with 3 URLs.
        // A failure (what 0) ends the chain and lets the user submit again.
        handler = mOwnHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:  //上传图片成功
                        LogUtils.d("handler-", "handler==》" + msg.what);
                        // mUploadPictureUrl was set by upLoadPicture just before this upload
                        // began, so it is the URL of the picture that just finished.
                        mUploadPictureUrls.add(mUploadPictureUrl);
                        // Chooses between uploading the next picture and submitting. With 3
                        // pictures, index 2 is not below 2, so the third success submits instead
                        // of uploading again.
                        if (mUpdataPictuerIndex < (mChoicePictureData.size() - 1)) {
                            mUpdataPictuerIndex++;
                            upLoadPicture();
                        } else {
                            LoadingDialogUtils.hidLoadingView();
                            commitFeedBackWithPicture();
                        }

                        break;
                    case 0:  //上传图片失败
                        LoadingDialogUtils.hidLoadingView();
                        // URLs already collected are left in place, but the next commit clears
                        // them and restarts from index 0.
                        mButtonCommitFeedBack.setEnabled(true);
                        break;
                }
            }
        };
    }

    private void initOSS() {
        // Bucket name and public URL prefix come from the login info, so a user must be logged in
        // before this screen initialises.
        bucketName = BaseApplication.mLoginInfo.getBucketName();
        headUrl = BaseApplication.mLoginInfo.getResourceUrl();

        //实例化oss
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        mConf = new ClientConfiguration();
        mConf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        mConf.setSocketTimeout(15 * 1000); // socket超时，15秒
        mConf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        mConf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        //打开OSSLog
        OSSLog.enableLog();
        //实例化OSSClient
        oss = new OSSClient(this, endpoint, credentialProvider, mConf);
    }

    @Override
    public void onClick(View v) {
        // The tracing engine's enter and exit calls bracket the click handling.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.buttonCommitFeedBack:
                commitFeedBack();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 提交意见反馈
     */
    private void commitFeedBack(){
        // Trimming makes a whitespace-only message count as empty.
        String currentMessage = mEditTextInputMessage.getText().toString().trim();
        //先验证文字信息，验证通过后在验证图片信息
        if(currentMessage.length() <= 0){
            AlertDialogUtil.alertDialog(FeedBackActivity.this, "请输入具体信息后提交！");
        } else {
            // The button stays disabled through the whole upload chain and request. It is
            // re-enabled when an upload fails or the request ends.
            mButtonCommitFeedBack.setEnabled(false); //把按钮设置为不可点击状态
            mFeedBackMessageStr = currentMessage; //把反馈的文本信息赋值给mFeedBackMessageStr;
            // Resetting the index and the URL list lets a retry after a failed upload start again
            // from the first picture.
            mUpdataPictuerIndex = 0;
            mUploadPictureUrls.clear();
            // Without pictures the request goes straight out with an empty attach array.
            if(mChoicePictureData.size() > 0){
                LoadingDialogUtils.showLoadingView();
                upLoadPicture();
            } else {
                commitFeedBackWithPicture();
            }
        }
    }

    /**
     * 提交反馈，附带已上传图片的地址
     */
    private void commitFeedBackWithPicture(){
        try {
            RequestParams params = new RequestParams();
            // Each uploaded URL becomes one object with attachKey set to the URL and type set to
            // 0.
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = null;

            for(String temp : mUploadPictureUrls){
                jsonObject = new JSONObject();
                jsonObject.put("attachKey", temp);
                jsonObject.put("type", 0);
                jsonArray.put(jsonObject);
            }

            // User id, member code and user name are read from the login info at send time.
            params.put("userId", BaseApplication.mLoginInfo.getUserId());
            params.put("code", BaseApplication.mLoginInfo.getMemberID());
            params.put("userName", BaseApplication.mLoginInfo.getUserName());
            params.put("content", mFeedBackMessageStr + "");
            params.put("attach", jsonArray);

            // Posts the parameters to FEED_BACK and parses the reply as FeedBackMessageBean; the
            // callbacks run on the listener.
            IRequest.post(this, URLConstants.FEED_BACK, FeedBackMessageBean.class, params, new RequestJsonListener<FeedBackMessageBean>() {
                @Override
                public void requestSuccess(FeedBackMessageBean result) {
                    super.requestSuccess(result);

                    AlertDialogUtil.alertDialogWithClick(FeedBackActivity.this, "提交意见反馈成功！", true);

                    // Clearing the text fires the TextWatcher, so the counter shows 0/500.
                    mEditTextInputMessage.setText("");
                    // Only the path list is cleared; the file-name counter keeps its value, so
                    // later pictures get new file names.
                    mChoicePictureData.clear();
                    mFeedBackChoicePictureAdapter.notifyChange(mChoicePictureData);

                    mButtonCommitFeedBack.setEnabled(true); //把提交按钮设置为可点击状态
                }

                @Override
                public void requestError(VolleyError error) {
                    super.requestError(error);
                    // Both error callbacks re-enable the button so the user can submit again.
                    mButtonCommitFeedBack.setEnabled(true);
                }

                @Override
                public void requestStrError(String error) {
                    super.requestStrError(error);
                    mButtonCommitFeedBack.setEnabled(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String bucketName;
    // 上传文件访问地址的前缀
    private String headUrl;
    private ClientConfiguration mConf;
    private OSS oss;
    /**
     * Access key pair and endpoint, read only by initOSS to build the credential provider and the
     * client.
     */
    private final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private final String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    /**
     * Static so the upload helper can be handed it; initData assigns it and onDestroy clears it
     * only while it still points to this screen's handler.
     */
    public static Handler handler;
    /**
     * This instance's own handler, kept so onDestroy can tell whether the static field still
     * refers to it.
     */
    private Handler mOwnHandler;

    /**
     * 上传文件
     */
    private void upLoadPicture() {
        // Runs the upload setup off the main thread. A new upload is started only from the handler
        // after the previous one succeeds, so one upload runs at a time.
        new Thread() {
            @Override
            public void run() {
                // Object key is images/, the member ID, the current milliseconds, feedback and the
                // index, for example images/42/<millis>feedback1.png for the second picture of
                // member 42.
                String tempUploadObject = "images/" + BaseApplication.mLoginInfo.getMemberID() +
                        "/" + System.currentTimeMillis() + "feedback" + mUpdataPictuerIndex + ".png";

                // The full public URL is the configured prefix plus the object key, stored before
                // the upload so the success message can record it.
                mUploadPictureUrl = headUrl + tempUploadObject;
                String uploadFilePath = mChoicePictureData.get(mUpdataPictuerIndex);

                UploadObject up = new UploadObject(oss, bucketName,
                        tempUploadObject, uploadFilePath);

                // 直接上传
                up.asyncPutObjectFromLocalFile(handler);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case PHOTO_HRAPH: //拍照
                    // The camera wrote the full image to the temp path; the resized bitmap is
                    // written back over that same path.
                    Bitmap bitmap = BitmapUtil.resizeImage(mTakePictureFromCameraTemp, 400);
                    String picturePath = BitmapUtil.writeBimapToFile(bitmap, mTakePictureFromCameraTemp, 100);
                    mChoicePictureData.add(picturePath);
                    mFeedBackChoicePictureAdapter.notifyChange(mChoicePictureData);
                    break;
                case PHOTO_ALBUM:  //相册
                    Uri uri = data.getData();
                    Bitmap bitmap2 = BitmapUtil.getBitmap(getApplicationContext(), uri, 400);
                    // With the counter at 3 the album copy is feedbackActivity3.png, and the
                    // counter moves to 4.
                    String choicePictureFileName = CHOICE_PICTURE_DIR + "/" + "feedbackActivity" + mChoicePictureNumber + ".png";
                    mChoicePictureNumber++;
                    String picturePath2 = BitmapUtil.writeBimapToFile(bitmap2, choicePictureFileName, 100);
                    mChoicePictureData.add(picturePath2);
                    mFeedBackChoicePictureAdapter.notifyChange(mChoicePictureData);
                    break;
                case 1002: // 选择照片
                    // Request code 1002 carries a select_result list of paths, which replaces the
                    // whole current selection rather than adding to it.
                    if(data!=null && data.hasExtra("select_result")) {
                        List<String> images = data.getStringArrayListExtra("select_result");
                        mChoicePictureData.clear();
                        for(String temp : images){
                            if(temp != null){
                                File file = new File(temp);
                                // Files that are missing or cannot be decoded keep their original
                                // path; only decodable ones are rewritten as resized copies.
                                if (file.exists()) {
                                    Bitmap bitmap3 = BitmapUtil.resizeImage(temp, 400);
                                    if (bitmap3 != null) {
                                        // Here the counter moves before the name is built, unlike
                                        // the camera and album branches, so each resized copy
                                        // still gets an unused number.
                                        mChoicePictureNumber++;
                                        String choicePictureFileName3 = CHOICE_PICTURE_DIR + "/" + "feedbackActivity" + mChoicePictureNumber + ".png";
                                        temp = BitmapUtil.writeBimapToFile(bitmap3, choicePictureFileName3, 100);
                                    }
                                }
                                mChoicePictureData.add(temp);
                                // The grid is refreshed after every added path, not once after the
                                // loop.
                                mFeedBackChoicePictureAdapter.notifyChange(mChoicePictureData);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOwnHandler != null) {
            // Dropping pending messages stops upload results that arrive after this screen is
            // destroyed from being handled.
            mOwnHandler.removeCallbacksAndMessages(null);
            // The static field is cleared only while it holds this instance's handler, so a newer
            // screen's handler is not wiped.
            if (handler == mOwnHandler) {
                handler = null;
            }
        }
    }

    /**
     * 显示选择照片对话框
     */
    private void showTakePictureDialog(){
        // The dialog and its three listeners are created once and reused on later opens.
        if(mTakePhotoDialog == null){
            mTakePhotoDialog = new TakePhotoDialog(FeedBackActivity.this);
            mTakePhotoDialog.setDialogTvTakePhoto(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Reserves the next numbered file name for the camera output and advances the
                    // counter.
                    mTakePictureFromCameraTemp = CHOICE_PICTURE_DIR + "/" + "feedbackActivity" + mChoicePictureNumber + ".png";
                    mChoicePictureNumber++;
                    File file = new File(mTakePictureFromCameraTemp);
                    // 如果文件不存在则创建
                    if (!file.exists()) {
                        try {
                            // The empty file is created first so its Uri can be passed to the
                            // camera as the output target.
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    // The photo lands at mTakePictureFromCameraTemp and is processed in the
                    // PHOTO_HRAPH result branch.
                    startActivityForResult(intentCamera, PHOTO_HRAPH);

                    mTakePhotoDialog.cancelDialog();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mTakePhotoDialog.setDialogTvChooseImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The current paths are copied as the selector's preselection, so the list it
                    // returns holds the full new selection.
                    ArrayList<String> list = new ArrayList<>();
                    for(String temp : mChoicePictureData) {
                        list.add(temp);
                    }
                    ImageConfig imageConfig
                            = new ImageConfig.Builder(
                            // 图片加载器
                            new GlideLoader())
                            //状态栏的颜色
                            .steepToolBarColor(getResources().getColor(R.color.black))
                            //标题的背景颜色
                            .titleBgColor(getResources().getColor(R.color.gray_deep_background))
                            //标题提交按钮的字体颜色
                            .titleSubmitTextColor(FeedBackActivity.this.getResources().getColor(R.color.white))
                            /* 标题的字体颜色 */
                            .titleTextColor(FeedBackActivity.this.getResources().getColor(R.color.white))
                            // 开启多选
                            .mutiSelect()
                            // 多选时的最大数量
                            .mutiSelectMaxSize(9)
                            // 已选择的图片路径
                            .pathList(list)
                            // 拍照后存放的图片路径
                            .filePath(CHOICE_PICTURE_DIR)
                            .build();

                    // The selector opens as a multi-select of up to 9 pictures, saving its own
                    // camera shots under CHOICE_PICTURE_DIR.
                    ImageSelector.open(FeedBackActivity.this, imageConfig);

                    mTakePhotoDialog.cancelDialog();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mTakePhotoDialog.setDialogTvCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mTakePhotoDialog.cancelDialog();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        mTakePhotoDialog.showDialog();
    }

    /**
     * Receives the grid adapter's add and delete requests and updates the shared path list.
     */
    private class InnerFeedBackChoicePictureAdapterListener implements FeedBackChoicePictureAdapter.FeedBackAdapterInterface {

        @Override
        public void addPicture() {
            // Adding a picture opens the camera or gallery chooser dialog.
            showTakePictureDialog();
        }

        @Override
        public void deletePicture(int position) {
            // Removes the path at the grid position and refreshes the grid with the shortened
            // list.
            mChoicePictureData.remove(position);
            mFeedBackChoicePictureAdapter.notifyChange(mChoicePictureData);
        }
    }
}
