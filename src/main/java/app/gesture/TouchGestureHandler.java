/*
 * Turns raw MotionEvents into drag and fling calls on a callback, and forwards scale factor and
 * focus from a ScaleGestureDetector to the same callback. The listener must be an
 * ImageZoomController.ScaleCallback, or each cast throws ClassCastException. handleTouch tracks
 * one active pointer id and its index, the last position, and a VelocityTracker that lives from
 * ACTION_DOWN until ACTION_UP or ACTION_CANCEL. Dragging starts only after movement passes the
 * touch slop, and a fling fires on release when either axis is at least the minimum fling
 * velocity.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Provides custom touch handling including scaling (via
 * {@link ScaleGestureDetector}) and touch dragging.
 */
public class TouchGestureHandler {

  public final ScaleGestureDetector scaleDetector;
  public TouchCallback listener;
  public boolean isDragging;
  public int activePointerIndex = 0;
  public int activePointerId = MotionEvent.INVALID_POINTER_ID;
  public float lastX;
  public float lastY;
  public final float touchSlop;
  public final float minFlingVelocity;
  public VelocityTracker velocityTracker;

  public TouchGestureHandler(Context context, TouchCallback listener) {
    ViewConfiguration configuration = ViewConfiguration.get(context);
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    touchSlop = configuration.getScaledTouchSlop();
    this.listener = listener;
    ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        // A NaN or infinite factor is dropped, and returning false leaves the detector's running
        // factor unchanged.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
          return false;

        TouchCallback scaleCallback = TouchGestureHandler.this.listener;
        final float focusX = detector.getFocusX();
        final float focusY = detector.getFocusY();
        ((ImageZoomController.ScaleCallback) scaleCallback).scale(scaleFactor, focusX, focusY);
        return true;
      }

      @Override
      public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
      }

      @Override
      public void onScaleEnd(ScaleGestureDetector detector) {
      }
    };
    scaleDetector = new ScaleGestureDetector(context, scaleListener);
  }

  /**
   * If reading at activePointerIndex throws, for example when findPointerIndex returned -1, it
   * falls back to the first pointer's X.
   */
  public final float currentX(MotionEvent ev) {
    try {
      return ev.getX(activePointerIndex);
    } catch (Exception e) {
      return ev.getX();
    }
  }

  public boolean isScaling() {
    return scaleDetector.isInProgress();
  }

  /**
   * Same fallback as currentX, for Y.
   */
  public final float currentY(MotionEvent ev) {
    try {
      return ev.getY(activePointerIndex);
    } catch (Exception e) {
      return ev.getY();
    }
  }

  /**
   * Handles touch.
   * @param event MotionEvent object.
   * @return true, if event is handled.
   */
  public final boolean handleTouch(MotionEvent event) {
    final int action = event.getAction();
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = event.getPointerId(0);
        velocityTracker = VelocityTracker.obtain();
        if (null != velocityTracker) {
          velocityTracker.addMovement(event);
        }
        // Down position becomes the origin; until dragging starts lastX and lastY stay here, so
        // deltas accumulate from the touch-down point.
        lastX = currentX(event);
        lastY = currentY(event);
        isDragging = false;
        break;
      case MotionEvent.ACTION_MOVE: {
        final float x = currentX(event);
        final float y = currentY(event);
        final float dhX = x - lastX;
        final float dhY = y - lastY;
        if (!isDragging) {
          // Use Pythagoras to see if drag length is larger than
          // touch slop
          isDragging = Math.sqrt((dhX * dhX) + (dhY * dhY)) >= touchSlop;
        }
        if (isDragging) {
          // The callback moves the image unless its own detector is scaling,
          // and decides whether the parent may intercept the touch events
          TouchCallback touchCallback = TouchGestureHandler.this.listener;
          ((ImageZoomController.ScaleCallback) touchCallback).drag(dhX, dhY);

          // Updated only while dragging, so each later drag delta is measured from the previous
          // move.
          lastX = x;
          lastY = y;

          if (velocityTracker != null) {
            velocityTracker.addMovement(event);
          }
        }
        break;
      }

      case MotionEvent.ACTION_CANCEL:
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        // Recycle Velocity Tracker
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;

      case MotionEvent.ACTION_UP: {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (isDragging) {
          if (velocityTracker != null) {
            lastX = currentX(event);
            lastY = currentY(event);

            // Compute velocity in pixels per second
            velocityTracker.addMovement(event);
            // Passing 1000 makes the velocities pixels per second, the same unit as
            // minFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000);

            final float vX = velocityTracker.getXVelocity();
            final float vY = velocityTracker.getYVelocity();

            // If the velocity is greater than minVelocity, perform a fling
            if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
              TouchCallback swipeCallback = TouchGestureHandler.this.listener;

              // Start Fling
              ((ImageZoomController.ScaleCallback) swipeCallback).startFling(-vX, -vY);
            }
          }
        }

        // Recycle Velocity Tracker
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
      }

      case MotionEvent.ACTION_POINTER_UP: {
        // Extracts which pointer index this event lifted from the packed action bits.
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
          // This was our active pointer going up. Choose a new
          // active pointer and adjust accordingly.
          final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          activePointerId = event.getPointerId(newPointerIndex);
          // Resets the last position to the new pointer so the next move does not jump by the gap
          // between fingers.
          lastX = event.getX(newPointerIndex);
          lastY = event.getY(newPointerIndex);
        }
        break;
      }
    }

    // Refreshes the index from the id after every event, since indexes can shift when pointers go
    // down or up; with no active id it looks up id 0.
    activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
    return true;
  }
}
