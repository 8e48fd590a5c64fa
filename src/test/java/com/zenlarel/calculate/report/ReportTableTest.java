/*
 * Saves twelve days with one tick each and opens the range table on a screen smaller than the
 * table. It checks the date caption, the row and column counts, and that each tick cell matches
 * the width of its header column. It also checks that one diagonal drag on the outer MyScrollView
 * scrolls both that view and the inner vertical ScrollView.
 */
package com.zenlarel.calculate.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import app.report.view.CellTextView;
import app.report.view.MatchWidthView;

import com.zenlarel.calculate.AppFlow;
import com.zenlarel.calculate.SonatNamazActivity;
import com.zenlarel.calculate.views.MyScrollView;
import com.zenlarel.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ReportTableTest {

    @Test
    // a screen narrower and shorter than the table, whose text the test renderer measures small
    @Config(qualifiers = "w150dp-h320dp")
    public void tableKeepsTheRangeAndOneDragScrollsItBothWays() {
        SonatNamazActivity sonat = AppFlow.open(R.id.buttonNamazSonat, SonatNamazActivity.class);
        for (int day = 1; day <= 12; day++) {
            AppFlow.selectDay(sonat, 1402, 2, day);
            // day % 6 picks one row per day, row 0 on the 6th and the 12th. Each new day loads
            // cleared, so only that row is saved.
            sonat.checkBoxes[day % 6].performClick();
            sonat.saveButton.performClick();
        }
        sonat.reportButton.performClick();
        // The 1st is left out, so the range covers the eleven days from the 2nd to the 12th.
        AppFlow.pickRange(new int[]{1402, 2, 2}, new int[]{1402, 2, 12});
        sonat.reportRoot.getChildAt(sonat.reportRoot.getChildCount() - 1).performClick();
        SonatReportActivity table = AppFlow.next(sonat, SonatReportActivity.class);

        assertEquals(table.getString(R.string.from_date) + " 1402/02/02 " + table.getString(R.string.to_date) + " 1402/02/12",
                ((TextView) table.findViewById(R.id.report_date)).getText().toString());
        assertEquals(7, table.header.getChildCount());
        // The table has one more row than the eleven days in the range.
        assertEquals(12, table.table.getChildCount());
        TableRow first = (TableRow) table.table.getChildAt(1);
        assertEquals("1402/02/02", ((CellTextView) first.getChildAt(0)).text);
        // the first layout gives each tick cell the width of its header column
        for (int i = 1; i < first.getChildCount(); i++) {
            MatchWidthView tick = (MatchWidthView) first.getChildAt(i);
            assertTrue(tick.getWidth() > 0);
            assertEquals(tick.anchorView.getWidth(), tick.getWidth());
        }

        MyScrollView horizontal = table.findViewById(R.id.msv);
        ScrollView vertical = table.findViewById(R.id.sv);
        int startX = horizontal.getScrollX();
        long down = SystemClock.uptimeMillis();
        horizontal.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 130, 250, 0));
        for (int i = 1; i <= 10; i++)
            horizontal.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 130 - 8 * i, 250 - 15 * i, 0));
        horizontal.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 50, 100, 0));
        // Both offsets grow, so the drag delivered to the horizontal view also moved the vertical
        // one.
        assertTrue(horizontal.getScrollX() > startX);
        assertTrue(vertical.getScrollY() > 0);
    }
}
