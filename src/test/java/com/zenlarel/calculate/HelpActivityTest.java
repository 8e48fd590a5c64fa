/*
 * Checks the help pager that a first launch opens, both through its own arrow buttons and through
 * raw multi-touch gestures on the page images. openFirstRunHelp starts MainActivity with no saved
 * credentials, so the launcher queues HelpActivity, which AppFlow.next then builds. Gestures are
 * made of hand-built MotionEvents sent to the pager or the image. idle advances the main looper's
 * clock between events, so the animations and velocity tracking see real time pass. Zoom and pan
 * are read back from the image's matrix: MSCALE_X for the scale and MTRANS_X for the horizontal
 * offset.
 */
package com.zenlarel.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenlarel.myapplication.R;

import java.time.Duration;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * No credentials are saved in the fresh test app, so this is the first-run path, which starts
     * help with a home extra.
     */
    private static HelpActivity openFirstRunHelp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return AppFlow.next(main, HelpActivity.class);
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks due within millis and moves the clock forward, so page
        // scrolls and flings progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pagesMoveAndTheLastOneEnters() {
        HelpActivity help = openFirstRunHelp();
        // homeMode comes from the home extra that MainActivity set to 1.
        assertEquals(1, help.homeMode);
        assertEquals(6, help.viewPager.getAdapter().getCount());
        assertEquals(6, ((CircleIndicator) help.findViewById(R.id.indicator)).getChildCount());

        // goLeft on the first page leaves the pager at page 0 instead of wrapping round.
        help.goLeft(null);
        assertEquals(0, help.viewPager.getCurrentItem());
        help.goRight(null);
        help.goRight(null);
        help.goLeft(null);
        assertEquals(1, help.viewPager.getCurrentItem());

        // The button's width is read before reaching the last page, to measure how much the last
        // page widens it.
        int width = help.nextButton.getWidth();
        for (int i = 0; i < 4; i++)
            help.goRight(null);
        // The 600 ms lets the width change and page scroll finish before their end state is
        // checked.
        idle(600);
        assertEquals(5, help.viewPager.getCurrentItem());
        // On the last page the next button shows the literal text given here and gets a
        // TransitionDrawable background.
        assertEquals("ورود", help.nextButton.getText().toString());
        assertTrue(help.nextButton.getBackground() instanceof TransitionDrawable);
        // The last page widens the button to 1.5 times its earlier width, cut to an int.
        assertEquals((int) (width * 1.5), help.nextButton.getWidth());
        Rect button = new Rect(), lastDot = new Rect();
        help.nextButton.getGlobalVisibleRect(button);
        ((CircleIndicator) help.findViewById(R.id.indicator)).getChildAt(5).getGlobalVisibleRect(lastDot);
        // The widened button must not cover the indicator's last dot.
        assertFalse(Rect.intersects(button, lastDot));
        assertFalse(help.isFinishing());

        help.goRight(null);
        // goRight on the last page ends help by finishing the activity.
        assertTrue(help.isFinishing());
    }

    /** A two-finger event; xs holds each finger's x, all at the same y. */
    private static MotionEvent touch(long downTime, long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Metadata, button state, precision, device, source and flags are 0, and both precisions
        // are 1, so the coordinates are taken as they are.
        return MotionEvent.obtain(downTime, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] matrixOf(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    /** One finger from x to x + dx in steps, then up. */
    private static void swipe(View view, float x, float dx, int steps, long stepMillis) {
        // One downTime is shared by the whole gesture, as a real stream of touch events has.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, x));
        for (int i = 1; i <= steps; i++) {
            // Idling before each move spaces the events by stepMillis, which sets the speed.
            // Example: 200 px over 10 steps of 10 ms is fast, while 40 px over 10 steps of 50 ms
            // is slow.
            idle(stepMillis);
            view.dispatchTouchEvent(touch(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / steps));
        }
        view.dispatchTouchEvent(touch(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx));
    }

    /** Two fingers at the same y move from fromXs to toXs in ten steps. */
    private static void pinch(View view, float[] fromXs, float[] toXs) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, fromXs[0]));
        // The pointer index goes into the action's index bits, so this marks the second finger,
        // index 1, as landing while the first is down.
        view.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fromXs));
        float[] xs = fromXs.clone();
        for (int i = 1; i <= 10; i++) {
            for (int f = 0; f < 2; f++)
                xs[f] = fromXs[f] + (toXs[f] - fromXs[f]) * i / 10;
            // Event times are set to down plus 10 ms a step without idling, so the whole pinch
            // takes 100 ms of event time.
            view.dispatchTouchEvent(touch(down, down + 10 * i, MotionEvent.ACTION_MOVE, xs));
        }
        // The second finger lifts first, then the first finger, matching the order they landed.
        view.dispatchTouchEvent(touch(down, down + 110, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), xs));
        view.dispatchTouchEvent(touch(down, down + 120, MotionEvent.ACTION_UP, xs[0]));
    }

    @Test
    public void helpImageZoomsDragsAndFlings() {
        HelpActivity help = openFirstRunHelp();
        ImageView image = (ImageView) help.viewPager.getChildAt(0).findViewById(R.id.image);
        // The scale the image fits at before any gesture, used as the base for the zoom checks.
        float fitted = matrixOf(image)[Matrix.MSCALE_X];

        // the pager takes a swipe while the image is at its fitted size
        swipe(help.viewPager, 250, -200, 10, 10);
        idle(1000);
        assertEquals(1, help.viewPager.getCurrentItem());
        // Going back without animation puts page 0, whose image was read above, in view again.
        help.viewPager.setCurrentItem(0, false);

        // a sideways pinch, whose fingers land on the pager, zooms and the pager keeps its page
        pinch(help.viewPager, new float[]{60, 260}, new float[]{-40, 360});
        assertEquals(0, help.viewPager.getScrollX());
        float zoomed = matrixOf(image)[Matrix.MSCALE_X];
        assertTrue(zoomed > fitted * 1.5f);

        // zoomed, a slow drag moves the image and the pager keeps its page
        float left = matrixOf(image)[Matrix.MTRANS_X];
        swipe(help.viewPager, 150, 40, 10, 50);
        // The slow drag is used by the zoomed image to pan it instead of turning the page.
        assertNotEquals(left, matrixOf(image)[Matrix.MTRANS_X], 0.5f);
        idle(1000);
        assertEquals(0, help.viewPager.getCurrentItem());

        // a fast drag goes on moving after the finger lifts
        swipe(image, 200, -60, 3, 5);
        float lifted = matrixOf(image)[Matrix.MTRANS_X]; 
        idle(500);

        // The offset keeps falling after the lift, continuing the leftward drag, and the scale
        // must stay the same.
        assertTrue(matrixOf(image)[Matrix.MTRANS_X] < lifted - 1);
        assertEquals(zoomed, matrixOf(image)[Matrix.MSCALE_X], 0.001f);

        // zoomed, a sideways pinch-in zooms out, with the pager still
        pinch(help.viewPager, new float[]{5, 315}, new float[]{105, 215});
        idle(1000);
        assertEquals(0, help.viewPager.getScrollX());
        assertTrue(matrixOf(image)[Matrix.MSCALE_X] < zoomed / 1.4f);
    }
}
