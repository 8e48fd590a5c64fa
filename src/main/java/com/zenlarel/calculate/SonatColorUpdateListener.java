/*
 * This is the per-frame callback of the toggle's colour animator. It finds the row through the
 * owning listener's activity and index instead of holding the view itself.
 */
package com.zenlarel.calculate;

import android.animation.ValueAnimator;

/**
 * Applies each interpolated colour from the toggle animation as the row's background.
 */
public class SonatColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final SonatCheckedChangeListener listener;

  public SonatColorUpdateListener(SonatCheckedChangeListener listener){
    this.listener = listener;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // With ArgbEvaluator over int values, the animated value is a boxed Integer packed as ARGB.
    listener.activity.rootLayouts[listener.index].setBackgroundColor((int)valueAnimator.getAnimatedValue());
  }
}
