package com.zenlarel.calculate;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;

import com.zenlarel.myapplication.R;

/**
 * On toggle, the row flips (rotationX) and narrows, then fades its background between the light
 * and dark shade of its color. Checking goes light to dark, unchecking dark to light.
 */
public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AmalSaleheActivity activity;
    public final int position;

    public CheckChangeListener(AmalSaleheActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int startColor, endColor;
        if (isChecked) {
            // Checking animates toward 360° and unchecking back toward 0°, so each toggle gives
            // one full flip.
            activity.itemLayouts.get(position).animate().rotationX(360).scaleX((float) 0.6).setDuration(500);
            // Must use the same parity as addItemRow's initial color, or the fade would start from
            // a different color than the row shows.
            if (position % 2 == 1) {
                startColor = ContextCompat.getColor(activity, R.color.greenLight);
                endColor = ContextCompat.getColor(activity, R.color.greenDark);
            } else {
                startColor = ContextCompat.getColor(activity, R.color.yellowLight);
                endColor = ContextCompat.getColor(activity, R.color.yellowDark);
            }
        } else {
            activity.itemLayouts.get(position).animate().rotationX(0).scaleX((float) 0.4).setDuration(500);
            if (position % 2 == 1) {
                startColor = ContextCompat.getColor(activity, R.color.greenDark);
                endColor = ContextCompat.getColor(activity, R.color.greenLight);
            } else {
                startColor = ContextCompat.getColor(activity, R.color.yellowDark);
                endColor = ContextCompat.getColor(activity, R.color.yellowLight);
            }
        }
        Handler scaleHandler = new Handler();
        // Posted 250 ms into the 500 ms flip. The 250 ms restore to full width then ends at 500
        // ms, together with the flip.
        scaleHandler.postDelayed(new ScaleResetRunnable(this), 250);
        // initialize the linear value animation
        ValueAnimator colorAnimator = new ValueAnimator();
        // setting from which to which value will be animated
        int from = startColor;
        int to = endColor;
        // from and to are packed ARGB ints, and the evaluator set below blends them per channel
        // rather than as plain numbers.
        colorAnimator.setIntValues(from, to);
        // setting the evaluator (one of the builtin provided ones)
        colorAnimator.setEvaluator(new ArgbEvaluator());
        // register the update listener to listen to updates in the animator
        // and apply the color change for every update
        colorAnimator.addUpdateListener(new ColorUpdateListener(this));
        // setting the duration
        colorAnimator.setDuration(400);

        // starts the animator
        colorAnimator.start();
    }
}
