package com.zenlarel.calculate;

/**
 * Runs 250 ms after a toggle and brings the row's width back to full scale.
 */
public class SonatNamazActivity$CheckedChangeListener$ScaleResetRunnable implements Runnable {
  public final SonatNamazActivity$CheckedChangeListener listener;

  public SonatNamazActivity$CheckedChangeListener$ScaleResetRunnable(SonatNamazActivity$CheckedChangeListener listener){
    this.listener = listener;
  }

  @Override
  public void run() {
    // Starting a new scaleX animation on the same view replaces the shrink from the still-running
    // 500 ms toggle animation. Rotation keeps going.
    listener.activity.rootLayouts[listener.index].animate().scaleX((float)1).setDuration(250);
  }
}
