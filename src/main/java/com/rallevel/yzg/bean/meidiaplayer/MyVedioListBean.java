/*
 * Holds DbVedioListBean entries split into a finished list and an unfinish list, plus an int
 * isMsg. Both lists stay null until their setters run, and isMsg is public, so it can also be read
 * or written directly.
 */
package com.rallevel.yzg.bean.meidiaplayer;

import java.util.List;

public class MyVedioListBean {
    public int getIsMsg() {
        return isMsg;
    }

    public void setIsMsg(int isMsg) {
        this.isMsg = isMsg;
    }

    public int isMsg;


    public List<DbVedioListBean> getFinished() {
        return finished;
    }

    public void setFinished(List<DbVedioListBean> finished) {
        this.finished = finished;
    }

    List<DbVedioListBean> finished;

    public List<DbVedioListBean> getUnfinish() {
        return unfinish;
    }

    public void setUnfinish(List<DbVedioListBean> unfinish) {
        this.unfinish = unfinish;
    }

    List<DbVedioListBean> unfinish;
}
