package com.rallevel.yzg.bean;

import java.io.Serializable;

/**
 * H5裁剪图片参数
 */
public class CropImageBean implements Serializable {
}
