/*
 * Shows a group chat's invite-code screen. initData reads the group id from the launching intent,
 * and getData posts it to the server. On success, setData fills the CodeView with a prefixed
 * Base64 JSON payload, sets the title to the group name and member count, and builds the round
 * group avatar from member photos. showImgs loads those photos one at a time through Glide,
 * chaining each load from the previous callback. The share path builds a NewSharedDialog from a
 * snapshot of the container layout, and getBitmap and getImageContentUri cache that snapshot and
 * its file after the first call, so later shares reuse the first capture.
 */
package com.rallevel.yzg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.rallevel.assistproject.utils.Base64Utils;
import com.rallevel.assistproject.wiget.circularavatar.CircularImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;
import com.rallevel.yzg.bean.ConversationGroupCodeBean;
import com.rallevel.yzg.bean.ConversationGroupMessageBean;
import com.rallevel.yzg.dailog.NewSharedDialog;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.BitmapUtil;
import com.rallevel.yzg.utils.Constant;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.view.CodeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The class name is : ConversationGroupCodeActivity
 * The function is : 显示群聊扫码
 */
@NBSInstrumented
public class ConversationGroupCodeActivity extends BaseActivity implements View.OnClickListener, NewSharedDialog.OnSharedOnclickListener {
    /**
     * Intent extra key under which toActivity stores the group id and initData reads it back.
     */
    private static final String TARGETID = "mTargetId";
    private String mTargetId;
    private CircularImageView groupIconImg;
    private CodeView codeImg;
    private TextView groupNameTv;
    private TextView codeShareTv;
    private RelativeLayout containerRl;
    private ConversationGroupMessageBean mConversationGroupMessageBean;

    /**
     * Page link handed to the share dialog, built from the application's domain when the activity
     * instance is constructed.
     */
    private final String mSharedURL = BaseApplication.mDomain + "/api/pub/submessage/getAppDownLoadPage";
    private NewSharedDialog sharedDialog;

