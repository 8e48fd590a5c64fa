package com.zenlarel.calculate;

import android.animation.ValueAnimator;

/**
 * Applies each interpolated colour from the toggle animation as the row's background.
 */
public class SonatNamazActivity$CheckedChangeListener$ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  public final SonatNamazActivity$CheckedChangeListener listener;

  public SonatNamazActivity$CheckedChangeListener$ColorUpdateListener(SonatNamazActivity$CheckedChangeListener listener){
    this.listener = listener;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // With ArgbEvaluator over int values, the animated value is a boxed Integer packed as ARGB.
    listener.activity.rootLayouts[listener.index].setBackgroundColor((int)valueAnimator.getAnimatedValue());
  }
}
