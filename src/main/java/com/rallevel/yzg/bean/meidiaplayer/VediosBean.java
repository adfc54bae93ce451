package com.rallevel.yzg.bean.meidiaplayer;

import java.io.Serializable;

/**
 * 首页视频
 */
public class VediosBean implements Serializable {
}
