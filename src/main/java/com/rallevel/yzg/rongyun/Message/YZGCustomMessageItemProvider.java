/*
 * Draws a centred, portrait-free card for YZGCustomMessage with a title, summary, price and image.
 * newView stores the four views in a ViewHolder tag, and bindView fills them. The conversation
 * summary is the message's extra text, or a fixed default when that is empty. A tap opens the
 * message's web URL in a web view. The page title comes from the "type" in extra when extra parses
 * to a SixinBean that has one.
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

import com.velnetor.rylib.common.util.StringUtil;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.SixinBean;
import com.rallevel.yzg.utils.WebViewUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = YZGCustomMessage.class,showPortrait = false,centerInHorizontal = true,showSummaryWithName = false)
public class YZGCustomMessageItemProvider extends IContainerItemProvider.MessageProvider<YZGCustomMessage> {

    Context context;

    /**
     * Holds the four card views that newView finds once, for reuse by bindView.
     */
    class ViewHolder {
        TextView yzg_message_title; // 消息标题
        ImageView yzg_message_img; // 消息图片
        TextView yzg_message_content;// 摘要
        TextView yzg_message_price;// 价格
    }

    @Override
    public void bindView(View v, int position, YZGCustomMessage content,
                         UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        context = this.context;
        LogUtils.d("content", "content"+content.toString());
        LogUtils.d("content", "getTitle"+content.getTitle());
        LogUtils.d("content", "getContent==>"+content.getContent());
        LogUtils.d("content", "getWebUrl==>"+content.getWebUrl());
        LogUtils.d("content", "getExtra==>"+content.getExtra());
        LogUtils.d("content", "getPrice==>"+content.getPrice());
        LogUtils.d("content", "getMsgId==>"+content.getMsgId());
        // Each text field is set only when its value is not empty, so an empty value leaves the
        // view's existing text in place.
        if (CommonUtils.isNotEmpty(content)) {
            if (CommonUtils.isNotEmpty(content.getTitle())) {
                holder.yzg_message_title.setText(content.getTitle());
            }
            if (CommonUtils.isNotEmpty(content.getContent())) {
                holder.yzg_message_content.setText(content.getContent());
            }
            if (CommonUtils.isNotEmpty(content.getPrice())) {
                holder.yzg_message_price.setText(content.getPrice());
            }
            // The image call runs whenever the content is not empty, even with an empty URL, and
            // gives icon_headimg as the fallback drawable.
            ImageUtils.display(
                    content.getImgUrl(),
                    holder.yzg_message_img,
                    R.drawable.icon_headimg);

        }

    }

    @Override
    public Spannable getContentSummary(YZGCustomMessage yzgCustomMessage) {
        // Starts with the fixed text "公寓私信" and switches to the raw extra string only when extra
        // is not empty. A message with empty extra therefore shows "公寓私信".
        String messageStr = "公寓私信";
        if (CommonUtils.isNotEmpty(yzgCustomMessage)&& CommonUtils.isNotEmpty(yzgCustomMessage.getExtra())) {
            messageStr=yzgCustomMessage.getExtra();
        }
        return new SpannableString(messageStr);
    }

    @Override
    public void onItemClick(View view, int i, YZGCustomMessage yzgCustomMessage, UIMessage uiMessage) {
        LogUtils.d("消息自定义", "消息自定义======》");
        // The title stays "私信" unless extra parses to a SixinBean whose type is not empty. In that
        // case the type becomes the web view title.
        String titleStr="私信";


        // Without a web URL, a tap does nothing beyond the log line above.
        if(StringUtil.isNotEmpty(yzgCustomMessage.getWebUrl())){


            if(StringUtil.isNotEmpty(yzgCustomMessage.getExtra())){
                // extra is parsed as JSON into a SixinBean, and the type check on the next line
                // reads that result directly.
                SixinBean sinxiBean =JsonTool.getObject(yzgCustomMessage.getExtra(),SixinBean.class);
                if (StringUtil.isNotEmpty(sinxiBean.getType())) {

                    titleStr=sinxiBean.getType();
                }

            }

            String linkUrl=yzgCustomMessage.getWebUrl();

            // Opens the link from the activity that BaseApplication reports as current, using the
            // title chosen above.
            WebViewUtils.goWebview(BaseApplication.getActivity(), linkUrl, titleStr, 1);

        }


    }

    @Override
    public void onItemLongClick(View view, int i, YZGCustomMessage yzgCustomMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with no parent, so the returned view is not attached to any group.
        View view = LayoutInflater.from(context).inflate(
                R.layout.rongyun_yzgmessage_layout,null);
        ViewHolder holder = new ViewHolder();
        holder.yzg_message_title = (TextView) view.findViewById(R.id.yzg_message_title);
        holder.yzg_message_img = (ImageView) view.findViewById(R.id.yzg_message_img);
        holder.yzg_message_content = (TextView) view.findViewById(R.id.yzg_message_content);
        holder.yzg_message_price = (TextView) view.findViewById(R.id.yzg_message_price);
        view.setTag(holder);
        return view;
    }


}
