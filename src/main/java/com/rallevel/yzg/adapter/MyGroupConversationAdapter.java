/*
 * Lists chat groups from the base adapter's mList, each with its name and a composite avatar built
 * from member photos. getView shows a default head bitmap at once and then starts showImgs.
 * showImgs loads photos one at a time through Glide and sets all the collected bitmaps when the
 * chain ends. The photo list stored as a tag on the avatar view lets callbacks from a chain
 * started for an earlier bind of a recycled row be ignored.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.wiget.circularavatar.CircularImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.RongyunGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天会话界面Adapter：发起聊天，群组列表显示
 *
 */
@NBSInstrumented
public class MyGroupConversationAdapter extends ListBaseAdapter<RongyunGroupBean> {

    public MyGroupConversationAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_my_group_conversation, null);
            viewHolder.topView = convertView.findViewById(R.id.view_top);
            viewHolder.civIcon = (CircularImageView) convertView.findViewById(R.id.civ_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The top spacer shows only on the first row, and the divider is hidden only on the last.
        // With 3 groups, row 0 shows the spacer and row 2 has no line.
        viewHolder.topView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.bottomLine.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);

        RongyunGroupBean groupBean = mList.get(position);

        // String.valueOf turns a null group name into the text "null" instead of failing.
        viewHolder.tvName.setText(String.valueOf(groupBean.getGroupName()));
        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        // The default head bitmap is shown right away and is replaced once the photo chain
        // finishes.
        Bitmap bitmap1 = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.contact_headimg);
        bitmaps.add(bitmap1);
        viewHolder.civIcon.setImageBitmaps(bitmaps);

        List<String> urls = groupBean.getPhotos();
        if (urls != null && urls.size() > 0) {
            List<Object> urlsList = new ArrayList<>();
            for (Object s : urls) {
                // Null, empty and "-1" entries are swapped for the default drawable's resource id.
                // The list is typed Object so it can hold both URL strings and resource ids for
                // Glide to load.
                if (s == null || ((String) s).length() == 0 || "-1".equals(s)) {
                    s = R.drawable.contact_headimg;
                }
                urlsList.add(s);
            }
            showImgs(urlsList, new ArrayList<Bitmap>(), 0, viewHolder.civIcon, R.drawable.contact_headimg);
        } else {
            // A group without photos still goes through the chain with one default drawable, so
            // the view gets a single-bitmap avatar.
            showImg(R.drawable.contact_headimg, viewHolder.civIcon, R.drawable.contact_headimg);
        }
        return convertView;
    }

    private void showImg(Object res, CircularImageView imageView, int errorImg) {
        List<Object> urls = new ArrayList<Object>();
        urls.add(res);
        showImgs(urls, new ArrayList<Bitmap>(), 0, imageView, errorImg);
    }

    /**
     * Loads one image at a time. The next load starts only from onResourceReady or onLoadFailed
     * of the previous one. At most 5 images are used, and the collected bitmaps are set once the
     * chain ends.
     */
    private void showImgs(final List<Object> urls, @NonNull final ArrayList<Bitmap> bitmaps, final int index, final CircularImageView imageView, final int errorImg) {
        // The tag is set only when a chain starts, so every later callback compares against the
        // list object that began it. A rebind stores a new list, and callbacks from the old chain
        // then fail the identity check and stop.
        if (index == 0) {
            imageView.setTag(R.id.civ_icon, urls);
        }
        // Loading continues while index is below both the list size and 5. For 7 photos, indexes 0
        // to 4 load and the sixth step sets five bitmaps.
        if (urls != null && index < urls.size() && index < 5) {
            Glide.with(mContext)
                    .load(urls.get(index))
                    .asBitmap()
                    .override(50, 50)
                    .error(errorImg)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (imageView.getTag(R.id.civ_icon) != urls) {
                                return;
                            }
                            bitmaps.add(resource);
                            showImgs(urls, bitmaps, index + 1, imageView, errorImg);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (imageView.getTag(R.id.civ_icon) != urls) {
                                return;
                            }
                            // A failed load adds the error drawable's bitmap, so each attempted
                            // photo still gets a slot in the composite.
                            bitmaps.add(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), errorImg));
                            showImgs(urls, bitmaps, index + 1, imageView, errorImg);
                        }
                    });
        } else {
            // Reached once index passes the end or the limit. The bitmaps gathered across all the
            // callbacks go to the view in one call.
            imageView.setImageBitmaps(bitmaps);
        }
    }


    private class ViewHolder {
        View bottomLine;
        View topView;
        CircularImageView civIcon;
        TextView tvName;
    }
}
