// Stand-in for the Tencent XG push SDK's report of a shown notification (the app reads none of it).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
