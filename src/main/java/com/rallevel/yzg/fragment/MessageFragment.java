/*
 * Shows the message centre list and keeps it in step with the server, a local database and the
 * RongIM conversation store. getData asks MessagePresenter for three things: the
 * subscribed-service list, the unread count and the bill card. Results come back through the
 * IMessageView callbacks. showSubMsgList writes the service list to FirstMessageDao, and
 * selectSQLData then rebuilds the shared static messageListBean from the database. To that it adds
 * private-letter entries grouped by service and plain chat entries, sorts the result and hands it
 * to the adapter. Names and avatars for chats come from two in-memory maps, which presenter
 * callbacks fill; pull-to-refresh and the UI refresh event clear both maps. Taps and long presses
 * route on each entry's ftype, serviceId and rongyuntype, and the long-press dialogs write back
 * through the DAO or RongIM before reloading with selectSQLData.
 */
package com.rallevel.yzg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.rp.extend.JrmfRedPacketMessage;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.Base64Utils;
import com.rallevel.assistproject.utils.BitmapCacheUtils;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.ThreeVerticalChoiceItemDailog;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.assistproject.wiget.circularavatar.CircularImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AddGroupConversationTipActivity;
import com.rallevel.yzg.activity.AddIMUserMemberActivity;
import com.rallevel.yzg.activity.ChoiceContactLookScuduleAndStartChatActivity;
import com.rallevel.yzg.activity.CreateSuduleActivity;
import com.rallevel.yzg.activity.FeedBackActivity;
import com.rallevel.yzg.activity.OnWorkingActivity;
import com.rallevel.yzg.activity.PrivateApartmentActivity;
import com.rallevel.yzg.activity.PrivateLetterActivity;
import com.rallevel.yzg.activity.SearchActivity;
import com.rallevel.yzg.activity.SubMsgActivity;
import com.rallevel.yzg.activity.SubServiceActivity;
import com.rallevel.yzg.activity.SubscriptionNumberActivity;
import com.rallevel.yzg.activity.SystemMsgActivity;
import com.rallevel.yzg.activity.column.ColummGuideActivity;
import com.rallevel.yzg.adapter.MessageListViewAdapter;
import com.rallevel.yzg.bean.BillBean;
import com.rallevel.yzg.bean.ConversationGroupCodeBean;
import com.rallevel.yzg.bean.MessageSubBean;
import com.rallevel.yzg.bean.RefreshMessageEvent;
import com.rallevel.yzg.bean.RefreshMessageFragmentUIEvent;
import com.rallevel.yzg.bean.RefreshUnReadEvent;
import com.rallevel.yzg.bean.RongyunGroupBean;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.bean.SixinBean;
import com.rallevel.yzg.bean.UnReadMessageDetail;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.MessagePresenter;
import com.rallevel.yzg.rongyun.Message.VedioShareMessage;
import com.rallevel.yzg.rongyun.Message.YZGCustomMessage;
import com.rallevel.yzg.rongyun.Message.YZGShareMessage;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.sqlite.FirstMessageDao;
import com.rallevel.yzg.sqlite.SqliteDaoFactory;
import com.rallevel.yzg.utils.AppManager;
import com.rallevel.yzg.utils.NetWorkTypeUtils;
import com.rallevel.yzg.utils.SortUtils;
import com.rallevel.yzg.utils.URLConstants;
import com.rallevel.yzg.utils.WebViewUtils;
import com.rallevel.yzg.view.IMessageView;
import com.rallevel.yzg.view.MessageFragmentPopupWindow;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Function:消息中心
 */
