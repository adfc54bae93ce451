package com.rallevel.yzg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DatePatternUtils;
import com.rallevel.assistproject.wiget.circularavatar.CircularImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.MessageSubBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Message list rows: the subscription entry (serviceId -5), the to-do entry (-2), RongIM
 * conversations ("rongyun"), private messages ("sixin") and service accounts. Each avatar is drawn
 * by CircularImageView from one or more bitmaps.
 */
@NBSInstrumented
public class MessageListViewAdapter extends ListBaseAdapter<MessageSubBean> {
    private Context context;
    private ArrayList<Bitmap> bitmaps;

    public MessageListViewAdapter(Context context) {
        super(context);
        this.context = context;
        // The default avatar is decoded once here and reused for every row without a logo.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.contact_headimg);
        bitmaps = new ArrayList<>();
        bitmaps.add(bitmap);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.message_listview_item_layout, null);
            viewHolder.messageIcon = convertView.findViewById(R.id.messagelistview_item_icon);
            viewHolder.messageUnRead = convertView.findViewById(R.id.messagelistview_item_iconnumber);
            viewHolder.messageName = convertView.findViewById(R.id.messagelistview_item_tittle);
            viewHolder.messageTime = convertView.findViewById(R.id.messagelistview_item_time);
            viewHolder.messageDescrible = convertView.findViewById(R.id.messagelistview_item_describle);
            viewHolder.topLine = convertView.findViewById(R.id.topLine);
            viewHolder.viewIsTop = convertView.findViewById(R.id.viewIsTop);
            viewHolder.ivNoDisturb =  convertView.findViewById(R.id.iv_no_disturb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The divider is hidden only above the first row.
        viewHolder.topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Reset on every bind because rows are recycled. Only rongyun rows set to do-not-disturb
        // show it again.
        viewHolder.ivNoDisturb.setVisibility(View.GONE);
        final MessageSubBean subBean = mList.get(position);
        String messageDescribleStr;
        boolean isTopMessage = false;
        // Checked before rongyuntype, so ids -5 and -2 always get their local icon and fixed
        // title.
        if (subBean.getServiceId() == -5) {
            //订阅号
            viewHolder.messageName.setText(R.string.message_subscription_number);
            showImg(R.drawable.ic_subscription_number, viewHolder.messageIcon, R.drawable.ic_subscription_number, subBean, true);
            messageDescribleStr = context.getString(R.string.message_no_subscription_number_message);
        } else if (subBean.getServiceId() == -2) {
            //待办
            viewHolder.messageName.setText(R.string.message_todo);
            showImg(R.drawable.icon_application_work_todo, viewHolder.messageIcon, R.drawable.icon_application_work_todo, subBean, true);
            messageDescribleStr = context.getString(R.string.message_todo_nomessage);
        } else if ("rongyun".equals(subBean.getRongyuntype())) {
            viewHolder.messageName.setText(subBean.getName());
            if ((subBean.getLogoUrl() != null && subBean.getLogoUrl().length() > 0) ||
                    (subBean.getLogoUrls() != null && subBean.getLogoUrls().size() > 0)) {
                if (subBean.getConversation().getConversationType() == Conversation.ConversationType.PRIVATE) {
                    showImg(subBean.getLogoUrl(), viewHolder.messageIcon, R.drawable.icon_headimg, subBean, false);
                } else if (subBean.getConversation().getConversationType() == Conversation.ConversationType.GROUP) {
                    List<String> logoUrls = subBean.getLogoUrls();
                    ArrayList<Object> urls = new ArrayList<>();
                    for (String url : logoUrls) {
                        // A null, empty or "-1" member photo becomes the default drawable id, so
                        // every slot still yields a bitmap. Glide loads an Integer as a resource
                        // id.
                        urls.add(url == null || url.length() == 0 || "-1".equals(url) ? R.drawable.contact_headimg : url);
                    }
                    showImgs(urls, new ArrayList<>(), 0, viewHolder.messageIcon, R.drawable.contact_headimg, subBean, false);
                }
            } else {
                viewHolder.messageIcon.setImageBitmaps(bitmaps);
            }
            messageDescribleStr = mContext.getString(R.string.message_noconversation_message);
            isTopMessage = subBean.getConversation().isTop();
            if (subBean.getConversation().getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                viewHolder.ivNoDisturb.setVisibility(View.VISIBLE);
                // Pushes the do-not-disturb status to RongIM again on every bind of such a row.
                // The result is not used.
                setNoDisturb(true, subBean.getConversation());
            }
        } else if ("sixin".equals(subBean.getRongyuntype())) {
            viewHolder.messageName.setText(subBean.getName());
            if (subBean.getLogo() != null && subBean.getLogo().length() > 0) {
                Log.e("sixin", "sixinsubBean.getLogo()====>" + subBean.getLogo());
                Log.e("sixin", "sixinsubBean.getName()====>" + subBean.getName());
                showImg(subBean.getLogo(), viewHolder.messageIcon, R.drawable.message_icon, subBean, false);
            } else {
                viewHolder.messageIcon.setImageBitmaps(bitmaps);
            }

            messageDescribleStr = mContext.getString(R.string.message_noconversation_message);
            isTopMessage = subBean.getConversation().isTop();
        } else {
            viewHolder.messageName.setText(subBean.getName());
            if (subBean.getLogo() != null && subBean.getLogo().length() > 0) {
                // The logo is a path appended to the login resource URL with no separator added.
                // For example, "…/res/" plus "a.png" gives "…/res/a.png".
                String fileUrl = BaseApplication.mLoginInfo.getResourceUrl() + subBean.getLogo();
                showImg(fileUrl, viewHolder.messageIcon, R.drawable.icon_app_graylogo, subBean, true);
            } else {
                viewHolder.messageIcon.setImageBitmaps(bitmaps);
            }
            messageDescribleStr = context.getString(R.string.message_nomessage);
            isTopMessage = "1".equals(subBean.getIsTop());
        }
        viewHolder.viewIsTop.setVisibility(isTopMessage ? View.VISIBLE : View.GONE);
        // Description priority: last message info, then description, otherwise the per-type
        // default text with the time hidden.
        String temp = "";
        viewHolder.messageTime.setVisibility(View.VISIBLE);
        if (CommonUtils.isNotEmpty(subBean.getLastMsgInfo())) {
            temp = subBean.getLastMsgInfo();
        } else if (CommonUtils.isNotEmpty(subBean.getDescription())) {
            temp = subBean.getDescription();
        } else {
            viewHolder.messageTime.setVisibility(View.GONE);
        }
        if (temp != null && temp.length() > 0) {
            messageDescribleStr = temp;
        }
        viewHolder.messageDescrible.setText(messageDescribleStr);
        // The unread badge is shown only for a non-empty, non-zero count.
        if (CommonUtils.isNotEmpty(subBean.getUnReadCount())) {
            if (subBean.getUnReadCount() != 0) {
                viewHolder.messageUnRead.setVisibility(View.VISIBLE);
                viewHolder.messageUnRead.setText(String.valueOf(subBean.getUnReadCount()));
            } else {
                viewHolder.messageUnRead.setVisibility(View.GONE);
            }
        } else {
            viewHolder.messageUnRead.setVisibility(View.GONE);
        }
        // A stored time of 0 hides the time view. The text below may still be set, but it stays
        // hidden.
        if (subBean.getLastMsgTime() != null && subBean.getLastMsgTime() == 0) {
            //如果没有消息时间，隐藏时间
            viewHolder.messageTime.setVisibility(View.GONE);
        }
        if (CommonUtils.isNotEmpty(subBean.getLastMsgTime())) {
            String time = DatePatternUtils.getFormatTime(new Date(subBean.getLastMsgTime()));
            viewHolder.messageTime.setText(time);
        } else {
            viewHolder.messageTime.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        CircularImageView messageIcon;
        TextView messageUnRead;
        TextView messageName;
        TextView messageTime;
        TextView messageDescrible;
        View topLine;
        View viewIsTop;
        ImageView ivNoDisturb;
    }

    /**
     * Both callbacks are empty, so a failed status change leaves no trace.
     */
    private void setNoDisturb(boolean isNoDisturb, Conversation conversation) {
        Conversation.ConversationNotificationStatus status;
        status = isNoDisturb ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(conversation.getConversationType(), conversation.getTargetId(),
                status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /**
     * 消息列表设置图标，消息列单聊头像，群聊头像，待办，公告，统一服务号的图标
     *
     * @param res         本地资源id，或网络路径
     * @param imageView   组合图像的ImageView
     * @param errorImg    加载错误后的图片
     * @param subBean     MessageSubBean，用于缓存
     * @param localBitmap true为本地图标，false为用户头像需要网络加载
     */
    private void showImg(Object res, CircularImageView imageView, int errorImg, MessageSubBean subBean, boolean localBitmap) {
        // Single-image path: wraps res in a one-element list and starts the chain at index 0 with
        // no bitmaps.
        List<Object> urls = new ArrayList<>();
        urls.add(res);
        showImgs(urls, new ArrayList<>(), 0, imageView, errorImg, subBean, localBitmap);
    }

    /**
     * 消息列表设置图标，消息列单聊头像，群聊头像，待办，公告，统一服务号的图标
     *
     * @param urls        图像资源集合，最多加载前5张
     * @param bitmaps     网络加载得到图像集合
     * @param index       当前加载图像的顺序
     * @param imageView   组合图像的ImageView
     * @param errorImg    加载错误后的图片
     * @param subBean     MessageSubBean，用于缓存
     * @param localBitmap true为本地图标，false为用户头像需要网络加载
     */
    private void showImgs(List<Object> urls, @NonNull ArrayList<Bitmap> bitmaps, final int index, CircularImageView imageView, int errorImg, MessageSubBean subBean, boolean localBitmap) {
        //判断缓存图片，如果有直接加载缓存图片
        if (subBean != null) {
            // Checked at every step of the chain. Local icons are cached under "serviceId" plus
            // the id, and avatars under targetId. A hit returns at once, handing the key to the
            // view with the bitmaps collected so far.
            if (localBitmap &&
                    imageView.getCacheBitmap("serviceId" + subBean.getServiceId()) != null) {
                imageView.setImageBitmaps(bitmaps, "serviceId" + subBean.getServiceId());
                return;
            } else if (imageView.getCacheBitmap(subBean.getTargetId()) != null) {
                imageView.setImageBitmaps(bitmaps, subBean.getTargetId());
                return;
            }
        }
        // End of the chain: no more urls, or 5 images already taken (a group of 8 shows the first
        // 5). The bitmaps and cache key go to the view and the bean is marked loaded. Without a
        // bean the key is "".
        if (urls == null || index >= urls.size() || index >= 5) {
            if (subBean != null) {
                if (localBitmap) {
                    imageView.setImageBitmaps(bitmaps, "serviceId" + subBean.getServiceId());
                    subBean.setBitmapLoaded(true);
                } else {
                    imageView.setImageBitmaps(bitmaps, subBean.getTargetId());
                    subBean.setBitmapLoaded(true);
                }
            } else {
                imageView.setImageBitmaps(bitmaps, "");
            }
            return;
        }
        //逐张加载，加载完一张后继续加载下一张
        Glide.with(mContext).load(urls.get(index)).asBitmap()
                .override(50, 50).placeholder(errorImg).error(errorImg).
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation glideAnimation) {
                        bitmaps.add(resource);
                        showImgs(urls, bitmaps, index + 1, imageView, errorImg, subBean, localBitmap);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // For local icons the placeholder shows at once as a single bitmap. The
                        // cast requires errorImg to be a bitmap drawable.
                        if (localBitmap) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) placeholder;
                            ArrayList<Bitmap> bts = new ArrayList<>();
                            bts.add(bitmapDrawable.getBitmap());
                            imageView.setImageBitmaps(bts);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // In a multi-image composite, a failed member gets the error bitmap and
                        // the chain goes on, so one bad avatar does not stop the rest. A single
                        // failed image shows the error bitmap only, without caching or marking the
                        // bean loaded. Local-icon failures are ignored here.
                        if (!localBitmap && subBean != null) {
                            if (urls.size() > 1) {
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) errorDrawable;
                                bitmaps.add(bitmapDrawable.getBitmap());
                                showImgs(urls, bitmaps, index + 1, imageView, errorImg, subBean, localBitmap);
                            } else {
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) errorDrawable;
                                ArrayList<Bitmap> bts = new ArrayList<>();
                                bts.add(bitmapDrawable.getBitmap());
                                imageView.setImageBitmaps(bts);
                            }
                        }
                    }
                });
    }
}
