/*
 * Posted by CheckChangeListener 250 ms after a toggle, it animates that row back to full
 * horizontal scale over 250 ms.
 */
package com.zenlarel.calculate;

public class ScaleResetRunnable implements Runnable {
    public final CheckChangeListener listener;

    public ScaleResetRunnable(CheckChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.itemLayouts.get(listener.position).animate().scaleX(1).setDuration(250);
    }
}
