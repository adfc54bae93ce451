/*
 * Displays search results in a contact picker. Each row shows a name, a letter avatar or photo, a
 * cleaned "[code] job" line and a department, and the current search text is highlighted in those
 * fields with an HTML font tag. Each row's checked state is read from the static
 * AddIMUserMemberActivity.dataHelperDao by contact code, and checked rows get a filled icon and
 * grey text. The adapter does not change the selection itself: taps on the check icon and on the
 * row body are passed with the row position to the listener set through
 * setOnRightItemClickListener. updataUI swaps both the list and the search text, updateListView
 * swaps only the text, and both redraw through notifyDataSetChanged.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.CircleTextImageView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.AddIMUserMemberActivity;
import com.rallevel.yzg.bean.ContactBean;

import java.util.List;

public class ChoiceIMContactListviewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContactBean> list = null;
    private onRightItemClickListener mItemListener = null;
    /**
     * Search text to highlight; null or empty means no highlighting.
     */
    private   String textsearchStr;

    public ChoiceIMContactListviewAdapter(Context mContext, List<ContactBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updataUI(List<ContactBean> list,String textStr){
        this.list = list;
        this.textsearchStr=textStr;
        notifyDataSetChanged();
    }

    public void updateListView(String textStr) {
        this.textsearchStr=textStr;
        notifyDataSetChanged(); }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this throws for a position outside the list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContactBean mContent = list.get(position);
        ViewHolder viewHolder;

        // New rows are inflated and their children looked up once; recycled rows take the cached
        // ViewHolder from the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_imcontactlist_layout, null);
            viewHolder.tvTitle=(TextView) convertView.findViewById(R.id.title);
            viewHolder.tvLetter=(TextView) convertView.findViewById(R.id.catalog);

            viewHolder.ll_contact_chid = (LinearLayout) convertView.findViewById(R.id.ll_contact_chid);
            viewHolder.item_right= (RelativeLayout) convertView.findViewById(R.id.item_right);
            viewHolder.item_right_bg=(TextView) convertView.findViewById(R.id.bg_catalog);
            viewHolder.iv_head=(CircleTextImageView) convertView.findViewById(R.id.iv_head);
            // 职务
            viewHolder.contact_child_job = (TextView) convertView.findViewById(R.id.contact_child_job);
            //部门
            viewHolder.contact_child_deptName = (TextView) convertView.findViewById(R.id.contact_child_deptName);
            // 选择框
            viewHolder.imcontactlistCheck= (ImageView) convertView.findViewById(R.id.imcontactlist_check);
            //主体布局
            viewHolder.empMidlay = (RelativeLayout)convertView.findViewById(R.id.item_emp_midlay);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (CommonUtils.isNotEmpty(mContent.getName())) {
           viewHolder.tvTitle.setText(mContent.getName());

            // String.replace wraps every exact, case-sensitive match, e.g. name "Zhang San" with
            // search "San" becomes "Zhang <font color='#95B2FD'>San</font>", and Html.fromHtml
            // then draws it in colour.
            String newStr1 =mContent.getName() ;
            if (CommonUtils.isNotEmpty(textsearchStr)){
                String newStr2 = newStr1.replace(textsearchStr,"<font color='#95B2FD'>"+textsearchStr+"</font>");
                viewHolder.tvTitle.setText(Html.fromHtml(newStr2));
            }

            // The avatar letter is the last character of the trimmed name, e.g. "Wang Fang" gives
            // "g".
            String name = mContent.getName().trim();
            String lastName = name.substring(name.length() - 1);
            viewHolder.iv_head.setText(lastName);
            viewHolder.iv_head.setTextColorResource(R.color.white);

        }

        // The job name loses '+', '=', '-' and runs of digits, e.g. "Dev-2=Lead" becomes
        // "DevLead". Highlighting then runs over the whole "[code] job" string, so a search that
        // matches the code is highlighted too.
        if(CommonUtils.isNotEmpty(mContent.getCode())&& CommonUtils.isNotEmpty(mContent.getJobName())){
            //去掉职务名称中的符号和数字
            String JobName = mContent.getJobName().replace("+","")
                    .replace("=","").replace("-","").replaceAll("\\d+","");

            String newStr1="["+mContent.getCode()+"] "+JobName;
            viewHolder.contact_child_job.setText(newStr1);
            if (CommonUtils.isNotEmpty(textsearchStr)){
                String newStr2 = newStr1.replace(textsearchStr,"<font color='#95B2FD'>"+textsearchStr+"</font>");
                LogUtils.d("Html.fromHtml(newStr1)","Html.fromHtml(newStr1)==>"+Html.fromHtml(newStr1));
                viewHolder.contact_child_job.setText(Html.fromHtml(newStr2));
            }
        } else {
            viewHolder.contact_child_job.setText("");
        }

        // The department is highlighted the same way as the name; with no department the field is
        // cleared so a recycled row shows nothing.
        if(CommonUtils.isNotEmpty(mContent.getDeptName())){
            viewHolder.contact_child_deptName.setText(mContent.getDeptName());

            String newStr1=mContent.getDeptName() ;
            if (CommonUtils.isNotEmpty(textsearchStr)){
                String newStr2 = newStr1.replace(textsearchStr,"<font color='#95B2FD'>"+textsearchStr+"</font>");
                viewHolder.contact_child_deptName.setText(Html.fromHtml(newStr2));
            }
        } else {
            viewHolder.contact_child_deptName.setText("");
        }

        // With a photo, the avatar text is cleared so the letter does not show over the image.
        if (CommonUtils.isNotEmpty(mContent.getUserPhoto())) {
            viewHolder.iv_head.setText("" );
            ImageUtils.display(mContent.getUserPhoto(), viewHolder.iv_head, R.drawable.icon_headimg );
        } else {
            ImageUtils.display(null, viewHolder.iv_head, R.drawable.shape_circle_grey );
        }
        //刷选工号
        LogUtils.d("刷选工号==","刷选工号===》"+mContent.getCode());
        // Text colours are set in both branches because a recycled row keeps the colours of its
        // earlier contact.
        boolean choiceTag = AddIMUserMemberActivity.dataHelperDao.selectSysoneMember(mContent.getCode()) ;
        if(choiceTag){
            viewHolder.imcontactlistCheck.setImageResource(R.drawable.icon_check_new);
            viewHolder.contact_child_deptName.setTextColor(mContext.getResources().getColor(R.color.gray_text3));
            viewHolder.contact_child_job.setTextColor(mContext.getResources().getColor(R.color.gray_text3));
            viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.gray_text3));
        }else{
            viewHolder.imcontactlistCheck.setImageResource(R.drawable.icon_uncheck);
            viewHolder.contact_child_deptName.setTextColor(mContext.getResources().getColor(R.color.little_black));
            viewHolder.contact_child_job.setTextColor(mContext.getResources().getColor(R.color.little_black));
            viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.little_black));
        }

        // Listeners are rebuilt on every bind so they report this row's position; without a
        // listener the tap does nothing.
        viewHolder.imcontactlistCheck.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    mItemListener.oncheckItemClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // A tap on the row body goes to onArrowItemClick; only the check icon reports
        // oncheckItemClick.
        viewHolder.empMidlay.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mItemListener != null) {
                    mItemListener.onArrowItemClick(v, position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout item_left;
        TextView tvLetter;
        TextView tvTitle;
        RelativeLayout rl_content;
        RelativeLayout item_right;
        TextView item_right_bg;

        LinearLayout ll_contact_chid;
        CircleTextImageView iv_head;
        TextView  contact_child_job;//职务
        TextView  contact_child_deptName;//部门
        ImageView  imcontactlistCheck;

        RelativeLayout empMidlay;
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mItemListener = listener;

    }
    /**
     * Callbacks through which the host reacts to taps. Both receive the adapter position, which
     * the host can resolve with getItem.
     */
    public interface onRightItemClickListener {
        void onArrowItemClick(View v, int position);
        void oncheckItemClick(View v,int possition);
    }
}
