// Stand-in for the Tencent XG push SDK's a shown notification: title, content and custom content (JSON).
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private String mTitle;
    private String mContent;
    private String mCustomContent;

    public XGPushShowedResult(String title, String content, String customContent) {
        mTitle = title;
        mContent = content;
        mCustomContent = customContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}
