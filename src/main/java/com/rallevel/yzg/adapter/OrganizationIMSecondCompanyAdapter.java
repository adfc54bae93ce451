/*
 * Shows a flat list of departments with a check icon for picking chat members. Each row shows a
 * member count and short name, and the check state is resolved by looking up the row's id in
 * AddIMUserMemberActivity.dataHelperDao. That lookup takes precedence over the bean's own check
 * tag. Taps on the check icon and on the middle area are forwarded, with the row position, to a
 * checkClickListener registered through setcheckItemClickListener. The constructor also stores
 * three mode flags.
 */
package com.rallevel.yzg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AddIMUserMemberActivity;
import com.rallevel.yzg.bean.OrganizationOneBean;

import java.util.List;

public class OrganizationIMSecondCompanyAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Rows come from this list, replaced by reference in updataUI. Null is shown as an empty list.
     */
    private List<OrganizationOneBean> otherDepts;


    private checkClickListener checkItemListener = null;
    boolean  mStartGroupChat;
    boolean mStartChat;
    boolean mAddMember;

    public OrganizationIMSecondCompanyAdapter(Context context, List<OrganizationOneBean> OtherDepts,boolean startGroupChat,boolean startChat,boolean addMember) {
        super();
        mContext = context;
        otherDepts = OtherDepts;
        mStartGroupChat = startGroupChat;
        mStartChat = startChat;
        mAddMember = addMember;
    }

    public void updataUI(List<OrganizationOneBean> OtherDepts) {
        otherDepts = OtherDepts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return otherDepts != null ? otherDepts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the bean, so code needing the department must
        // index the list it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_emp_imchild_layout, null);
            viewHolder.empNum = (TextView) convertView.findViewById(R.id.item_emp_count);
            viewHolder.empName = (TextView) convertView.findViewById(R.id.item_emp_name);
            viewHolder.empArrow = (ImageView) convertView.findViewById(R.id.item_emp_arrow);
            viewHolder.empCheck = (ImageView) convertView.findViewById(R.id.item_emp_check);
            viewHolder.empMidlay = (RelativeLayout) convertView.findViewById(R.id.item_emp_midlay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Safe to index because getCount returns 0 when otherDepts is null, so getView is not
        // called then.
        final OrganizationOneBean mContent = otherDepts.get(position);
        // A final copy of the position for the two click listeners. It is set on every bind, so
        // recycled rows report their current position.
        final int choicePosition = position;
        if (CommonUtils.isNotEmpty(mContent)) {
            if (CommonUtils.isNotEmpty(mContent.getEmpNum())) {
                viewHolder.empNum.setText(mContent.getEmpNum());
            } else {
                viewHolder.empNum.setText("");
            }
            if (CommonUtils.isNotEmpty(mContent.getDeptShortName())) {
                viewHolder.empName.setText(mContent.getDeptShortName());
            } else {
                viewHolder.empName.setText("");
            }
            // The bean's check tag sets the icon first, but the DAO lookup below always overwrites
            // it.
            if (mContent.isCheckTag()) {
                viewHolder.empCheck.setImageResource(R.drawable.icon_check_new);
            } else {
                viewHolder.empCheck.setImageResource(R.drawable.icon_uncheck);
            }
        }
        // Queried on every bind. The database result decides both the icon and the name colour:
        // selected rows get icon_check_new and gray_text3, the rest get icon_uncheck and
        // little_black. A bean tagged checked but absent from the DAO therefore shows unchecked.
        boolean choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(mContent.getId());
        if (choiceTag) {
            viewHolder.empCheck.setImageResource(R.drawable.icon_check_new);
            viewHolder.empName.setTextColor(mContext.getResources().getColor(R.color.gray_text3));
        } else {
            viewHolder.empCheck.setImageResource(R.drawable.icon_uncheck);
            viewHolder.empName.setTextColor(mContext.getResources().getColor(R.color.little_black));
        }
        viewHolder.empArrow.setBackgroundResource(R.drawable.icon_right_arrow);
        // Both listeners are replaced on each bind. If no checkClickListener has been set, taps on
        // the icon or the middle area do nothing.
        viewHolder.empCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (checkItemListener != null) {
                    checkItemListener.oncheckItemClick(v, choicePosition);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        viewHolder.empMidlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (checkItemListener != null) {
                    checkItemListener.onArrowItemClick(v, choicePosition);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView empArrow, empCheck;
        TextView empName, empNum;
        RelativeLayout empMidlay;
    }

    public void toActivity() {

    }

    /**
     * 对外公布接口
     */
    public interface checkClickListener {
        /**
         * Both callbacks receive the adapter position of the tapped row. oncheckItemClick is for
         * the check icon and onArrowItemClick is for the middle layout.
         */
        void oncheckItemClick(View v, int position);
        void onArrowItemClick(View v, int position);
    }

    public void setcheckItemClickListener(checkClickListener listener) {
        checkItemListener = listener;
    }

}
