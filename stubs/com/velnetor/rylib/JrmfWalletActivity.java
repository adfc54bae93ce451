// Stand-in for the JRMF SDK wallet screen: shows an empty wallet. Nothing can be paid, charged or
// withdrawn here. Must be declared in the manifest.
package com.velnetor.rylib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JrmfWalletActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        addText(layout, "我的钱包", 20);
        addText(layout, "余额：0.00元", 16);
        addText(layout, "暂不支持充值、提现和红包支付", 14);
        setContentView(layout);
    }

    private void addText(LinearLayout layout, String text, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setPadding(0, 24, 0, 24);
        layout.addView(view);
    }
}
