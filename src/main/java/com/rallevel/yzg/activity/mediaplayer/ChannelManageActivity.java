/*
 * Manages which channels the user belongs to, shown in two grids: the user's own channels and
 * every other channel. Loading runs in a fixed order. First the user's channel list is fetched,
 * then the full channel list, which is filtered against it. A click on either grid sends one join
 * or quit request. When that request succeeds, the channel moves to the other list locally instead
 * of both lists being reloaded. Only one request may be in flight at a time, guarded by
 * mPendingChannel. Any successful change is reported through finish().
 */
package com.rallevel.yzg.activity.mediaplayer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.assistproject.wiget.TitleView;
import com.rallevel.yzg.BaseApplication;
import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;
import com.rallevel.yzg.adapter.mediaplayer.ChannelManageGridviewAdapter;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;
import com.rallevel.yzg.bean.meidiaplayer.RefreshSquareFragmentEvent;
import com.rallevel.yzg.model.mediapalyer.ChannelManageListener;
import com.rallevel.yzg.model.mediapalyer.SquareFragmentListenter;
import com.rallevel.yzg.net.RequestParams;
import com.rallevel.yzg.presenter.mediapalyer.MediaPlayerPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 频道管理: 我的频道(广场上显示的, 点击退出)和其它频道(点击加入).
 * 有改动时关闭页面会返回 RESULT_OK 并通知广场重新加载频道.
 */
public class ChannelManageActivity extends BaseActivity implements ChannelManageListener, SquareFragmentListenter {
    private TitleView mTvTitle;
    private GridView mMyGridView, mOtherGridView;
    private ChannelManageGridviewAdapter mMyAdapter, mOtherAdapter;
    /**
     * These two lists are the ones handed to the adapters. A channel is expected in at most one of
     * them, and addOrCancel decides between join and quit purely by whether the channel is in
     * mMyChannels.
     */
    private List<Channelsbean> mMyChannels = new ArrayList<Channelsbean>();
    private List<Channelsbean> mOtherChannels = new ArrayList<Channelsbean>();
    // 全部频道和加入/退出
    private MediaPlayerPresenter mPresenter;
    // 我的频道, 与广场同一个接口
    private MediaPlayerPresenter mMyChannelPresenter;
    // 正在加入或退出的频道, 请求返回前不接受新的点击
    private Channelsbean mPendingChannel;
    /**
     * Set only after the server confirms a join or quit. Until then, closing the page returns no
     * result and posts no event.
     */
    private boolean isChanged;

    @Override
    public void initView() {
        setContentView(R.layout.activity_channelmanage_layout);
        // Each presenter is bound to one listener interface, so two instances are needed. The
        // casts pick the constructor overload for the callbacks each one should deliver.
        mPresenter = new MediaPlayerPresenter(this, (ChannelManageListener) this);
        mMyChannelPresenter = new MediaPlayerPresenter(this, (SquareFragmentListenter) this);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        mMyGridView = (GridView) findViewById(R.id.channelmanage_mygridview);
        mOtherGridView = (GridView) findViewById(R.id.channelmanage_othergridview);
        mMyAdapter = new ChannelManageGridviewAdapter(this, mMyChannels, true);
        mOtherAdapter = new ChannelManageGridviewAdapter(this, mOtherChannels, false);
        mMyGridView.setAdapter(mMyAdapter);
        mOtherGridView.setAdapter(mOtherAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvTitle.setOnLeftViewListener(new TitleView.OnLeftViewListener() {
            @Override
            public void onLeftViewonClick(View v) {
                finish();
            }
        });
        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addOrCancel(mMyChannels.get(position));
            }
        });
        mOtherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addOrCancel(mOtherChannels.get(position));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the user's channels are requested here. The full list is requested from
        // onVediochannelsSuccess, because filtering it needs mMyChannels already filled. If this
        // first call fails, the second grid stays empty.
        mMyChannelPresenter.queryChannellist();
    }

    /**
     * opertor "0" 加入, "1" 退出
     */
    private void addOrCancel(Channelsbean channel) {
        // A second click while a request is pending is dropped, not queued.
        if (mPendingChannel != null) {
            return;
        }
        mPendingChannel = channel;
        RequestParams params = new RequestParams();
        params.put("channelId", channel.getId());
        params.put("userId", BaseApplication.mLoginInfo.getUserId());
        // For example, clicking a channel in the first grid sends "1" (quit), and clicking one in
        // the second grid sends "0" (join).
        params.put("opertor", mMyChannels.contains(channel) ? "1" : "0");
        mPresenter.addorcancelchannel(mActivity, params);
    }

    @Override
    public void finish() {
        if (isChanged) {
            // Both the activity result and the event are needed: the caller gets RESULT_OK, and
            // the square is told to reload its channels.
            setResult(RESULT_OK);
            EventBus.getDefault().post(new RefreshSquareFragmentEvent());
        }
        super.finish();
    }

    @Override
    public void onVediochannelsSuccess(List<Channelsbean> list) {
        mMyChannels.clear();
        if (list != null) {
            mMyChannels.addAll(list);
        }
        // The full list is requested even when the user has no channels, so that every channel
        // then lands in the second grid.
        mPresenter.queryAllchannel(mActivity, new RequestParams());
    }

    @Override
    public void onVediochannelsError(VolleyError volleyError) {
        ToastUtil.showToast(mActivity, "频道获取失败");
    }

    @Override
    public void channelsSuccess(List<Channelsbean> list) {
        // 全部频道中不在我的频道里的
        mOtherChannels.clear();
        if (list != null) {
            // For example, all channels A, B, C with my channels B gives others A and C. Matching
            // is by id, not by object, because the two lists come from different requests.
            for (Channelsbean bean : list) {
                boolean mine = false;
                for (Channelsbean my : mMyChannels) {
                    mine |= my.getId().equals(bean.getId());
                }
                if (!mine) {
                    mOtherChannels.add(bean);
                }
            }
        }
        mMyAdapter.setList(mMyChannels);
        mOtherAdapter.setList(mOtherChannels);
    }

    @Override
    public void channelsError(VolleyError volleyError) {
        ToastUtil.showToast(mActivity, "频道获取失败");
    }

    @Override
    public void addorCancelSuccess(String bean) {
        // The pending channel is captured and cleared before the code is checked. This way a
        // non-"0001" reply still frees the guard for the next click.
        Channelsbean channel = mPendingChannel;
        mPendingChannel = null;
        if (!"0001".equals(JSON.parseObject(bean).getString("code"))) {
            ToastUtil.showToast(mActivity, "操作失败");
            return;
        }
        // If the channel was mine it was a quit, so it moves to the others. Otherwise it was a
        // join, so it moves out of the others into mine.
        if (mMyChannels.remove(channel)) {
            mOtherChannels.add(channel);
        } else {
            mOtherChannels.remove(channel);
            mMyChannels.add(channel);
        }
        isChanged = true;
        mMyAdapter.setList(mMyChannels);
        mOtherAdapter.setList(mOtherChannels);
    }

    @Override
    public void addorCancelError(VolleyError volleyError) {
        // The guard is cleared on network failure too, otherwise no further clicks would be
        // accepted.
        mPendingChannel = null;
        ToastUtil.showToast(mActivity, "操作失败");
    }
}
