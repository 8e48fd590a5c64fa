/*
 * Paints each animated colour onto the row at the owner's index in the activity's rootLayouts
 * array, so that index has to lie between 0 and 6.
 */
package com.zenlarel.calculate;

import android.animation.ValueAnimator;

public class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final CheckedChangeListener owner;

    public ColorAnimationListener(CheckedChangeListener checkedChangeListener) {
        owner = checkedChangeListener;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.activity.rootLayouts[owner.index].setBackgroundColor((int) animation.getAnimatedValue());
    }
}
