/*
 * Draws the bubble for a shared-link message (YZGShareMessage): title, optional description and
 * icon, on the left or right by message direction. The summary in conversation lists is the shared
 * title. A tap first copies the message's share details into static fields of WebViewActivity and
 * WebViewUtils, then opens the link through WebViewUtils.
 */
package com.rallevel.yzg.rongyun.Message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.WebViewActivity;
import com.rallevel.yzg.utils.WebViewUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Function:自定义分享链接类型item
 */
@ProviderTag(messageContent = YZGShareMessage.class, showPortrait = true, centerInHorizontal = false, showSummaryWithName = true)
public class YZGCustomMessageShareLinkItemProvider extends IContainerItemProvider.MessageProvider<YZGShareMessage> {


    /**
     * Holds the icon, title and description views that newView finds once, for bindView to fill.
     */
    class ViewHolder {
        ImageView subMsgImg;
        TextView subMsgTitle;
        TextView subMsgContent;
    }

    @Override
    public void bindView(View v, int position, YZGShareMessage content,
                         UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        if (CommonUtils.isNotEmpty(content)) {
            holder.subMsgTitle.setText(content.getmSharedTitle());
            LogUtils.d("getmSharedMessage", "getmSharedMessage===>" + content.getmSharedMessage());
            // A description is shown only when it is not empty and is not the literal text "null"
            // after trimming. For example, " null " clears the field. The else branch clears it
            // too, so a reused view never shows an old description.
            if (CommonUtils.isNotEmpty(content.getmSharedMessage()) && !"null".equals(content.getmSharedMessage().trim())) {
                holder.subMsgContent.setText(content.getmSharedMessage());
            } else {
                holder.subMsgContent.setText("");
            }
            ImageUtils.display(content.getmSharedIconUrl(), holder.subMsgImg, R.drawable.icon_sub_default);
        }

        // Both directions set a background, so a reused view always gets the bubble that matches
        // this message's side.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {// 消息的方向，自己发送的。
            v.setBackgroundResource(R.drawable.rc_ic_bubble_right_w);

        } else {
            v.setBackgroundResource(R.drawable.rc_ic_bubble_left_w);
        }
    }

    @Override
    public Spannable getContentSummary(YZGShareMessage yzgCustomMessage) {
        String messageStr = yzgCustomMessage.getmSharedTitle();
        return new SpannableString(messageStr == null ? "" : messageStr);
    }

    @Override
    public void onItemClick(View view, int i, YZGShareMessage yzgCustomMessage, UIMessage uiMessage) {
        String linkUrl = yzgCustomMessage.getmSharedUrl();
        String titleStr = yzgCustomMessage.getmSharedTitle();
        // These are static fields, so every tap overwrites the values stored by the previous tap.
        // They are all set before goWebview is called.
        WebViewActivity.mNeedShowSharedPicture = true;
        // True only for the exact string "1". "0", null or any other text gives false.
        WebViewActivity.mCanShared = "1".equals(yzgCustomMessage.ismCanShared());
        WebViewActivity.msgId = yzgCustomMessage.getMsgId();
        WebViewActivity.mSharedTitle = yzgCustomMessage.getmSharedTitle();
        WebViewActivity.mSharedMessage = yzgCustomMessage.getmSharedMessage();
        WebViewActivity.mSharedIconUrl = yzgCustomMessage.getmSharedIconUrl();
        // Reset to 0 on every tap before the web view opens.
        WebViewUtils.visibleH5Tag = 0;
        // Passes the shared URL and title, with "" as the last argument, to the five-argument form
        // of goWebview.
        WebViewUtils.goWebview(BaseApplication.getActivity(), linkUrl, titleStr, 1, "");

    }

    @Override
    public void onItemLongClick(View view, int i, YZGShareMessage yzgCustomMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.rongyun_yzg_link_message_layout,null);
        ViewHolder holder = new ViewHolder();
        holder.subMsgImg = (ImageView) view
                .findViewById(R.id.sub_msg_item_img);
        holder.subMsgTitle = (TextView) view
                .findViewById(R.id.sub_msg_item_title);
        holder.subMsgContent = (TextView) view
                .findViewById(R.id.sub_msg_item_content);
        view.setTag(holder);
        return view;
    }


}
