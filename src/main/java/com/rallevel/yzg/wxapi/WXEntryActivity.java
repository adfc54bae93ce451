package com.rallevel.yzg.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 *
 * 描述：This is only needed for WeiXin callbacks
 */
public class WXEntryActivity extends WXCallbackActivity {

}
