/*
 * Shows reply messages. Each row pairs a reply (time, replying user and text) with the item it
 * answers (cover, title, receiving user and publish time). setList keeps the caller's list by
 * reference, and getView rebinds every field for each row. Where a value is missing it writes an
 * empty string or the placeholder drawable, so a reused view never keeps an earlier row's content.
 * The vedioMessageBean field is overwritten with the current row on each getView call.
 */
package com.rallevel.yzg.adapter.mediaplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.meidiaplayer.VedioMessageBean;
import com.rallevel.yzg.utils.URLConstants;

import java.util.ArrayList;
import java.util.List;

public class VedioMessageListViewAdapter extends BaseAdapter {
    Activity context;
    /**
     * Starts as an empty list, so getCount returns 0 before setList. setList replaces it with
     * whatever the caller passes, without copying.
     */
    List<VedioMessageBean> vedioMessageBeanList = new ArrayList<>();
    VedioMessageBean vedioMessageBean = new VedioMessageBean();

    public VedioMessageListViewAdapter(Activity context) {
        this.context = context;
    }

    public void setList(List<VedioMessageBean> list) {
        this.vedioMessageBeanList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return CommonUtils.isNotEmpty(vedioMessageBeanList) ? vedioMessageBeanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // View.inflate is called with a null root, and the holder is then stored in the tag.
            // Recycled views skip straight to the tag lookup in the else branch.
            view = View.inflate(context, R.layout.item_vediomessage_layout, null);


            viewHolder.creationDate = (TextView) view.findViewById(R.id.vediomessage_creationDate);
            viewHolder.usename = (TextView) view.findViewById(R.id.vediomessage_usename);
            viewHolder.commentdetail = (TextView) view.findViewById(R.id.vediomessage_commentdetail);

            viewHolder.orgcommentdetail = (TextView) view.findViewById(R.id.vediomessage_orgcommentdetail);
            viewHolder.orgimg = (ImageView) view.findViewById(R.id.vediomessage_orgimg);
            viewHolder.orgttitle = (TextView) view.findViewById(R.id.vediomessage_orgttitle);
            viewHolder.orgname = (TextView) view.findViewById(R.id.vediomessage_orgname);
            viewHolder.orgtime = (TextView) view.findViewById(R.id.vediomessage_orgtime);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        vedioMessageBean=vedioMessageBeanList.get(i);
        if (CommonUtils.isNotEmpty(vedioMessageBean)){
            if (CommonUtils.isNotEmpty(vedioMessageBean.getCreationDate())) {
                // getCreationDate is a string that must hold a whole number when non-empty,
                // because Long.parseLong throws NumberFormatException for anything else. The
                // number is formatted by formateDateLongTosenmin, while the publish time below
                // uses formateDateLongToday.
                viewHolder.creationDate.setText(CommonUtils.formateDateLongTosenmin(Long.parseLong(vedioMessageBean.getCreationDate())));
            }else {
                viewHolder.creationDate.setText("");
            }
            
            if (CommonUtils.isNotEmpty(vedioMessageBean.getUserName())){
                // The name gets 回复您： appended; a name X shows as X回复您：.
                viewHolder.usename.setText(vedioMessageBean.getUserName()+"回复您：");
            }else {
                viewHolder.usename.setText("");
            }

            if (CommonUtils.isNotEmpty(vedioMessageBean.getComment())){
                viewHolder.commentdetail.setText(vedioMessageBean.getComment());
            }else {
                viewHolder.commentdetail.setText("");
            }
            if (CommonUtils.isNotEmpty(vedioMessageBean.getOrgComment())){
                viewHolder.orgcommentdetail.setText(vedioMessageBean.getOrgComment());
            }else {
                viewHolder.orgcommentdetail.setText("");
            }

            if (CommonUtils.isNotEmpty(vedioMessageBean.getCoverImg())){
                // The relative cover path is joined to URLConstants.ALIURL. bg_gradient is the
                // fallback drawable, and it is also what shows when null is passed for a missing
                // cover.
                ImageUtils.display(URLConstants.ALIURL + vedioMessageBean.getCoverImg(),
                        viewHolder.orgimg, R.drawable.bg_gradient);
            }else {
                ImageUtils.display(null,
                        viewHolder.orgimg, R.drawable.bg_gradient);
            }
            if (CommonUtils.isNotEmpty(vedioMessageBean.getTitle())){
                viewHolder.orgttitle.setText(vedioMessageBean.getTitle());
            }else {
                viewHolder.orgttitle.setText("");
            }
            if (CommonUtils.isNotEmpty(vedioMessageBean.getToUserName())){
                viewHolder.orgname.setText(vedioMessageBean.getToUserName());
            }else {
                viewHolder.orgname.setText("");
            }

            if (CommonUtils.isNotEmpty(vedioMessageBean.getPublishTime())) {
                // Same rule as the creation date: a non-empty publish time must parse as a long,
                // or parseLong throws.
                viewHolder.orgtime.setText(CommonUtils.formateDateLongToday(Long.parseLong(vedioMessageBean.getPublishTime())));
            }else {
                viewHolder.orgtime.setText("");
            }
        }
        return view;
    }
    /**
     * 用viewHolder存放view的结构体
     */

    static final class ViewHolder {

        /**
         * The first three fields show the reply. The org-prefixed fields show the item it answers,
         * in the same order getView binds them.
         */
        TextView creationDate;
        TextView usename;
        TextView commentdetail;


        TextView orgcommentdetail;
        ImageView orgimg;
        TextView orgttitle;
        TextView orgname;
        TextView orgtime;

    }
}
