/*
 * Animates the background of one checkbox row when its checked state changes: light green to dark
 * green when checked, dark to light when unchecked, over 400 ms. Each animation frame is applied
 * by a ColorAnimationListener, which reads this listener's activity and index to find the row.
 */
package com.zenlarel.calculate;

import android.support.v4.content.ContextCompat;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.widget.CompoundButton;

import com.zenlarel.myapplication.R;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final NvafelNamazActivity activity;

    public CheckedChangeListener(NvafelNamazActivity activity, int index) {
        this.activity = activity;
        this.index = index;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int startColor;
        int endColor;
        if (isChecked) {
            startColor = ContextCompat.getColor(activity, R.color.greenLight);
            endColor = ContextCompat.getColor(activity, R.color.greenDark);
        } else {
            startColor = ContextCompat.getColor(activity, R.color.greenDark);
            endColor = ContextCompat.getColor(activity, R.color.greenLight);
        }

        final ValueAnimator colorAnimator = new ValueAnimator();
        colorAnimator.setIntValues(startColor, endColor);
        // ArgbEvaluator blends each colour channel separately. Interpolating the packed ARGB ints
        // directly would pass through unrelated colours.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ColorAnimationListener(this));
        colorAnimator.setDuration(400);
        colorAnimator.start();
    }
}
