/*
 * Shows the signed-in user's profile and lets the user edit the signature and the avatar. initData
 * uses a UserDetailBean passed in the intent or, failing that, the locally stored copy followed by
 * a server request, and setData fills the rows. An avatar change is chained through
 * onActivityResult: the camera writes HEAD_TEMP_PATH or the gallery returns a Uri, either one goes
 * to the crop intent, and the cropped 140x140 bitmap is saved back to HEAD_TEMP_PATH, uploaded
 * with UploadObject, and its object key posted to USER_HEAD_IMG. A saved signature or a confirmed
 * avatar calls refresh, which fetches the details again and posts RefreshMyFragEvent.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.Base64Utils;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.headutils.UploadObject;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.assistproject.wiget.TakePhotoDialog;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.RefreshMyFragEvent;
import com.rallevel.yzg.bean.UserDetailBean;
import com.rallevel.yzg.net.DataBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.MyUserInfoDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.utils.URLConstants;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 个人信息：用户详情、个性签名、头像设置（拍照或相册选图，裁剪后上传OSS再通知服务器）
 */
public class MyfraUserDeatailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The four request codes must stay distinct because onActivityResult switches on them.
     */
    public static final int PHOTO_HRAPH = 1; // 拍照
    public static final int PHOTO_ZOOM = 2; // 相册
    public static final int PHOTO_RESOULT = 3; // 裁剪结果
    public static final int SIGNATURE = 4; // 修改签名
    private static final String HEAD_TEMP_NAME = "userHeader.png";
    /**
     * One file shared by the camera output, the crop source, the saved crop and the upload source;
     * the path is computed once, when the class loads.
     */
    private static final String HEAD_TEMP_PATH = Environment.getExternalStorageDirectory() + "/YZG/" + HEAD_TEMP_NAME;

    private CircleImageView mCivHead;
    private TextView mTvSignature;
    private TakePhotoDialog mTakePhotoDialog;
    private MyUserInfoDao mUserInfoDao;
    private UserDetailBean mUserDetailBean;

    @Override
    public void initView() {
        setContentView(R.layout.activity_myfrauserdetail_layout);
        mCivHead = (CircleImageView) findViewById(R.id.userdetail_head);
        mTvSignature = (TextView) findViewById(R.id.userdetail_signature);
        mTakePhotoDialog = new TakePhotoDialog(this);
    }

    @Override
    public void initListener() {
        findViewById(R.id.userdetail_head_lay).setOnClickListener(this);
        mTvSignature.setOnClickListener(this);
        mTakePhotoDialog.setDialogTvTakePhoto(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用系统相机，照片存到临时文件
                File file = new File(HEAD_TEMP_PATH);
                // The camera can only write the photo if the directory already exists.
                file.getParentFile().mkdirs();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, PHOTO_HRAPH);
                mTakePhotoDialog.cancelDialog();
            }
        });
        mTakePhotoDialog.setDialogTvChooseImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_ZOOM);
                mTakePhotoDialog.cancelDialog();
            }
        });
        mTakePhotoDialog.setDialogTvCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTakePhotoDialog.cancelDialog();
            }
        });
    }

    @Override
    protected void initData() {
        mUserInfoDao = SqliteDaoFactory.getMyUserInfoDao(this);
        // When a bean is passed in, no server request is made and the passed values are shown as
        // they are.
        mUserDetailBean = (UserDetailBean) getIntent().getSerializableExtra("userdetalBean");
        if (mUserDetailBean == null) {
            // 没有传入时用本地保存的用户信息，再向服务器请求
            mUserDetailBean = mUserInfoDao.selectSysMeData();
            userDetailRequest();
        }
        // Runs at once with whichever bean is at hand; if there is none, setData returns and the
        // rows stay empty until the request answers.
        setData();
    }

    /**
     * 请求用户详情，成功后更新本地数据库
     */
    private void userDetailRequest() {
        RequestParams params = new RequestParams();
        params.put("code", BaseApplication.mLoginInfo.getMemberID());
        IRequest.post(this, URLConstants.USER_DETAIL, UserDetailBean.class, params, new RequestJsonListener<UserDetailBean>() {
            @Override
            public void requestSuccess(UserDetailBean result) {
                // An empty result is ignored, leaving the current display and the database as they
                // were.
                if (CommonUtils.isNotEmpty(result)) {
                    mUserDetailBean = result;
                    mUserInfoDao.insert(result, true);
                    setData();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // On failure the stored copy replaces the current bean and is shown again.
                mUserDetailBean = mUserInfoDao.selectSysMeData();
                setData();
            }
        });
    }

    private void setData() {
        UserDetailBean b = mUserDetailBean;
        if (b == null) {
            return;
        }
        setRow(R.id.userdetail_name, "姓名", b.getName());
        setRow(R.id.userdetail_code, "工号", b.getCode());
        setRow(R.id.userdetail_job, "职位", b.getJobName());
        setRow(R.id.userdetail_org, "部门", b.getOrgName());
        // Shown as name[code]; for example, superior X with code 7 appears as X[7].
        setRow(R.id.userdetail_superivor, "上级", b.getSuperivor() + "[" + b.getSuperivorCode() + "]");
        setRow(R.id.userdetail_phone, "电话", b.getTelephone());
        setRow(R.id.userdetail_email, "邮箱", b.getEmail());
        // 签名以Base64保存，空签名存为一个空格
        String signature = CommonUtils.isNotEmpty(b.getSignature()) ? new String(Base64.decode(b.getSignature(), Base64.DEFAULT)).trim() : "";
        setRow(R.id.userdetail_signature, "个性签名", signature.length() == 0 ? "暂无签名" : signature);
        if (CommonUtils.isNotEmpty(b.getUserPhoto())) {
            // Backslashes are removed from the photo address before loading; icon_headimg is the
            // placeholder while it loads.
            ImageUtils.display(b.getUserPhoto().replace("\\", ""), mCivHead, R.drawable.icon_headimg);
        }
    }

    /**
     * Writes the label, four spaces and the value; a null value prints as nothing.
     */
    private void setRow(int id, String label, String value) {
        ((TextView) findViewById(id)).setText(label + "    " + (value == null ? "" : value));
    }

    @Override
    public void onClick(View v) {
        // Only the head row and the signature are registered with this listener, so any other
        // click is the signature row.
        if (v.getId() == R.id.userdetail_head_lay) {
            mTakePhotoDialog.showDialog();
        } else {
            Intent intent = new Intent(this, SignatureActivity.class);
            if (mUserDetailBean != null && CommonUtils.isNotEmpty(mUserDetailBean.getSignature())) {
                // Passes the signature still Base64-encoded, in the same form the server returns
                // it.
                intent.putExtra(SignatureActivity.EXTRA_SIGNATURE_STR, mUserDetailBean.getSignature());
            }
            startActivityForResult(intent, SIGNATURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SIGNATURE:
                // 6 签名已保存，5 未保存
                if (resultCode == 6) {
                    refresh();
                }
                break;
            case PHOTO_HRAPH:
                // The camera result carries no data, because the photo was written to
                // HEAD_TEMP_PATH through EXTRA_OUTPUT.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(new File(HEAD_TEMP_PATH)));
                }
                break;
            case PHOTO_ZOOM:
                if (data != null && data.getData() != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case PHOTO_RESOULT:
                // The crop result arrives as a bitmap under the extra "data" because return-data
                // is true; every step is null-checked so a cancelled crop does nothing.
                Bundle extras = data == null ? null : data.getExtras();
                Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
                // The preview and the upload go ahead only if the bitmap was written, because the
                // upload reads the file rather than the bitmap.
                if (photo != null && Base64Utils.saveBitmap2file(photo, HEAD_TEMP_PATH)) {
                    mCivHead.setImageBitmap(photo);
                    uploadImg();
                }
                break;
        }
    }

    /**
     * 裁剪图片为140x140的正方形
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESOULT);
    }

    /**
     * 上传头像到OSS，成功后通知服务器更新头像地址
     */
    private void uploadImg() {
        // 每次换头像用新的对象名，地址不同才不会显示缓存的旧头像
        final String objectKey = "images/" + BaseApplication.mLoginInfo.getMemberID() + "/" + System.currentTimeMillis() + HEAD_TEMP_NAME;
        OSSClient oss = new OSSClient(this, "http://oss-cn-hangzhou.aliyuncs.com",
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET"), new ClientConfiguration());
        // The Handler is created on the main thread here, so handleMessage runs there and may show
        // a Toast.
        new UploadObject(oss, BaseApplication.mLoginInfo.getBucketName(), objectKey, HEAD_TEMP_PATH)
                .asyncPutObjectFromLocalFile(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == UploadObject.UPLOAD_SUCCESS) {
                            saveHeadImg(objectKey);
                        } else {
                            Toast.makeText(mActivity, "头像上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void saveHeadImg(String objectKey) {
        RequestParams params = new RequestParams();
        // The full address is the resource URL plus the key, and the key is also sent on its own.
        params.put("userPhoto", BaseApplication.mLoginInfo.getResourceUrl() + objectKey); // 头像的oss地址
        params.put("userKey", objectKey);
        params.put("userCode", BaseApplication.mLoginInfo.getMemberID());
        IRequest.post(this, URLConstants.USER_HEAD_IMG, params, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                DataBean dataBean = JsonTool.getObject(result, DataBean.class);
                // Success requires the parsed code to equal "0001"; a reply that fails to parse
                // counts as a failure.
                if (dataBean != null && "0001".equals(dataBean.getCode())) {
                    Toast.makeText(mActivity, "头像修改成功", Toast.LENGTH_SHORT).show();
                    refresh();
                } else {
                    Toast.makeText(mActivity, "头像修改失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 重新请求详情，并通知"我的"页面刷新
     */
    private void refresh() {
        // Fetches the details again, which also refreshes the database copy.
        userDetailRequest();
        EventBus.getDefault().post(new RefreshMyFragEvent());
    }

    @Override
    protected void onLeftClick() {
        finish();
    }
}
