/*
 * Callbacks for loading channels and for adding or cancelling one, each with a success method and
 * a Volley error method.
 */
package com.rallevel.yzg.model.mediapalyer;

import com.android.volley.VolleyError;
import com.rallevel.yzg.bean.meidiaplayer.Channelsbean;

import java.util.List;

public interface ChannelManageListener {
    void channelsSuccess(List<Channelsbean> list);

    void channelsError(VolleyError volleyError);

    void addorCancelSuccess(String bean);
    void addorCancelError(VolleyError volleyError);
}