    /**
     * Entry point for opening this screen; targetId becomes the groupId parameter that getData
     * sends.
     */
    public static void toActivity(Context context, String targetId) {
        Intent intent = new Intent(context, ConversationGroupCodeActivity.class);
        intent.putExtra(TARGETID, targetId);
        context.startActivity(intent);
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_conversation_group_code);
        codeImg = (CodeView) findViewById(R.id.code_img);
        codeShareTv = (TextView) findViewById(R.id.code_share_tv);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        groupIconImg = (CircularImageView) findViewById(R.id.group_icon_img);
        containerRl = (RelativeLayout) findViewById(R.id.container_ll);
    }

    @Override
    public void initListener() {
        super.initListener();
        codeShareTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without the extra, mTargetId stays null and getData sends String.valueOf(null), the text
        // "null", as groupId.
        if (getIntent().hasExtra(TARGETID))
            mTargetId = getIntent().getStringExtra(TARGETID);
        getData();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog, its title and its snapshot bitmap are created only on the first tap, so
        // every later tap shows the message and image captured at that moment.
        if (sharedDialog == null) {
            sharedDialog = new NewSharedDialog(this);
            sharedDialog.isImageShare(true);
            sharedDialog.setSharedMessage("扫码加入群聊", groupNameTv.getText().toString(), mSharedURL, null, getBitmap());
        }
        sharedDialog.setOnSharedOnclickListener(this);
        sharedDialog.showDialog();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * Reached only from getData's success callback, because every line here reads
     * mConversationGroupMessageBean.
     */
    private void setData() {
        codeImg.setData(contentJson(), NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_work_manager_logo));
        // For example, a name "Team" with total 12 gives the title "Team(12)".
        groupNameTv.setText(mConversationGroupMessageBean.getName() + "(" + mConversationGroupMessageBean.getTotal() + ")");
        getImages();
    }

    private void getImages() {
        List<ConversationGroupChatContactBean> reluser = mConversationGroupMessageBean.getReluser();
        if (reluser != null) {
            List<Object> urls = new ArrayList<>();
            // count is tested before it is incremented, so up to six non-empty photo URLs are
            // collected; with ten members who all have photos, six are kept, but showImgs stops
            // after index 4, so five are drawn.
            for (int i = 0, count = 0; i < reluser.size() && count <= 5; i++) {
                if (!TextUtils.isEmpty(reluser.get(i).getUserPhoto())) {
                    count++;
                    urls.add(reluser.get(i).getUserPhoto());
                }
            }
            // With no photos, a default head image is shown as the background; if reluser is null,
            // the avatar is left as it is.
            if (urls.size() > 0) {
                groupIconImg.setBackgroundColor(Color.TRANSPARENT);
                showImgs(urls, new ArrayList<Bitmap>(), 0, groupIconImg, R.drawable.message_icon);
            } else {
                groupIconImg.setBackgroundResource(R.drawable.contact_headimg);
            }
        }
    }

    /**
     * The encoded text is "SHAREGROUP_" followed by the Base64 of a JSON object holding the group
     * id, group name, the logged-in user's code and the member count.
     */
    private String contentJson() {
        Gson gson = new Gson();
        ConversationGroupCodeBean bean = new ConversationGroupCodeBean();
        bean.setId(mConversationGroupMessageBean.getId());
        bean.setName(mConversationGroupMessageBean.getName());
        bean.setUserCode(BaseApplication.mLoginInfo.getCode());
        bean.setNum(mConversationGroupMessageBean.getTotal());
        return "SHAREGROUP_" + Base64Utils.getBase64(!(gson instanceof Gson) ? gson.toJson(bean)
                : NBSGsonInstrumentation.toJson(gson, bean));
    }

    //---------------------------------------------------请求数据-----------------------------------------------------

    /**
     * 获取群聊会话设置的数据
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("groupId", String.valueOf(mTargetId));
        IRequest.post(this, URLConstants.GET_GROUP_CONVERSATION_INFO, ConversationGroupMessageBean.class, params, true,
                new RequestJsonListener<ConversationGroupMessageBean>() {
                    @Override
                    public void requestSuccess(ConversationGroupMessageBean result) {
                        // A null body is replaced by an empty bean, so setData still runs and
                        // fills the screen from that bean instead of failing on null.
                        if (result == null) {
                            result = new ConversationGroupMessageBean();
                        }
                        mConversationGroupMessageBean = result;
                        setData();
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Toast.makeText(ConversationGroupCodeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads urls[index], and its callback calls this method again with index + 1, so only one
     * request runs at a time and bitmaps stay in URL order. A failed load adds the decoded
     * errorImg, so each slot still gets exactly one bitmap. The chain stops when index reaches the
     * list end or 5 and then hands the whole list to the view.
     */
    private void showImgs(final List<Object> urls, @NonNull final ArrayList<Bitmap> bitmaps, final int index, final CircularImageView imageView, final int errorImg) {
        if (urls == null || index >= urls.size() || index >= 5) {
            imageView.setImageBitmaps(bitmaps);
            return;
        }
        // Glide is asked for a 50x50 bitmap, and errorImg serves as both the placeholder and the
        // error image.
        Glide.with(this).load(urls.get(index)).asBitmap().override(50, 50).placeholder(errorImg).error(errorImg).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bitmaps.add(resource);
                showImgs(urls, bitmaps, index + 1, imageView, errorImg);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                bitmaps.add(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), errorImg));
                showImgs(urls, bitmaps, index + 1, imageView, errorImg);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                BitmapDrawable drawable = (BitmapDrawable) placeholder;
                ArrayList<Bitmap> bts = new ArrayList<>();
                bts.add(drawable.getBitmap());
                imageView.setImageBitmaps(bts);
            }
        });
    }

    @Override
    public void sharedToTxl() {
        // Passes the snapshot to the contact picker as chat content: the prefix "StartChatCode"
        // followed by the file URI from getImageContentUri.
        Intent intent = new Intent(this, ChoiceContactLookScuduleAndStartChatActivity.class);
        intent.putExtra("extra_start_chat", true);
        intent.putExtra("extra_start_chat_content", "StartChatCode" + getImageContentUri());
        startActivity(intent);
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    private File imageFile;
    private Bitmap bitmap;
    private String fileName = Constant.StartWithContent.CODE_PATH;

    public String getImageContentUri() {
        if (imageFile == null) {
            BitmapUtil.writeBimapToFile(getBitmap(), fileName, 100);
            imageFile = new File(fileName);
        }
        return "file://" + imageFile.getAbsolutePath();
    }


    /**
     * Captures containerRl into a bitmap on the first call and caches it, so the layout must
     * already be set by initView and should be drawn before sharing.
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = BitmapUtil.loadBitmapFromView(containerRl);
        }
        return bitmap;
    }
}
