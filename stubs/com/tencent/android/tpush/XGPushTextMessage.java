// Stand-in for the Tencent XG push SDK's a pass-through (text) message: title, content and custom content (JSON).
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private String mTitle;
    private String mContent;
    private String mCustomContent;

    public XGPushTextMessage(String title, String content, String customContent) {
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
