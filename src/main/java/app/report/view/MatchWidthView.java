package app.report.view;

import app.ui.toolbar.o;

import android.content.Context;
import android.widget.TextView;

public class MatchWidthView extends o {
    public TextView anchorView;

    public MatchWidthView(Context context, TextView anchorView) {
        super(context);
        this.anchorView = anchorView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Reads the anchor's last measured width, so the anchor must be measured first; before
        // that it reads 0.
        int width = anchorView.getMeasuredWidth();
        int height = getMeasuredHeight();

        setMeasuredDimension(width, height);
    }
}
