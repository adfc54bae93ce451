/*
 * Turns department search results into list rows, each showing the department's navigation path
 * joined with ">" and its short name, with every occurrence of the current search text wrapped in
 * a coloured font tag and rendered through Html.fromHtml. updataUI swaps the data list and search
 * text, while updateListView changes only the search text; both call notifyDataSetChanged so
 * getView rebinds the rows. Each row's checked look comes from
 * AddIMUserMemberActivity.dataHelperDao for the row's id. Taps on the check icon or the middle
 * layout reach the registered onRightItemClickListener with the row position.
 */
package com.rallevel.yzg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AddIMUserMemberActivity;
import com.rallevel.yzg.bean.ContactSearchDeptBean;
import com.rallevel.yzg.bean.ContactSearchDeptListBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *    描    述：返回部门数据自定义适配器
 */
public class ChoiceIMDeptListviewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * getCount and getItem call this list directly, so it must be non-null before the list view
     * asks for rows.
     */
    private List<ContactSearchDeptListBean> list = null;
    /**
     * When null or empty, no highlighting is applied and the title row stays blank.
     */
    private String textsearchStr;
    private onRightItemClickListener mItemListener = null;

    public ChoiceIMDeptListviewAdapter(Context mContext, List<ContactSearchDeptListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Stores the given list reference and search text together, so rows and highlight always match
     * the same search.
     */
    public void updataUI(List<ContactSearchDeptListBean> OtherDepts, String textsearchStr) {
        this.list = OtherDepts;
        this.textsearchStr = textsearchStr;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current rows and only changes which text gets highlighted.
     */
    public void updateListView(String textsearchStr) {
        this.textsearchStr = textsearchStr;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ContactSearchDeptListBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_choiceimdeptlist_layout, null);
            viewHolder.head = (CircleTextImageView) view.findViewById(R.id.deptlist_head);
            viewHolder.title = (TextView) view.findViewById(R.id.deptlist_title);
            viewHolder.deptName = (TextView) view.findViewById(R.id.deptlist_deptName);
            viewHolder.empMidlay = (RelativeLayout) view.findViewById(R.id.item_emp_midlay);
            viewHolder.imdeptlistCheck = (ImageView) view.findViewById(R.id.imdeptlist_check);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Recycled views still hold the previous row's text, so both fields are cleared first; the
        // title is only refilled when a navigation path exists and search text is set.
        viewHolder.title.setText("");
        viewHolder.deptName.setText("");
        if (CommonUtils.isNotEmpty(mContent)) {
            List<ContactSearchDeptBean> navigation = mContent.getNavigation();
            if (CommonUtils.isNotEmpty(navigation)) {
                String deptStr = "";
                // The first non-empty short name seeds the path and later names are appended after
                // ">", e.g. navigation A, B, C gives "A>B>C".
                for (ContactSearchDeptBean contactSearchDeptBean : navigation) {
                    if (CommonUtils.isEmpty(deptStr)) {
                        deptStr = contactSearchDeptBean.getDeptShortName();
                        continue;
                    }
                    deptStr = deptStr + ">" + contactSearchDeptBean.getDeptShortName();
                }
                if (CommonUtils.isNotEmpty(textsearchStr)) {
                    // Pattern.quote makes the search text match literally and quoteReplacement
                    // stops "$" or "\" in it being read as group references; searching "B" in
                    // "A>B>C" yields "A><font color='#95B2FD'>B</font>>C".
                    String newStr2 = deptStr.replaceAll(Pattern.quote(textsearchStr), Matcher.quoteReplacement("<font color='#95B2FD'>" + textsearchStr + "</font>"));
                    viewHolder.title.setText(Html.fromHtml(newStr2));
                }
            }

            // The plain short name is set first and is then replaced by the highlighted version
            // only when search text is present.
            if (CommonUtils.isNotEmpty(mContent.getDeptShortName())) {
                viewHolder.deptName.setText(mContent.getDeptShortName());

                String newStr1 = mContent.getDeptShortName();
                if (CommonUtils.isNotEmpty(textsearchStr)){
                    String newStr2 = newStr1.replaceAll(Pattern.quote(textsearchStr), Matcher.quoteReplacement("<font color='#95B2FD'>" + textsearchStr + "</font>"));
                    viewHolder.deptName.setText(Html.fromHtml(newStr2));
                }
            }
        }

        // Listeners are rebound on every getView call so the captured position matches the row now
        // shown, even when the view was recycled from another position.
        viewHolder.imdeptlistCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    mItemListener.oncheckItemClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        viewHolder.empMidlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    mItemListener.onArrowItemClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The stored selection is looked up on every bind: selected rows get the checked icon and
        // gray_text3 name colour, the others the unchecked icon and little_black.
        boolean choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(mContent.getId());
        if (choiceTag){
            viewHolder.imdeptlistCheck.setImageResource(R.drawable.icon_check_new);
            viewHolder.deptName.setTextColor(mContext.getResources().getColor(R.color.gray_text3));
        }else {
            viewHolder.imdeptlistCheck.setImageResource(R.drawable.icon_uncheck);
            viewHolder.deptName.setTextColor(mContext.getResources().getColor(R.color.little_black));
        }

        return view;
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * oncheckItemClick comes from the check icon and onArrowItemClick from the middle layout;
     * position is the index into the adapter's list.
     */
    public interface onRightItemClickListener {
        void oncheckItemClick(View v, int position);

        void onArrowItemClick(View v, int position);
    }


    /**
     * Cached on the row view with setTag so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView title; //区级名，根据返回数据判断
        TextView deptName; //部门简称
        CircleTextImageView head;

        RelativeLayout empMidlay; //中间布局
        ImageView imdeptlistCheck;


    }
}
