// Stand-in for the Tencent XG push SDK's pass-through (text) message: the type of the receiver's
// onTextMessage, which the stand-in never calls (there is no push service to send one).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
