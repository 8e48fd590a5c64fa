/*
 * Image view whose width copies the anchor text view's last measured width while keeping its own
 * measured height, so the anchor must be measured first, or the width is 0.
 */
package app.report.view;

import android.support.v7.widget.AppCompatImageView;

import android.content.Context;
import android.widget.TextView;

public class MatchWidthView extends AppCompatImageView {
    public TextView anchorView;

    public MatchWidthView(Context context, TextView anchorView) {
        super(context);
        this.anchorView = anchorView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = anchorView.getMeasuredWidth();
        int height = getMeasuredHeight();

        setMeasuredDimension(width, height);
    }
}
