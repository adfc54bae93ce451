/*
 * Base list adapter that holds the rows in mList and answers count, item and id from it.
 * Subclasses only bind views. setList keeps the caller's list rather than copying it, so later
 * changes to that list appear on the next refresh.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据集合 mList，子类只需实现 getView
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();

    public ListBaseAdapter(Context context) {
        mContext = context;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 替换数据并刷新，null 视为空集合
     */
    public void setList(List<T> list) {
        // Null becomes a new empty list, so getView and addList never meet a null mList.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * 追加一页数据并刷新
     */
    public void addList(List<T> list) {
        if (list != null) {
            // Appends to the current list. After setList, that list is the caller's own list,
            // which is therefore changed too.
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }
}
