/*
 * Dialog that shows a list of strings in a picker and reports the chosen index. showDialog is the
 * entry point: it calls show(), then initView, which inflates the layout and assigns the view
 * fields. Only after that are the picker, title and listeners touched, because the fields are null
 * until initView runs. Finish reads the picker's selection, dismisses, then passes the index to
 * the listener registered through setOnChoicedInterface; Cancel only dismisses.
 */
package com.rallevel.assistproject.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.R;

import java.util.List;

/**
 * 选择列表item
 *
 */
public class ChoiceListViewDialog extends Dialog {

	private PickerView mPickerViewList;
	private TextView mTextViewCancel;
	private TextView mTextViewFinish;
	private TextView mTextViewTitle;

	/**
	 * Starts at 0, is set to the picker's initial selection in showDialog, and is overwritten on
	 * Finish.
	 */
	private int mChoicePosition = 0;

	private OnChoicedInterface mOnChoicedInterface;

	public ChoiceListViewDialog(Context context, int theme) {
		super(context, theme);// 主题
	}

	public ChoiceListViewDialog(Context context) {
		this(context, R.style.activity_dialog);
	}

	/**
     * 
     * 方法说明  展示dialog
     *
	 */
	public void showDialog(List<String> chocieList, String title) {
		show();
		initView();
		mPickerViewList.setData(chocieList);
		// Finish reads the position again, after the user has scrolled the picker.
		mChoicePosition = mPickerViewList.getSelected();
		mTextViewTitle.setText(String.valueOf(title));
		initListener();
	}

    /**
     * 
     * 方法说明 初始化控件
     *
     */
	private void initView() {
		// Window setup errors are only printed, so the content view and fields below are still
		// set.
		try {
			Window win = getWindow();
			// Zero decor padding plus MATCH_PARENT width lets the dialog span the full screen
			// width, with its height fitting the content.
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
			win.setAttributes(lp);
			win.setWindowAnimations(R.style.dialogWindowAnim);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		// Inflated again on every showDialog call, so the fields below point at fresh views and
		// initListener must attach the listeners again.
		setContentView(R.layout.dialog_choicelistview);

		mPickerViewList = (PickerView) findViewById(R.id.pickerViewList);
		mTextViewCancel = (TextView) findViewById(R.id.textViewCancel);
		mTextViewFinish = (TextView) findViewById(R.id.textViewFinish);
		mTextViewTitle = (TextView) findViewById(R.id.textViewTitle);
	}

    /**
     * 
     * 方法说明 初始化事件
     *
     */
	private void initListener() {
		mTextViewCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		mTextViewFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				// The dialog is dismissed before the listener runs, and nothing is reported if no
				// listener was set.
				mChoicePosition = mPickerViewList.getSelected();
				dismiss();
				if (mOnChoicedInterface != null) {
					mOnChoicedInterface.choiced(mChoicePosition);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}


	public void setOnChoicedInterface(OnChoicedInterface onChoicedTimeInterface) {
		this.mOnChoicedInterface = onChoicedTimeInterface;
	}

	/**
	 * Receives the index into the list passed to showDialog.
	 */
	public interface OnChoicedInterface {
		public void choiced(int position);
	}

}
