// Stand-in for the Tencent XG push SDK's registration result: the device token and the account.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String mToken;
    private String mAccount;

    public XGPushRegisterResult(String token, String account) {
        mToken = token;
        mAccount = account;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult[token=" + mToken + ", account=" + mAccount + "]";
    }
}
