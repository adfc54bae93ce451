/*
 * Binds ApplicationBean items into list rows showing a logo, a bold name, a class name and a
 * subscription label, and reports taps on the "not subscribed" label to an OnAddAppListener with
 * the row position. getView reuses rows through a ViewHolder and re-tags the label with its
 * position on each bind; onClick reads that tag back. A listener must be set through
 * setOnAddAppListener, or taps do nothing.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.ImageUtils;
import com.rallevel.assistproject.wiget.CircleImageView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.bean.ApplicationBean;

@NBSInstrumented
public class AddAppAdapter extends ListBaseAdapter<ApplicationBean> implements View.OnClickListener {
    public AddAppAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Holds a row's child views on the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        CircleImageView addappImg;
        TextView addappName;
        TextView addappClassName;
        TextView addappIsSub;
        TextView addappUnSub;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.addapp_listview_item_layout, null);
            holder.addappImg = (CircleImageView) convertView.findViewById(R.id.addapp_listview_item_icon);
            holder.addappName = (TextView) convertView.findViewById(R.id.addapp_listview_item_name);
            holder.addappClassName = (TextView) convertView.findViewById(R.id.addapp_listview_item_classname);
            holder.addappIsSub = (TextView) convertView.findViewById(R.id.addapp_listview_item_sub);
            holder.addappUnSub = (TextView) convertView.findViewById(R.id.addapp_listview_item_un_sub);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ApplicationBean appSubBean = mList.get(position);
        // The logo path is appended to the resource URL of BaseApplication.mLoginInfo, so that
        // login info must be set before rows bind.
        String url = BaseApplication.mLoginInfo.getResourceUrl() + appSubBean.getLogo();
        ImageUtils.display(url, holder.addappImg, R.drawable.icon_app_graylogo);
        holder.addappName.setText(appSubBean.getName());
        holder.addappClassName.setText(appSubBean.getClassName());
        // Fake bold is drawn by the text paint and is set again on every bind.
        TextPaint tp = holder.addappName.getPaint();
        tp.setFakeBoldText(true);
        // For subType 1, isSub picks the label: 0 shows the un-sub label and 1 the subscribed one.
        // Any other value leaves both as the recycled row had them. Every other subType shows as
        // subscribed, with no tap target.
        if (appSubBean.getSubType() == 1) {
            if (appSubBean.getIsSub() == 0) {
                holder.addappIsSub.setVisibility(View.GONE);
                holder.addappUnSub.setVisibility(View.VISIBLE);
            } else if (appSubBean.getIsSub() == 1) {
                holder.addappIsSub.setVisibility(View.VISIBLE);
                holder.addappUnSub.setVisibility(View.GONE);
            }
        } else {
            holder.addappIsSub.setVisibility(View.VISIBLE);
            holder.addappUnSub.setVisibility(View.GONE);
        }
        // Re-tagged on every bind, because a recycled row still carries the position of the row it
        // showed before.
        holder.addappUnSub.setTag(position);
        holder.addappUnSub.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.addapp_listview_item_un_sub:
                try {
                    // The tag is the Integer set in getView. Any exception here, including a
                    // missing tag, is caught and printed inside this handler.
                    int position = (int) v.getTag();
                    if (mOnAddAppListener != null) {
                        mOnAddAppListener.addApp(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private OnAddAppListener mOnAddAppListener;

    public void setOnAddAppListener(OnAddAppListener onAddAppListener) {
        this.mOnAddAppListener = onAddAppListener;
    }

    /**
     * Receives the position in mList of the row whose un-sub label was tapped.
     */
    public interface OnAddAppListener {
        void addApp(int position);
    }
}
