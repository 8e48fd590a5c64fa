/*
 * Applies each frame of the color animation started by CheckChangeListener as the background of
 * the row at that listener's position in itemLayouts.
 */
package com.zenlarel.calculate;

import android.animation.ValueAnimator;

public class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CheckChangeListener listener;

    public ColorUpdateListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // obtain the current color and apply it to the row
        listener.activity.itemLayouts.get(listener.position).setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
