// Stand-in for the PullToRefresh library (com.handmark): a LinearLayout holding a list created in
// code. The list gets a header row (position 0, shows "正在刷新..." while refreshing from the top) and
// a footer row ("正在加载..." while refreshing from the end). A refresh starts with setRefreshing(),
// pull(boolean), a drag down at the top / up at the end, or (end side) scrolling to the list's end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * PULL_UP_TO_REFRESH is a separate constant here that acts like PULL_FROM_END. In the
         * PullToRefresh library it is an alias of PULL_FROM_END, so a mode read back after setting
         * it compares equal to PULL_FROM_END there but not in this stub.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, PULL_UP_TO_REFRESH;

        boolean canStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canEnd() {
            return this == PULL_FROM_END || this == BOTH || this == PULL_UP_TO_REFRESH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private TextView mHeader;
    private TextView mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mAtEnd;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private AbsListView.OnScrollListener mOnScrollListener;
    private float mDownY;
    private boolean mPulling;
    private final int mSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 刷新提示放在列表的头尾行里，所以列表数据从 position 1 开始
        ListView list = (ListView) mRefreshableView;
        mHeader = indicator(list, "正在刷新...", true);
        mFooter = indicator(list, "正在加载...", false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // 滚到底部（且列表已滚动过）时上拉加载，每次到底只触发一次
                if (!mRefreshing) {
                    // In this stub, scrolling a moved list to its end starts an end-side refresh
                    // by itself. The PullToRefresh library only reports the end through its
                    // last-item-visible listener and refreshes on a pull.
                    boolean atEnd = !isAtTop() && isAtEnd();
                    if (atEnd && !mAtEnd) {
                        pull(true);
                    }
                    mAtEnd = atEnd;
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    private TextView indicator(ListView list, String text, boolean header) {
        FrameLayout frame = new FrameLayout(getContext());
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setVisibility(GONE);
        frame.addView(tv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (header) {
            list.addHeaderView(frame, null, false);
        } else {
            list.addFooterView(frame, null, false);
        }
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Refreshes from the start (from the end if the mode allows only that side).
     */
    public void setRefreshing() {
        pull(!mMode.canStart());
    }

    /**
     * A finished pull: down at the start (fromEnd false) or up at the end. Ignored while
     * refreshing or when the mode doesn't allow that side.
     */
    public void pull(boolean fromEnd) {
        if (mRefreshing || !(fromEnd ? mMode.canEnd() : mMode.canStart())) {
            return;
        }
        mRefreshing = true;
        mAtEnd |= fromEnd;
        (fromEnd ? mFooter : mHeader).setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromEnd) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private boolean isAtTop() {
        // position 0 is the header row, 0 high while not refreshing
        AbsListView list = (AbsListView) mRefreshableView;
        View first = list.getChildAt(0);
        return first == null || list.getFirstVisiblePosition() <= 1 && first.getTop() >= list.getPaddingTop();
    }

    private boolean isAtEnd() {
        AbsListView list = (AbsListView) mRefreshableView;
        int count = list.getChildCount();
        return count > 0 && list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing) {
            float dy = ev.getY() - mDownY;
            mPulling = dy > mSlop && mMode.canStart() && isAtTop() || dy < -mSlop && mMode.canEnd() && isAtEnd();
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 拉动超过 3 倍 touch slop 才算下拉/上拉
            float dy = ev.getY() - mDownY;
            mPulling = false;
            if (Math.abs(dy) > 3 * mSlop) {
                pull(dy < 0);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
        }
        return true;
    }
}
