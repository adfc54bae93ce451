/*
 * Shows the app's version on the about screen and closes when the title's left button is pressed.
 */
package com.rallevel.yzg.activity;

import android.widget.TextView;

import com.rallevel.yzg.R;
import com.rallevel.yzg.utils.WebViewUtils;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_about_layout);
        TextView version = (TextView) findViewById(R.id.about_version);
        // Shows the version name followed by the version code in parentheses, both read through
        // WebViewUtils.
        version.setText("版本 V" + WebViewUtils.getVersionName(this) + " (" + WebViewUtils.getVersionCode(this) + ")");
    }

    @Override
    protected void onLeftClick() {
        finish();
    }
}
