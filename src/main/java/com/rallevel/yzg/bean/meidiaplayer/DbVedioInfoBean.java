package com.rallevel.yzg.bean.meidiaplayer;

import java.io.Serializable;

/**
 * 保存视频信息结果
 */
public class DbVedioInfoBean implements Serializable {
}
