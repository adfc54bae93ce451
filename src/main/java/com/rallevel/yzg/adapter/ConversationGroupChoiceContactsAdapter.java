/*
 * Recycler adapter that draws one round avatar per chosen group member, supplying
 * BaseRecyclerViewAdapter with its layout id and filling each holder in convert.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ConversationGroupChatContactBean;

public class ConversationGroupChoiceContactsAdapter extends BaseRecyclerViewAdapter<ConversationGroupChatContactBean> {

    public ConversationGroupChoiceContactsAdapter(Context mContext, int mHeadersSize) {
        super(mContext, mHeadersSize);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_conversation_group_choice_contact;
    }

    @Override
    public void convert(ViewHolder holder, ConversationGroupChatContactBean data, int position) {
        CircleTextImageView civIcon = (CircleTextImageView) holder.getView(R.id.civ_icon);

        String url = data.getUserPhoto();
        // Without a photo URL the avatar becomes a grey circle with the name's last character,
        // e.g. "Wang Li" shows "i"; a null or empty name leaves it blank.
        if(url == null || url.length() == 0) {
            civIcon.setImageResource(R.drawable.shape_circle_grey);
            civIcon.setText("");
            String userName = data.getUserName();
            if(userName != null && userName.length() > 0) {
                int userNameLength = userName.length();
                civIcon.setText(userName.substring(userNameLength - 1, userNameLength));
            }
        } else {
            // The letter is cleared before Glide loads the photo, so a recycled holder doesn't
            // keep a letter from an earlier member.
            civIcon.setText("");
            Glide.with(BaseApplication.getContext()).load(url).into(civIcon);
        }
    }
}
