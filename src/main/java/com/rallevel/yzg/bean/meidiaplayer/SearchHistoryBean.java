/*
 * Holds a list of search history strings in a public field that also has a getter and setter.
 */
package com.rallevel.yzg.bean.meidiaplayer;

import java.util.List;

public class SearchHistoryBean {
    public List<String> hitoryStrs;

    public List<String> getHitoryStrs() {
        return hitoryStrs;
    }

    public void setHitoryStrs(List<String> hitoryStrs) {
        this.hitoryStrs = hitoryStrs;
    }
}
