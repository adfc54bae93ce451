/*
 * Generic RecyclerView adapter base: a subclass supplies one layout id through getLayoutId() and
 * does the binding in convert(). The layout id also serves as the view type, so onCreateViewHolder
 * inflates it directly. Items live in mDatas. One shared click listener and one shared long-click
 * listener are installed on every new holder's root view. Each recovers its holder from the view
 * tag and forwards the item and a position reduced by mHeaderViewSize. ViewHolder caches child
 * views by id in a SparseArray.
 */
package com.rallevel.yzg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder> {
    protected List<T> mDatas; // adapter所持有的数据
    protected Context mContext;

    private int mLayoutId;
    /**
     * For example, with one header, adapter position 3 maps to mDatas index 2 in the click
     * callbacks.
     */
    private int mHeaderViewSize = 0;// recycler加入header和foot后，mDatas实际已经不是RecyclerView.Adapter的数据源，这里设定一个变量定义headerView的数目

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerViewAdapter(@NonNull Context cxt, @NonNull int headerView) {
        this.mContext = cxt;
        this.mHeaderViewSize = headerView;
        // getLayoutId() is called from this constructor, before subclass field initializers run,
        // so an override must not depend on subclass fields.
        this.mLayoutId = getLayoutId();
        mDatas = new ArrayList<>();
    }

    /**
     * @return 该adapter管理的list数据
     */
    public final List<T> getDatas() {
        return mDatas;
    }

    /**
     * @param position mDatas中的position
     * @return mDatas中的一个数据
     */
    public final T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * 给adapter的list数据赋值
     * 注意，这里由于复写了mDatas，会造成与mListView绑定失效。所以可以不适用
     *
     * @param datas 原始list数据
     */
    public final void setDatas(@NonNull List<T> datas) {
        // Unlike notifyDataChange, this swaps the list without calling notifyDataSetChanged.
        this.mDatas = datas;
    }

    /**
     * @param c Collection数据
     */
    public void addAll(@NonNull Collection<? extends T> c) {
        // Appends without notifying the RecyclerView, so the caller must trigger a refresh.
        if (this.mDatas != null) {
            mDatas.addAll(c);
        }
    }

    /**
     * 更改adapter数据
     *
     * @param list the original data
     */
    public final void notifyDataChange(@NonNull List<T> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * @param position 当前position
     * @return 这里直接用RecyclerView.Adapter的ViewType作为we的重用convertView了
     */
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows share one pool of holders.
        return mLayoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is the layout id returned by getItemViewType.
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, viewType);
        setListener(holder);

        return holder;
    }

    /**
     * 给当前的holder绑定tag和listener
     *
     * @param viewHolder
     */
    private void setListener(final ViewHolder viewHolder) {
        // The tag stores the holder so the shared listeners can find it from the clicked view.
        viewHolder.getConvertView().setTag(viewHolder);
        viewHolder.getConvertView().setOnClickListener(mOnClickListener);
        viewHolder.getConvertView().setOnLongClickListener(mOnLongClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 注意:这里的position并不是位置，要想获取实际的位置，需要此处的position减去headView的size
        convert(holder, mDatas.get(position), position);

    }

    @Override
    public int getItemCount() {
        // The count is exactly mDatas.size(). No extra rows are added for headers.
        return mDatas.size();
    }

    /**
     * 真实的item点击回调
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (mOnItemClickListener != null) {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                // getAdapterPosition gives the holder's current position. The header count is
                // subtracted to index mDatas, and the same reduced value is passed as the
                // position.
                int position = viewHolder.getAdapterPosition();// 获取当前item所在position
                mOnItemClickListener.onItemClick(v, viewHolder, mDatas.get(position - mHeaderViewSize), position
                        - mHeaderViewSize);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    /**
     * 真实的item长按回调
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Without a long-click listener this returns false, leaving the long press unconsumed.
            boolean flag = false;
            if (mOnItemLongClickListener != null) {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                int position = viewHolder.getAdapterPosition();
                flag = mOnItemLongClickListener.onItemLongClick(v, viewHolder,
                        mDatas.get(position - mHeaderViewSize), position - mHeaderViewSize);
            }
            return flag;
        }
    };

    /**
     * 设置adapter的layout
     *
     * @return 当前layout的Id
     */
    public abstract int getLayoutId();

    /**
     * 当前layout中的viewHolder
     *
     * @param holder
     * @param position
     */
    public abstract void convert(ViewHolder holder, T t, int position);

    /**
     * The listeners can be set at any time, because the shared click handlers read these fields on
     * every event.
     */
    public final void setOnItemClickListener(@NonNull OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final void setOnItemLongClickListener(@NonNull OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * item点击的接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position);
    }

    /**
     * item长按的接口
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position);
    }

    /**
     * 每一个item都是一个ViewHolder
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private View mConvertView;
        /**
         * Maps view ids to views. The first getView(id) searches the layout and stores the result.
         * A null result stays uncached in effect, since get returns null and the id is searched
         * again next time.
         */
        private SparseArray<View> mViews;
        private int mViewType;

        /**
         * @param itemView  当前用户自定义的itemView
         * @param layoutId  当前用户定义的布局文件，其实这里不需要，但是方便区别getItemType可以通用
         */
        private ViewHolder(View itemView, int layoutId) {
            super(itemView);
            mConvertView = itemView;
            mViewType = layoutId;
            mViews = new SparseArray<>();
        }

        private static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // and leaves attaching to the RecyclerView.
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ViewHolder(itemView, layoutId);
        }

        public View getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }

            return view;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public int getViewType() {
            return mViewType;
        }
    }
}
