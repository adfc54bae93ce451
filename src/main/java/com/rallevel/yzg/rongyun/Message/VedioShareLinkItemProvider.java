/*
 * Draws the chat bubble for a shared-video message and opens the player when the bubble is tapped.
 * newView inflates the layout and stores its image and title views in a ViewHolder set as the
 * view's tag. bindView reads that tag back to fill in the title and icon, and picks the right or
 * left bubble from the message direction. onItemClick copies the message's ID and video URL into a
 * DbVedioListBean and hands it to PlayMedioPlayerActivity in a Bundle.
 */
package com.rallevel.yzg.rongyun.Message;

import android.content.Context;
import android.os.Bundle;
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
import com.rallevel.yzg.activity.mediaplayer.PlayMedioPlayerActivity;
import com.rallevel.yzg.bean.meidiaplayer.DbVedioListBean;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Function:自定义分享视频类型item
 */
@ProviderTag(messageContent = VedioShareMessage.class, showPortrait = true, centerInHorizontal = false, showSummaryWithName = true)
public class VedioShareLinkItemProvider extends IContainerItemProvider.MessageProvider<VedioShareMessage> {


    /**
     * Keeps the views that newView looks up once, so bindView can fill them without searching the
     * layout again.
     */
    class ViewHolder {
        ImageView subMsgImg;
        TextView subMsgTitle;
    }

    @Override
    public void bindView(View v, int position, VedioShareMessage content,
                         UIMessage message) {
        // This works only for views made by newView, because that is where the tag is set.
        ViewHolder holder = (ViewHolder) v.getTag();

        // When the content is empty, the title and icon are not touched at all.
        if (CommonUtils.isNotEmpty(content)) {
            holder.subMsgTitle.setText(content.getmSharedTitle());
            LogUtils.d("getmSharedMessage", "getmSharedMessage===>" + content.getmSharedMessage());
            ImageUtils.display(content.getmSharedIconUrl(), holder.subMsgImg, R.drawable.icon_sub_default);
        }

        // Both branches set a background, so a view bound first as sent and then as received never
        // keeps the wrong side's bubble.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {// 消息的方向，自己发送的。
            v.setBackgroundResource(R.drawable.rc_ic_bubble_right_w);

        } else {
            v.setBackgroundResource(R.drawable.rc_ic_bubble_left_w);
        }
    }

    @Override
    public Spannable getContentSummary(VedioShareMessage yzgCustomMessage) {
        String messageStr = yzgCustomMessage.getmSharedTitle();
        // A null title gives an empty summary instead of being passed to SpannableString.
        return new SpannableString(messageStr == null ? "" : messageStr);
    }

    @Override
    public void onItemClick(View view, int i, VedioShareMessage yzgCustomMessage, UIMessage uiMessage) {

        //播放视频
        Bundle bundle = new Bundle();
        DbVedioListBean dbVediolistBean = new DbVedioListBean();

        // Only the ID and the video URL go into the bean, so the player gets nothing else from the
        // message, such as the title or icon.
        dbVediolistBean.setId(yzgCustomMessage.getID());
        dbVediolistBean.setVedioUrl(yzgCustomMessage.getmSharedUrl());
        // The bean is stored under the key "dbVedioListBean", and the activity that is opened must
        // read it with that same key.
        bundle.putSerializable("dbVedioListBean", dbVediolistBean);
        CommonUtils.changeActivityForResult(BaseApplication.getActivity(), PlayMedioPlayerActivity.class, bundle, 6666);
    }

    @Override
    public void onItemLongClick(View view, int i, VedioShareMessage yzgCustomMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.rongyun_yzg_vedioshare_message_layout, null);
        ViewHolder holder = new ViewHolder();
        holder.subMsgImg = (ImageView) view
                .findViewById(R.id.sub_msg_item_img);
        holder.subMsgTitle = (TextView) view
                .findViewById(R.id.sub_msg_item_title);
        view.setTag(holder);

        return view;
    }
}
