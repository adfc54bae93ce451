/*
 * Bundles an adapter type code with a list of comments and logs the adapter type at debug level
 * when constructed. The list reference is stored as given.
 */
package com.rallevel.yzg.bean;

import com.rallevel.assistproject.utils.LogUtils;

import java.util.List;

public class RefreshAllcommmentEvent {
    public int adapterType;
    public List<CommentBean> list ;

    public RefreshAllcommmentEvent(int adapterType, List<CommentBean> list) {
        this.list = list;
        this.adapterType = adapterType;
        LogUtils.d("RefreshAll=", "adapterType===="+adapterType);
    }
}
