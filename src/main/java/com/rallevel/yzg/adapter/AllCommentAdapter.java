/*
 * Binds each comment to a row showing the author's name, a one-character avatar fallback, the job
 * title, replies, like state and count, time, device and text, and lets the user toggle a like on
 * the row. A tap on the like area, when isFastDoubleClick allows it, picks agreeTag from the
 * bean's current isLiked and posts to SAVE_LIKEEVENT. On success it flips isLiked and the like
 * count on that bean, on the matching hot-comment beans and on the row's views. The updated hot
 * list is then posted on EventBus as a RefreshAllcommmentEvent, and setList redraws the list.
 * Every row shares the adapter-wide fields viewHolder, agreeTag and choiceposition and the static
 * lastClickTime, and binding also writes FeedBackActivity.lastTime.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.FeedBackActivity;
import com.rallevel.yzg.bean.CommentBean;
import com.rallevel.yzg.bean.RefreshAllcommmentEvent;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.tools.NoDoubleClickListener;
import com.rallevel.yzg.utils.URLConstants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllCommentAdapter extends BaseAdapter {
	/**
	 * Rows come from this list and getCount is its size, so it must be non-null before the list
	 * view asks for rows.
	 */
	private List<CommentBean> allcommentbeas;
	/**
	 * Hot comments that mirror some rows by id; only their like fields are changed here, and the
	 * whole list is sent on EventBus after each like toggle.
	 */
	private List<CommentBean> hotcommentbeas;
	private Context mContext;
	/**
	 * Holds the views of the row bound last; every getView call reassigns it, so callbacks copy
	 * the views they need into finals instead of reading this field later.
	 */
	ViewHolder viewHolder;
	/**
	 * Like operation sent as opertor: "1" when the comment is already liked, so the tap cancels
	 * it, and "0" otherwise; set again on each tap before the request.
	 */
	String agreeTag = "";
	
	public AllCommentAdapter(Context mContext,List<CommentBean> allcommentbeas,List<CommentBean> hotcommentbeas) {
		this.mContext = mContext;
		this.allcommentbeas = allcommentbeas;
		this.hotcommentbeas = hotcommentbeas;
	}
	
	/**
	 * 更新数据
	 */
	public void setList(List<CommentBean> allcommentbeas,List<CommentBean> hotcommentbeas){
		this.allcommentbeas = allcommentbeas;
		this.hotcommentbeas = hotcommentbeas;
		// The like callback calls this after changing the beans in place, so every visible row is
		// redrawn from the new values.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return allcommentbeas.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its ViewHolder in the view tag, so findViewById runs only once per
		// inflated view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_allcomment_adapter_layout, null);
			viewHolder.shortName = (TextView) convertView.findViewById(R.id.allcomment_item_shortname);
			viewHolder.jobName = (TextView) convertView.findViewById(R.id.allcomment_item_job);
			viewHolder.discussListview = (ListView) convertView.findViewById(R.id.allcomment_item_mobilelistview);
			viewHolder.headimg = (CircleImageView) convertView.findViewById(R.id.allcomment_item_icon);
			viewHolder.likeCount = (TextView) convertView.findViewById(R.id.allcomment_item_likenum);
			viewHolder.likeImg = (ImageView) convertView.findViewById(R.id.allcomment_item_likeimg);
			viewHolder.commentTime = (TextView) convertView.findViewById(R.id.allcomment_item_time);
			viewHolder.deviceInfo = (TextView) convertView.findViewById(R.id.allcomment_item_mobileinfo);
			viewHolder.commentDetail = (TextView) convertView.findViewById(R.id.allcomment_item_detail);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.allcomment_item_username);
			viewHolder.allcomment_item_likeimglay = (RelativeLayout) convertView.findViewById(R.id.allcomment_item_likeimglay);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/**设置适配器数据**/
		final CommentBean commentbean = allcommentbeas.get(position);
		
