package com.aliyun.demo.effects.imv;

import android.support.v4.app.DialogFragment;

/**
 * MV 预览弹层：IMVPreviewDismissListener 点击时将其关闭 (dismiss)
 */
public class IMVPreviewDialog extends DialogFragment {
}
