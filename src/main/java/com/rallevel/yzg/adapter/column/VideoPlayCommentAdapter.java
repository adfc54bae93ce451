/*
 * Shows a list of comments, each with an avatar or a last-character fallback, name, time, text,
 * like count and like state, and a nested list of that comment's replies drawn by
 * DiscussListviewAdapter. Tapping a row's like area posts a like or unlike to SAVE_LIKEEVENT. On
 * success it flips the comment's isLiked, moves its like count by one in both the all-comments
 * list and any matching hot-comments entry, posts a RefreshAllcommmentEvent carrying the hot list,
 * and redraws through setList. Taps on a reply or on the comment block go to an
 * onRightItemClickListener registered with setOnRightItemClickListener.
 */
package com.rallevel.yzg.adapter.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.FeedBackActivity;
import com.rallevel.yzg.adapter.DiscussListviewAdapter;
import com.rallevel.yzg.bean.CommentBean;
import com.rallevel.yzg.bean.RefreshAllcommmentEvent;
import com.rallevel.yzg.bean.ReplysBean;
import com.rallevel.yzg.net.IRequest;
import com.rallevel.yzg.net.RequestListener;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.tools.NoDoubleClickListener;
import com.rallevel.yzg.tools.SelfHeightListView;
import com.rallevel.yzg.utils.URLConstants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论和回复的
 */
public class VideoPlayCommentAdapter extends BaseAdapter {
    /**
     * One holder field is shared by all rows and reassigned on each getView call, which is why the
     * like handler copies the row's views into final locals before the request runs.
     */
    ViewHolder viewHolder;
    /**
     * Row index of the last like tap. It is shared by every row; each request callback keeps its
     * own row index.
     */
    public int choiceposition;
    /**
     * Value sent as "opertor": "1" when the comment is currently liked, so the request unlikes it,
     * and "0" otherwise; each tap overwrites it.
     */
    String agreeTag = "";
    private Context mContext;
    //所有评论的数据
    private List<CommentBean> allcommentbeas;
    //热门评论的数据
    private List<CommentBean> hotcommentbeas;

    /**
     * Both lists are kept by reference, and the like callback changes their beans in place.
     */
    public VideoPlayCommentAdapter(Context context, List<CommentBean> allcommentbeas, List<CommentBean> hotcommentbeas) {
        this.mContext = context;
        this.allcommentbeas = allcommentbeas;
        this.hotcommentbeas = hotcommentbeas;
    }