LogUtils.d("CommentBean===>",commentbean.getUserName()+"_"+commentbean.getLikeCount()+"_"+commentbean.getIsLiked());
		viewHolder.likeImg.setTag(position); // 给控件设置一个标识

		////////回复////////
		DiscussListviewAdapter discusslistviewadapter = new DiscussListviewAdapter(mContext, commentbean.getReplys());
		// A new reply adapter is built on every bind; the nested list is hidden when the reply
		// list is empty.
		if(CommonUtils.isNotEmpty(commentbean.getReplys())){
			viewHolder.discussListview.setVisibility(View.VISIBLE);
		}else{
			viewHolder.discussListview.setVisibility(View.GONE);
		}
		viewHolder.discussListview.setAdapter(discusslistviewadapter);
		
		///////回复名字////////
		if(CommonUtils.isNotEmpty(commentbean.getUserName())){
			viewHolder.userName.setText(commentbean.getUserName());
		}else{
			viewHolder.userName.setText("");
		}
		//////默认头像的姓名处理////
		if(CommonUtils.isNotEmpty(commentbean.getUserName())){
			// The avatar fallback is the last character of the trimmed name, e.g. "张三" shows "三";
			// it is hidden further down when a photo URL exists.
			String name = commentbean.getUserName().trim();
			String lastName = name.substring(name.length() - 1);
			viewHolder.shortName.setText(lastName);
		}else{
			viewHolder.shortName.setText("");
		}
		
		//////职位////////
		if(CommonUtils.isNotEmpty(commentbean.getJobName())){
			// The negated class keeps only characters in U+4E00–U+9FA5 plus '(' and ')', e.g.
			// "Manager经理" becomes "经理".
			String jobNamecutStr = commentbean.getJobName().replaceAll("[^(\\u4e00-\\u9fa5)]", "");
			viewHolder.jobName.setText(jobNamecutStr);
		}else{
			viewHolder.jobName.setText("");
		}
		
		
		///////点赞才哦作///////
		LogUtils.d("所有评论点赞个数", "===》"+commentbean.getLikeCount());
		if (CommonUtils.isNotEmpty(commentbean.getLikeCount())) {
			viewHolder.likeCount.setText(commentbean.getLikeCount());
		}else{
			viewHolder.likeCount.setText("");
		}
		
		/////设置item是否点赞/////
		if(CommonUtils.isNotEmpty(commentbean.getIsLiked())){
			if ("1".equals(commentbean.getIsLiked())) {
				viewHolder.likeImg.setImageResource(R.drawable.icon_like_down);
			}else{
				viewHolder.likeImg.setImageResource(R.drawable.icon_like);
			}
		}else{
			viewHolder.likeImg.setImageResource(R.drawable.icon_like);
		}
		
		// Final copies tie the click and response callbacks to this bind's views, because the next
		// getView call overwrites the viewHolder field.
		final TextView likeCount = viewHolder.likeCount;
		final ImageView likeImg = viewHolder.likeImg;
		final RelativeLayout allcomment_item_likeimglay = viewHolder.allcomment_item_likeimglay;
		viewHolder.allcomment_item_likeimglay.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			protected void onNoDoubleClick(View v) {
				// Static 600 ms guard, shared by every row and every adapter instance, checked on
				// top of NoDoubleClickListener.
				if (!isFastDoubleClick()) {
					// The like area stays unclickable until requestSuccess sets it back, so
					// further taps on this row are ignored while the request is pending.
					allcomment_item_likeimglay.setClickable(false);
					// choiceposition is one field for the whole adapter. The response handler
					// sets it back to this row's position before reading it.
					choiceposition = position;
						if (CommonUtils.isNotEmpty(allcommentbeas.get(choiceposition).getIsLiked())) {
							if ("1".equals(allcommentbeas.get(choiceposition).getIsLiked())) {
								agreeTag = "1";
							}else{
								agreeTag = "0";
							}
						}else{
							agreeTag = "0";
							allcommentbeas.get(choiceposition).setLikeId("1");
						}
						// relId is the comment id, toObject "2" and relModule "feedback" are
						// fixed, and userId comes from the logged-in user.
						RequestParams params = new RequestParams();
						  params.put("relId", allcommentbeas.get(choiceposition).getId());
						  params.put("opertor", agreeTag);
						  params.put("toObject", "2");
						  params.put("relModule", "feedback");
						  params.put("userId", BaseApplication.mLoginInfo.getUserId());
						//点赞过，带上点赞记录的id
						  if("1".equals(allcommentbeas.get(choiceposition).getIsLiked())){
							  params.put("id", allcommentbeas.get(choiceposition).getLikeId());
						  }
						IRequest.post(mContext, URLConstants.SAVE_LIKEEVENT, params, new RequestListener() {
							
							@Override
							public void requestSuccess(String result) {
								choiceposition = position;
								// The response's data field, read with fastjson, becomes the
								// bean's likeId, which is sent as id on the next cancel.
								String likeId = JSON.parseObject(result).getString("data");
								allcommentbeas.get(choiceposition).setLikeId(likeId);
								// Branches on the state before the tap: a liked comment is unliked
								// and its count decremented, otherwise it is liked and
								// incremented; e.g. a liked count "5" becomes "4" with isLiked
								// "0".
								if ("1".equals(allcommentbeas.get(choiceposition).getIsLiked())) {
									allcommentbeas.get(choiceposition).setIsLiked("0");
									likeImg.setImageResource(R.drawable.icon_like);
									ToastUtil.showToast(mContext, "取消点赞成功");
									// getLikeCount must hold a decimal integer string for
									// parseInt; the new value is written back as a string.
									int num = Integer.parseInt(allcommentbeas.get(choiceposition).getLikeCount())-1;
									allcommentbeas.get(choiceposition).setLikeCount(""+num);
									likeCount.setText(""+num);
									/////取消赞后更新【精选热评】内某item的状态
									for (int i = 0; i < hotcommentbeas.size(); i++) {
										if (hotcommentbeas.get(i).getId().equals(allcommentbeas.get(choiceposition).getId())) {
											int hotnum = Integer.parseInt(hotcommentbeas.get(i).getLikeCount())-1;
											hotcommentbeas.get(i).setLikeCount(""+hotnum);
											hotcommentbeas.get(i).setIsLiked("0");
											LogUtils.d("相等===", "相等====" + hotcommentbeas.get(i).getId());
										}
									}
								}else{
									/////点赞后更新【精选热评】内某item的状态
									for (int i = 0; i < hotcommentbeas.size(); i++) {
										if (hotcommentbeas.get(i).getId().equals(allcommentbeas.get(choiceposition).getId())) {
											int hotnum = Integer.parseInt(hotcommentbeas.get(i).getLikeCount())+1;
											hotcommentbeas.get(i).setLikeCount(""+hotnum);
											hotcommentbeas.get(i).setIsLiked("1");
											LogUtils.d("相等===", "相等====" + hotcommentbeas.get(i).getId());
										}
									}
									ToastUtil.showToast(mContext, "点赞成功");
									allcommentbeas.get(choiceposition).setIsLiked("1");
										likeImg.setImageResource(R.drawable.icon_like_down);
										int num = Integer.parseInt(allcommentbeas.get(choiceposition).getLikeCount())+1;
										allcommentbeas.get(choiceposition).setLikeCount(""+num);
										LogUtils.error("0307", "AllCommentAdapter_184_num", ""+num);
										likeCount.setText(""+num);
								}
								//把更新过的hotcommentbeas发射出去实时更新评论页
								EventBus.getDefault().post(new RefreshAllcommmentEvent(1,hotcommentbeas));
								// Re-enables the like area that was disabled at the tap.
								allcomment_item_likeimglay.setClickable(true);
								// Re-binds all rows from the beans changed above, so recycled rows
								// show the new like state.
								setList(allcommentbeas, hotcommentbeas);
								LogUtils.error("0307", "AllCommentAdapter_184_getIsLiked", allcommentbeas.get(choiceposition).getIsLiked());
							}
						});
					}
				}
			});
		
		////////头像/////////

		ImageUtils.display(commentbean.getUserPhoto(), viewHolder.headimg, R.drawable.shape_circle_grey);
			// A non-empty photo URL hides the initial; otherwise the initial shows over the grey
			// circle placeholder passed to ImageUtils.display.
			if (CommonUtils.isNotEmpty(commentbean.getUserPhoto())) {
				viewHolder.shortName.setVisibility(View.GONE);
			}else{
			viewHolder.shortName.setVisibility(View.VISIBLE);
			}
		////////评论发表时间///////
		if(CommonUtils.isNotEmpty(commentbean.getCreationDate())){
			// The creation date is a numeric string parsed as a long for formatting; each bound
			// row overwrites FeedBackActivity.lastTime, so it holds the date of the row bound most
			// recently.
			viewHolder.commentTime.setText(CommonUtils.formateDateLongToString(Long.parseLong(commentbean.getCreationDate())));
			FeedBackActivity.lastTime = commentbean.getCreationDate();
		}
		
		////////手机信息////////
		if(CommonUtils.isNotEmpty(commentbean.getDeviceInfo())){
			viewHolder.deviceInfo.setText(commentbean.getDeviceInfo());
		}
		
		///////评论内容///////
		if(CommonUtils.isNotEmpty(commentbean.getComment())){
			viewHolder.commentDetail.setText(commentbean.getComment());
		}
		
		return convertView;
	}
	/**
	 * Time of the last accepted click; static, so one throttle covers all instances.
	 */
	private static long lastClickTime;
	/**
	 * Caches one row's views; made once per inflated row and stored as its tag.
	 */
	private class ViewHolder{
		TextView shortName;
		TextView jobName;
		ListView discussListview ;
		CircleImageView headimg;
		TextView likeCount;
		ImageView likeImg;
		TextView commentTime;
		TextView deviceInfo;
		TextView commentDetail;
		TextView userName;
		RelativeLayout allcomment_item_likeimglay;
	}

	public int choiceposition ;
	/**
	 * Returns true, without updating lastClickTime, when 1 to 599 ms have passed since the last
	 * accepted click; e.g. accepted at 1000, a click at 1400 is rejected and one at 1700 is
	 * accepted and recorded, and a zero or negative gap counts as accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
	//	忽略600mls发生的两次点击
		if (0 < timeD && timeD < 600) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
