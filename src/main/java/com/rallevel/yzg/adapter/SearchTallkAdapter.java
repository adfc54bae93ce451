/*
 * Fills search-result rows for chat conversations, each with an avatar, a display name and a
 * message summary. notifyChange swaps in the results together with the member list and group map
 * that getView uses to resolve names and photos, and getCount caps the rows at the size given to
 * the constructor. For a private chat the other party is looked up in the member list by id; for a
 * group the name and up to five member photos come from the map keyed by target id. Avatars load
 * one at a time through showImgs, which checks the view's tag so that a recycled row ignores
 * callbacks meant for an earlier binding.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.wiget.circularavatar.CircularImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.RongyunGroupBean;
import com.rallevel.yzg.bean.RongyunMemberBean;
import com.rallevel.yzg.rongyun.RongYunUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class SearchTallkAdapter extends BaseAdapter {
    Context context;
    private List<SearchConversationResult> mDataBean;
    /**
     * Searched in order in getView to find the other party of a private chat by id.
     */
    private List<RongyunMemberBean> mRongyunMemberBeanList = new ArrayList<>();
    /**
     * Group details keyed by the conversation's target id, read in getView for group rows.
     */
    private HashMap<String, RongyunGroupBean> mGroupBeans = new HashMap<>();
    /**
     * Holder of the row bound most recently; getView reassigns it on every call.
     */
    ViewHolder viewHolder;
    int size; //  搜索结果会话数量

    /**
     * size is kept apart from the list and caps how many rows show: getCount returns size, or
     * fewer when the list holds fewer.
     */
    public SearchTallkAdapter(Context context, List<SearchConversationResult> dataBean, int s) {
        this.context = context;
        this.mDataBean = dataBean;
        size = s;
    }

    /**
     * Each null argument is replaced by an empty list or map, so getView and getCount do not meet
     * null from this call, and the list is redrawn with the new data.
     */
    public void notifyChange(List<SearchConversationResult> results, List<RongyunMemberBean>
            beanList, HashMap<String, RongyunGroupBean> groupBeanHashMap) {
        mDataBean = results == null ? new ArrayList<SearchConversationResult>() : results;
        mRongyunMemberBeanList = beanList == null ? new ArrayList<RongyunMemberBean>() : beanList;
        mGroupBeans = groupBeanHashMap == null ? new HashMap<String, RongyunGroupBean>() : groupBeanHashMap;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, size 3 with 10 results gives 3 rows, and size 3 with 2 results gives 2.
        return Math.min(size, mDataBean.size());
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
        viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_talk_layout, null);
            viewHolder.wrokIcon = (CircularImageView) convertView.findViewById(R.id.worklistview_item_icon);
            viewHolder.wrokUnRead = (TextView) convertView.findViewById(R.id.worklistview_item_iconnumber);
            // The unread badge is hidden once when the row is created; nothing in getView shows it
            // again.
            viewHolder.wrokUnRead.setVisibility(View.GONE);
            viewHolder.wrokName = (TextView) convertView.findViewById(R.id.worklistview_item_tittle);
            viewHolder.wrokTime = (TextView) convertView.findViewById(R.id.worklistview_item_time);
            viewHolder.wrokDescrible = (TextView) convertView.findViewById(R.id.worklistview_item_describle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SearchConversationResult toduMsgBean = mDataBean.get(position);
        Conversation conversation = toduMsgBean.getConversation();
        // Every binding starts from a decoded placeholder avatar, so a recycled row does not keep
        // the previous conversation's picture when no photo is found.
        Bitmap headBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.contact_headimg);
        ArrayList<Bitmap> bitmaps  = new ArrayList<>();
        bitmaps.add(headBitmap);
        viewHolder.wrokIcon.setImageBitmaps(bitmaps);
        // Clearing the tag makes any image chain still running for this view's earlier binding
        // stop at its next callback, because those callbacks compare the tag with their own list.
        viewHolder.wrokIcon.setTag(R.id.worklistview_item_icon, null);
        // Placeholder name, kept when no member or group entry matches.
        viewHolder.wrokName.setText("未知");
        viewHolder.wrokDescrible.setText(RongYunUtil.getMessageDescByConversation(conversation));
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            // The sender id is used first; when the sender is the logged-in member, the target id
            // is taken instead so the row names the other side of the chat.
            String targetUserId = toduMsgBean.getConversation().getSenderUserId();
            if (targetUserId != null && targetUserId.equals(BaseApplication.mLoginInfo.getMemberID())) {
                targetUserId = toduMsgBean.getConversation().getTargetId();
            }
            // The first member whose id matches supplies the photo and a non-empty name, and the
            // loop stops there.
            for (RongyunMemberBean rongyunMemberBeanList : mRongyunMemberBeanList) {
                if (targetUserId != null && targetUserId.equals(rongyunMemberBeanList.getId())) {
                    if (rongyunMemberBeanList.getPhotoUrl() != null) {
                        // A member with no photo URL keeps the placeholder bitmap set above.
                        showImg(rongyunMemberBeanList.getPhotoUrl(), viewHolder.wrokIcon, R.drawable.contact_headimg);
                    }
                    String temp = rongyunMemberBeanList.getName();
                    if (temp != null && temp.length() > 0) {
                        viewHolder.wrokName.setText(String.valueOf(temp));
                    }
                    break;
                }
            }
        } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            // A group missing from the map keeps the placeholder name and avatar.
            RongyunGroupBean groupBean = mGroupBeans.get(conversation.getTargetId());
            if (groupBean != null) {
                viewHolder.wrokName.setText(String.valueOf(groupBean.getGroupName()));
                List<String> userPhotos = groupBean.getPhotos();
                List<Object> objectImgs = new ArrayList<>();
                // Null, empty or "-1" entries become the placeholder drawable id, so the list
                // keeps one entry per photo and Glide loads a resource for those; e.g. [url, "-1"]
                // becomes [url, contact_headimg].
                for (Object str : userPhotos) {
                    if (str == null || ((String) str).length() == 0 || "-1".equals(str)) {
                        str = R.drawable.contact_headimg;
                    }
                    objectImgs.add(str);
                }
                // Starts the chain at position 0 with an empty bitmap list, which showImgs fills
                // and then hands to the view.
                showImgs(objectImgs, new ArrayList<Bitmap>(), 0, viewHolder.wrokIcon, R.drawable.contact_headimg);
            }
        }
        return convertView;
    }

    /**
     * 显示单张图片
     *
     * @param res
     * @param imageView
     * @param errorImage
     */
    private void showImg(Object res, CircularImageView imageView, int errorImage) {
        // Wraps the single source in a new list, which gives this load its own tag identity in
        // showImgs.
        List<Object> reses = new ArrayList<>();
        reses.add(res);
        showImgs(reses, new ArrayList<Bitmap>(), 0, imageView, errorImage);
    }

    /**
     * 显示多张图片
     *
     * @param reses
     * @param bitmaps
     * @param position
     * @param imageView
     * @param errorImage
     */
    private void showImgs(final List<Object> reses, @NonNull final ArrayList<Bitmap> bitmaps, final int position, final CircularImageView imageView, final int errorImage) {
        // Only the first call tags the view; later calls in the same chain pass the same list, so
        // the tag keeps matching their checks.
        if (position == 0) {
            imageView.setTag(R.id.worklistview_item_icon, reses);
        }
        // The chain ends when the sources run out or five bitmaps are gathered; e.g. seven group
        // photos give five bitmaps, two give two. Whatever was collected is then set on the view
        // in one call.
        if (reses == null || position >= reses.size() || position >= 5) {
            imageView.setImageBitmaps(bitmaps);
            return;
        }
        // Each source is decoded to a 50×50 bitmap; the next load starts only from this load's
        // callback, so bitmaps keep the order of reses.
        Glide.with(context)
                .load(reses.get(position))
                .asBitmap()
                .override(50, 50)
                .error(errorImage)
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                              // Reference comparison: if getView or another showImgs call has
                              // since put a different list or null on the tag, the row has been
                              // rebound, so this result is dropped and the chain ends.
                              if (imageView.getTag(R.id.worklistview_item_icon) != reses) {
                                  return;
                              }
                              bitmaps.add(resource);
                              showImgs(reses, bitmaps, position + 1, imageView, errorImage);
                          }

                          @Override
                          public void onLoadFailed(Exception e, Drawable errorDrawable) {
                              if (imageView.getTag(R.id.worklistview_item_icon) != reses) {
                                  return;
                              }
                              // A failed load still adds one bitmap, the decoded error image, so
                              // the chain moves on to the next source.
                              bitmaps.add(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), errorImage));
                              showImgs(reses, bitmaps, position + 1, imageView, errorImage);
                          }
                      }

                );
    }

     static class ViewHolder {
        CircularImageView wrokIcon;
        TextView wrokUnRead;
        TextView wrokName;
        TextView wrokTime;
        TextView wrokDescrible;
    }
}
