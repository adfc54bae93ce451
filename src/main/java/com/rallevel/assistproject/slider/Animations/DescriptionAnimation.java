/*
 * Animates the caption of a newly selected slider page. The view with id text1 slides up by its
 * own height while fading in over 400 ms.
 */
package com.rallevel.assistproject.slider.Animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 轮播切换到新的一页时，描述文字从底部滑入
 */
public class DescriptionAnimation {

    public void onNextItemAppear(View view) {
        View description = view.findViewById(android.R.id.text1);
        // Pages without a caption view are left unanimated.
        if (description == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, description.getHeight(), 0));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(400);
        description.startAnimation(set);
    }
}
