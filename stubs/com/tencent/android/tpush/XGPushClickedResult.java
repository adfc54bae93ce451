// Stand-in for the Tencent XG push SDK's a clicked notification: title, content and custom content (JSON).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private String mTitle;
    private String mContent;
    private String mCustomContent;

    public XGPushClickedResult(String title, String content, String customContent) {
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
