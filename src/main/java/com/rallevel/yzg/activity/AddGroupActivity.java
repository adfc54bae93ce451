/*
 * Collects a name for a new group, then hands it to AddMemberActivity for the member-picking step.
 * The input filter drops any inserted text that contains emoji or symbol characters. A text
 * watcher enables the next button only for non-blank text and cuts input back to 20 characters.
 * When the member screen returns RESULT_OK for request code 1, this screen closes as well.
 */
package com.rallevel.yzg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 创建群组
 * @ClassName: AddGroupActivity
 * @Description: 创建群组
 */
public class AddGroupActivity extends BaseActivity{
	private Button bt_next;// 添加成员按钮
	/**
	 * Sent with the member-picker launch and checked again in onActivityResult.
	 */
	private static final int REQUEST_AAD_GROUP = 1;// 携带添加成员的标记
	private EditText et_group_name;// 群组名称编辑框
	TitleView titleView;

	@Override
	public void initView() {
		setContentView(R.layout.activity_add_group);
		bt_next = (Button) findViewById(R.id.bt_next);
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		titleView = (TitleView) findViewById(R.id.myNewAppTitle);
	}

	/**
	 * 创建群组
	 * @Title: addGroup
	 * @Description: 创建群组
	 * @return: void
	 */
	private void addGroup(){
		String groupName = et_group_name.getText().toString();
		// The button is already disabled for whitespace-only text, so this check mainly catches an
		// empty field.
		if(TextUtils.isEmpty(groupName)) {
			Toast.makeText(this, "添加的组名为空！", Toast.LENGTH_LONG).show();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("groupName", groupName);
			bundle.putString("pageType", "addGroup");
			// The next screen receives the name and the "addGroup" page type in the bundle and
			// returns its result under REQUEST_AAD_GROUP.
			CommonUtils.changeActivityForResult(this, AddMemberActivity.class, bundle, REQUEST_AAD_GROUP);
		}
	}

	@Override
	public void initListener() {
		// Matches supplementary characters U+1F000–U+1F7FF (as surrogate pairs) and the BMP symbol
		// range U+2600–U+27FF.
		Pattern emoji = Pattern.compile ("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
				Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		InputFilter emojiFilter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				Matcher emojiMatcher = emoji.matcher(source);
				// Returning "" rejects the whole inserted chunk, so a paste that contains a single
				// emoji adds none of its other characters. Returning null keeps the input
				// unchanged.
				if (emojiMatcher.find()) {
					return "";
				}
				return null;
			}
		};
		InputFilter[] filter = {emojiFilter};
		et_group_name.setFilters(filter);
		et_group_name.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart ;
			private int selectionEnd ;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				// Keeps the sequence reference that afterTextChanged later measures against the
				// 20-character limit.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed for this test, so input made only of spaces counts as blank
				// and keeps the button disabled.
				if(!TextUtils.isEmpty(s.toString().trim())){
					bt_next.setBackgroundResource(R.drawable.shape_btn_bg_red);
					bt_next.setEnabled(true);
					selectionStart = et_group_name.getSelectionStart();
					selectionEnd = et_group_name.getSelectionEnd();
					// Over the limit, the excess characters before the cursor are removed and the cursor
					// moves back by as many. Typing a 21st character at the end deletes range 20..21
					// and puts the cursor at 20.
					if (temp.length() > 20) {
						Toast.makeText(AddGroupActivity.this, "组名不能超过20位！", Toast.LENGTH_SHORT).show();
						int over = temp.length() - 20;
						s.delete(selectionStart - over, selectionEnd);
						int tempSelection = selectionStart - over;
						// setText calls this watcher again, but the text is now at most 20
						// characters, so the trimming branch does not run a second time.
						et_group_name.setText(s);
						et_group_name.setSelection(tempSelection);//恢复光标位置
					}
				} else {
					bt_next.setBackgroundResource(R.drawable.shape_btn_bg_grey);
					bt_next.setEnabled(false);
				}
			}
		});
		bt_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View currtView) {
				NBSEventTraceEngine.onClickEventEnter(currtView, this);
				addGroup();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void onLeftClick() {
		// Both title-bar actions close the screen without creating a group.
		finish();
	}

	@Override
	protected void onRightClick() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		//如果是创建群组接收到返回消息之后关闭页面
		if(resultCode==RESULT_OK&&requestCode==REQUEST_AAD_GROUP){
			// The member-picking step has finished the group, so this naming screen is closed too,
			// rather than left on the back stack.
			finish();
		}
	}
}
