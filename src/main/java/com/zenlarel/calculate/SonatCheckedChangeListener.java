/*
 * Reacts to one row's checkbox in SonatNamazActivity; index picks both the row in
 * activity.rootLayouts and its colour pair. On each change it starts a 500 ms rotate-and-squeeze
 * view animation, posts a SonatScaleResetRunnable to run 250 ms later, and starts a 400 ms ARGB
 * ValueAnimator whose SonatColorUpdateListener repaints the row. Both helpers reach the row again
 * through this listener's activity and index fields.
 */
package com.zenlarel.calculate;

import android.support.v4.content.ContextCompat;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.widget.CompoundButton;

import com.zenlarel.myapplication.R;

/**
 * Animates one row when its checkbox changes: a flip on X, a brief horizontal shrink and a
 * background colour fade.
 */
public class SonatCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SonatNamazActivity activity;
    public final int index;
    /**
     * index must be a valid position in activity.rootLayouts, because every callback and helper
     * indexes that array with it.
     */
    public SonatCheckedChangeListener(SonatNamazActivity activity, int index){
      this.activity = activity;
      this.index = index;
    }
    @Override
    public void onCheckedChanged(
      android.widget.CompoundButton arg0,
      boolean isChecked
    )
    {
      // Both are assigned in every branch below.
      int colorFrom;
      int colorTo;
      if(isChecked){
        //rotate and shrink
        activity.rootLayouts[index].animate().rotationX(360).scaleX((float)0.6).setDuration(500);
        // Even rows use the green pair and odd rows the yellow pair. Checking fades from light to
        // dark, and unchecking fades back.
        if(index % 2 == 0){
          colorFrom = ContextCompat.getColor(activity,R.color.greenLight);
          colorTo = ContextCompat.getColor(activity,R.color.greenDark);
        }
        else{
          colorFrom = ContextCompat.getColor(activity,R.color.yellowLight);
          colorTo = ContextCompat.getColor(activity,R.color.yellowDark);
        }
      }
      else{
        //rotate back and shrink
        activity.rootLayouts[index].animate().rotationX(0).scaleX((float)0.4).setDuration(500);
        if(index % 2 == 0){
          colorFrom = ContextCompat.getColor(activity,R.color.greenDark);
          colorTo = ContextCompat.getColor(activity,R.color.greenLight);
        }
        else{
          colorFrom = ContextCompat.getColor(activity,R.color.yellowDark);
          colorTo = ContextCompat.getColor(activity,R.color.yellowLight);
        }
      }
      //back to original scale after rotation
      new Handler().postDelayed(new SonatScaleResetRunnable(this), 250);
      //start the color animation
      ValueAnimator colorAnimation = new ValueAnimator();
      // The two ints are packed ARGB colours; ArgbEvaluator blends each channel separately rather
      // than treating them as plain numbers.
      colorAnimation.setIntValues(colorFrom, colorTo);
      colorAnimation.setEvaluator(new ArgbEvaluator());
      colorAnimation.addUpdateListener(new SonatColorUpdateListener(this));
      // The 400 ms fade runs independently of the 500 ms view animation.
      colorAnimation.setDuration(400);
      colorAnimation.start();
    }
  }
