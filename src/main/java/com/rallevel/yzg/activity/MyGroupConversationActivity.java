/*
 * Lists the group chats of the logged-in user, with a footer counting them, and opens a group
 * conversation through RongIM when one is tapped. initData loads the list from the server. It runs
 * again from onResume whenever the static needRefresh flag is true. If the launching intent
 * carries chat content, a tap starts the chat with that content through RongYunUtil instead of
 * opening a plain conversation.
 */
package com.rallevel.yzg.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.adapter.MyGroupConversationAdapter;
import com.rallevel.yzg.bean.RongyunGroupBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestJsonListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.rongyun.RongYunUtil;
import com.rallevel.yzg.utils.URLConstants;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyGroupConversationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private MyGroupConversationAdapter mAdapter;
	private ListView mListView;
	// 用于显示一共有多少个群聊
	private View mFooterView;
	private TextView mTVGroupNumber;
	public static final String EXTRA_START_CHAT_CONTENT = "extra_start_chat_content";
	public String mStartChatContent = "";
	private LinearLayout mLLShowEmpty;

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_group_conversation);
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new MyGroupConversationAdapter(this);
		mListView.setAdapter(mAdapter);
		mFooterView = View.inflate(this,
				R.layout.bottomview_mygroup_conversation_listview, null);
		mTVGroupNumber = (TextView) mFooterView
				.findViewById(R.id.tv_group_conversation_number);
		// 底部统计行不可点击
		mListView.addFooterView(mFooterView, null, false);
		mLLShowEmpty = (LinearLayout) findViewById(R.id.ll_showempty);
	}

	/**
	 * Static, so it can be set without an instance. onResume reads and clears it, so one set
	 * causes one reload.
	 */
	public static boolean needRefresh = false;

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			// The request is asynchronous, so the flag is already false before the new list
			// arrives.
			initData();
			needRefresh = false;
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void initData() {
		if (getIntent().hasExtra(EXTRA_START_CHAT_CONTENT)) {
			mStartChatContent = getIntent().getStringExtra(
					EXTRA_START_CHAT_CONTENT);
		}
		RequestParams requestParams = new RequestParams();
		// Here code is the login code turned into a string, whereas MyGroupActivity sends the
		// member ID.
		requestParams.put("code",
				String.valueOf(BaseApplication.mLoginInfo.getCode()));
		IRequest.post(this, URLConstants.GET_MY_GROUP_CONVERSATION_LIST,
				RongyunGroupBean.class, requestParams, true,
				new RequestJsonListener<RongyunGroupBean>() {

					@Override
					public void requestSuccess(List<RongyunGroupBean> result) {
						// A null result is treated as empty: the footer reads 0个群聊, the list hides
						// and the empty view shows. With 3 groups the footer reads 3个群聊 and the
						// list shows.
						if (result == null) {
							result = new ArrayList<RongyunGroupBean>();
						}
						mAdapter.setList(result);
						mTVGroupNumber.setText(result.size() + "个群聊");
						mListView.setVisibility(result.size() > 0 ? View.VISIBLE
								: View.GONE);
						mLLShowEmpty.setVisibility(result.size() > 0 ? View.GONE
								: View.VISIBLE);
					}

					@Override
					public void requestError(VolleyError verror) {
						Toast.makeText(MyGroupConversationActivity.this, verror
								.getMessage(), Toast.LENGTH_SHORT).show();

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The footer was added as non-selectable, so taps come from list rows and position indexes
		// the adapter's list.
		RongyunGroupBean conversationGroupBean = mAdapter.getList()
				.get(position);
		if (!TextUtils.isEmpty(mStartChatContent)) {
			Uri uri = Uri.parse(
					"rong://" + getApplicationInfo().processName).buildUpon()
					.appendPath("conversation")
					.appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
					.appendQueryParameter("targetId",conversationGroupBean.getGroupId() )
					.appendQueryParameter("title", conversationGroupBean.getGroupName())
					.appendQueryParameter("StartChatContent", mStartChatContent)
					.build();

			RongYunUtil.startChatWithContent(this, uri, conversationGroupBean.getGroupName(), "", mStartChatContent);
			NBSEventTraceEngine.onItemClickExit();
		} else {

			// Turns on attaching sender user info before opening the plain group conversation,
			// keyed by group id and titled with the group name.
			RongIM.getInstance().setMessageAttachedUserInfo(true);
			RongIM.getInstance().startConversation(this,
					Conversation.ConversationType.GROUP,
					conversationGroupBean.getGroupId(),
					conversationGroupBean.getGroupName());
			NBSEventTraceEngine.onItemClickExit();
		}
	}
}
