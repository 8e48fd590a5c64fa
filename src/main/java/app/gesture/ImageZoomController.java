/*
 * onTouch is the entry point. The first touch copies the view's fitted matrix, switches the view
 * to the MATRIX scale type and records baseScale. After that, each event goes to the scale
 * detector and then to the gesture handler. The callbacks edit the shared matrix, and every edit
 * ends in applyMatrix, which clamps the image to the view before showing it. A fling runs on an
 * OverScroller: flingStep is reposted on each animation frame, and flingX and flingY hold the
 * scroller position already applied.
 */
package app.gesture;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Zoom of one help image. The view's touches go to a TouchGestureHandler, whose pinch, drag and
 * fling come back through ScaleCallback and move the image matrix. While the image is at its
 * fitted size a one-finger drag is left to the parent, so the pager keeps its swipe.
 */
public class ImageZoomController implements View.OnTouchListener {

    public interface ScaleCallback extends TouchCallback {
        void scale(float factor, float focusX, float focusY);

        void drag(float dx, float dy);

        void startFling(float velocityX, float velocityY);
    }

    /**
     * This limit is a multiple of baseScale, not an absolute matrix scale.
     */
    public static final float MAX_ZOOM = 3f;

    public final ImageView imageView;
    public final Matrix matrix = new Matrix();
    public final OverScroller scroller;
    public final TouchGestureHandler gestureHandler;
    /**
     * The scale at which the image fits the view; zero until the first touch takes it.
     */
    public float baseScale;
    /**
     * These hold the scroller offsets already applied to the matrix; each fling step translates
     * only by the difference to the scroller's new position.
     */
    public int flingX, flingY;

    public ImageZoomController(ImageView imageView) {
        this.imageView = imageView;
        scroller = new OverScroller(imageView.getContext());
        gestureHandler = new TouchGestureHandler(imageView.getContext(), new ScaleCallback() {
            @Override
            public void scale(float factor, float focusX, float focusY) {
                float current = getScale();
                // The image stays between its fitted size and MAX_ZOOM times that.
                factor = Math.max(baseScale / current, Math.min(factor, baseScale * MAX_ZOOM / current));
                // Example: with baseScale 1, current 2.5 and a requested factor of 1.5, the upper
                // bound is 3 / 2.5 = 1.2, so the factor becomes 1.2 and the scale lands exactly on
                // 3.
                matrix.postScale(factor, factor, focusX, focusY);
                applyMatrix();
            }

            @Override
            public void drag(float dx, float dy) {
                // Drags that arrive while a pinch is in progress are dropped, so only the pinch
                // moves the image.
                if (gestureHandler.isScaling())
                    return;
                boolean zoomed = isZoomed();
                // The parent is asked again on every drag, so whether the pager may intercept
                // follows the zoom as it changes within one gesture.
                imageView.getParent().requestDisallowInterceptTouchEvent(zoomed);
                if (zoomed) {
                    matrix.postTranslate(dx, dy);
                    applyMatrix();
                }
            }

            @Override
            public void startFling(float velocityX, float velocityY) {
                if (!isZoomed())
                    return;
                RectF rect = displayRect();
                // The scroller works in offset space: an image whose left edge sits at -120 has
                // been scrolled 120, and the offset ranges from 0 to the overflow.
                flingX = Math.round(-rect.left);
                flingY = Math.round(-rect.top);
                // Example: an image 1500 wide in a view 1000 wide gives maxX 500. When the image
                // is no wider than the view, maxX is 0 and the fling cannot move it along that
                // axis.
                int maxX = Math.max(0, Math.round(rect.width()) - imageView.getWidth());
                int maxY = Math.max(0, Math.round(rect.height()) - imageView.getHeight());
                scroller.fling(flingX, flingY, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY);
                imageView.postOnAnimation(flingStep);
            }
        });
    }

    public final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the fling ends or forceFinished stops it, and
            // that ends the chain of reposts.
            if (scroller.computeScrollOffset()) {
                // The translation is the old offset minus the new one, because a larger offset
                // means the image's left or top edge sits further negative.
                matrix.postTranslate(flingX - scroller.getCurrX(), flingY - scroller.getCurrY());
                applyMatrix();
                flingX = scroller.getCurrX();
                flingY = scroller.getCurrY();
                imageView.postOnAnimation(this);
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scale-type check makes this block run only until the type is MATRIX, so baseScale is
        // captured from the fitted image on the first touch.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Starts from the fitted image that the view shows.
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
            baseScale = getScale();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            scroller.forceFinished(true);
        // The scale detector is fed before handleTouch, so drag's isScaling check can see a pinch
        // that this same event started.
        gestureHandler.scaleDetector.onTouchEvent(event);
        boolean handled = gestureHandler.handleTouch(event);
        // Two fingers are a pinch: the pager keeps out of it, whatever drag allowed it.
        if (event.getPointerCount() > 1)
            imageView.getParent().requestDisallowInterceptTouchEvent(true);
        return handled;
    }

    public float getScale() {
        // Only MSCALE_X is read. Every postScale here is uniform, so after the first touch the X
        // scale stands for both axes.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public boolean isZoomed() {
        // The 1% margin treats a scale barely above the fitted one, such as 1.005 times baseScale,
        // as not zoomed, so a pinch back out still hands drags to the pager.
        return getScale() > baseScale * 1.01f;
    }

    public RectF displayRect() {
        // Mapping the drawable's bounds through the matrix gives the image's rectangle in view
        // coordinates.
        RectF rect = new RectF(imageView.getDrawable().getBounds());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the image over the view where it is larger than the view, and centred where it is
     * smaller, then shows the matrix.
     */
    public void applyMatrix() {
        RectF rect = displayRect();
        float dx = bound(rect.left, rect.right, imageView.getWidth());
        float dy = bound(rect.top, rect.bottom, imageView.getHeight());
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Returns the shift along one axis, with size as the view length. Example with size 1000: an
     * image from -50 to 650 (700 long) is centred with (1000 - 700) / 2 + 50 = 200, ending at
     * 150..850. An image from 100 to 1600 gets -100 to close the gap at the start. One from -900
     * to 600 gets 400 to close the gap at the end. An image covering the whole view gets 0.
     */
    public static float bound(float start, float end, int size) {
        if (end - start <= size)
            return (size - (end - start)) / 2 - start;
        if (start > 0)
            return -start;
        if (end < size)
            return size - end;
        return 0;
    }
}
