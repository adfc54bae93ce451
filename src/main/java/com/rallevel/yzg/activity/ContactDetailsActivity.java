/*
 * Shows one contact's profile, looked up by the "code" intent extra, and offers actions to
 * message, chat, email, phone, copy details, open related screens, and add or remove the person as
 * a frequent contact. initView binds the views, reads the extras and opens the local detail
 * database; when offline it loads the cached record right away. initData asks the server for fresh
 * data, caches it, and falls back to the cache on error. Both paths store the record in
 * contactDetailBean and send message 1 to the handler, which is the only place the views are
 * filled. Button and long-press handlers read that same bean, so most of them do nothing until it
 * is loaded.
 */
package com.rallevel.yzg.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ContactBean;
import com.rallevel.yzg.bean.RefreshContactEvent;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.sqlite.ContactDetailDataDAO;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.utils.IConstants;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppression covers calls such as setBackground and requestPermissions, which need a
 * newer API level than some of the devices the app runs on.
 */
@SuppressLint("NewApi")
public class ContactDetailsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Row holding the call, message and email shortcuts; the handler hides it when the profile is
     * the logged-in user's own.
     */
    LinearLayout callemailmessage_layout;
    LinearLayout contactCalllayout;
    LinearLayout contactMessageayout;
    LinearLayout contactEmaillayout;
    ImageView contact_detail_back;
    ImageView contact_detail_toaddcontact;
    ImageView contact_detail_toaddmycontact;
    TextView contactName;
    TextView contactUserId;
    TextView contactJob;
    TextView contactUnitName;
    TextView contactSuperivor;
    TextView contactEmail;
    TextView contactPhone;
    TextView contactMobile;
    TextView contact_signature;
    private Button contact_submit;

    CircleImageView contactHeadImg;
    /**
     * Current profile: null until the server or the cache returns one, then shared by the handler,
     * the click handlers and the add/delete requests.
     */
    ContactBean contactDetailBean;
    /**
     * Member code from the "code" extra; it is the lookup key for the server query, the cache and
     * the chat target.
     */
    String memberCode;
    RelativeLayout memberUnitnameLay;
    LinearLayout memberSuperivorLay;
    LinearLayout memberMobileLay;
    LinearLayout memberPhoneLay;
    LinearLayout memberEmailLay;
    RelativeLayout member_mobile_img;
    RelativeLayout member_phone_img;
    RelativeLayout member_email_img;

    /**
     * Created in creatSQL from initView, so it exists before setdetalbean or a successful server
     * reply uses it.
     */
    public ContactDetailDataDAO dataHelperDetail;

    /**
     * Non-empty only when the caller passed a "userContactId" extra; deletMember sends it, and the
     * handler uses its absence to show the add button as already added and disabled.
     */
    public String userContactId = "";
    /**
     * Display name kept from the last render so the chat title can be built as name[code].
     */
    public String contactNameStr;

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity, the
     * UI thread, and every render goes through here even when data arrives in a network callback.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // A null bean, for example from a cache miss, skips all rendering and leaves
                    // the placeholder state set by initData.
                    if (CommonUtils.isNotEmpty(contactDetailBean)) {
                        if (CommonUtils.isNotEmpty(contactDetailBean.getName())) {
                            contactName.setText(contactDetailBean.getName());
                            contactNameStr = contactDetailBean.getName();
                        }

                        // The cache is cleared before each render so a changed photo URL or image
                        // replaces the old avatar.
                        ImageUtils.clearCache();
                        if (CommonUtils.isNotEmpty(contactDetailBean.getUserPhoto())) {
                            ImageUtils.display(contactDetailBean.getUserPhoto(), contactHeadImg);
                        }
                        if (CommonUtils.isNotEmpty(contactDetailBean.getCode())) {
                            // The code is shown in brackets, e.g. code 12345 becomes "[12345]".
                            contactUserId.setText("[" + contactDetailBean.getCode() + "]");
                        }
                        if (CommonUtils.isNotEmpty(contactDetailBean.getJobName())) {
                            contactJob.setText(contactDetailBean.getJobName());
                        }
                        // Each optional field below follows the same rule: set the text and show
                        // its row when present, otherwise hide the whole row so no empty label is
                        // left.
                        if (CommonUtils.isNotEmpty(contactDetailBean.getOrgName())) {
                            contactUnitName.setText(contactDetailBean.getOrgName());
                            memberUnitnameLay.setVisibility(View.VISIBLE);
                        } else {
                            memberUnitnameLay.setVisibility(View.GONE);
                        }
                        if (CommonUtils.isNotEmpty(contactDetailBean.getSuperivor())) {
                            contactSuperivor.setText(contactDetailBean.getSuperivor() + "[" + contactDetailBean.getSuperivorCode() + "]");
                            memberSuperivorLay.setVisibility(View.VISIBLE);
                        } else {
                            memberSuperivorLay.setVisibility(View.GONE);
                        }
                        if (CommonUtils.isNotEmpty(contactDetailBean.getEmail())) {
                            contactEmail.setText(contactDetailBean.getEmail());
                            memberEmailLay.setVisibility(View.VISIBLE);
                        } else {
                            memberEmailLay.setVisibility(View.GONE);
                        }
                        if (CommonUtils.isNotEmpty(contactDetailBean.getMobile())) {
                            contactMobile.setText(contactDetailBean.getMobile());
                            memberMobileLay.setVisibility(View.VISIBLE);
                        } else {
                            memberMobileLay.setVisibility(View.GONE);
                        }
                        if (CommonUtils.isNotEmpty(contactDetailBean.getTelephone())) {
                            contactPhone.setText(contactDetailBean.getTelephone());
                            memberPhoneLay.setVisibility(View.VISIBLE);
                        } else {
                            memberPhoneLay.setVisibility(View.GONE);
                        }
                        if (CommonUtils.isNotEmpty(contactDetailBean.getSignature())) {
                            try {
                                // The signature is stored Base64 encoded; decoding bytes with the
                                // platform charset restores the text, and malformed input throws
                                // and falls to the catch, which shows a fixed notice instead.
                                String utf8 = new String(Base64.decode(contactDetailBean.getSignature(), Base64.DEFAULT));
                                contact_signature.setText(utf8);
                            } catch (Exception e) {
                                e.printStackTrace();
                                contact_signature.setText("暂不支持ios表情!");
                            }
                        } else {
                            contact_signature.setText("暂无签名");
                        }
                        // Group id "1" marks someone already in the frequent group: with a
                        // userContactId the button stays as a delete action, without one it
                        // becomes a greyed, disabled "already added" label.
                        if ("1".equals(contactDetailBean.getUserContactGroupId())) {
                            contact_submit.setText("删除常用联系人");
                            contact_submit.setVisibility(View.VISIBLE);
                            if (userContactId.length() > 0) {
                                contact_submit.setVisibility(View.VISIBLE);
                            } else {
                                contact_submit.setVisibility(View.VISIBLE);
                                contact_submit.setText("已添加为常用联系人");
                                contact_submit.setTextColor(getResources().getColor(R.color.gray_text4));
                                contact_submit.setBackground(getResources().getDrawable(R.drawable.shape_btn_bg_white));
                                contact_submit.setEnabled(false);
                            }
                        } else {
                            contact_submit.setVisibility(View.VISIBLE);

                        }
                        //判断是否是自己
                        if (BaseApplication.mLoginInfo.getMemberID().equals(contactDetailBean.getCode())) {
                            contact_submit.setVisibility(View.GONE);
                            contact_submit.setText("本人");
                            callemailmessage_layout.setVisibility(View.GONE);
                        }
                        // The chat library's user cache is only refreshed when online, since the
                        // data is then fresh from the server.
                        if (CommonUtils.isNetworkAvailable(ContactDetailsActivity.this)) {
                            setuserinfo();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void initView() {
        // Views must be bound and the database opened here before initData or any click can use
        // them.
        setContentView(R.layout.activity_contactdetail_layout);
        setFinishOnTouchOutside(false);
        memberCode = getIntent().getStringExtra("code");
        // Without the extra, userContactId is reset to empty, which later selects the "already
        // added" state for group-"1" contacts.
        if (CommonUtils.isNotEmpty(getIntent()) && CommonUtils.isNotEmpty(getIntent().getStringExtra("userContactId"))) {
            userContactId = getIntent().getStringExtra("userContactId");
        } else {
            userContactId = "";
        }
        creatSQL();
        callemailmessage_layout = (LinearLayout) findViewById(R.id.callemailmessage_layout);
        contactCalllayout = (LinearLayout) findViewById(R.id.contact_call_linearlay);
        contactMessageayout = (LinearLayout) findViewById(R.id.contact_message_linearlay);
        contactEmaillayout = (LinearLayout) findViewById(R.id.contact_email_linearlay);
        contact_signature = (TextView) findViewById(R.id.contact_signature);//初始化签名
        contact_detail_back = (ImageView) findViewById(R.id.contact_detail_back);
        contact_detail_toaddcontact = (ImageView) findViewById(R.id.contact_detail_toaddcontact);
        contact_detail_toaddmycontact = (ImageView) findViewById(R.id.contact_detail_toaddmycontact);
        contactName = (TextView) findViewById(R.id.contact_username);
        contactUserId = (TextView) findViewById(R.id.contact_userid);
        contactJob = (TextView) findViewById(R.id.contact_job);
        contactUnitName = (TextView) findViewById(R.id.contact_unitname);
        contactSuperivor = (TextView) findViewById(R.id.contact_superivor);
        contactEmail = (TextView) findViewById(R.id.contact_email);
        contactPhone = (TextView) findViewById(R.id.contact_phone);
        contactMobile = (TextView) findViewById(R.id.contact_mobile);
        contact_submit = (Button) findViewById(R.id.contact_submit);
        // The button starts hidden; initData or the handler decides its look once data state is
        // known.
        contact_submit.setVisibility(View.GONE);
        contactHeadImg = (CircleImageView) findViewById(R.id.contact_headimg);
        memberUnitnameLay = (RelativeLayout) findViewById(R.id.member_unitname_lay);
        memberSuperivorLay = (LinearLayout) findViewById(R.id.member_superivor_lay);
        memberMobileLay = (LinearLayout) findViewById(R.id.member_mobile_lay);
        memberPhoneLay = (LinearLayout) findViewById(R.id.member_phone_lay);
        memberEmailLay = (LinearLayout) findViewById(R.id.member_email_lay);
        member_mobile_img = (RelativeLayout) findViewById(R.id.member_mobile_img);
        member_phone_img = (RelativeLayout) findViewById(R.id.member_phone_img);
        member_email_img = (RelativeLayout) findViewById(R.id.member_email_img);

        //判断网络情况，有网络就请求联网获取最新数据，没有网络就赋值本地数据
        if (!CommonUtils.isNetworkAvailable(ContactDetailsActivity.this)) {
            // When offline, the cached record is rendered at once; when online, rendering waits
            // for the server reply in initData.
            setdetalbean();
        }
    }

    @Override
    public void initData() {
        super.initData();
        RequestParams params = new RequestParams();
        params.put("code", memberCode);
        // Posts the member code to the contact query endpoint; the reply is mapped to a
        // ContactBean.
        IRequest.post(this, URLConstants.CANTACT_QUERYAPI, ContactBean.class, params,
                new RequestJsonListener<ContactBean>() {
                    @Override
                    public void requestSuccess(ContactBean result) {
                        contactDetailBean = result;
                        // Every successful reply overwrites the local copy so the offline path
                        // shows the latest data.
                        dataHelperDetail.insert(result);//将对象，存数据库
                        // Undoes the grey placeholder state set below before the handler picks the
                        // button's final text and look.
                        contact_submit.setEnabled(true);
                        contact_submit.setVisibility(View.GONE);
                        contact_submit.setBackground(getResources().getDrawable(R.drawable.shape_btn_bg_red));
                        handler.sendEmptyMessage(1);//联网返回数据，使用handler渲染
                    }

                    @Override
                    public void requestError(VolleyError e) {//联网失败去本地数据库拿对象数据
                        // On any request failure the cached copy is shown instead, through the
                        // same handler path.
                        setdetalbean();
                    }
                });

        // If no bean has been set by the time this runs, the screen shows only the code and a
        // disabled grey button until data arrives.
        if (contactDetailBean == null) {
            //第一次的时候取不到该对象
            contactUserId.setText(memberCode);//先显示工号
            contact_submit.setVisibility(View.VISIBLE);//灰色
            contact_submit.setEnabled(false);
            contact_submit.setBackground(getResources().getDrawable(R.drawable.shape_btn_bg_grey));
        }
    }

    /**
     * Loads the cached record for memberCode, restores the button to its enabled red style, and
     * asks the handler to render; a cache miss leaves the bean null and the handler renders
     * nothing.
     */
    public void setdetalbean() {

        contactDetailBean = dataHelperDetail.selectoneData(memberCode);
        LogUtils.d("contactDetailBean", "contactDetailBean==>" + contactDetailBean);
        contact_submit.setEnabled(true);
        contact_submit.setVisibility(View.GONE);
        contact_submit.setBackground(getResources().getDrawable(R.drawable.shape_btn_bg_red));
        handler.sendEmptyMessage(1);
    }

    @Override
    public void initListener() {
        super.initListener();
        contactCalllayout.setOnClickListener(this);
        contactMessageayout.setOnClickListener(this);
        contactEmaillayout.setOnClickListener(this);
        contact_detail_back.setOnClickListener(this);
        contact_detail_toaddcontact.setOnClickListener(this);
        contact_detail_toaddmycontact.setOnClickListener(this);
        memberUnitnameLay.setOnClickListener(this);
        memberSuperivorLay.setOnClickListener(this);
        // Group id "0" means not yet a frequent contact, so the button adds; any other value
        // deletes using userContactId.
        contact_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(contactDetailBean.getUserContactGroupId())) {
                    addContact();
                } else {
                    deletMember();
                }
            }
        });
        // Mobile, phone and email rows use long press to copy their value; the icon views inside
        // them handle single taps.
        memberMobileLay.setOnLongClickListener(this);
        memberPhoneLay.setOnLongClickListener(this);
        memberEmailLay.setOnLongClickListener(this);
        member_mobile_img.setOnClickListener(this);
        member_email_img.setOnClickListener(this);
        member_phone_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap first clears the grey highlight a previous long press left on the three value
        // fields.
        contactMobile.setBackgroundColor(getResources().getColor(R.color.white));
        contactPhone.setBackgroundColor(getResources().getColor(R.color.white));
        contactEmail.setBackgroundColor(getResources().getColor(R.color.white));
        switch (v.getId()) {
            case R.id.contact_call_linearlay:
                int absent = 1;
                LogUtils.d("absent--", "absent==>" + absent);
                // This button goes ahead only when the SIM state is READY; it then opens the SMS
                // composer for the mobile number with a fixed tagline as the body.
                if (isCanUseSim() == false) {
                    Toast.makeText(ContactDetailsActivity.this, "请确认sim卡是否插入或者sim卡暂时不可用！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (contactDetailBean != null) {
                    if (CommonUtils.isNotEmpty(contactDetailBean.getMobile())) {
                        sendMessage(contactDetailBean.getMobile(), "【通过世联云掌柜APP发出】");
                    } else {
                        ToastUtil.showToast(ContactDetailsActivity.this, "暂无手机号");
                    }
                }
                break;
            case R.id.contact_message_linearlay:
                if (RongIM.getInstance() != null) {
                    boolean needFinish = false;
                    Intent intent = getIntent();
                    // Only the presence of the "needfinish" extra matters, not its value.
                    if (intent.hasExtra("needfinish")) {
                        needFinish = true;
                    }
                    // Any open conversation screens of these four kinds are closed first, so the
                    // new private chat does not stack on top of an older one.
                    AppManager.getAppManager().finishAllEqualActivity(ConversationGroupMessageActivity.class);
                    AppManager.getAppManager().finishAllEqualActivity(ConversationActivity.class);
                    AppManager.getAppManager().finishAllEqualActivity(ConversationGroupContactsActivity.class);
                    AppManager.getAppManager().finishAllEqualActivity(ConversationReadReceiptDetailActivity.class);
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    // The chat title uses the same name[code] format that setuserinfo puts into
                    // the chat user cache.
                    RongIM.getInstance().startPrivateChat(ContactDetailsActivity.this, memberCode, contactNameStr + "[" + memberCode + "]");
                    // When asked to, the search screen and this screen are closed too, so going
                    // back from the chat skips them.
                    if (needFinish) {
                        AppManager.getAppManager().finishAllEqualActivity(SearchActivity.class);
                        finish();
                    }
                }
                break;
            case R.id.contact_email_linearlay:
                if (contactDetailBean != null && CommonUtils.isNotEmpty(contactDetailBean.getEmail())) {
                    sendEmail(contactDetailBean.getEmail());
                } else {
                    // Without an address the mail composer still opens, with no recipient filled
                    // in.
                    sendEmail("");
                }
                break;
            case R.id.contact_detail_back:
                finish();
                break;
            case R.id.contact_detail_toaddcontact:
                addmember();
                break;
            case R.id.contact_detail_toaddmycontact:
                //添加到常用联系人,加入组
                if (contactDetailBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                ContactBean toTransportbean = new ContactBean();
                // The whole bean is passed serialized so the group screen gets every field without
                // a new query.
                bundle.putSerializable("contactDetailBean", contactDetailBean);
                CommonUtils.changeActivity(ContactDetailsActivity.this, AddToMyGroupActivty.class, bundle);
                break;
            case R.id.member_unitname_lay:
                setDeptActivty();
                break;
            case R.id.member_superivor_lay:
                opensuviorDetail();
                break;
            case R.id.member_mobile_img:
                if (contactDetailBean != null && CommonUtils.isNotEmpty(contactDetailBean.getMobile()))
                    AlertDialogUtil.callphoneDialog(ContactDetailsActivity.this, contactDetailBean.getMobile(), true);
                break;
            case R.id.member_phone_img:
                if (contactDetailBean != null && CommonUtils.isNotEmpty(contactDetailBean.getTelephone()))
                    AlertDialogUtil.callphoneDialog(ContactDetailsActivity.this, contactDetailBean.getTelephone(), true);
                break;
            case R.id.member_email_img:
                // Debounces the email icon: a second tap within 600 ms of the last accepted one is
                // dropped.
                if (isFastDoubleClick()){
                    return;
                }
                if (contactDetailBean != null && CommonUtils.isNotEmpty(contactDetailBean.getEmail())) {
                    sendEmail(contactDetailBean.getEmail());
                } else {
                    sendEmail("");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens the system insert-contact screen prefilled with this profile; nothing happens before
     * data has loaded.
     */
    public void addmember() {
        if (contactDetailBean == null) {
            return;
        }
        Intent addIntent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        // jsut to create a new contact
        addIntent.setType("vnd.android.cursor.dir/person");
        addIntent.setType("vnd.android.cursor.dir/contact");
        // Each setType call replaces the type set before it, so only this last type is sent.
        addIntent.setType("vnd.android.cursor.dir/raw_contact");
        // These extra keys, "phone", "tertiary_phone", "name" and "email", are the values of the
        // platform ContactsContract insert constants, which the contacts app reads to prefill its
        // fields.
        addIntent.putExtra("phone", contactDetailBean.getMobile()); // 添加到联系人的手机号码
        // 添加到联系人办公手机或者办公电话号码
        addIntent.putExtra("tertiary_phone", contactDetailBean.getTelephone());
        addIntent.putExtra("name", contactDetailBean.getName()); // 添加到联系人的名字
        addIntent.putExtra("email", contactDetailBean.getEmail()); // 添加到联系人的电子邮箱地址
        startActivity(addIntent);
    }

    /**
     * Opens another instance of this same screen for the supervisor's code, so users can walk up
     * the reporting chain one screen at a time.
     */
    public void opensuviorDetail() {
        if (contactDetailBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("code", contactDetailBean.getSuperivorCode());
        CommonUtils.changeActivity(ContactDetailsActivity.this, ContactDetailsActivity.class, bundle);
    }

    /**
     * The number is trimmed only for the emptiness test; ACTION_CALL dials directly and needs the
     * CALL_PHONE permission.
     */
    public void callphone(String phoneNum) {
        if (phoneNum.trim().length() != 0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
            startActivity(intent);
        } else {
            Toast.makeText(this, "暂无手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An "smsto:" URI opens the SMS composer addressed to num; the "sms_body" extra prefills the
     * text.
     */
    private void sendMessage(String num, String message) {
        Uri uri = Uri.parse("smsto:" + num);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        sendIntent.putExtra("sms_body", message);
        startActivity(sendIntent);
    }

    /**
     * ACTION_SENDTO with a "mailto:" URI limits the chooser to mail apps; the subject is empty and
     * the body is blank lines followed by the app's tagline.
     */
    public void sendEmail(String Email) {
        String to = Email;
        String subject = "";
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:" + to));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n【通过世联云掌柜APP发出】");
        startActivity(sendIntent);
    }

    //查询sim卡是否可用
    public boolean isCanUseSim() {
        // Returns true only when the SIM state is READY; any other state, or an exception while
        // asking, gives false.
        boolean result = false;
        try {
            TelephonyManager mgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            if (TelephonyManager.SIM_STATE_READY == mgr.getSimState()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加联系人
     */
    private void addContact() {
        // The employee id comes from the "empId" extra when given, otherwise from the loaded bean;
        // with neither, an alert is shown and no request is sent.
        RequestParams params = new RequestParams();
        String empIdStr = getIntent().getStringExtra("empId");
        if (TextUtils.isEmpty(empIdStr)) {
            empIdStr = contactDetailBean.getEmployeeId();
        }
        if (TextUtils.isEmpty(empIdStr)) {
            AlertDialogUtil.alertDialog(this, "该成员暂无工号 ，添加失败");
        } else {
            Long empId = Long.parseLong(empIdStr);
            try {
                // The body holds a one-element "userContactGroup" JSON array, e.g.
                // [{"empId":42,"contactGroupId":<frequent group id>}], plus the same group id as
                // its own parameter.
                JSONArray array = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("empId", empId);
                obj.put("contactGroupId", IConstants.COMMOM_CATACT_ID);
                array.put(obj);
                params.put("userContactGroup", array);
                params.put("contactGroupId", IConstants.COMMOM_CATACT_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            IRequest.post(this, URLConstants.CANTACT_ADD_MENBER, Object.class, params,
                    new RequestJsonListener<Object>() {
                        @Override
                        public void requestSuccess(Object result) {
                            // The refresh event is posted 100 ms later on the main looper, so it
                            // still fires after this screen finishes and lets list screens reload.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RefreshContactEvent());
                                }
                            }, 100);
                            Toast.makeText(ContactDetailsActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
        }
    }


    /**
     * Sends userContactId as "userContactIds"; when it is empty the server gets an empty value.
     */
    public void deletMember() {
        RequestParams params = new RequestParams();
        params.put("userContactIds", userContactId);
        IRequest.post(this, URLConstants.CANTACT_DELETE_GROUP_USERS, Object.class, params,
                new RequestJsonListener<Object>() {
                    @Override
                    public void requestSuccess(Object result) {
                        Toast.makeText(ContactDetailsActivity.this, "删除成功", Toast.LENGTH_LONG).show();

                        // Same delayed refresh as in addContact, so contact lists drop the removed
                        // entry.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new RefreshContactEvent());
                            }
                        }, 100);


                        finish();
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        super.requestError(e);
                        Toast.makeText(ContactDetailsActivity.this, "添加失败，请重试", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * 设置融云用户信息
     */
    public void setuserinfo() {
        // Registers this profile in the chat library's user cache as id = code, name =
        // "name[code]" and the photo URI, or Uri.EMPTY when there is no photo, so chat screens
        // show the right name and avatar.
        if (CommonUtils.isNotEmpty(BaseApplication.mLoginInfo)) {
            String id = contactDetailBean.getCode();
            String name = contactDetailBean.getName() + "[" + id + "]";
            String userphoto = contactDetailBean.getUserPhoto();
            Uri url;
            if (CommonUtils.isNotEmpty(userphoto)) {
                url = Uri.parse(userphoto);
            } else {
                url = Uri.EMPTY;
            }

            // Only caches when a code is present, since the code is the chat user id.
            if (CommonUtils.isNotEmpty(contactDetailBean.getCode())) {
                LogUtils.d("aLiHeadUrl", "aLiHeadUrl==>" + userphoto);
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, name, url));
            }
        }
    }

    /**
     * Request code 200 matches askPermission's CALL_PHONE request; on grant the contact's mobile
     * is dialed, and only the first result is read because one permission is requested.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case 200:
                boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted) {
                    callphone(contactDetailBean.getMobile());
                } else {
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * On devices where isLOLLIPOP_MR1 holds, it asks for CALL_PHONE with code 200 and returns
     * true; otherwise it asks nothing and returns false.
     */
    private boolean askPermission() {
        boolean hasPermission = false;
        if (CommonUtils.isLOLLIPOP_MR1()) {
            String[] perms = {"android.permission.CALL_PHONE"};
            int permsRequestCode = 200;
            requestPermissions(perms, permsRequestCode);
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Builds the detail DAO and makes sure its database exists; it must run before any cache read
     * or write.
     */
    public void creatSQL() {
        dataHelperDetail = new ContactDetailDataDAO(ContactDetailsActivity.this);
        LogUtils.d("数据库对象", "dataHelperDao==》" + dataHelperDetail);
        dataHelperDetail.CreateDateBase();
    }

    /**
     * 设置部门
     */
    public void setDeptActivty() {
        // Opens the department screen using the contact's department id and short name.
        if (contactDetailBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", contactDetailBean.getDeptId());
        bundle.putString("name", contactDetailBean.getDeptShortName());
        CommonUtils.changeActivity(ContactDetailsActivity.this, DeptHomeActivity.class, bundle);
    }

    /**
     * 复制号码到剪切板
     */
    public void longClickCopy(String number) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", number);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // The clip is stored as plain text under the label "Label", replacing whatever was on the
        // clipboard.
        ToastUtil.showToast(ContactDetailsActivity.this, "您已复制号码，现在可以进行文本粘贴");
    }

    @Override
    public boolean onLongClick(View v) {
        // Clears earlier highlights, then greys only the pressed field so the user sees which
        // value was copied.
        contactMobile.setBackgroundColor(getResources().getColor(R.color.white));
        contactPhone.setBackgroundColor(getResources().getColor(R.color.white));
        contactEmail.setBackgroundColor(getResources().getColor(R.color.white));
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Before data loads, long presses are ignored and not consumed.
        if (contactDetailBean == null) {
            return false;
        }
        switch (v.getId()) {
            case R.id.member_email_lay:
                LogUtils.d("长按事件===》", "长按=====");
                contactEmail.setBackgroundColor(getResources().getColor(R.color.select_bg_grey));
                if (CommonUtils.isNotEmpty(contactDetailBean.getEmail())) {
                    String clipText = contactDetailBean.getEmail();
                    longClickCopy(clipText);
                    ToastUtil.showToast(ContactDetailsActivity.this, "已复制到粘贴板");
                } else {
                    ToastUtil.showToast(ContactDetailsActivity.this, "没有号码可进行复制");
                }
                break;
            case R.id.member_mobile_lay:
                LogUtils.d("长按事件===》", "长按=====");
                contactMobile.setBackgroundColor(getResources().getColor(R.color.select_bg_grey));
                if (CommonUtils.isNotEmpty(contactDetailBean.getMobile())) {
                    String clipText = contactDetailBean.getMobile();
                    longClickCopy(clipText);
                    ToastUtil.showToast(ContactDetailsActivity.this, "已复制到粘贴板");
                } else {
                    ToastUtil.showToast(ContactDetailsActivity.this, "没有号码可进行复制");
                }
                break;
            case R.id.member_phone_lay:
                LogUtils.d("长按事件===》", "长按=====");
                if (CommonUtils.isNotEmpty(contactDetailBean.getTelephone())) {
                    String clipText = contactDetailBean.getTelephone();
                    longClickCopy(clipText);
                    ToastUtil.showToast(ContactDetailsActivity.this, "已复制到粘贴板");
                } else {
                    ToastUtil.showToast(ContactDetailsActivity.this, "没有号码可进行复制");
                }
                contactPhone.setBackgroundColor(getResources().getColor(R.color.select_bg_grey));
                break;
            default:
                break;
        }
        // Always returns false, so the long press is reported as not consumed.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Static, so the debounce window is shared by all instances of this screen, not kept per
     * screen.
     */
    private static long lastClickTime;
    /**
     * Example: a tap at t=1000 with lastClickTime 0 is accepted and stored; one at 1400 gives 400
     * ms and is dropped without updating; one at 1700 gives 700 ms and is accepted, so the window
     * counts from the last accepted tap.
     */
    public static boolean isFastDoubleClick(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A zero or negative gap, e.g. after the clock moves backwards, counts as a new tap rather
        // than a double tap.
        if ( 0 < timeD && timeD < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
