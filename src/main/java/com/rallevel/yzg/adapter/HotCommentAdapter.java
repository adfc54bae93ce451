/*
 * Binds "hot" comments to rows showing the author, a short-name avatar, a job title, a nested
 * reply list, the like count and the like icon. The adapter also keeps the full comment list. A
 * tap on the like area sends a like request with the comment's current like state. On success it
 * flips isLiked and moves the like count by one, first for the hot comment and then for each entry
 * in the full list with the same id. It then posts a RefreshAllcommmentEvent with code 2 and the
 * full list on EventBus, and redraws through setList. Both lists are held by reference, so these
 * changes land in the caller's lists.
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

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.CommentBean;
import com.rallevel.yzg.bean.RefreshAllcommmentEvent;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.utils.URLConstants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotCommentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getCount reads this without a null check, so it must be non-null before the adapter is
     * shown.
     */
    private List<CommentBean> hotcommentbeas;
    ViewHolder viewHolder;
    private class ViewHolder {
        TextView userName;
        TextView shortName;
        TextView jobName;
        ListView discussListview;
        CircleImageView headimg;
        TextView likeCount;
        ImageView likeImg;
        TextView commentTime;
        TextView deviceInfo;
        TextView commentDetail;
        RelativeLayout allcomment_item_likeimglay;
    }

    /**
     * Keeps the hot list and the full list; both must hold CommentBean entries whose ids can be
     * matched.
     */
    public HotCommentAdapter(Context context, List<CommentBean> hotcommentbeas, List<CommentBean> allhotcommentbea) {
        this.mContext = context;
        this.hotcommentbeas = hotcommentbeas;
        this.allcommentbeas = allhotcommentbea;
    }

    /**
     * Replaces both list references and redraws. The like callback also calls it with the same,
     * already changed lists to refresh the rows.
     */
    public void setList(List<CommentBean> hotcommentbeas, List<CommentBean> allcommentbeas) {
        this.hotcommentbeas = hotcommentbeas;
        this.allcommentbeas = allcommentbeas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hotcommentbeas.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from hotcommentbeas by position inside getView, not through getItem or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Set just before each like request: "1" when the comment is already liked, "0" otherwise. It
     * is then sent as the opertor parameter.
     */
    String agreeTag = "";
    /**
     * The request callback reads the captured position rather than this field, so it updates
     * the row that was clicked.
     */
    public int choiceposition;
    /**
     * Full comment list; entries are matched to hot comments by getId() equality and changed in
     * place on a successful like.
     */
    List<CommentBean> allcommentbeas;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row gets its views cached in a ViewHolder tag; a recycled row reads them back.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext,R.layout.item_allcomment_adapter_layout,null);
            viewHolder.shortName = (TextView) convertView.findViewById(R.id.allcomment_item_shortname);
            viewHolder.jobName = (TextView) convertView.findViewById(R.id.allcomment_item_job);
            viewHolder.discussListview = (ListView) convertView.findViewById(R.id.allcomment_item_mobilelistview);
            viewHolder.headimg = (CircleImageView) convertView.findViewById(R.id.allcomment_item_icon);
            viewHolder.likeCount = (TextView) convertView.findViewById(R.id.allcomment_item_likenum);
            viewHolder.likeImg = (ImageView) convertView.findViewById(R.id.allcomment_item_likeimg);
            viewHolder.commentTime = (TextView) convertView.findViewById(R.id.allcomment_item_time);
            viewHolder.deviceInfo = (TextView) convertView.findViewById(R.id.allcomment_item_mobileinfo);
            viewHolder.commentDetail = (TextView) convertView.findViewById(R.id.allcomment_item_detail);
            viewHolder.userName= (TextView) convertView.findViewById(R.id.allcomment_item_username);
            viewHolder.allcomment_item_likeimglay = (RelativeLayout) convertView.findViewById(R.id.allcomment_item_likeimglay);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        final CommentBean commentbean = hotcommentbeas.get(position);
        LogUtils.d("CommentBean===>",commentbean.getUserName()+"_"+commentbean.getLikeCount()+"_"+commentbean.getIsLiked());
        viewHolder.likeImg.setTag(position);
        // Each bind makes a new DiscussListviewAdapter over this comment's replies for the nested
        // list.
        DiscussListviewAdapter discusslistviewadapter = new DiscussListviewAdapter(mContext,commentbean.getReplys());
        viewHolder.discussListview.setAdapter(discusslistviewadapter);
        if (CommonUtils.isNotEmpty(commentbean.getUserName())){
            viewHolder.userName.setText(commentbean.getUserName());
        }
        if (CommonUtils.isNotEmpty(commentbean.getUserName())){
            String name = commentbean.getUserName().trim();
            // The avatar text is the last character of the trimmed name, so "张三" shows "三".
            String lastName = name.substring(name.length()-1);
            viewHolder.shortName.setText(lastName);
        }
        if (CommonUtils.isNotEmpty(commentbean.getJobName())){
            String jobNamecutStr = commentbean.getJobName().replaceAll("[^(\\u4e00-\\u9fa5)]", "");
            viewHolder.jobName.setText(jobNamecutStr);
        }
        if (CommonUtils.isNotEmpty(commentbean.getLikeCount())){
            viewHolder.likeCount.setText(commentbean.getLikeCount());
        }
        // "1" shows icon_like_down. Any other value, or an empty value, shows icon_like.
        if (CommonUtils.isNotEmpty(commentbean.getIsLiked())){
            if ("1".equals(commentbean.getIsLiked())){
                viewHolder.likeImg.setImageResource(R.drawable.icon_like_down);
            }else {
                viewHolder.likeImg.setImageResource(R.drawable.icon_like);
            }
        }else {
            viewHolder.likeImg.setImageResource(R.drawable.icon_like);
        }
        // Copied into final locals so the click listener and the request callback can update this
        // row's count text and icon.
        final TextView likeCount = viewHolder.likeCount;
        final ImageView likeImg = viewHolder.likeImg;
        viewHolder.allcomment_item_likeimglay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                choiceposition = position;
                LogUtils.d("点击序列=====","点击序列===》choiceposition"+choiceposition);
                LogUtils.d("点击序列=====","getLikeId===》"+hotcommentbeas.get(choiceposition).getLikeId());
                LogUtils.d("点击序列=====","getLikeCount===》"+hotcommentbeas.get(choiceposition).getLikeCount());
                // The comment's current state is sent, not the target state: already liked gives
                // "1", anything else gives "0".
                if (CommonUtils.isNotEmpty(hotcommentbeas.get(choiceposition).getIsLiked())){
                    if ("1".equals(hotcommentbeas.get(choiceposition).getIsLiked())){
                        agreeTag = "1";
                    }else {
                        agreeTag = "0";
                    }
                }else {
                    agreeTag="0";
                }
                // The request names the comment by relId, with toObject "2", relModule "feedback"
                // and the logged-in user's id.
                RequestParams params = new RequestParams();
                params.put("relId",hotcommentbeas.get(choiceposition).getId());
                params.put("opertor",agreeTag);
                params.put("toObject","2");
                params.put("relModule","feedback");
                params.put("userId", BaseApplication.mLoginInfo.getUserId());
                // The existing like id is sent only when the comment has one.
                if (CommonUtils.isNotEmpty(hotcommentbeas.get(choiceposition).getLikeId())){
                    params.put("id",hotcommentbeas.get(choiceposition).getLikeId());
                }
                // Only requestSuccess is overridden here; all changes to local state happen in it.
                IRequest.post(mContext, URLConstants.SAVE_LIKEEVENT, params, new RequestListener() {
                    @Override
                    public void requestSuccess(String result) {
                        // A liked comment is switched to unliked and its count is lowered, so "5"
                        // becomes "4". getLikeCount must be a numeric string, or Integer.parseInt
                        // throws NumberFormatException.
                        if ("1".equals(hotcommentbeas.get(position).getIsLiked())){
                            hotcommentbeas.get(position).setIsLiked("0");
                            likeImg.setImageResource(R.drawable.icon_like);
                            ToastUtil.showToast(mContext,"取消点赞成功");
                            int num = Integer.parseInt(hotcommentbeas.get(position).getLikeCount())-1;
                            hotcommentbeas.get(position).setLikeCount(num+"");
                            LogUtils.error("0307","AllCommentAdapter_184_num",num+"");
                            likeCount.setText(num+"");
                            // Every full-list entry with the same id gets the same decrement and
                            // the "0" state, so the two lists stay in step.
                            for (int i = 0;i<allcommentbeas.size();i++){
                                if (allcommentbeas.get(i).getId().equals(hotcommentbeas.get(position).getId())) {
                                    int hotnum = Integer.parseInt(allcommentbeas.get(i).getLikeCount())-1;
                                    allcommentbeas.get(i).setLikeCount(hotnum+"");
                                    allcommentbeas.get(i).setIsLiked("0");
                                    LogUtils.d("hotnum=====","hotnum===》"+hotnum);
                                }
                            }
                        }else {
                            // The like path mirrors the unlike path: each matching full-list entry
                            // gets +1 and "1", and then the hot comment does too, so "5" becomes
                            // "6".
                            for (int i = 0;i<allcommentbeas.size();i++){
                                if (allcommentbeas.get(i).getId().equals(hotcommentbeas.get(position).getId())) {
                                    int hotnum = Integer.parseInt(allcommentbeas.get(i).getLikeCount())+1;///////////点赞后数量
                                    allcommentbeas.get(i).setLikeCount(hotnum+"");
                                    allcommentbeas.get(i).setIsLiked("1");
                                    LogUtils.d("相等===","相等====" + allcommentbeas.get(i).getId());
                                }
                            }
                            ToastUtil.showToast(mContext,"点赞成功");
                            hotcommentbeas.get(position).setIsLiked("1");
                            likeImg.setImageResource(R.drawable.icon_like_down);
                            int num = Integer.parseInt(hotcommentbeas.get(position).getLikeCount())+1;/////////////点赞后数量
                            hotcommentbeas.get(position).setLikeCount(num+"");
                            LogUtils.error("0307","AllCommentAdapter_184_num",num+"");
                            likeCount.setText(num+"");
                        }
                        // Listeners receive code 2 with the updated full list. setList then
                        // redraws this adapter from the same lists.
                        EventBus.getDefault().post(new RefreshAllcommmentEvent(2, allcommentbeas));
                        setList(hotcommentbeas, allcommentbeas);
                        LogUtils.error("0307","AllCommentAdapter_184_getIsLiked",hotcommentbeas.get(position).getIsLiked());
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The photo loads with a grey circle as the fallback. The one-character short name is
        // hidden whenever a photo value exists and shown when none does.
        ImageUtils.display(commentbean.getUserPhoto(),viewHolder.headimg,R.drawable.shape_circle_grey);
        if (CommonUtils.isNotEmpty(commentbean.getUserPhoto())){
            viewHolder.shortName.setVisibility(View.GONE);
        }else {
            viewHolder.shortName.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isNotEmpty(commentbean.getCreationDate())){
                // The creation date must be a numeric string; Long.parseLong throws
                // NumberFormatException otherwise.
                viewHolder.commentTime.setText(CommonUtils.formateDateLongToString(Long.parseLong(commentbean.getCreationDate())));
        }
        if (CommonUtils.isNotEmpty(commentbean.getDeviceInfo())){
            viewHolder.deviceInfo.setText(commentbean.getDeviceInfo());
        }
        if (CommonUtils.isNotEmpty(commentbean.getComment())) {
            viewHolder.commentDetail.setText(commentbean.getComment());
        }

        return convertView;
    }

}
