/*
 * Feeds an ExpandableListView in which each ApplicationListBean is a group showing its class name
 * and an open/closed icon. The bean's getAppInfo() list supplies that group's children, each an
 * app with a logo, name and description. mData is never null, because both the constructor and
 * upDataUI swap in an empty list for null. The group icon follows the bean's isShow() flag, not
 * the isExpanded argument, so the icon shows whatever the caller last stored in that flag.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ApplicationBean;
import com.rallevel.yzg.bean.ApplicationListBean;

import java.util.ArrayList;
import java.util.List;

public class ApplicationClassficationAdapter extends BaseExpandableListAdapter {


    private List<ApplicationListBean> mData;

    private Context mContext;

    public ApplicationClassficationAdapter(Context context, List<ApplicationListBean> datas) {
        mContext = context;
        // Using an empty list for null lets getGroupCount return 0 rather than throw.
        mData = datas == null ? new ArrayList<ApplicationListBean>() : datas;


    }

    /**
     * Stores the caller's list itself, not a copy, then redraws. Later changes the caller makes to
     * that list show up on the next redraw.
     */
    public void upDataUI(List<ApplicationListBean> datas) {
        mData = datas == null ? new ArrayList<ApplicationListBean>() : datas;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. Edits made through it need a notifyDataSetChanged call before the
     * view reflects them.
     */
    public List<ApplicationListBean> getData() {
        return mData;
    }


    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group entry counts as zero children. A non-null group must return a non-null
        // getAppInfo() list.
        return mData.get(groupPosition) == null ? 0 : mData.get(groupPosition).getAppInfo().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getAppInfo().get(childPosition);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;

        if (convertView == null) {

            viewHolderGroup = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.item_applicationfication_group_layoug, null);
            viewHolderGroup.topView = convertView.findViewById(R.id.topView);
            viewHolderGroup.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            viewHolderGroup.rightIcon = (ImageView) convertView.findViewById(R.id.rightIconImageView);

            convertView.setTag(viewHolderGroup);
        } else {

            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }

        // The separator view above the header is hidden for the first group and shown for every
        // later one: group 0 has none, groups 1 and up have it. Both branches set it because
        // headers are recycled.
        if (groupPosition == 0) {
            viewHolderGroup.topView.setVisibility(View.GONE);
        } else {
            viewHolderGroup.topView.setVisibility(View.VISIBLE);
        }

        ApplicationListBean applicationListBean = mData.get(groupPosition);
        viewHolderGroup.textViewName.setText(applicationListBean.getClassName());
        // The icon is driven by the bean's isShow() state. A true value shows system_txt_close,
        // and false shows icon_open.
        viewHolderGroup.rightIcon.setImageResource(applicationListBean.isShow() ? R.drawable.system_txt_close : R.drawable.icon_open);


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderChild viewHolderChild;

        if (convertView == null) {

            viewHolderChild = new ViewHolderChild();
            convertView = View.inflate(mContext, R.layout.item_applicationfication_child_layout, null);
            viewHolderChild.continer = (LinearLayout) convertView.findViewById(R.id.continerlinearLayout);
            viewHolderChild.icon = (CircleImageView) convertView.findViewById(R.id.applicationfication_child_icon);
            viewHolderChild.title = (TextView) convertView.findViewById(R.id.applicationfication_child_name);
            viewHolderChild.message = (TextView) convertView.findViewById(R.id.applicationfication_child_classname);
            convertView.setTag(viewHolderChild);
        } else {

            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }

        ApplicationBean applicationBean = mData.get(groupPosition).getAppInfo().get(childPosition);

        String logo = applicationBean.getLogo();
        // A non-empty logo loads from the resource base URL plus the logo path, with the gray logo
        // as the error image. A null or empty logo shows the gray logo straight away.
        if (null != logo && logo.length() > 0) {
            Glide.with(mContext).load(BaseApplication.mLoginInfo.getResourceUrl() + logo).error(R.drawable.icon_app_graylogo).into(viewHolderChild.icon);

        } else {
            Glide.with(mContext).load(R.drawable.icon_app_graylogo).into(viewHolderChild.icon);
            viewHolderChild.icon.setImageResource(R.drawable.icon_app_graylogo);
        }

        viewHolderChild.title.setText(applicationBean.getName());
        viewHolderChild.message.setText(applicationBean.getDescription());


        return convertView;
    }

    /**
     * Returning true lets child rows take clicks, so a child click listener on the list can fire.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Child-row view cache stored in the convertView tag.
     */
    private class ViewHolderChild {

        CircleImageView icon;
        TextView title;
        TextView message;

        LinearLayout continer;

    }

    /**
     * Group-row view cache. topView is toggled by group position.
     */
    private class ViewHolderGroup {

        View topView;
        TextView textViewName;
        ImageView rightIcon;

    }
}