public class MessageFragment extends BaseFragment implements IMessageView, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request code shared by the scan popup action and onActivityResult; a result is handled only
     * when both it and RESULT_OK match.
     */
    private static final int SCAN_REQUEST_CODE = 0x2d;//扫一扫请求码

    /**
     * Created lazily on the first right-title click and reused afterwards; handleBack, onLeftClick
     * and onCenterViewClick dismiss it when it is showing.
     */
    private MessageFragmentPopupWindow mPopupWindow;//自定义弹出框

    private boolean isFirstShow = true;//首次进入标志

    /**
     * Raw ListView index of the first visible row, headers included; starts at 0, and onScroll
     * caches avatars only when this value changes.
     */
    private int lastVisibleItem;//上次滑动时第一个可见项的位置

    /**
     * Its refreshable ListView holds two rows before the data rows, so list index = position - 2
     * in the click, long-press and scroll handlers.
     */
    private PullToRefreshListView messageListview;//下拉刷新列表ListView

    private View searchView;//搜索框

    /**
     * Built in initData; getData and the conversation builders call it, so no refresh may run
     * before initData.
     */
    private MessagePresenter messagePresenter;//消息管理类

    /**
     * Static, so it outlives this fragment instance; selectSQLData replaces it with a fresh sorted
     * list, while the user and group callbacks edit its entries in place and push it to the
     * adapter again.
     */
    public static List<MessageSubBean> messageListBean = new ArrayList<>();//存储为关注公众号、私信消息、工作消息的集合

    /**
     * Created in initListener; every data callback writes through it, and the click handlers read
     * its list to map positions to entries.
     */
    private MessageListViewAdapter messageListAdapter;//关注公众号、私信消息、工作消息适配器

    /**
     * Cache of private-chat members keyed by member id, filled by getUserMessageSuccess and read
     * while building chat entries; a miss triggers messagePresenter.getUserInfo.
     */
    private Map<String, RongyunMemberBean> userInfosMapPrivate = new HashMap<>();// 存储单聊人员信息的Map

    /**
     * Cache of group details keyed by group id, filled by getGroupMessageSuccess; ids missing from
     * it are batched into one comma-separated request.
     */
    private Map<String, RongyunGroupBean> groupInfosMap = new HashMap<>();// 存储群信息Map

    /**
     * 年终账单下啦框
     */
    LinearLayout years25Lay;
    /**
     * 年终账单头像
     */
    ImageView years25Img;

    /**
     * Set in initData and nulled in onDestroy, so showSubMsgList and selectSQLData skip all
     * database work after the fragment is destroyed.
     */
    private FirstMessageDao dataHelperDao;

    int numBer = 0;


    /**
     * Inflates the fragment layout with no parent; the base class is expected to pass the result
     * to initView.
     */
    @Override
    public View setView() {
        return View.inflate(getActivity(), R.layout.fragment_message, null);
    }

    /**
     * Finds the refreshable list and builds the search header, which also contains the anniversary
     * card.
     */
    @Override
    public void initView(View view) {
        messageListview = (PullToRefreshListView) view.findViewById(R.id.messag_choice_listview);

        searchView = View.inflate(getContext(), R.layout.searchnew_layout, null);
        // 25周年相关view
        years25Lay = searchView.findViewById(R.id.years25_lay);
        // The card stays hidden until onBillSuccess sees a non-zero open flag.
        years25Lay.setVisibility(View.GONE);
        years25Img = searchView.findViewById(R.id.years25_img);

        // Adds the search header as a list header; the pull-to-refresh list adds its own row
        // before it, which is where the offset of two comes from.
        messageListview.getRefreshableView().addHeaderView(searchView);// headerView添加listview上边

        //标题栏右侧第二个按钮不显示
        myNewAppTitle.setRight2ViewVisiable(View.GONE);
    }

    /**
     * Wires the adapter and all list and title listeners; the click handlers rely on the adapter
     * set here.
     */
    @Override
    public void initListener() {
        messageListAdapter = new MessageListViewAdapter(getContext());
        messageListview.setAdapter(messageListAdapter);

        // A pull clears both info maps and the bitmap cache, so every name and avatar is fetched
        // again when the list is rebuilt.
        messageListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新，清除缓存并重新获取数据

                if (userInfosMapPrivate != null) {
                    userInfosMapPrivate.clear();
                }

                if (groupInfosMap != null) {
                    groupInfosMap.clear();
                }
                BitmapCacheUtils.getInstance().clear();//清除单聊群聊图片缓存


                // Passes false: only the first load from initData passes true to the presenter.
                getData(false);

            }
        });

        // The long-click listener is set on the inner ListView and the click listener on the
        // wrapper; both get raw positions that include the two header rows.
        messageListview.getRefreshableView().setOnItemLongClickListener(this);//消息列表长按事件监听

        messageListview.setOnItemClickListener(this);//消息列表短按事件监听

        // Caches avatars of rows already loaded as the user scrolls, so they need not be decoded
        // again.
        messageListview.setOnScrollListener(new AbsListView.OnScrollListener() {//listview滑动事件监听，缓存可见项头像

            @Override
            public void onScrollStateChanged(AbsListView view, int newState) {

            }

            /**
             * 滑动listview事件监听，将已加载的可见项头像加入内存缓存
             * @param view   listview
             * @param firstVisibleItem
             * @param visibleItemCount   可见item项的数量
             * @param totalItemCount
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Runs only when the first visible row changes; lastVisibleItem starts at 0, so
                // scrolling that keeps the same top row does nothing.
                if (lastVisibleItem != firstVisibleItem && view != null) {
                    lastVisibleItem = firstVisibleItem;
                    // While either header row is at the top the whole pass is skipped, so the top
                    // data rows are cached only after scrolling past the headers.
                    if (firstVisibleItem >= 2) {

                        for (int i = 0; i < visibleItemCount; i++) {

                            // Child i maps to data index firstVisibleItem + i - 2; for example
                            // firstVisibleItem 5 gives indexes 3, 4, 5 and so on. The size check
                            // stops a child past the end of the data from reading out of range.
                            if (view.getChildAt(i) != null && messageListAdapter.getList().size() > firstVisibleItem + i - 2) {
                                if (messageListAdapter.getList().get(firstVisibleItem + i - 2).isBitmapLoaded()) {//头像已加载
                                    CircularImageView circularImageView = (CircularImageView) view.getChildAt(i).findViewById(R.id.messagelistview_item_icon);
                                    // The cache key is the entry's target id, the same id the chat
                                    // builders set.
                                    circularImageView.addBitmapToMemoryCache(messageListAdapter.getList().get(firstVisibleItem + i - 2).getTargetId());
                                }
                            }
                        }
                    }
                }

            }
        });

        // Both header views route to onClick, which tells them apart by view id.
        searchView.setOnClickListener(this);

        years25Lay.setOnClickListener(this);

        myNewAppTitle.setOnCenterViewListener(new TitleView.OnCenterViewListener() {
            @Override
            public void OnCenterViewClick(View v) {

            }
        });


    }

    /**
     * A tap on the left icon first closes an open popup; only when none is showing does it open
     * the system message screen.
     */
    @Override
    protected void onLeftClick() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            CommonUtils.changeActivity(mActivity, SystemMsgActivity.class, null);
        }

    }

    @Override
    protected void onCenterViewClick() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onRight2Click() {
    }

    /**
     * Toggles the popup of chat, group-chat, scan, schedule and feedback actions, creating it with
     * its listener on first use.
     */
    @Override
    protected void onRightClick() {
        // Resets the static tag on ContactFragment before any popup action can start a contact
        // flow.
        ContactFragment.mygroupTag = "";//按钮点击的时候将字段置空
        if (mPopupWindow == null) {
            mPopupWindow = new MessageFragmentPopupWindow(getActivity());
            mPopupWindow.setListener(new InnerMessageFragmentPopupWindowListener());
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {//弹出下拉框：扫一扫，发起群聊，发起单聊，反馈
            mPopupWindow.showPopupWindow(myNewAppTitle);
        }
    }

    /**
     * Registers for bus events, opens the DAO, builds the presenter, then runs the first load;
     * this order matters because getData and the callbacks need all three.
     */
    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; the two @Subscribe methods below receive events
        // only between these calls.
        EventBus.getDefault().register(this);//订阅EventBus事件总线

        dataHelperDao = SqliteDaoFactory.getFirstMessageDao(getContext());

        messagePresenter = new MessagePresenter(mActivity, this);

        getData(true);
    }

    /**
     * The two checks are separate ifs, each matching one header view by id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == searchView.getId()) {
            CommonUtils.changeActivity(mActivity, SearchActivity.class, null);
        }

        if (id == years25Lay.getId()) {
            // Opens the anniversary page only after onBillSuccess has stored a bill with a
            // non-empty celebration URL; it sets WebViewUtils.visibleH5Tag to 1 first, then opens
            // the page.
            if (CommonUtils.isNotEmpty(billBean) && CommonUtils.isNotEmpty(billBean.getUrlCelebration())) {
                //点击的是25周年
                WebViewUtils.visibleH5Tag = 1;
                WebViewUtils.goWebview(mActivity, billBean.getUrlCelebration(), "庆典");
            }
        }
        

    }




    /**
     * Routes a tapped entry to its screen by ftype, serviceId and rongyuntype, checked in that
     * order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//MessageSubBean
        List<MessageSubBean> msgSubList = messageListAdapter.getList();

        // A null or empty list returns at once, so the header rows and an empty list never reach
        // get(position - 2).
        if (msgSubList == null) {
            return;
        }
        if (msgSubList.isEmpty()) {
            return;
        }

        //listView加了头部后，position=实际点击位置+2
        MessageSubBean messageSubBean = msgSubList.get(position - 2);

        Long serviceId = messageSubBean.getServiceId();
        // An ftype of "3" wins over any serviceId and passes the whole entry to the service
        // screen.
        if ("3".equals(messageSubBean.getFtype())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("subBean", messageSubBean);
            CommonUtils.changeActivity(mActivity, SubServiceActivity.class, bundle);
        } else if (Long.valueOf(-5L).equals(serviceId)) {
            startActivity(new Intent(getContext(), SubscriptionNumberActivity.class));
        } else if (Long.valueOf(-2L).equals(serviceId)) {//serviceId为-2 系统通知
            CommonUtils.changeActivity(mActivity, OnWorkingActivity.class, null);
        } else if ("rongyun".equals(messageSubBean.getRongyuntype())) {//单聊serviceId为-3
            // Turns on attached user info so outgoing messages carry the sender's details, then
            // opens the RongIM chat for the conversation's type and target with the entry name as
            // title.
            if (Long.valueOf(-3L).equals(serviceId)) {
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                RongIM.getInstance().startConversation(getContext(), messageSubBean.getConversation().getConversationType(), messageSubBean.getConversation().getTargetId(), messageSubBean.getName());
            } else if (Long.valueOf(-6L).equals(serviceId)) {//公寓私信：我的私务公寓的客户
                CommonUtils.changeActivity(mActivity, PrivateApartmentActivity.class, null);
            } else {//私信serviceId大于0
                Bundle bundle = new Bundle();
                bundle.putString("title", messageSubBean.getName());
                bundle.putSerializable("serviceId", messageSubBean.getServiceId());
                CommonUtils.changeActivity(mActivity, PrivateLetterActivity.class, bundle);
            }
        } else {
            // Any remaining entry, such as a subscribed service, opens the message list screen
            // with the whole entry.
            Bundle bundle = new Bundle();
            bundle.putSerializable("subBean", messageSubBean);
            CommonUtils.changeActivity(mActivity, SubMsgActivity.class, bundle);

        }
    }

    /**
     * Always returns true, which consumes the long press so onItemClick does not fire for the same
     * gesture.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        //listView加了头部后，position=实际点击位置+2
        List<MessageSubBean> msgSubList = messageListAdapter.getList();

        if (msgSubList == null) {
            return true;
        }
        if (msgSubList.isEmpty()) {
            return true;
        }


        // The same position - 2 mapping as in onItemClick.
        MessageSubBean messageSubBean = msgSubList.get(position - 2);

        Long serviceId = messageSubBean.getServiceId();

        // A non-negative serviceId on a non-chat entry gets the service dialog; a chat entry gets
        // the chat dialog; other entries, such as negative-id fixed entries that are not chats,
        // get no menu.
        if (serviceId != null && serviceId >= 0 && !"rongyun".equals(messageSubBean.getRongyuntype())) {//公众号长按事件（取消置顶和删除公众号）
            setServiceMsgDeleteOrTop(messageSubBean);
        } else if ("rongyun".equals(messageSubBean.getRongyuntype())) {//单聊长按时间（设置消息免打扰，取消置顶，删除聊天等）
            setRongYunMsgDeleteOrTop(messageSubBean);
        }

        return true;
    }

    /**
     *   处理返回键
     */
    public boolean handleBack() {
        // Returns true only when it closed the popup, so the host can consume the back press;
        // otherwise the host keeps its normal back handling.
        boolean isOpenPopWindow = false;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            isOpenPopWindow = true;
        }
        return isOpenPopWindow;
    }

    /**
     * Handles scan results: a text starting with "http" (which also matches "https") opens in a
     * web view, and a group-share code opens the join-group screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SCAN_REQUEST_CODE) {
            Bundle bundle1 = data.getExtras();
            String stringExtra = bundle1.getString("result");
            if (stringExtra != null && stringExtra.startsWith("http")) {
                WebViewUtils.goWebview(getActivity(), stringExtra, "");
            } else if (stringExtra != null && stringExtra.startsWith("SHAREGROUP_")) {//扫描分享群二维码加入群聊
                // replace removes every "SHAREGROUP_" in the text, not only the prefix; the rest
                // is Base64 that decodes to the JSON of a ConversationGroupCodeBean.
                stringExtra = stringExtra.replace("SHAREGROUP_", "");
                String json = Base64Utils.getFromBase64(stringExtra);

                Gson gson = new Gson();

                ConversationGroupCodeBean conversationGroupCodeBean = gson.fromJson(json, ConversationGroupCodeBean.class);

                // getTime is in seconds and is scaled to milliseconds; the limit is
                // 7*24*60*60*1000 = 604,800,000 ms. A code made at 1,000,000 s counts as expired
                // once now reaches 1,604,800,000 ms.
                if ((System.currentTimeMillis() - conversationGroupCodeBean.getTime() * 1000L) >= 7 * 24 * 60 * 60 * 1000) {   //二维码生成到现在超过一周
                    ToastUtil.showToast(getContext(), "二维码已过期");
                } else {
                    AddGroupConversationTipActivity.toActivity(getContext(), conversationGroupCodeBean);
                }
            }
        }
    }

    /**
     * isFirstShow is cleared on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        isFirstShow = false;
    }

    /**
     * Unregisters from the bus and drops the DAO so late callbacks do no database work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);// 注销Eventbus事件总线
        dataHelperDao = null;
    }

    /**
     * 刷新数据
     *
     * @param refreshMessageEvent
     */
    @Subscribe
    public void onEventMainThread(RefreshMessageEvent refreshMessageEvent) {

        // Refetches all three presenter requests but keeps the name and avatar caches. With no
        // threadMode given, EventBus delivers on the posting thread, whatever the method name
        // says.
        getData(false);
    }

    /**
     * 刷新数据
     *
     * @param refreshMessageFragmentUIEvent
     */
    @Subscribe
    public void onEventMainThread(RefreshMessageFragmentUIEvent refreshMessageFragmentUIEvent) {

        // Same work as a pull refresh: both info maps and the bitmap cache are cleared before
        // refetching, so every name and avatar is requested again.
        if (groupInfosMap != null) {
            groupInfosMap.clear();
        }
        if (userInfosMapPrivate != null) {
            userInfosMapPrivate.clear();
        }

        BitmapCacheUtils.getInstance().clear();//清除数据

        getData(false);
    }


    /**
     * 重新获取数据
     */
    private void getData(boolean isLoading) {
        // When connected, issues three independent presenter requests; their answers arrive in
        // showSubMsgList or showError, getUnReadMessageDetailSuccess and onBillSuccess, in any
        // order.
        if (NetWorkTypeUtils.isNetworkConnected(getContext())) {
            messagePresenter.getSubAndServiceList(isLoading);
            messagePresenter.getUnReadMessageDetail();
            messagePresenter.getBillInfo();
        } else {
            // Offline, the toast and the end of the refresh spinner are posted through the list
            // view with a 500 ms delay rather than run at once.
            messageListview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "请检查网络是否连接！", Toast.LENGTH_SHORT).show();
                    messageListview.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * Holds the last bill result; onClick reads it, and it stays null until onBillSuccess runs.
     */
    BillBean billBean;

    /**
     * 年度账单接口回来啦
     *
     * @param billBean
     */
    @Override
    public void onBillSuccess(BillBean billBean) {
        // Stored first so a later card tap can use its celebration URL.
        this.billBean = billBean;
        //图片数据
        if (CommonUtils.isNotEmpty(billBean.getPicPathCelebration())) {
            // The image URL is the login's resource URL prefix joined with the relative picture
            // path, with a bundled banner as placeholder.
            ImageUtils.display(BaseApplication.mLoginInfo.getResourceUrl() + billBean.getPicPathCelebration(), years25Img, R.drawable.banner_bg_25);
        }
        //是否显示周年庆典小卡片
        if (billBean.getIsopenCelebration() == 0) {
            //隐藏小卡片
            years25Lay.setVisibility(View.GONE);
        } else {
            // Any open flag other than 0 shows the card.
            years25Lay.setVisibility(View.VISIBLE);
            //是否显示
            boolean isFrist = SharePreferenceUtil.getBooleanValue(SharePreferenceUtil.FRIST_COLUMNACTIVITY, true);
            // The preference defaults to true, so the guide screen opens once; the flag is written
            // false before the launch so later bill results do not open it again.
            if (isFrist) {
                SharePreferenceUtil.setBooleanValue(SharePreferenceUtil.FRIST_COLUMNACTIVITY, false);
                //首次登陆的时候
                Bundle bundle = new Bundle();
                bundle.putString("urlCelebration", billBean.getUrlCelebration());
                // Started for result with request code 1001 through the activity, not through this
                // fragment.
                CommonUtils.changeActivityForResult(mActivity, ColummGuideActivity.class, bundle, 1001);
            }
        }
    }

    /**
     * 获取公众号服务列表成功
     *
     * @param list
     */
    @Override
    public void showSubMsgList(List<MessageSubBean> list) {
        // A null or empty server list leaves the stored copy untouched, yet the list is still
        // reloaded from the database below.
        if (list != null && list.size() > 0) {
            messageListBean = list;

            // The server list is written to the database and not shown directly; what appears
            // comes from the DAO query in selectSQLData.
            if (dataHelperDao != null) {
                dataHelperDao.insertMessageList(messageListBean);//往数据库插入关注公众号、私信消息、工作消息
            }

        }


        // Always rebuilds the whole list from the database and the conversation store.
        selectSQLData();

    }

    /**
     * 获取私聊信息成功
     *
     * @param result 单聊人员信息
     */
    @Override
    public void getUserMessageSuccess(RongyunMemberBean result) {
        // Updates every private-chat entry whose conversation target equals the returned member
        // id, then caches the member.
        String id = result.getId();
        for (MessageSubBean messageSubBean : messageListBean) {
            Conversation conversation = messageSubBean.getConversation();
            // Entries without a conversation, such as services, are skipped; a null id matches
            // nothing.
            if (id == null || conversation == null) {
                continue;
            }
            // Only RongIM private chats match, so a group with the same id is left alone.
            if ("rongyun".equals(messageSubBean.getRongyuntype()) && messageSubBean.getConversation().getConversationType() == Conversation.ConversationType.PRIVATE && id.equals(conversation.getTargetId())) {
                //单聊更新名称
                messageSubBean.setName(result.getName() + "[" + conversation.getTargetId() + "]");//将名称和工号存在一块，msgSubBean.setName()是显示的名称
                //单聊更新头像
                messageSubBean.setLogoUrl(result.getPhotoUrl());

                // The target id is also the avatar cache key used by onScroll.
                messageSubBean.setTargetId(result.getId());
            }
        }
        // Pushes the edited list again so the adapter shows the new name and avatar.
        messageListAdapter.setList(messageListBean);

        // A null id is still stored as a key, which HashMap permits.
        userInfosMapPrivate.put(id, result);//以id为key，单聊人员人员信息为value，添加入map用于显示单聊消息
    }

    /**
     * 获取群信息成功
     *
     * @param beanList 群聊人员信息
     */
    @Override
    public void getGroupMessageSuccess(List<RongyunGroupBean> beanList) {

        // Each group in the batch updates its matching group-chat entries and is cached by group
        // id; the adapter is refreshed once after the whole batch.
        for (RongyunGroupBean bean : beanList) {
            String id = bean.getGroupId();

            for (MessageSubBean messageSubBean : messageListBean) {
                Conversation conversation = messageSubBean.getConversation();

                if (id == null || conversation == null) {
                    continue;
                }
                // Only group conversations whose target equals this group id are renamed and given
                // the group's photo list.
                if ("rongyun".equals(messageSubBean.getRongyuntype()) && messageSubBean.getConversation().getConversationType() == Conversation.ConversationType.GROUP && id.equals(conversation.getTargetId())) {
                    //群聊更新名称
                    messageSubBean.setName(bean.getGroupName());
                    //群聊更新头像
                    messageSubBean.setLogoUrls(bean.getPhotos());

                    messageSubBean.setTargetId(bean.getGroupId());
                }
            }
            groupInfosMap.put(id, bean);//以id为key，群聊信息为value，显示信息用于显示群聊信息
        }

        messageListAdapter.setList(messageListBean);
    }

    /**
     * 获取未读消息数成功
     * 用于切换标题栏左侧系统通知图标
     *
     * @param unReadMessageDetail
     */
    @Override
    public void getUnReadMessageDetailSuccess(UnReadMessageDetail unReadMessageDetail) {
        // A count above zero shows the icon with the unread marker; zero or less shows the plain
        // icon.
        if (unReadMessageDetail.getUnReadCount() > 0) {//系统通知图标右上角显示“未读”小图片
            myNewAppTitle.setLeftViewDrawable(R.drawable.icon_work_news);
        } else {//系统通知图标右上角小图标显示为空
            myNewAppTitle.setLeftViewDrawable(R.drawable.ic_message);
        }

    }

    /**
     * 获取公众号服务列表数据失败
     *
     * @param error
     */
    @Override
    public void showError(VolleyError error) {
        // Shows the error text and stops the refresh spinner; the list keeps what it last showed.
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        messageListview.onRefreshComplete();
    }


    /**
     * 从数据库中取出数据，显示入listview
     */
    public void selectSQLData() {
        // Does nothing once the DAO is null, for example after onDestroy.
        if (dataHelperDao != null) {
            // Reads the stored services and letters from the database.
            List<MessageSubBean> tempList = dataHelperDao.selectSubTypeData();//从数据库取出关注公众号、私信消息、工作消息
            Log.e("MessageSubBean", "tempList===>" + tempList.size());
            for (MessageSubBean messageSubBean : tempList) {
            }

            // A non-empty query result becomes the new list; otherwise an empty list is used, so
            // the two adds below always have a list to append to.
            if (tempList != null && tempList.size() > 0) {
                messageListBean = tempList;
            } else {
                messageListBean = new ArrayList<>();
            }
            //消息入口名称集合
            messageListBean.addAll(zhuangxiugongyuList());
            // Private-letter groups are added first, then plain chat entries; the sort below
            // decides the final order.
            messageListBean.addAll(changeConversationToSubBean());

            //对列表排序后显示
            messageListBean = SortUtils.sortMessageSubBean(messageListBean);//对messageListBean进行分类排序

            messageListAdapter.setList(messageListBean);


            // Ends the spinner whichever path started the load.
            messageListview.onRefreshComplete();//刷新完毕

            // Sums unread counts over all entries, skipping null counts, and posts the total on
            // the bus; for example counts 3, null and 2 post 5.
            int unReadCount = 0;
            for (MessageSubBean messageSubBean : messageListBean) {
                if (CommonUtils.isNotEmpty(messageSubBean.getUnReadCount())) {
                    unReadCount += messageSubBean.getUnReadCount();
                }
            }
            // 更新未读消息的数量，发送到Activity右上角显示小红点
            EventBus.getDefault().post(new RefreshUnReadEvent(unReadCount));

        }
    }

    /**
     * 单聊和群聊会话列表
     */
    private List<MessageSubBean> changeConversationToSubBean() {
        // Turns each RongIM conversation into a list entry with serviceId -3, so onItemClick opens
        // it as a chat.
        try {
            List<MessageSubBean> returnList = new ArrayList<>();
            // Reads the local conversation list from the RongIM client; an exception anywhere
            // outside the loop returns an empty list.
            List<Conversation> conversationListDefault = RongIM.getInstance().getRongIMClient().getConversationList();//获取所有会话列表
            if (conversationListDefault != null && conversationListDefault.size() > 0) {
                // Collects ids of groups not yet cached, joined by commas; for example "g1", then
                // "g1,g2".
                String needGetGroupMessageIds = "";
                for (Conversation conversation : conversationListDefault) {//将conversation的数据赋 MessageSubBean类
                    // This inner try means a failure on one conversation drops only that entry and
                    // the loop goes on.
                    try {
                    MessageSubBean messageSubBean = new MessageSubBean();
                    messageSubBean.setRongyuntype("rongyun");//ronyguntype为rongyun（融云会话）
                    messageSubBean.setServiceId(-3L);
                    messageSubBean.setDescription(RongYunUtil.getMessageDescByConversation(conversation));//消息的摘要
                    messageSubBean.setLastMsgTime(conversation.getSentTime());//最后修改时间
                    messageSubBean.setConversation(conversation);
                    messageSubBean.setUnReadCount(conversation.getUnreadMessageCount());//未读消息数
                    // Private chats take their name and avatar from the message's user info, the
                    // member cache or a request; groups take them from the group cache or are
                    // batched for a request.
                    if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {//私有会话(单聊)，更新名字和头像logo
                        // The sender info attached to the conversation's latest message.
                        UserInfo userInfo = conversation.getLatestMessage().getUserInfo();
                        LogUtils.e("userInfo==>" + userInfo);
                        // 消息不带人员信息时，调接口获取名字和头像
                        if (userInfo == null) {
                            if (CommonUtils.isNotEmpty(messageSubBean.getConversation().getTargetId())) {
                                // getUseInfo posts a request and returns a bean that its success
                                // callback fills; each field is copied only when it is non-empty
                                // at this point.
                                MessageSubBean messageSubBean1 = getUseInfo(messageSubBean.getConversation().getTargetId());
                                //单聊更新名称
                                if (CommonUtils.isNotEmpty(messageSubBean1.getName())) {
                                    messageSubBean.setName(messageSubBean1.getName() + "[" + messageSubBean1.getTargetId() + "]");
                                }
                                if (CommonUtils.isNotEmpty(messageSubBean1.getTargetId())) {
                                    messageSubBean.setTargetId(messageSubBean1.getTargetId());
                                }
                                //单聊更新头像
                                if (CommonUtils.isNotEmpty(messageSubBean1.getLogoUrl())) {
                                    messageSubBean.setLogoUrl(messageSubBean1.getLogoUrl());
                                }
                            }
                        } else {
                            // Uses the message's name only when it is non-empty and the sender is
                            // not the logged-in user, whose code is compared with the sender's
                            // user id.
                            if (!TextUtils.isEmpty(userInfo.getName()) && !userInfo.getUserId().equals(BaseApplication.mLoginInfo.getCode())) {//名字不为空且不是本人，名字取消息中的人员信息，头像取Map中缓存的
                                LogUtils.e("userInfo==>" + userInfo.getName());
                                //单聊更新名称
                                messageSubBean.setName(userInfo.getName());
                                //单聊更新ID
                                messageSubBean.setTargetId(userInfo.getUserId());
                                // The avatar comes from the member cache if present; otherwise a
                                // request is sent, and getUserMessageSuccess later updates this
                                // entry by target id.
                                if (userInfosMapPrivate.containsKey(messageSubBean.getConversation().getTargetId())) {
                                    RongyunMemberBean rongyunMemberBean = userInfosMapPrivate.get(messageSubBean.getConversation().getTargetId());
                                    //单聊更新头像
                                    messageSubBean.setLogoUrl(rongyunMemberBean.getPhotoUrl());
                                } else {//Map中没有，请求远程数据，成功后存入Map（单聊）
                                    messagePresenter.getUserInfo(messageSubBean.getConversation().getTargetId());
                                }
                            } else {//名字是空或者名字是本人，更新单聊目标的名字和头像为Map中的单聊目标的名字和头像
                                // When the name is empty or belongs to the current user, name, id
                                // and avatar all come from the member cache, or a request is sent.
                                if (userInfosMapPrivate.containsKey(messageSubBean.getConversation().getTargetId())) {
                                    RongyunMemberBean rongyunMemberBean = userInfosMapPrivate.get(messageSubBean.getConversation().getTargetId());

                                    //单聊更新名称
                                    messageSubBean.setName(rongyunMemberBean.getName());
                                    //单聊更新ID
                                    messageSubBean.setTargetId(rongyunMemberBean.getId());
                                    //单聊更新头像
                                    messageSubBean.setLogoUrl(rongyunMemberBean.getPhotoUrl());
                                } else {//Map中没有，请求远程数据，成功后存入Map（单聊）
                                    messagePresenter.getUserInfo(messageSubBean.getConversation().getTargetId());
                                }
                            }
                        }
                    } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {//ConversationType=GROUP群聊，更新群聊的名字和头像
                        // A cached group gives name, photo list and id at once; an uncached one is
                        // only recorded for the batch request after the loop.
                        if (groupInfosMap.containsKey(messageSubBean.getConversation().getTargetId())) {
                            RongyunGroupBean rongyunGroupBean = groupInfosMap.get(messageSubBean.getConversation().getTargetId());
                            //群聊更新名称
                            messageSubBean.setName(rongyunGroupBean.getGroupName());
                            //群聊更新头像
                            messageSubBean.setLogoUrls(rongyunGroupBean.getPhotos());
                            //群聊更新ID
                            messageSubBean.setTargetId(rongyunGroupBean.getGroupId());
                        } else {//Map中没有，记下群ID稍后统一请求远程数据（群聊）
                            // The comma is added only after the first id, so the string never
                            // starts with one.
                            if (needGetGroupMessageIds.trim().length() > 0) {
                                needGetGroupMessageIds = needGetGroupMessageIds + ",";
                            }
                            needGetGroupMessageIds = needGetGroupMessageIds + conversation.getTargetId();
                        }
                    }


                    // The latest message type decides the summary text and whether the entry is
                    // kept; most types with a non-empty extra are left out here because
                    // zhuangxiugongyuList shows them under their service.
                    if (conversation.getLatestMessage() instanceof YZGCustomMessage) {
                        YZGCustomMessage yzgMessage = (YZGCustomMessage) conversation.getLatestMessage();

                        Log.e("conversation", "conversation===>" + yzgMessage.getExtra());
                        if (StringUtil.isEmpty(yzgMessage.getExtra())) {
                            returnList.add(messageSubBean);
                        }

                    } else if (conversation.getLatestMessage() instanceof YZGShareMessage) {
                        // Link shares are always kept, with the summary set to a link tag plus the
                        // shared title.
                        YZGShareMessage yzgMessage = (YZGShareMessage) conversation.getLatestMessage();
                        messageSubBean.setDescription("[链接]" + yzgMessage.getmSharedTitle());
                        returnList.add(messageSubBean);
                    } else if (conversation.getLatestMessage() instanceof VedioShareMessage) {//海报
                        // Video shares are always kept with the same link-style summary.
                        VedioShareMessage yzgMessage = (VedioShareMessage) conversation.getLatestMessage();
                        Log.e("conversation", "XFconversation===>" + yzgMessage.getExtra());
                        messageSubBean.setDescription("[链接]" + yzgMessage.getmSharedTitle());
                        returnList.add(messageSubBean);
                    } else if (conversation.getLatestMessage() instanceof TextMessage) {//文本消息
                        // Text is kept only when its extra is empty, keeping the summary set
                        // above.
                        TextMessage yzgMessage = (TextMessage) conversation.getLatestMessage();

                        Log.e("conversation", "TextMessage===>" + yzgMessage.getExtra());

                        if (StringUtil.isEmpty(yzgMessage.getExtra())) {
                            returnList.add(messageSubBean);
                        }
                    } else if (conversation.getLatestMessage() instanceof ImageMessage) {//图片消息
                        // Images are kept only without an extra.
                        ImageMessage yzgMessage = (ImageMessage) conversation.getLatestMessage();

                        if (StringUtil.isEmpty(yzgMessage.getExtra())) {
                            Log.e("conversation", "ImageMessage===>" + yzgMessage.getExtra());
                            returnList.add(messageSubBean);
                        }
                    } else if (conversation.getLatestMessage() instanceof VoiceMessage) {//语音消息
                        VoiceMessage yzgMessage = (VoiceMessage) conversation.getLatestMessage();

                        if (StringUtil.isEmpty(yzgMessage.getExtra())) {
                            Log.e("conversation", "VoiceMessage===>" + yzgMessage.getExtra());
                            returnList.add(messageSubBean);
                        }
                    } else if (conversation.getLatestMessage() instanceof InformationNotificationMessage) {//信息提示消息
                        // Notification messages without an extra are kept and use their own
                        // message text as the summary.
                        InformationNotificationMessage yzgMessage = (InformationNotificationMessage) conversation.getLatestMessage();

                        if (StringUtil.isEmpty(yzgMessage.getExtra())) {
                            Log.e("conversation", "InformationNotificationMessage===>" + yzgMessage.getExtra());
                            messageSubBean.setDescription(yzgMessage.getMessage());
                            returnList.add(messageSubBean);
                        }
                    } else if (conversation.getLatestMessage() instanceof FileMessage) {//文件消息
                        // Files without an extra are kept with a fixed file tag as the summary.
                        FileMessage yzgMessage = (FileMessage) conversation.getLatestMessage();

                        if (StringUtil.isEmpty(yzgMessage.getExtra())) {
                            messageSubBean.setDescription("[文件]");
                            returnList.add(messageSubBean);
                        }
                    } else if (conversation.getLatestMessage() instanceof JrmfRedPacketMessage) {//红包
                        // Red-packet messages are kept only when their content is non-empty, and
                        // that content becomes the summary.
                        JrmfRedPacketMessage yzgMessage = (JrmfRedPacketMessage) conversation.getLatestMessage();
                        if (StringUtil.isNotEmpty(yzgMessage.getContent())) {
                            messageSubBean.setDescription(yzgMessage.getContent());
                            returnList.add(messageSubBean);
                        }
                    } else {
                        // Any other message type is kept with a generic new-message summary.
                        LogUtils.d("conversation:userInfo==> UnknownMessage===>" + conversation.getLatestMessage());

                        messageSubBean.setDescription("[新消息]");
                        returnList.add(messageSubBean);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // One batch request for all uncached groups; it is sent even when the id string is
                // empty.
                messagePresenter.getGroupConversationInfo(needGetGroupMessageIds);//获取群聊信息
            }
            // A null or empty conversation list yields an empty list and no group request.
            return returnList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    /**
     * Accumulator for zhuangxiugongyuList, reset on each call and read by isHavesixin to merge
     * entries that share a serviceId.
     */
    public List<MessageSubBean> returnList;

    /**
     * 私信入口列表（单聊消息带extra时按服务归类）
     *
     * @return
     */
    private List<MessageSubBean> zhuangxiugongyuList() {

        // Reset before the loop so isHavesixin compares only entries from this pass.
        returnList = new ArrayList<>();
        try {
            // Builds one entry per distinct serviceId from private chats whose latest message
            // carries an extra, summing their unread counts.
            List<Conversation> conversationListDefault = RongIM.getInstance().getRongIMClient().getConversationList();
            if (conversationListDefault != null && conversationListDefault.size() > 0) {
                // Same comma-joined batching of uncached group ids as in
                // changeConversationToSubBean.
                String needGetGroupMessageIds = "";
                int zhuangxiuunRead = 0;
                // Entries here get rongyuntype "rongyun" but no serviceId of -3, so onItemClick
                // opens them as private letters unless their parsed serviceId is -3 or -6.
                for (Conversation conversation : conversationListDefault) {
                    MessageSubBean messageSubBean = new MessageSubBean();

                    messageSubBean.setRongyuntype("rongyun");
                    messageSubBean.setDescription(RongYunUtil.getMessageDescByConversation(conversation));
                    messageSubBean.setLastMsgTime(conversation.getSentTime());
                    messageSubBean.setConversation(conversation);
                    messageSubBean.setUnReadCount(conversation.getUnreadMessageCount());//未读数量

                    // Only private chats can become letter groups; groups are only checked against
                    // the cache here and never added to the result.
                    if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {//私有会话
                        UserInfo userInfo = conversation.getLatestMessage().getUserInfo();
                        Log.e("conversation", "getLatestMessage==>" + conversation.getLatestMessage());
                        Log.e("conversation", "getJsonMentionInfo==>" + conversation.getLatestMessage().getJsonMentionInfo());
                        Log.e("conversation", "getJSONUserInfo==>" + conversation.getLatestMessage().getJSONUserInfo());
                        Log.e("conversation", "getMentionedInfo==>" + conversation.getLatestMessage().getMentionedInfo());
                        Log.e("conversation", "getSearchableWord==>" + conversation.getLatestMessage().getSearchableWord());
                        Log.e("conversatio", "conversation.getTargetId==>" + conversation.getTargetId());


                        // The custom message type is parsed and grouped whenever its extra is
                        // non-empty.
                        if (conversation.getLatestMessage() instanceof YZGCustomMessage) {
                            YZGCustomMessage yzgMessage;

                            try {
                                yzgMessage = (YZGCustomMessage) conversation.getLatestMessage();
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }

                            Log.e("getExtra", "getExtra==>" + yzgMessage.getExtra());
                            // The extra is parsed as a SixinBean giving the service's type label,
                            // serviceId and logo.
                            SixinBean sinxiBean = JsonTool.getObject(yzgMessage.getExtra(), SixinBean.class);

                            // The type label becomes the name, with a fixed anonymous-letter name
                            // when it is empty.
                            if (CommonUtils.isNotEmpty(yzgMessage.getExtra())) {
                                if (CommonUtils.isNotEmpty(sinxiBean.getType())) {
                                    messageSubBean.setName(sinxiBean.getType());
                                } else {
                                    messageSubBean.setName("匿名私信");
                                }

                                // The serviceId from the extra is the key isHavesixin merges on.
                                messageSubBean.setServiceId(sinxiBean.getServiceId());
                                if (StringUtil.isNotEmpty(sinxiBean.getLogo())) {
                                    messageSubBean.setLogoUrl(sinxiBean.getLogo());
                                }
                                zhuangxiuunRead = conversation.getUnreadMessageCount();
                                messageSubBean.setUnReadCount(zhuangxiuunRead);

                                LogUtils.d("returnList[zhuangxiuadd==>");

                                // Added only when no earlier entry has the same serviceId;
                                // otherwise its unread count was already added to that entry.
                                if (isHavesixin(messageSubBean)) {
                                    returnList.add(messageSubBean);
                                }
                            }
                        } else if (conversation.getLatestMessage() instanceof TextMessage) {//文本消息
                            // Text messages are grouped only when their extra is non-empty; plain
                            // text is handled by changeConversationToSubBean.
                            TextMessage txtMsg = (TextMessage) conversation.getLatestMessage();
                            if (StringUtil.isNotEmpty(txtMsg.getExtra())) {

                                messageSubBean.setExtra(txtMsg.getExtra());

                                Log.e("txtMsg.getExtra===>", txtMsg.getExtra());

                                // The extra is kept on the entry as well as parsed.
                                SixinBean sinxiBean = JsonTool.getObject(txtMsg.getExtra(), SixinBean.class);


                                if (CommonUtils.isNotEmpty(sinxiBean.getType())) {
                                    messageSubBean.setName(sinxiBean.getType());
                                } else {
                                    messageSubBean.setName("匿名私信");
                                }

                                // serviceId is set only when present, so it stays null otherwise,
                                // and null ids are merged together.
                                if (CommonUtils.isNotEmpty(sinxiBean.getServiceId())) {
                                    messageSubBean.setServiceId(sinxiBean.getServiceId());
                                }

                                zhuangxiuunRead = conversation.getUnreadMessageCount();
                                messageSubBean.setUnReadCount(zhuangxiuunRead);
                                // The logo is set only on an entry that is actually added.
                                if (isHavesixin(messageSubBean)) {
                                    if (StringUtil.isNotEmpty(sinxiBean.getLogo())) {
                                        messageSubBean.setLogoUrl(sinxiBean.getLogo());
                                    }
                                    returnList.add(messageSubBean);
                                }
                            }
                        } else if (conversation.getLatestMessage() instanceof ImageMessage && StringUtil.isNotEmpty(((ImageMessage) conversation.getLatestMessage()).getExtra())) {//图片消息
                            // Image messages qualify only with a non-empty extra, as the branch
                            // condition checks; a bean that fails to parse falls back to the
                            // default name and a null serviceId.
                            ImageMessage txtMsg = (ImageMessage) conversation.getLatestMessage();

                            messageSubBean.setExtra(txtMsg.getExtra());

                            SixinBean sinxiBean = JsonTool.getObject(txtMsg.getExtra(), SixinBean.class);

                            Log.e("ImageMessage841", "getExtra==>" + txtMsg.getExtra());

                            if (sinxiBean != null && CommonUtils.isNotEmpty(sinxiBean.getType())) {
                                messageSubBean.setName(sinxiBean.getType());
                            } else {
                                messageSubBean.setName("匿名私信");
                            }

                            messageSubBean.setServiceId(sinxiBean != null ? sinxiBean.getServiceId() : null);
                            zhuangxiuunRead = conversation.getUnreadMessageCount();
                            messageSubBean.setUnReadCount(zhuangxiuunRead);

                            if (sinxiBean != null && StringUtil.isNotEmpty(sinxiBean.getLogo())) {
                                messageSubBean.setLogoUrl(sinxiBean.getLogo());
                            }

                            if (isHavesixin(messageSubBean)) {
                                returnList.add(messageSubBean);
                            }

                        } else if (conversation.getLatestMessage() instanceof VoiceMessage && StringUtil.isNotEmpty(((VoiceMessage) conversation.getLatestMessage()).getExtra())) {//语音消息

                            // Voice messages qualify only with a non-empty extra, like images.
                            VoiceMessage txtMsg = (VoiceMessage) conversation.getLatestMessage();

                            messageSubBean.setExtra(txtMsg.getExtra());

                            SixinBean sinxiBean = JsonTool.getObject(txtMsg.getExtra(), SixinBean.class);
                            if (CommonUtils.isNotEmpty(sinxiBean.getType())) {
                                messageSubBean.setName(sinxiBean.getType());
                            } else {
                                messageSubBean.setName("匿名私信");
                            }

                            Log.e("VoiceMessage861", "getExtra==>" + txtMsg.getExtra());

                            // The parsed serviceId and logo are copied as in the other branches,
                            // and the unread count is set before the merge check.
                            messageSubBean.setServiceId(sinxiBean.getServiceId());
                            if (StringUtil.isNotEmpty(sinxiBean.getLogo())) {
                                messageSubBean.setLogoUrl(sinxiBean.getLogo());
                            }

                            zhuangxiuunRead = conversation.getUnreadMessageCount();
                            messageSubBean.setUnReadCount(zhuangxiuunRead);
                            if (isHavesixin(messageSubBean)) {
                                returnList.add(messageSubBean);
                            }

                        }


                        //单聊更新名称
                        if (userInfo != null && (TextUtils.isEmpty(userInfo.getName()) || userInfo.getUserId().equals(BaseApplication.mLoginInfo.getCode()))) {
                            // For a private chat whose sender info has an empty name or is the
                            // current user, the member is requested so its name and avatar get
                            // refreshed.
                            messagePresenter.getUserInfo(messageSubBean.getConversation().getTargetId());
                        }

                    } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {//群聊
                        // Group conversations only fill the cache-driven fields or record their id
                        // for the batch request.
                        if (groupInfosMap.containsKey(messageSubBean.getConversation().getTargetId())) {
                            RongyunGroupBean rongyunGroupBean = groupInfosMap.get(messageSubBean.getConversation().getTargetId());
                            //群聊更新名称
                            messageSubBean.setName(rongyunGroupBean.getGroupName());
                            //群聊更新头像
                            messageSubBean.setLogoUrls(rongyunGroupBean.getPhotos());
                            //群聊更新ID
                            messageSubBean.setTargetId(rongyunGroupBean.getGroupId());
                        } else {
                            if (needGetGroupMessageIds.trim().length() > 0) {
                                needGetGroupMessageIds = needGetGroupMessageIds + ",";
                            }
                            needGetGroupMessageIds = needGetGroupMessageIds + conversation.getTargetId();
                        }
                    }

                }
                // Batch request for uncached groups, sent even with an empty id string.
                messagePresenter.getGroupConversationInfo(needGetGroupMessageIds);//获取群聊信息
            }
            // Holds only the letter groups; plain chats come from the other builder.
            return returnList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after an exception, returning whatever entries were collected before it.
        return returnList;
    }

    /**
     * 判断首页是否有私信
     *
     * @param messageSubBean
     * @return
     */
    public boolean isHavesixin(MessageSubBean messageSubBean) {
        // Returns true when no entry in returnList shares this serviceId; otherwise adds this
        // entry's unread count to the match and returns false.
        boolean isHavesixinTag = true;

        for (int j = 0; j < returnList.size(); j++) {
            Long serviceId = messageSubBean.getServiceId();
            Long otherServiceId = returnList.get(j).getServiceId();
            // Two null serviceIds count as equal. For example entries with serviceId 7 and unread
            // 3 then 2 leave one entry with unread 5.
            if (serviceId == null ? otherServiceId == null : serviceId.equals(otherServiceId)) {
                isHavesixinTag = false;
                // Only the first match is updated, then the loop stops.
                returnList.get(j).setUnReadCount(returnList.get(j).getUnReadCount() + messageSubBean.getUnReadCount());
                break;
            }

        }

        return isHavesixinTag;
    }

    /**
     * 公众号长按事件（取消置顶和删除公众号）
     */
    private void setServiceMsgDeleteOrTop(final MessageSubBean messageSubBean) {
        // isTop is true only when the stored flag is "1"; it picks the second option's label and
        // the value written back.
        final boolean isTop = messageSubBean.getIsTop().equals("1");
        String s = isTop ? "取消置顶" : "置顶公众号";

        // The dialog shows the service name, a top/untop option and a delete option.
        final ThreeVerticalChoiceItemDailog threeVerticalChoiceItemDailog = new ThreeVerticalChoiceItemDailog(getContext());
        threeVerticalChoiceItemDailog.showDialog(messageSubBean.getName(), s, "删除该公众号");
        threeVerticalChoiceItemDailog.setOnThreeChoiceDialogInterface(new ThreeVerticalChoiceItemDailog.OnThreeChoiceDialogInterface() {
            @Override
            public void textViewTwoClick() {
                // Flips the stored top flag, then reloads from the database so the sort reflects
                // it.
                dataHelperDao.setIsTop(messageSubBean.getServiceId(), !isTop);
                selectSQLData();
            }

            @Override
            public void textViewThreeClick() {
                // Marks the service deleted in the database and reloads the list.
                dataHelperDao.setIsDelete(messageSubBean.getServiceId(), true);
                selectSQLData();
            }
        });
    }

    /**
     * 单聊长按事件（设置消息免打扰，取消置顶，删除聊天等）
     */
    private void setRongYunMsgDeleteOrTop(final MessageSubBean messageSubBean) {

        // Long-press menu for a chat entry: top or untop, delete and mute or unmute, each applied
        // through RongIM and followed by a reload.
        String textViewTwoMsg;

        // The label follows the conversation's current top state.
        if (messageSubBean.getConversation().isTop()) {//判断单聊目标是否已经是置顶单聊，是的话显示“取消置顶”否的话显示“置顶聊天”
            textViewTwoMsg = "取消置顶";
        } else {
            textViewTwoMsg = "置顶聊天";
        }

        final ThreeVerticalChoiceItemDailog threeVerticalChoiceItemDailog = new ThreeVerticalChoiceItemDailog(getContext());
        threeVerticalChoiceItemDailog.showDialog(messageSubBean.getName(), textViewTwoMsg, "删除该聊天");

        // z is true when the chat is already muted, so the fourth option offers the opposite
        // state.
        final boolean z = messageSubBean.getConversation().getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;

        threeVerticalChoiceItemDailog.setFourChoiceListener(z ? "取消消息免打扰" : "开启消息免打扰", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeVerticalChoiceItemDailog.dismiss();
                // Closes the dialog, then asks for the state opposite to z.
                setNoDisturb(!z, messageSubBean.getConversation());
            }
        });

        threeVerticalChoiceItemDailog.setOnThreeChoiceDialogInterface(new ThreeVerticalChoiceItemDailog.OnThreeChoiceDialogInterface() {
            @Override
            public void textViewTwoClick() {//置顶当前会话
                // Reads the state at click time, not when the dialog was built.
                final boolean isTop = messageSubBean.getConversation().isTop();
                // The local conversation is flipped before the RongIM call; onError puts back the
                // old value.
                messageSubBean.getConversation().setTop(!isTop);
                // On success the list is rebuilt so the new top order shows.
                RongIM.getInstance().setConversationToTop(messageSubBean.getConversation().getConversationType(), messageSubBean.getConversation().getTargetId(), !isTop, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        selectSQLData();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // Restores the saved state and shows a failure message that depends on
                        // whether untopping or topping failed.
                        messageSubBean.getConversation().setTop(isTop);
                        String s;
                        if (isTop) {
                            s = "取消置顶失败！";
                        } else {
                            s = "置顶聊天失败!";
                        }
                        AlertDialogUtil.alertDialog(getContext(), s);
                    }
                });
            }

            @Override
            public void textViewThreeClick() {
                // Removes the conversation from RongIM and reloads on success; on failure only an
                // alert is shown.
                RongIM.getInstance().removeConversation(messageSubBean.getConversation().getConversationType(), messageSubBean.getConversation().getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        selectSQLData();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        AlertDialogUtil.alertDialog(getContext(), "删除聊天记录失败！");
                    }
                });
            }
        });
    }

    /**
     * Maps true to DO_NOT_DISTURB and false to NOTIFY, applies it through RongIM, reloads the list
     * on success and shows a toast on error.
     */
    private void setNoDisturb(boolean isNoDisturb, final Conversation conversation) {
        Conversation.ConversationNotificationStatus conversationNotificationStatus;
        if (isNoDisturb) {
            conversationNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            conversationNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        }

        RongIM.getInstance().setConversationNotificationStatus(conversation.getConversationType(), conversation.getTargetId(), conversationNotificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                selectSQLData();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 接口获取用户信息,并且缓存该用户信息
     */
    public MessageSubBean getUseInfo(String useid) {
        // Returns at once a bean that the success callback fills with id, name and photo URL.
        final MessageSubBean dataBean = new MessageSubBean();

        RequestParams params = new RequestParams();
        params.put("id", useid);

        // The request is made against the activity AppManager reports as current, with the member
        // id as the only parameter.
        IRequest.post(AppManager.getAppManager().currentActivity(), URLConstants.GET_USERINFO, RongyunMemberBean.class, params, new RequestJsonListener<RongyunMemberBean>() {

            @Override
            public void requestSuccess(RongyunMemberBean result) {

                LogUtils.d("UserInforesult==>" + result);

                // The returned bean is never null, so this check always passes and its fields are
                // always filled.
                if (CommonUtils.isNotEmpty(dataBean)) {
                    dataBean.setTargetId(result.getId());
                    dataBean.setName(result.getName());
                    dataBean.setLogoUrl(result.getPhotoUrl());

                    String id = result.getId();
                    String name = result.getName();
                    String urlstr = result.getPhotoUrl();
                    Uri url;

                    // An empty photo URL becomes Uri.EMPTY so the UserInfo below always has a Uri.
                    if (CommonUtils.isNotEmpty(urlstr)) {
                        url = Uri.parse(urlstr);
                    } else {
                        url = Uri.EMPTY;
                    }

                    // Refreshes RongIM's user cache so chat screens show the new name and avatar.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, name, url));
                    // Also updates the matching list entries and the member cache, as a presenter
                    // result would.
                    getUserMessageSuccess(result);//按会话目标更新该单聊的名称和头像
                }

            }
        });
        return dataBean;
    }

    /**
     * Handles the choices of the title popup: each starts its screen, and scan starts for a result
     * so the answer comes back to this fragment.
     */
    private class InnerMessageFragmentPopupWindowListener implements MessageFragmentPopupWindow.MessageFragmentPopupWindowListener {

        @Override
        public void initiateChat() {//发起单聊
            Intent intent = new Intent(getActivity(), ChoiceContactLookScuduleAndStartChatActivity.class);
            // Flags ask the contact chooser to start a chat and to clear any earlier selection.
            intent.putExtra("extra_start_chat", true);
            intent.putExtra("extra_need_clean_choice_contact_data", true);
            startActivity(intent);
        }

        @Override
        public void initiateGroupChat() {//发起群聊
            Intent intent = new Intent(getActivity(), AddIMUserMemberActivity.class);
            intent.putExtra("extra_start_group_chat", true);//是否开启群聊标志
            startActivity(intent);
        }

        @Override
        public void scan() {
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            // Started from the fragment so onActivityResult here receives the scan with
            // SCAN_REQUEST_CODE.
            startActivityForResult(intent, SCAN_REQUEST_CODE);//扫一扫结果回到该Fragment的onActivityResult处理
        }

        @Override
        public void createScudule() {
            Intent intent = new Intent(getContext(), CreateSuduleActivity.class);
            // Passes the logged-in user id and the current time as the schedule's default.
            intent.putExtra("EXTRA_USER_ID", BaseApplication.mLoginInfo.getUserId());
            intent.putExtra("EXTRA_DEFAULT_TIME", new Date());
            startActivity(intent);
        }

        @Override
        public void feedBack() {
            startActivity(new Intent(getContext(), FeedBackActivity.class));
        }
    }
}
