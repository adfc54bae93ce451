/*
 * Builds the layout once through setView and finds the shared title bar and loading view in it. It
 * then wires the title bar's four click areas to overridable hooks and calls initView,
 * initListener and initData in that order. Later onCreateView calls return the same cached view
 * without repeating any of this setup.
 */
package com.rallevel.yzg.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.view.LoadingView;

/**
 * Fragment 基类，与 BaseActivity 同样的流程：
 * setView 得到布局，找到标题栏和加载提示，然后 initView、initListener、initData
 */
public abstract class BaseFragment extends Fragment {
    public Activity mActivity;
    protected TitleView myNewAppTitle;
    protected LoadingView mLoadingView;
    // 布局只创建一次，ViewPager 或切换 tab 重建视图时复用，避免重复初始化和重复注册 EventBus
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached at attach time for subclasses to use as their Context.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null) {
            // A view can have only one parent, so the cached view is detached from its previous
            // container before the framework adds it again; otherwise that add would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            return mRootView;
        }
        // setView must return a non-null view, because the lookups below call findViewById on it.
        mRootView = setView();
        // 标题栏要在 initView 之前找到，子类在 initView 里就会用到
        myNewAppTitle = (TitleView) mRootView.findViewById(R.id.myNewAppTitle);
        // mLoadingView stays null for layouts without loadview_tips, so subclasses must check it
        // before use.
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.loadview_tips);
        titleClick();
        initView(mRootView);
        initListener();
        initData();
        return mRootView;
    }

    public abstract View setView();

    public void initView(View view) {
    }

    public void initListener() {
    }

    public void initData() {
    }

    /**
     * Bridges each title bar listener to a protected hook that does nothing by default, so
     * subclasses override only the clicks they need.
     */
    private void titleClick() {
        if (myNewAppTitle == null) {
            return;
        }
        myNewAppTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                onLeftClick();
            }
        });
        myNewAppTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
            @Override
            public void OnRightViewonClick(View v) {
                onRightClick();
            }
        });
        myNewAppTitle.setOnRight2ViewListener(new TitleView.OnRight2ViewListener() {
            @Override
            public void OnRigh2tViewonClick(View v) {
                onRight2Click();
            }
        });
        myNewAppTitle.setOnCenterViewListener(new TitleView.OnCenterViewListener() {
            @Override
            public void OnCenterViewClick(View v) {
                onCenterViewClick();
            }
        });
    }

    protected void onLeftClick() {
    }

    protected void onRightClick() {
    }

    protected void onRight2Click() {
    }

    protected void onCenterViewClick() {
    }
}
