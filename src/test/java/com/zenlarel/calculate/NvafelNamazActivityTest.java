/*
 * Drives NvafelNamazActivity under Robolectric: each test opens it from its main-screen button
 * through AppFlow, toggles the seven row checkboxes, saves, and then reads back both the
 * repository records and the views. Dates are passed in as year, month and day, and come back as
 * zero-padded yyyy/MM/dd strings. Saving a day that already has a record updates that record in
 * place. Back presses close an open overlay or report without finishing the activity. The report
 * tests share threeSavedDays, and its ticks fix the expected point sums.
 */
package com.zenlarel.calculate;

import static com.zenlarel.calculate.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import app.db.PrayerRepository;
import app.model.NvafelRecord;
import app.util.ReportHelper;

import com.zenlarel.calculate.report.NvafelReportActivity;
import com.zenlarel.myapplication.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NvafelNamazActivityTest {

    /** Ticks exactly the given rows (0 eshraq .. 6 tahajod) and saves. */
    private static void record(NvafelNamazActivity nvafel, int... rows) {
        // performClick toggles a box, so a row that the loaded day already has ticked is cleared,
        // not kept. For example, after saving rows 0 and 6, record(nvafel, 0, 2) leaves rows 2 and
        // 6 ticked.
        for (int row : rows)
            nvafel.checkBoxes[row].performClick();
        // Saving writes the current state of every box for the selected day, including rows that
        // were ticked earlier and left alone.
        nvafel.saveButton.performClick();
    }

    @Test
    public void savesTodayThenUpdatesItAndColoursTheRows() {
        NvafelNamazActivity nvafel = AppFlow.open(R.id.buttonNamazNvafel, NvafelNamazActivity.class);
        record(nvafel, 0, 6);
        // The paused main looper is advanced by 500 ms of virtual time, so that delayed work which
        // recolours the rows has run before the background is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Row 0 turns greenDark once it is ticked and saved; after the second save clears it, the
        // same row shows greenLight.
        assertEquals(ContextCompat.getColor(nvafel, R.color.greenDark), ((ColorDrawable) nvafel.rootLayouts[0].getBackground()).getColor());
        List<NvafelRecord> days = AppFlow.saved(nvafel, PrayerRepository::getNvafel);
        assertEquals(1, days.size());
        assertEquals(ReportHelper.describeToday(), days.get(0).date);
        assertTrue(days.get(0).eshraq && days.get(0).tahjed && !days.get(0).chasht);
        // Once today has a record, the button label becomes save_changes followed by today's date.
        assertEquals(nvafel.getString(R.string.save_changes) + " " + ReportHelper.describeToday(), text(nvafel.saveButton));

        // This saves the same day again: row 0 is cleared, row 2 is ticked and row 6 stays as it
        // was loaded.
        record(nvafel, 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ContextCompat.getColor(nvafel, R.color.greenLight), ((ColorDrawable) nvafel.rootLayouts[0].getBackground()).getColor());
        days = AppFlow.saved(nvafel, PrayerRepository::getNvafel);
        // The second save overwrites today's record instead of adding another one.
        assertEquals(1, days.size());
        assertTrue(!days.get(0).eshraq && days.get(0).tahyevozo && days.get(0).tahjed);
    }

    @Test
    public void calendarLoadsAPastDayAndRefusesAFutureOne() {
        NvafelNamazActivity nvafel = AppFlow.open(R.id.buttonNamazNvafel, NvafelNamazActivity.class);
        // The 6th has no record, so it loads with every box cleared; returning to the 5th restores
        // its saved tick.
        AppFlow.selectDay(nvafel, 1402, 1, 5);
        record(nvafel, 1);
        AppFlow.selectDay(nvafel, 1402, 1, 6);
        assertFalse(nvafel.checkBoxes[1].isChecked());
        AppFlow.selectDay(nvafel, 1402, 1, 5);
        assertTrue(nvafel.checkBoxes[1].isChecked());

        // A refused future day keeps the previously selected date.
        AppFlow.refuseFutureDay(nvafel);
        assertEquals("1402/01/05", nvafel.currentDate);
    }

    @Test
    public void infoIconsOpenTheirFazilat() {
        NvafelNamazActivity nvafel = AppFlow.open(R.id.buttonNamazNvafel, NvafelNamazActivity.class);
        // Row 6 has no info icon to tap. Rows 0 to 5 each open the overlay with their own title
        // and three text children.
        assertEquals(View.INVISIBLE, nvafel.infoIcons[6].getVisibility());
        for (int i = 0; i < 6; i++) {
            assertEquals(View.VISIBLE, nvafel.infoIcons[i].getVisibility());
            nvafel.infoIcons[i].performClick();
            assertEquals(View.VISIBLE, nvafel.farzRoot.getVisibility());
            assertEquals(nvafel.getString(nvafel.titleResIds[i]), text(nvafel.farzTitleView));
            assertEquals(3, nvafel.fazTextRoot.getChildCount());
            // Back only hides the overlay, so the activity is still running after the loop.
            nvafel.onBackPressed();
            assertEquals(View.GONE, nvafel.farzRoot.getVisibility());
        }
        assertFalse(nvafel.isFinishing());
    }

    /**
     * Saves the 5th with rows 0 and 6, the 7th with rows 1, 2 and 6, and the 8th with row 3; the
     * 6th stays unsaved. Each newly selected day loads with its boxes cleared, so these ticks are
     * exact.
     */
    private static NvafelNamazActivity threeSavedDays() {
        NvafelNamazActivity nvafel = AppFlow.open(R.id.buttonNamazNvafel, NvafelNamazActivity.class);
        AppFlow.selectDay(nvafel, 1402, 1, 5);
        record(nvafel, 0, 6);
        AppFlow.selectDay(nvafel, 1402, 1, 7);
        record(nvafel, 1, 2, 6);
        AppFlow.selectDay(nvafel, 1402, 1, 8);
        record(nvafel, 3);
        return nvafel;
    }

    @Test
    public void rangeReportShowsTicksWithPointsAndOpensTheTable() {
        NvafelNamazActivity nvafel = threeSavedDays();
        nvafel.reportButton.performClick();
        // A range whose start comes after its end is refused before the valid range is picked.
        AppFlow.refuseReversedRange(nvafel, new int[]{1402, 1, 7}, new int[]{1402, 1, 5});

        // The 8th lies outside this range, so its row 3 tick adds nothing to the sum.
        AppFlow.pickRange(new int[]{1402, 1, 5}, new int[]{1402, 1, 7});
        assertEquals(View.VISIBLE, nvafel.reportScroll.getVisibility());
        assertTrue(nvafel.reportOpen);
        // 2 + 8, then 2 + 2 + 8
        assertEquals(nvafel.getString(R.string.points_sum) + "      22", text(nvafel.reportRoot.getChildAt(0)));
        // Child 0 holds the sum and child 3 holds the 7th's block. In that block, the line after
        // the date is the day's first ticked prayer, chasht from row 1.
        LinearLayout secondDay = (LinearLayout) nvafel.reportRoot.getChildAt(3);
        assertEquals("1402/01/07", text(secondDay.getChildAt(0)));
        assertEquals(nvafel.getString(R.string.chasht_namaz), text(secondDay.getChildAt(1)));

        // The report's last child opens the table activity.
        nvafel.reportRoot.getChildAt(nvafel.reportRoot.getChildCount() - 1).performClick();
        NvafelReportActivity table = AppFlow.next(nvafel, NvafelReportActivity.class);
        // The table has one more row than the two saved days in the range; the unsaved 6th gets no
        // row.
        assertEquals(3, table.table.getChildCount());
        TableRow first = (TableRow) table.table.getChildAt(1);
        assertEquals("1402/01/05", ((app.report.view.CellTextView) first.getChildAt(0)).text);
        assertNotNull(((ImageView) first.getChildAt(1)).getDrawable());
        assertNotNull(((ImageView) first.getChildAt(2)).getDrawable());
        assertNull(((ImageView) first.getChildAt(3)).getDrawable());

        // Back closes the report scroll and leaves the activity open.
        nvafel.onBackPressed();
        assertEquals(View.GONE, nvafel.reportScroll.getVisibility());
        assertFalse(nvafel.isFinishing());
    }

    @Test
    public void longPressReportsTheRowsOwnPrayer() {
        NvafelNamazActivity nvafel = threeSavedDays();
        // These are the expected titles in row order, from eshraq at row 0 to tahjed at row 6,
        // matching the fields that the save test reads.
        int[] titles = {R.string.eshraq_namaz, R.string.chasht_namaz, R.string.tahyevozo_namaz, R.string.tahyemasjed_namaz,
                R.string.avabin_namaz, R.string.nefl_namaz, R.string.tahjed_namaz};
        for (int row = 0; row < 7; row++) {
            // A long press starts a report on that row's prayer alone. Its range is picked as for
            // the full report, and back closes it before the next row is tried.
            nvafel.checkBoxes[row].performLongClick();
            AppFlow.pickRange(new int[]{1402, 1, 5}, new int[]{1402, 1, 8});
            assertEquals(nvafel.getString(R.string.report) + " " + nvafel.getString(titles[row]), text(nvafel.reportRoot.getChildAt(0)));
            nvafel.onBackPressed();
        }
        // In the single-prayer report the point sum is the last child, whereas the full range
        // report puts it first.
        nvafel.checkBoxes[6].performLongClick();
        AppFlow.pickRange(new int[]{1402, 1, 5}, new int[]{1402, 1, 8});
        // tahajod on the 5th and the 7th, 2 points a day
        assertEquals(nvafel.getString(R.string.points_sum) + "      4", text(nvafel.reportRoot.getChildAt(nvafel.reportRoot.getChildCount() - 1)));
    }
}
