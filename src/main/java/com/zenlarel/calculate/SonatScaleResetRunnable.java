/*
 * Posted once per toggle by SonatCheckedChangeListener; it holds that listener so it can reach the
 * same row through activity and index.
 */
package com.zenlarel.calculate;

/**
 * Runs 250 ms after a toggle and brings the row's width back to full scale.
 */
public class SonatScaleResetRunnable implements Runnable {
  public final SonatCheckedChangeListener listener;

  public SonatScaleResetRunnable(SonatCheckedChangeListener listener){
    this.listener = listener;
  }

  @Override
  public void run() {
    // Starting a new scaleX animation on the same view replaces the shrink from the still-running
    // 500 ms toggle animation. Rotation keeps going.
    listener.activity.rootLayouts[listener.index].animate().scaleX((float)1).setDuration(250);
  }
}
