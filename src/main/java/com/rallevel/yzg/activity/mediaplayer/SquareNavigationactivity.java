/*
 * Shows the square navigation screen by inflating its layout in initView, and does nothing else.
 */
package com.rallevel.yzg.activity.mediaplayer;

import com.rallevel.yzg.R;
import com.rallevel.yzg.activity.BaseActivity;

/**
 * 广场导航
 */

public class SquareNavigationactivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_squarenavigation_layout);

    }
}
