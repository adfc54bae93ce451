/*
 * Single callback that delivers a list of MessageSubBean to the implementing view.
 */
package com.rallevel.yzg.view;

import com.rallevel.yzg.bean.MessageSubBean;

import java.util.List;

public interface IEditMsgSubView {
    void showMessageSubList(List<MessageSubBean> subbean);
}
