/*
 * Binds each ScuduleBean in the base class's mList to a recycled row that shows an importance dot,
 * the title (struck through when finished), the start time, the duration and a source label, plus
 * two optional button bars. The two flags set through setNeedShowBottomButtons decide which bars a
 * row may get, and each item's isOpen decides whether an allowed bar is expanded. Every clickable
 * view is tagged with its row position and routed to onClick, which maps the view id to one
 * callback on the registered ScuduleAdapterInterface. The adapter itself never changes isOpen or
 * the list.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.DatePatternUtils;
import com.rallevel.assistproject.utils.StringUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ScuduleBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@NBSInstrumented
public class ScuduleScrollListViewAdapter extends ListBaseAdapter<ScuduleBean> implements View.OnClickListener {

    /**
     * Enables the general bar (deal, delete, mark done) and its expand icon on every row.
     */
    private boolean mNeedShowBottomButtons = false;
    /**
     * Enables the second bar only for rows whose relSource is "4"; the expand icon also needs
     * status "1".
     */
    private boolean mNeedShowConstructionScheduleButtons = false;

    public ScuduleScrollListViewAdapter(Context context) {
        super(context);
    }

    /**
     * notifyDataSetChanged makes visible rows rebind, because the flags are read only inside
     * getView.
     */
    public void setNeedShowBottomButtons(boolean needShowBottomButtons, boolean needShowConstructionScheduleButtons) {
        this.mNeedShowBottomButtons = needShowBottomButtons;
        this.mNeedShowConstructionScheduleButtons = needShowConstructionScheduleButtons;
        notifyDataSetChanged();
    }

    /**
     * While null, onClick returns without doing anything, so rows stay inert until
     * setScuduleAdapterInterface is called.
     */
    private ScuduleAdapterInterface mScuduleAdapterInterface;

    /**
     * Rows are recycled, so each visibility, text and paint setting below is assigned in both
     * branches; otherwise a row would keep state from the item it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_scudulelistview, null);

            mViewHolder.topView = convertView.findViewById(R.id.topView);
            mViewHolder.LLTop = (LinearLayout) convertView.findViewById(R.id.LLTop);
            mViewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
            mViewHolder.imageViewImportance = (ImageView) convertView.findViewById(R.id.imageViewImportance);
            mViewHolder.textViewMessage = (TextView) convertView.findViewById(R.id.textViewMessage);
            mViewHolder.textViewDoTime = (TextView) convertView.findViewById(R.id.textViewDoTime);
            mViewHolder.textViewResourceFrom = (TextView) convertView.findViewById(R.id.textViewResourceFrom);

            mViewHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);

            mViewHolder.LLBottomButtons = (LinearLayout) convertView.findViewById(R.id.LLBottomButtons);
            mViewHolder.buttonDeal = (Button) convertView.findViewById(R.id.buttonDeal);
            mViewHolder.viewDealLine = convertView.findViewById(R.id.viewDealLine);
            mViewHolder.buttonDelete = (Button) convertView.findViewById(R.id.buttonDelete);
            mViewHolder.buttonRemark = (Button) convertView.findViewById(R.id.buttonRemark);
            mViewHolder.viewBottomLine = convertView.findViewById(R.id.viewBottomLine);
            mViewHolder.viewBottom = convertView.findViewById(R.id.viewBottom);

            mViewHolder.LLBottomButtons2 = (LinearLayout) convertView.findViewById(R.id.LLBottomButtons2);
            mViewHolder.BTWithdrawAndDeleteScudule = (Button) convertView.findViewById(R.id.BTWithdrawAndDeleteScudule);
            mViewHolder.BTWithdrawAndEdit = (Button) convertView.findViewById(R.id.BTWithdrawAndEdit);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = ((ViewHolder) convertView.getTag());
        }
        ScuduleBean scuduleBean = mList.get(position);
        // The top spacer appears only on the first row and the bottom spacer only on the last; for
        // five items, position 0 gets the top and position 4 the bottom, and a one-item list gets
        // both.
        mViewHolder.topView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mViewHolder.viewBottom.setVisibility(position == (mList.size() - 1) ? View.VISIBLE : View.GONE);

        //重要程度【A、红;B、蓝;C、绿;其他、灰】
        if ("A".equals(scuduleBean.getImportance())) {
            mViewHolder.imageViewImportance.setImageResource(R.drawable.circle_red_background);
        } else if ("B".equals(scuduleBean.getImportance())) {
            mViewHolder.imageViewImportance.setImageResource(R.drawable.circle_blue_background);
        } else if ("C".equals(scuduleBean.getImportance())) {
            mViewHolder.imageViewImportance.setImageResource(R.drawable.circle_green_background);
        } else {
            mViewHolder.imageViewImportance.setImageResource(R.drawable.circle_gravy_background);
        }
        mViewHolder.textViewMessage.setText(String.valueOf(scuduleBean.getTitle()));

        if (1 == scuduleBean.getIsOver()) {
            //完成
            mViewHolder.textViewMessage.setTextColor(Color.parseColor("#9EA1A7"));
            // setFlags replaces the whole flag set, so the unfinished branch must set
            // anti-aliasing alone to clear a strike-through left by a recycled finished row.
            mViewHolder.textViewMessage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            //没完成
            mViewHolder.textViewMessage.setTextColor(Color.parseColor("#333333"));
            mViewHolder.textViewMessage.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // beginTime is read as epoch milliseconds; all-day items show month/day (e.g. "03/07") and
        // others hour:minute (e.g. "09:05"). If formatting throws, the trace is printed and the
        // time text is left unchanged.
        try {
            if ("1".equals(scuduleBean.getIsAllDay())) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
                mViewHolder.textViewTime.setText(timeFormat.format(new Date(scuduleBean.getBeginTime())));
            } else {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
                mViewHolder.textViewTime.setText(timeFormat.format(new Date(scuduleBean.getBeginTime())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The duration is end minus begin in milliseconds; 09:00 to 10:30 passes 5,400,000 to the
        // formatter.
        mViewHolder.textViewDoTime.setText(DatePatternUtils.changeTimeToStr(scuduleBean.getEndTime() - scuduleBean.getBeginTime()));
        mViewHolder.textViewResourceFrom.setText(StringUtils.getScuduleResourceFrom(scuduleBean.getRelSource()));

        // The header and the general bar's container both report a plain item click.
        mViewHolder.LLTop.setTag(position);
        mViewHolder.LLTop.setOnClickListener(this);

        mViewHolder.LLBottomButtons.setTag(position);
        mViewHolder.LLBottomButtons.setOnClickListener(this);

        // The expand icon appears if the general bar is enabled, or if the second bar is enabled
        // and the item has status "1" and relSource "4". While the item is open, the divider under
        // it is hidden.
        if (mNeedShowBottomButtons || (mNeedShowConstructionScheduleButtons && "1".equals(scuduleBean.getStatus()) && "4".equals(scuduleBean.getRelSource()))) {
            mViewHolder.imageViewIcon.setVisibility(View.VISIBLE);
            mViewHolder.imageViewIcon.setTag(position);
            mViewHolder.imageViewIcon.setOnClickListener(this);
            mViewHolder.viewBottomLine.setVisibility(scuduleBean.isOpen() ? View.GONE : View.VISIBLE);
        } else {
            mViewHolder.imageViewIcon.setVisibility(View.GONE);
            mViewHolder.viewBottomLine.setVisibility(View.VISIBLE);
        }

        // The general bar is expanded only when enabled and the item is open; otherwise it is
        // collapsed whatever isOpen says.
        if (mNeedShowBottomButtons) {
            mViewHolder.LLBottomButtons.setVisibility(scuduleBean.isOpen() ? View.VISIBLE : View.GONE);
            String relLink = scuduleBean.getRelLink();
            // The deal button and its divider appear together, only when relLink is non-null and
            // non-empty.
            mViewHolder.buttonDeal.setVisibility(((relLink != null) && (relLink.length() > 0)) ? View.VISIBLE : View.GONE);
            mViewHolder.buttonDeal.setTag(position);
            mViewHolder.buttonDeal.setOnClickListener(this);
            mViewHolder.viewDealLine.setVisibility(((relLink != null) && (relLink.length() > 0)) ? View.VISIBLE : View.GONE);

            mViewHolder.buttonDelete.setTag(position);
            mViewHolder.buttonDelete.setOnClickListener(this);

            // The label toggles with isOver: finished items offer "cancel done" and others offer
            // "mark done", both going to remarkScudule.
            mViewHolder.buttonRemark.setText(scuduleBean.getIsOver() == 1 ? "取消已完成" : "标记已完成");
            mViewHolder.buttonRemark.setTag(position);
            mViewHolder.buttonRemark.setOnClickListener(this);
        } else {
            mViewHolder.LLBottomButtons.setVisibility(View.GONE);
        }
        // Unlike the icon rule, this check does not look at status, only at the flag and relSource
        // "4".
        if (mNeedShowConstructionScheduleButtons && "4".equals(scuduleBean.getRelSource())) {
            mViewHolder.LLBottomButtons2.setVisibility(scuduleBean.isOpen() ? View.VISIBLE : View.GONE);
            mViewHolder.LLBottomButtons2.setTag(position);
            mViewHolder.LLBottomButtons2.setOnClickListener(this);
            mViewHolder.BTWithdrawAndDeleteScudule.setTag(position);
            mViewHolder.BTWithdrawAndDeleteScudule.setOnClickListener(this);
            mViewHolder.BTWithdrawAndEdit.setTag(position);
            mViewHolder.BTWithdrawAndEdit.setOnClickListener(this);
        } else {
            mViewHolder.LLBottomButtons2.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Each enter call is paired with an exit call, including on the early return when no listener
     * is set.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        try {
            if (null == mScuduleAdapterInterface) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Every view given this listener was tagged with an Integer position in getView. Any
            // exception from the cast or the callback is printed and swallowed, so a click never
            // crashes the list.
            int positionTag = (int) view.getTag();
            switch (view.getId()) {
                // The header, the general bar and the second bar all fall through to onItemClick.
                case R.id.LLTop:
                    mScuduleAdapterInterface.onItemClick(positionTag);
                    break;
                case R.id.LLBottomButtons:
                    mScuduleAdapterInterface.onItemClick(positionTag);
                    break;
                case R.id.buttonDeal://处理
                    mScuduleAdapterInterface.dealScudule(positionTag);
                    break;
                case R.id.buttonDelete://删除
                    mScuduleAdapterInterface.deleteScudule(positionTag);
                    break;
                case R.id.buttonRemark://标注
                    mScuduleAdapterInterface.remarkScudule(positionTag);
                    break;
                case R.id.imageViewIcon:
                    mScuduleAdapterInterface.showOrHidBottomButtons(positionTag);
                    break;
                case R.id.LLBottomButtons2:
                    mScuduleAdapterInterface.onItemClick(positionTag);
                    break;
                case R.id.BTWithdrawAndDeleteScudule://撤回并删除施工安排
                    mScuduleAdapterInterface.withdrawAndDeleteScudule(positionTag);
                    break;
                case R.id.BTWithdrawAndEdit://撤回并编辑施工安排
                    mScuduleAdapterInterface.withdrawAndEdit(positionTag);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Caches the row's child views once per inflated row, so rebinding avoids repeated
     * findViewById calls.
     */
    private class ViewHolder {
        View topView;
        LinearLayout LLTop;
        TextView textViewTime;
        ImageView imageViewImportance;
        TextView textViewMessage;
        TextView textViewDoTime;
        TextView textViewResourceFrom;

        ImageView imageViewIcon;

        LinearLayout LLBottomButtons;
        Button buttonDeal;
        View viewDealLine;
        Button buttonDelete;
        Button buttonRemark;
        View viewBottomLine;
        View viewBottom;

        LinearLayout LLBottomButtons2;
        Button BTWithdrawAndDeleteScudule;
        Button BTWithdrawAndEdit;
    }

    /**
     * Replaces any earlier listener; passing null turns all row clicks off again.
     */
    public void setScuduleAdapterInterface(ScuduleAdapterInterface scuduleAdapterInterface) {
        this.mScuduleAdapterInterface = scuduleAdapterInterface;
    }

    /**
     * Each callback receives the adapter position taken from the clicked view's tag, which indexes
     * the same list the row was bound from.
     */
    public interface ScuduleAdapterInterface {

        void onItemClick(int position);

        void dealScudule(int position);

        void deleteScudule(int position);

        void remarkScudule(int position);

        void showOrHidBottomButtons(int position);

        void withdrawAndDeleteScudule(int position);

        void withdrawAndEdit(int position);

    }

}
