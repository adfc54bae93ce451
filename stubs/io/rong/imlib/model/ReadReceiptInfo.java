// Stand-in for RongCloud IMLib's ReadReceiptInfo: which users have read a sent group message, and when.
package io.rong.imlib.model;

import java.util.HashMap;

public class ReadReceiptInfo {
    private HashMap<String, Long> mRespondUserIdList = new HashMap<>();

    public HashMap<String, Long> getRespondUserIdList() {
        return mRespondUserIdList;
    }
}
