package com.rallevel.yzg.bean.meidiaplayer;

import java.io.Serializable;

/**
 * 视频频道
 */
public class Channelsbean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
