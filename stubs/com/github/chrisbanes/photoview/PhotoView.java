/*
 * Stand-in for the PhotoView library (com.github.chrisbanes.photoview), which no package registry
 * here serves: a plain image view that layouts can inflate. The app's own
 * app.gesture.ImageZoomController does the zooming of the help images.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {

    /**
     * Only this inflation constructor exists here; the library's PhotoView can also be built from
     * a Context alone.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