    /**
     * Swaps in both lists and triggers a redraw; the like callback passes the same two lists back
     * in just to refresh every row.
     */
    public void setList(List<CommentBean> list, List<CommentBean> hotlist) {
        this.allcommentbeas = list;
        this.hotcommentbeas = hotlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the all-comments list is drawn; the hot list is kept here only so its like counts
        // can be kept in step.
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
    public View getView(final int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            viewHolder = new ViewHolder();
            itemView = View.inflate(mContext, R.layout.item_videoplaycomment_adapter_layout, null);
            viewHolder.shortName = (TextView) itemView.findViewById(R.id.allcomment_item_shortname);
            viewHolder.discussListview = (SelfHeightListView) itemView.findViewById(R.id.allcomment_item_mobilelistview);
            viewHolder.allcomment_item_relay = (RelativeLayout) itemView.findViewById(R.id.allcomment_item_relay);
            viewHolder.headimg = itemView.findViewById(R.id.allcomment_item_icon);
            viewHolder.likeCount = itemView.findViewById(R.id.allcomment_item_likenum);
            viewHolder.likeImg = itemView.findViewById(R.id.allcomment_item_likeimg);
            viewHolder.commentTime = itemView.findViewById(R.id.allcomment_item_time);
            viewHolder.commentDetail = itemView.findViewById(R.id.allcomment_item_detail);
            viewHolder.userName = itemView.findViewById(R.id.allcomment_item_username);
            viewHolder.allcomment_item_likeimglay = itemView.findViewById(R.id.allcomment_item_likeimglay);
            viewHolder.mobilelistviewLay = itemView.findViewById(R.id.allcomment_item_mobilelistview_lay);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        final CommentBean commentbean = allcommentbeas.get(position);
        com.rallevel.assistproject.utils.LogUtils.d("CommentBean===>", commentbean.getUserName() + "_" + commentbean.getLikeCount() + "_" + commentbean.getIsLiked());
        viewHolder.likeImg.setTag(position);
        // The reply list gets a new adapter each time the row is bound, so a recycled row always
        // shows the current comment's replies; the reply block is hidden when there are none.
        DiscussListviewAdapter discusslistviewadapter = new DiscussListviewAdapter(mContext, commentbean.getReplys());
        if (CommonUtils.isNotEmpty(commentbean.getReplys()))
            viewHolder.mobilelistviewLay.setVisibility(View.VISIBLE);
        else viewHolder.mobilelistviewLay.setVisibility(View.GONE);
        viewHolder.discussListview.setAdapter(discusslistviewadapter);

        if (CommonUtils.isNotEmpty(commentbean.getUserName())) {
            viewHolder.userName.setText(commentbean.getUserName());
        }
        // The placeholder letter is the last character of the trimmed name, e.g. "Li Ming" gives
        // "g"; it is shown only when the comment has no photo.
        if (CommonUtils.isNotEmpty(commentbean.getUserName())) {
            String name = commentbean.getUserName().trim();
            String lastName = name.substring(name.length() - 1);
            viewHolder.shortName.setText(lastName);
        }

        LogUtils.d("所有评论点赞个数", "====》" + commentbean.getLikeCount());
        // The count is shown as the stored string; the like callback later parses this same string
        // with Integer.parseInt.
        if (CommonUtils.isNotEmpty(commentbean.getLikeCount())) {
            viewHolder.likeCount.setText(commentbean.getLikeCount());
        }

        // Only isLiked "1" shows the pressed icon; any other value, or none, shows the plain icon,
        // and both cases are set so recycled rows lose the old state.
        if (CommonUtils.isNotEmpty(commentbean.getIsLiked())) {
            if ("1".equals(commentbean.getIsLiked())) {
                viewHolder.likeImg.setImageResource(R.drawable.icon_like_down);
            } else {
                viewHolder.likeImg.setImageResource(R.drawable.icon_like);
            }
        } else {
            viewHolder.likeImg.setImageResource(R.drawable.icon_like);
        }
        // These final copies pin the handler to this row's views, because the shared viewHolder
        // field will point at another row by the time the response arrives.
        final TextView likeCount = viewHolder.likeCount;
        final ImageView likeImg = viewHolder.likeImg;
        final RelativeLayout allcomment_item_likeimglay = viewHolder.allcomment_item_likeimglay;
        viewHolder.allcomment_item_likeimglay.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (isFastDoubleClick()) {
                            return;
                        }
                        // Stays unclickable until the request is answered.
                        allcomment_item_likeimglay.setClickable(false);
                        choiceposition = position;
                        // This local copy shadows the field and is what the async callback reads,
                        // so a tap on another row before the reply cannot redirect this response.
                        final int choiceposition = position;
                        // isLiked "1" sends "1" and any other value sends "0"; an empty isLiked
                        // also sets likeId to "1" before the request is built.
                        if (CommonUtils.isNotEmpty(allcommentbeas.get(choiceposition).getIsLiked())) {
                            if ("1".equals(allcommentbeas.get(choiceposition).getIsLiked())) {
                                agreeTag = "1";
                            } else {
                                agreeTag = "0";
                            }
                        } else {
                            agreeTag = "0";
                            allcommentbeas.get(choiceposition).setLikeId("1");
                        }

                        // The request names the comment by relId and sends the tapping user's id
                        // from BaseApplication.mLoginInfo, along with the fixed toObject and
                        // relModule values.
                        RequestParams params = new RequestParams();
                        params.put("relId", allcommentbeas.get(choiceposition).getId());
                        params.put("opertor", agreeTag);
                        params.put("toObject", "2");
                        params.put("relModule", "feedback");
                        params.put("userId", BaseApplication.mLoginInfo.getUserId());
                        // An id is added only when unliking, and it carries the likeId stored from
                        // an earlier success response.
                        if ("1".equals(allcommentbeas.get(choiceposition).getIsLiked())) {
                            params.put("id", allcommentbeas.get(choiceposition).getLikeId());
                        }
                        IRequest.post(mContext, URLConstants.SAVE_LIKEEVENT, params, new RequestListener() {
                            @Override
                            public void requestSuccess(String result) {
                                // The response's "data" string is stored as the comment's likeId
                                // after both likes and unlikes; a body that is not JSON makes
                                // fastjson throw before any state changes.
                                String likeId = JSON.parseObject(result).getString("data");
                                allcommentbeas.get(choiceposition).setLikeId(likeId);

                                // Branches on the state before the toggle: a liked comment becomes
                                // unliked and its count drops, e.g. "5" becomes "4"; a non-numeric
                                // count makes parseInt throw.
                                if ("1".equals(allcommentbeas.get(choiceposition).getIsLiked())) {
                                    allcommentbeas.get(choiceposition).setIsLiked("0");
                                    likeImg.setImageResource(R.drawable.icon_like);
                                    ToastUtil.showToast(mContext, "取消点赞成功");
                                    int num = Integer.parseInt(allcommentbeas.get(choiceposition).getLikeCount());
                                    num--;
                                    allcommentbeas.get(choiceposition).setLikeCount(num + "");
                                    likeCount.setText(num + "");
                                    // Every hot entry with an equal id gets the same change,
                                    // counted from that entry's own stored count rather than
                                    // copied from the all-comments entry.
                                    for (int i = 0; i < hotcommentbeas.size(); i++) {
                                        if (hotcommentbeas.get(i).getId().equals(allcommentbeas.get(choiceposition).getId())) {
                                            int hotnum = Integer.parseInt(hotcommentbeas.get(i).getLikeCount());
                                            hotnum--;
                                            hotcommentbeas.get(i).setLikeCount(hotnum + "");
                                            hotcommentbeas.get(i).setIsLiked("0");
                                            com.rallevel.assistproject.utils.LogUtils.d("相等===", "相等====" + hotcommentbeas.get(i).getId());
                                        }
                                    }

                                } else {
                                    // Like branch: matching hot entries go up by one and become
                                    // liked, then the comment itself is marked liked and its count
                                    // rises, e.g. "4" becomes "5".
                                    for (int i = 0; i < hotcommentbeas.size(); i++) {
                                        if (hotcommentbeas.get(i).getId().equals(allcommentbeas.get(choiceposition).getId())) {
                                            int hotnum = Integer.parseInt(hotcommentbeas.get(i).getLikeCount());
                                            hotnum++;
                                            hotcommentbeas.get(i).setLikeCount(hotnum + "");
                                            hotcommentbeas.get(i).setIsLiked("1");
                                            com.rallevel.assistproject.utils.LogUtils.d("相等===", "相等====" + hotcommentbeas.get(i).getId());
                                        }
                                    }
                                    ToastUtil.showToast(mContext, "点赞成功");
                                    allcommentbeas.get(choiceposition).setIsLiked("1");
                                    likeImg.setImageResource(R.drawable.icon_like_down);
                                    int num = Integer.parseInt(allcommentbeas.get(choiceposition).getLikeCount());
                                    num++;
                                    allcommentbeas.get(choiceposition).setLikeCount(num + "");
                                    com.rallevel.assistproject.utils.LogUtils.error("0307", "AllCommentAdapter_184_num", num + "");
                                    likeCount.setText(num + "");
                                }
                                // The event is posted only after both lists are updated, so
                                // subscribers receive the new hot counts; this row's icon and
                                // count were already set directly, and setList then redraws the
                                // rest.
                                EventBus.getDefault().post(new RefreshAllcommmentEvent(1, hotcommentbeas));
                                allcomment_item_likeimglay.setClickable(true);
                                setList(allcommentbeas, hotcommentbeas);
                                com.rallevel.assistproject.utils.LogUtils.error("0307", "AllCommentAdapter_184_getIsLiked", allcommentbeas.get(choiceposition).getIsLiked());

                            }

                            @Override
                            public void requestError(VolleyError error) {
                                // On failure nothing is changed except re-enabling the like area,
                                // so the shown state and count stay as they were before the tap.
                                allcomment_item_likeimglay.setClickable(true);
                            }
                        });
                    }
                }
        );

        // The avatar loads with a grey circle placeholder, and the letter view is hidden whenever
        // a photo URL is present.
        ImageUtils.display(commentbean.getUserPhoto(), viewHolder.headimg, R.drawable.shape_circle_grey);
        if (CommonUtils.isNotEmpty(commentbean.getUserPhoto())) {
            viewHolder.shortName.setVisibility(View.GONE);
        } else {
            viewHolder.shortName.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isNotEmpty(commentbean.getCreationDate())) {
            viewHolder.commentTime.setText(CommonUtils.formateDateLongToString(Long.parseLong(commentbean.getCreationDate())));
            // Each bound row overwrites this static field, so it holds the creation date of the
            // row bound most recently, which depends on scrolling rather than list order.
            FeedBackActivity.lastTime = commentbean.getCreationDate();
        }
        if (CommonUtils.isNotEmpty(commentbean.getComment())) {
            viewHolder.commentDetail.setText(commentbean.getComment());
        }
        // Captured so the click handler indexes the same reply list the nested adapter shows;
        // position1 is an index into it.
        final List<ReplysBean> replysBeanList = commentbean.getReplys();


        viewHolder.discussListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position1, long id) {
                // With no listener registered, reply taps are ignored.
                if (mItemListener != null) {
                    ReplysBean replysBean = replysBeanList.get(position1);
                    mItemListener.onsecondlistviewClick(itemView, position1, replysBean,commentbean);
                }
            }
        });


        // A tap on the comment block passes the outer row position and its bean to the listener.
        viewHolder.allcomment_item_relay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onsecondCommentClick(v, position, commentbean);
                }
            }
        });

        return itemView;
    }

    /**
     * Static, so it is shared by every adapter instance; it starts at 0, which means the first
     * call is never treated as fast.
     */
    private static long lastClickTime;

    /**
     * Returns true when the previous accepted call was less than 600 ms ago, and only accepted
     * calls update lastClickTime. For example, with an accepted call at 1000, a call at 1400 (gap
     * 400) returns true, and one at 1700 (gap 700) returns false and stores 1700. A gap of 0 or
     * less counts as not fast.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Implemented by the host to handle taps on a reply (with its parent comment) or on a comment
     * itself.
     */
    public interface onRightItemClickListener {
        void onsecondlistviewClick(View v, int position, ReplysBean replysBean, CommentBean commentbean);

        void onsecondCommentClick(View v, int position, CommentBean commentbean);
    }


    /**
     * Stays null until setOnRightItemClickListener is called, and both tap handlers check it
     * before calling.
     */
    private onRightItemClickListener mItemListener = null;

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Caches one row's views; the like handler copies three of them into final locals before its
     * request runs.
     */
    private class ViewHolder {
        RelativeLayout allcomment_item_relay;
        TextView userName, commentTime, commentDetail, deviceInfo, shortName, likeCount;
        ImageView likeImg;
        CircleImageView headimg;
        SelfHeightListView discussListview;
        RelativeLayout allcomment_item_likeimglay;
        LinearLayout mobilelistviewLay;
    }
}
