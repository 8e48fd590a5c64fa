/*
 * Feeds synthetic MotionEvents straight into TouchGestureHandler.handleTouch, bypassing the scale
 * detector, and records each callback as a string, so the order and values of drag and fling calls
 * can be checked. The event helper makes one pointer per x value, with pointer ids equal to their
 * indexes and y fixed at 50, so all movement is horizontal.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchGestureHandlerTest {

    private final List<String> calls = new ArrayList<>();
    private final TouchGestureHandler handler = new TouchGestureHandler(RuntimeEnvironment.getApplication(),
            new ImageZoomController.ScaleCallback() {
                @Override
                public void scale(float factor, float focusX, float focusY) {
                    calls.add("scale");
                }

                @Override
                public void drag(float dx, float dy) {
                    calls.add("drag " + Math.round(dx) + " " + Math.round(dy));
                }

                @Override
                public void startFling(float velocityX, float velocityY) {
                    // A purely horizontal fling with negative x velocity becomes one fixed string,
                    // so the test does not depend on the exact velocity.
                    calls.add(velocityX < 0 && velocityY == 0 ? "fling left" : "fling " + velocityX + " " + velocityY);
                }
            });

    private static MotionEvent event(long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 50;
        }
        // The time argument is the event time in milliseconds and downTime is 0; the gaps between
        // event times set the speed the handler measures.
        return MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragStartsPastTheSlopAndOnlyAFastOneFlings() {
        // touchSlop is rounded so the x positions below fall one pixel either side of it.
        int slop = Math.round(handler.touchSlop);
        handler.handleTouch(event(0, MotionEvent.ACTION_DOWN, 100));
        // A move of slop - 1 stays inside the slop, so no drag is reported.
        handler.handleTouch(event(10, MotionEvent.ACTION_MOVE, 100 + slop - 1));
        assertTrue(calls.isEmpty());
        // once past the slop the drag is measured from the down point, then step by step
        handler.handleTouch(event(20, MotionEvent.ACTION_MOVE, 100 + slop + 1));
        handler.handleTouch(event(30, MotionEvent.ACTION_MOVE, 130 + slop));
        handler.handleTouch(event(40, MotionEvent.ACTION_UP, 130 + slop));
        // The first drag is slop + 1, the whole distance from the down point; the second is (130 +
        // slop) - (101 + slop) = 29.
        assertEquals("drag " + (slop + 1) + " 0", calls.get(0));
        assertEquals("drag 29 0", calls.get(1));
        // The last move covered 29 pixels in 10 ms toward larger x, and the fling arrives with a
        // negative x velocity and zero y velocity.
        assertEquals("fling left", calls.get(2));

        calls.clear();
        // The same kind of move, 2 * slop over 2 seconds, gives one drag but is too slow to fling.
        handler.handleTouch(event(1000, MotionEvent.ACTION_DOWN, 100));
        handler.handleTouch(event(3000, MotionEvent.ACTION_MOVE, 100 + 2 * slop));
        handler.handleTouch(event(5000, MotionEvent.ACTION_UP, 100 + 2 * slop));
        assertEquals(1, calls.size());

        calls.clear();
        // A tap with no movement gives neither a drag nor a fling.
        handler.handleTouch(event(6000, MotionEvent.ACTION_DOWN, 100));
        handler.handleTouch(event(6010, MotionEvent.ACTION_UP, 100));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void pointerUpHandsTheDragToTheOtherFinger() {
        int slop = Math.round(handler.touchSlop);
        handler.handleTouch(event(0, MotionEvent.ACTION_DOWN, 100));
        // The second finger goes down at x 300, with pointer index 1 shifted into the action bits.
        handler.handleTouch(event(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        // A plain ACTION_POINTER_UP carries pointer index 0, so the first finger is the one lifted
        // and id 1 takes over.
        handler.handleTouch(event(20, MotionEvent.ACTION_POINTER_UP, 100, 300));
        assertEquals(1, handler.activePointerId);
        // the lifted finger's stale position stays put; the drag follows the other one
        handler.handleTouch(event(30, MotionEvent.ACTION_MOVE, 100, 300 + slop + 5));
        // The distance is slop + 5, measured from the second finger's last position of 300, which
        // is already past the slop, so the drag starts at once.
        assertEquals("drag " + (slop + 5) + " 0", calls.get(0));
    }
}
