/*
 * Because this view intercepts every touch, views inside the table never receive touches of their
 * own. scrollView must be assigned before the first touch reaches onTouchEvent.
 */
package com.zenlarel.calculate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Horizontal scroll view of the report table. It takes every touch and hands it on to scrollView,
 * the vertical scroll view inside it, so one drag moves the table both ways.
 */
public class MyScrollView extends HorizontalScrollView {
    public ScrollView scrollView;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The vertical view gets each event first, then the horizontal super handles the same
        // event, and the result is reported as consumed either way.
        scrollView.onTouchEvent(ev);
        super.onTouchEvent(ev);
        return true;
    }
}
