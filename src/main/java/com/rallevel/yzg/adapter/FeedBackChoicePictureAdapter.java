/*
 * Shows picked picture paths as cells. While fewer than the maximum of nine are picked, one extra
 * "add picture" cell follows them. A picture cell decodes its file and shows a delete icon; the
 * add cell shows only the add layout. Both kinds of tap go to this adapter's onClick, which
 * forwards them to the FeedBackAdapterInterface set through setFeedBackAdapterInterface. The
 * adapter never changes the list itself; new data arrives through notifyChange.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.yzg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择反馈图片adapter
 */
@NBSInstrumented
public class FeedBackChoicePictureAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    private List<String> mData;
    /**
     * Cap on picked pictures; getCount, getView and the counter text all depend on it.
     */
    private int mChoicePictureMaxNumber = 9;
    private FeedBackAdapterInterface mFeedBackAdapterInterface;

    public FeedBackChoicePictureAdapter(Context context, List<String> choicepictures) {
        this.mContext = context;
        // A null list is replaced by an empty one, so later size() and get() calls never see null.
        mData = choicepictures != null ? choicepictures : new ArrayList<String>();
    }

    /**
     * Swaps in the new list reference, with null turned into an empty list the same way, then
     * redraws every cell.
     */
    public void notifyChange(List<String> choicepictures){
        mData = choicepictures != null ? choicepictures : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 paths this returns 4, the extra cell being the add cell. With 9 paths it returns
        // 9.
        int count = mData.size();

        // 未达上限时末尾多出一个“添加图片”项
        if (count < mChoicePictureMaxNumber) {
            ++count;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The index equal to the data size is the add cell, which has no path, so an empty string
        // is returned for it.
        if (position == mData.size()) {
            return "";
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A fresh cell gets its views cached in a ViewHolder tag; a reused cell reads them back.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_feedback_choicepicture, null);
            viewHolder.RLChoicedPicture = (RelativeLayout) view.findViewById(R.id.RLChoicedPicture);
            viewHolder.imageViewChoicedPicture = (ImageView) view.findViewById(R.id.imageViewChoicedPicture);
            viewHolder.imageViewDeleteChoicePicture = (ImageView) view.findViewById(R.id.imageViewDeleteChoicePicture);
            viewHolder.RLAddPicture = (RelativeLayout) view.findViewById(R.id.RLAddPicture);
            viewHolder.textViewChoicepictureNumber = (TextView) view.findViewById(R.id.textViewChoicepictureNumber);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        int count = mData.size();

        // An index below the data size is a picture cell. The index equal to the size is the add
        // cell, and only while under the cap. Each branch sets both layouts' visibility because
        // cells are recycled between the two kinds.
        if (position < count) {
            viewHolder.RLChoicedPicture.setVisibility(View.VISIBLE);
            viewHolder.RLAddPicture.setVisibility(View.GONE);
            String picturePath = mData.get(position);
            // Clearing first keeps a reused cell from briefly holding the previous picture before
            // the new decode.
            viewHolder.imageViewChoicedPicture.setImageBitmap(null);
            if (picturePath != null && picturePath.length()>0) {
                // The whole file is decoded on every bind. When the decode returns null, the
                // ImageView stays cleared.
                Bitmap picture = NBSBitmapFactoryInstrumentation.decodeFile(picturePath);
                if (picture != null) {
                    viewHolder.imageViewChoicedPicture.setImageBitmap(picture);
                }
            }
            // This adapter's onClick receives the delete tap, and the position is stored in the
            // view's tag for it to read back.
            viewHolder.imageViewDeleteChoicePicture.setOnClickListener(this);
            viewHolder.imageViewDeleteChoicePicture.setTag(position);
        }else if (position == count && count <mChoicePictureMaxNumber) {
            viewHolder.RLChoicedPicture.setVisibility(View.GONE);
            viewHolder.RLAddPicture.setVisibility(View.VISIBLE);
            viewHolder.RLAddPicture.setOnClickListener(this);
        }
        // Every cell shows the same counter; 3 picked pictures give "图片上传  3/9".
        viewHolder.textViewChoicepictureNumber.setText(String.valueOf("图片上传  "+mData.size()+"/"+mChoicePictureMaxNumber));
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The two registered views are told apart by id; any other id does nothing.
        switch (v.getId()) {
            case R.id.imageViewDeleteChoicePicture:
                // The tag was set as an int, so it comes back as an Integer and unboxes to the
                // cell's index in mData.
                int poistion = (Integer) v.getTag();
                // Without a registered listener the tap is ignored.
                if (mFeedBackAdapterInterface!=null) {
                    mFeedBackAdapterInterface.deletePicture(poistion);
                }
                break;
            case R.id.RLAddPicture:
                if (mFeedBackAdapterInterface!=null) {
                    mFeedBackAdapterInterface.addPicture();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private class ViewHolder {
        RelativeLayout RLChoicedPicture;
        ImageView imageViewChoicedPicture;
        ImageView imageViewDeleteChoicePicture;
        RelativeLayout RLAddPicture;
        TextView textViewChoicepictureNumber;
    }

    public void setFeedBackAdapterInterface(FeedBackAdapterInterface mFeedBackAdapterInterface) {
        this.mFeedBackAdapterInterface = mFeedBackAdapterInterface;
    }

    /**
     * deletePicture receives the index into the current list; addPicture takes no arguments.
     */
    public interface FeedBackAdapterInterface {
        void deletePicture(int postion);
        void addPicture();
    }


}
