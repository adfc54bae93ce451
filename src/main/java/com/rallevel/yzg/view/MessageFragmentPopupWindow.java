/*
 * A full-screen popup menu that dims the host activity while it is open and offers five actions.
 * The constructor inflates the layout and sends clicks from the content area and the five action
 * views to onClick. onClick always dismisses first, which restores the host window, and then calls
 * the listener if one is set. The context must be an Activity, because showPopupWindow and dismiss
 * cast it to change its window attributes.
 */
package com.rallevel.yzg.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.yzg.R;

/**
 * Fragment_message弹出框
 * 
 */
@NBSInstrumented
public class MessageFragmentPopupWindow extends PopupWindow implements View.OnClickListener
{
	private Context		  mContext;
	private MessageFragmentPopupWindowListener mListener;

	public MessageFragmentPopupWindow(Context context)
	{
		mContext = context;

		View view = View.inflate(context, R.layout.popupwindow_messagefragment, null);

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		this.setAnimationStyle(R.style.popupanimation_messagefragment);

		// ll_content has no case in onClick, so tapping it only closes the popup.
		view.findViewById(R.id.ll_content).setOnClickListener(this);
		view.findViewById(R.id.tv_initiate_chat).setOnClickListener(this);
		view.findViewById(R.id.tv_initiate_group_chat).setOnClickListener(this);
		view.findViewById(R.id.tv_scan).setOnClickListener(this);
		view.findViewById(R.id.tv_create_scudule).setOnClickListener(this);
		view.findViewById(R.id.tv_feed_back).setOnClickListener(this);
		
	}

	public void showPopupWindow(View anchor)
	{
		//调节灰度
		WindowManager.LayoutParams params = ((Activity)mContext).getWindow().getAttributes();
		// Lowers the host window's alpha to 0.9 and adds FLAG_DIM_BEHIND; dismiss undoes both by
		// setting alpha back to 1 and clearing the flag.
		params.alpha = 0.9f;
		((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity)mContext).getWindow().setAttributes(params);
		
		this.showAsDropDown(anchor, 0, 0);
	}

	@Override
	public void dismiss()
	{
		//调节灰度
		WindowManager.LayoutParams params = ((Activity)mContext).getWindow().getAttributes();
		params.alpha = 1f;
		((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity)mContext).getWindow().setAttributes(params);
		
		super.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Dismissing before the switch restores the host window even when no listener is set or
		// the clicked id has no case.
		dismiss();

		switch (v.getId())
		{
			case R.id.tv_initiate_chat:
				if (mListener != null)
				{
					mListener.initiateChat();
				}
				break;
			case R.id.tv_initiate_group_chat:
				if (mListener != null)
				{
					mListener.initiateGroupChat();
				}
				break;
			case R.id.tv_scan:
				if (mListener != null)
				{
					mListener.scan();
				}
				break;

			case R.id.tv_create_scudule:
				if (mListener != null)
				{
					mListener.createScudule();
				}
				break;	
				
			case R.id.tv_feed_back:
				if (mListener != null)
				{
					mListener.feedBack();
				}
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Returns this so the call can be chained after the constructor; with a null listener, each
	 * action only closes the popup.
	 */
	public MessageFragmentPopupWindow setListener(MessageFragmentPopupWindowListener listener)
	{
		mListener = listener;
		return this;
	}

	public interface MessageFragmentPopupWindowListener
	{
		void initiateChat();

		void initiateGroupChat();

		void scan();

		void createScudule();
		
	    void  feedBack();
		
	}

}
