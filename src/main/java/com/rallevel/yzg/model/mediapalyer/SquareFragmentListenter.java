/*
 * Receives the video channel list on success, or the Volley error when loading the channels fails.
 */
package com.rallevel.yzg.model.mediapalyer;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;

import java.util.List;

/**
 * 广场
 */
public interface SquareFragmentListenter {
    void onVediochannelsSuccess(List<Channelsbean> list);
    void onVediochannelsError(VolleyError volleyError);
}
