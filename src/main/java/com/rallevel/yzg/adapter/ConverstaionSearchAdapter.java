/*
 * Shows chat message search hits as rows with the sender's avatar, the sender's name and the
 * message text, where the first match of mFilterStr gets a different style from the rest. The
 * caller sets the term with the public setFilterStr before rows are bound. getView resets each
 * recycled row, fills it from the TextMessage's user info and content, and hands the content to
 * the private setFilterStr overload that builds the spans.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.R;

import io.rong.message.TextMessage;

public class ConverstaionSearchAdapter extends ListBaseAdapter<TextMessage> {

    /**
     * Starts as an empty string rather than null.
     */
    private String mFilterStr = "";

    public ConverstaionSearchAdapter(Context context) {
        super(context);

    }

    public void setFilterStr(String filterStr) {
        this.mFilterStr = filterStr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_conversation_search, null);
            viewHolder.civIcon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvDetails = (TextView) convertView.findViewById(R.id.tv_details);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Avatar and texts are reset first because the row may be recycled from another message.
        viewHolder.civIcon.setImageResource(R.drawable.contact_headimg);
        viewHolder.tvTitle.setText("");
        viewHolder.tvDetails.setText("");

        // The bottom divider is hidden only on the last row.
        viewHolder.bottomLine.setVisibility(position == (mList.size() - 1) ? View.GONE : View.VISIBLE);
        TextMessage messageContent = mList.get(position);
        if(messageContent.getUserInfo() != null) {
            viewHolder.tvTitle.setText(String.valueOf(messageContent.getUserInfo().getName()));
        }

        // The portrait URI is used only when both the user info and its URI exist; otherwise the
        // default head set above stays.
        String iconUrl = messageContent.getUserInfo() == null || messageContent.getUserInfo().getPortraitUri() == null
                ? null : messageContent.getUserInfo().getPortraitUri().toString();
        if(iconUrl != null && iconUrl.length() > 0) {
            Glide.with(mContext).load(iconUrl).into(viewHolder.civIcon);
        }

        String details = messageContent.getContent();
        setFilterStr(viewHolder.tvDetails, details, mFilterStr);
        return convertView;
    }


    /**
     * Splits the details into up to three styled ranges: normal before the first match, the choice
     * style over it, normal after it. E.g. "see you at noon" with filter "you" gives startIndex 4
     * and endIndex 7, so 0-4 normal, 4-7 choice, 7-15 normal. Empty or null details return early,
     * leaving the text getView cleared.
     */
    private void setFilterStr(TextView textView,  String details, String filterStr) {
        if(details == null || details.length() <= 0) {
            return;
        }

        int startIndex = details.indexOf(filterStr);
        int endIndex = startIndex + filterStr.length();
        SpannableString styledText = new SpannableString(details);
        TextAppearanceSpan spanNormal = new TextAppearanceSpan(mContext, R.style.conversation_search_adapter_normal_text_style);
        TextAppearanceSpan spanSelector = new TextAppearanceSpan(mContext, R.style.conversation_search_adapter_choice_text_style);

        if(startIndex > 0) {
            styledText.setSpan(spanNormal,0,startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        styledText.setSpan(spanSelector,startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(endIndex < details.length()) {
            // A new span object is made here because setting spanNormal again would move its
            // earlier range instead of adding a second one.
            styledText.setSpan(new TextAppearanceSpan(mContext, R.style.conversation_search_adapter_normal_text_style),endIndex,details.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The SPANNABLE buffer type keeps the styled ranges in the TextView.
        textView.setText(styledText, TextView.BufferType.SPANNABLE);
    }


    private class ViewHolder {
        CircleImageView civIcon;
        TextView tvTitle, tvDetails;
        View bottomLine;
    }
}
