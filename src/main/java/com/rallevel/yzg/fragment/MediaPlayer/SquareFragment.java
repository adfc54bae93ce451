/*
 * Shows a horizontal strip of video channels above a ViewPager with one page per channel, and
 * keeps the strip highlight and the current page on the same index. The presenter loads the
 * channel list when the view is built and again on each refresh. Its success callback rebuilds the
 * strip list, the child fragments and the pager adapter, then selects the page whose channel id
 * matches the static chioceId. Refresh events arrive over EventBus and are turned into Handler
 * message 1, which queries the list again.
 */
package com.rallevel.yzg.fragment.MediaPlayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.mediaplayer.ChannelManageActivity;
import com.rallevel.yzg.activity.mediaplayer.MediaVedioSearchActivity;
import com.rallevel.yzg.adapter.mediaplayer.SquarelistviewAdapter;
import com.rallevel.yzg.adapter.mediaplayer.ViewpageFragmentAdapter;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;
import com.rallevel.yzg.bean.meidiaplayer.RefreshSquareFragmentEvent;
import com.rallevel.yzg.fragment.BaseFragment;
import com.rallevel.yzg.model.mediapalyer.SquareFragmentListenter;
import com.rallevel.yzg.presenter.mediapalyer.MediaPlayerPresenter;
import com.rallevel.yzg.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class SquareFragment extends BaseFragment implements View.OnClickListener, SquareFragmentListenter {

    private TitleView mTvTitle;
    HorizontalListView leaderListView;
    ImageView addLeaderImg;
    SquarelistviewAdapter squarelistviewAdapter;
    LayoutInflater inflater;
    private ViewPager squareViewPage;
    MediaPlayerPresenter mymediaFragmentPresenter;
    /**
     * Static, so it is shared by every instance. initView points it at this fragment's handler,
     * and onDestroy nulls it only while it still refers to that handler, so it can be null after
     * destroy.
     */
    public static Handler handler;
    private Handler ownHandler;
    /**
     * Rebuilt on each successful load, so index i here is the same channel as index i in channels
     * and in the strip adapter.
     */
    List<SquareViewpagerFragment> fragmentList = new ArrayList<SquareViewpagerFragment>();
    List<Channelsbean> channels = new ArrayList<>();
    private ViewpageFragmentAdapter paperAdapter;
    /**
     * Reset to 0 on each load, so the first page is shown when no channel matches chioceId.
     */
    int curruntPage = 0;//当前应该跳转到的第几个
    /**
     * Item clicks set it, getsuccessData uses it to restore the selection after a reload, and
     * initView resets it to the literal "id" whenever the view is built.
     */
    public static String chioceId = "id";//选中频道的id
    /**
     * The request code used when opening channel management; onActivityResult only passes results
     * on to super.
     */
    public static final int TO_CHANNELMANAGE = 2001;

    @Override
    public View setView() {
        return View.inflate(getActivity(), R.layout.fragment_square_layout, null);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The presenter takes this fragment as its listener, so results come back through
        // onVediochannelsSuccess and onVediochannelsError. Those callbacks use the adapter and
        // pager assigned below.
        mymediaFragmentPresenter = new MediaPlayerPresenter(mActivity, this);
        mymediaFragmentPresenter.queryChannellist();
        leaderListView = (HorizontalListView) view.findViewById(R.id.lead_listview);
        squarelistviewAdapter = new SquarelistviewAdapter(mActivity);
        leaderListView.setAdapter(squarelistviewAdapter);
        chioceId = "id";
        squareViewPage = (ViewPager) view.findViewById(R.id.square_viewpager);
        inflater = LayoutInflater.from(getContext());
        mTvTitle = (TitleView) view.findViewById(R.id.titleBar);
        addLeaderImg = (ImageView) view.findViewById(R.id.squara_addleader);
        // Both fields hold the same handler. Only what == 1 triggers work, a fresh channel query;
        // other values are ignored.
        handler = ownHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        LogUtils.d("handler-", "handler==》" + msg.what);
                        mymediaFragmentPresenter.queryChannellist();
                        break;
                }

            }
        };
    }


    @Override
    public void initListener() {
        super.initListener();
        leaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // Position i indexes channels directly because getsuccessData gave the strip
                // adapter that same list.
                chioceId = channels.get(i).getId();
                setPageWays(i);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                mActivity.finish();
            }
        });
        mTvTitle.setOnRightViewListener(new TitleView.OnRightViewListener() {
            @Override
            public void OnRightViewonClick(View v) {
                Bundle bundle = new Bundle();
                CommonUtils.changeActivityForResult(mActivity, MediaVedioSearchActivity.class, bundle, 6666);
            }
        });
        squareViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                NBSEventTraceEngine.onPageSelectedEnter(i, this);
                // Swiping the pager also updates the strip highlight, so both stay on the same
                // index.
                setPageWays(i);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        addLeaderImg.setOnClickListener(this);
    }

    public void setPageWays(int i) {
        // Sets the highlight, moves the pager, then redraws the strip so the new highlight
        // appears.
        squarelistviewAdapter.setSelectedPosition(i);
        squareViewPage.setCurrentItem(i);
        squarelistviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        super.initData();
        // Needed for onEventMainThread to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.squara_addleader:
                Bundle bundle = new Bundle();
                CommonUtils.changeActivityForResult(mActivity, ChannelManageActivity.class, null, TO_CHANNELMANAGE);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping queued messages stops a pending refresh from calling the presenter after
        // destroy. The identity check keeps a newer instance's handler in the static field.
        if (ownHandler != null) {
            ownHandler.removeCallbacksAndMessages(null);
            if (handler == ownHandler) {
                handler = null;
            }
        }

    }

    public void setChanneData() {
        mymediaFragmentPresenter.queryChannellist();
    }

    @Override
    public void onVediochannelsSuccess(List<Channelsbean> channels) {
        // channels now refers to the presenter's list. When isNotEmpty rejects that list, the
        // pages built from the previous list stay in place.
        this.channels = new ArrayList<Channelsbean>();
        this.channels = channels;
        if (CommonUtils.isNotEmpty(channels)) {
            getsuccessData();
        }
    }

    /**
     * Example: with channel ids [a, b, c] and chioceId "b", the loop sets curruntPage to 1, and
     * setPageWays(1) selects the second page and strip item.
     */
    public void getsuccessData() {
        squarelistviewAdapter.setList(channels);
        fragmentList = new ArrayList<SquareViewpagerFragment>();
        fragmentList.clear();
        curruntPage = 0;//当前应该跳转到的第几个
        int indexposition = 0;
        for (Channelsbean bean : channels) {
            SquareViewpagerFragment fragment = new SquareViewpagerFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("channelsbean", bean);
            fragment.setArguments(bundle);
            LogUtils.d("chioceId==", "chioceId chioceId==>" + chioceId);
            // Every bean needs a non-null id here, or equals throws.
            if (bean.getId().equals(chioceId)) {
                curruntPage = indexposition;
            }
            indexposition++;
            fragmentList.add(fragment);
        }
        // ViewPager treats a limit below 1 as 1, so pages next to the current one are still kept.
        squareViewPage.setOffscreenPageLimit(0);
        // A new adapter each time, built on the child fragment manager so the channel pages are
        // nested inside this fragment.
        paperAdapter = new ViewpageFragmentAdapter(mActivity, this.getChildFragmentManager(), fragmentList);
        squareViewPage.setAdapter(paperAdapter);
        LogUtils.d("squareViewPage==", "squareViewPage curruntPage==>" + curruntPage);
        setPageWays(curruntPage);

    }

    /**
     * On failure nothing changes; the strip and pages from the last successful load stay.
     */
    @Override
    public void onVediochannelsError(VolleyError error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThread(RefreshSquareFragmentEvent event) {
        // Routes the refresh through the handler created in initView, so the query runs on that
        // handler's looper rather than directly in the event callback.
        ownHandler.sendEmptyMessage(1);
    }
}
