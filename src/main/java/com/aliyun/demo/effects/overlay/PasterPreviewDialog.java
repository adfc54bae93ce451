package com.aliyun.demo.effects.overlay;

import android.support.v4.app.DialogFragment;

/**
 * 动图预览弹层：PasterPreviewDismissListener 点击时将其关闭 (dismiss)
 */
public class PasterPreviewDialog extends DialogFragment {
}
