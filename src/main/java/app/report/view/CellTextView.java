/*
 * Text view that takes its width from a fixed sample text and, inside a TableRow, its height from
 * one line, then applies layout params with 1 px margins that match the parent's type.
 */
package app.report.view;

import android.support.v7.widget.AppCompatTextView;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TableRow;

public class CellTextView extends AppCompatTextView {
    public String text;
    public boolean addPadding;

    public CellTextView(Context context, String text, boolean addPadding) {
        super(context);
        // The sample text is set first so the first super.onMeasure sizes the width to it.
        setText("9999/999/99");
        this.text = text;
        this.addPadding = addPadding;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        // The real text replaces the sample only after measuring, so the width stays the sample's.
        setText(text);

        LinearLayout.LayoutParams lp;
        if (getParent() instanceof TableRow) {
            // In a row the height becomes one line, plus 10 px with padding, so a line height of
            // 40 gives 50.
            height = getLineHeight();
            if (addPadding) {
                height = height + 10;
            }
            TableRow.LayoutParams params = new TableRow.LayoutParams(width, height);
            params.setMargins(1, 1, 1, 1);
            lp = params;
        } else {
            // Outside a TableRow the measured height is kept.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(1, 1, 1, 1);
            lp = params;
        }
        setLayoutParams(lp);
        setMeasuredDimension(width, height);
    }
}
