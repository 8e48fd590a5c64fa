/*
 * Opens SonatNamazActivity under Robolectric through AppFlow and checks its six rows end to end.
 * The tests cover toggling and saving a day, the record that saving leaves in the repository, and
 * the row colours and flip after a save. They also cover reloading days across a year change, the
 * fazilat overlay text, and the range, table and single-prayer reports. threeSavedDays fixes the
 * data that the report tests count on.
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
import android.widget.TableRow;

import app.db.PrayerRepository;
import app.model.SonatRecord;
import app.util.ReportHelper;

import com.zenlarel.calculate.report.SonatReportActivity;
import com.zenlarel.myapplication.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SonatNamazActivityTest {

    /** Ticks exactly the given rows (0 qableSobh .. 5 vetr) and saves. */
    private static void record(SonatNamazActivity sonat, int... rows) {
        // Each click toggles its box, so a row that the loaded day already has ticked is cleared;
        // the second save in the first test relies on this.
        for (int row : rows)
            sonat.checkBoxes[row].performClick();
        sonat.saveButton.performClick();
    }

    private static int background(View row) {
        // The cast assumes the row's background is a plain ColorDrawable; any other drawable fails
        // with ClassCastException.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void savesTodayThenUpdatesItAndFlipsTheRows() {
        SonatNamazActivity sonat = AppFlow.open(R.id.buttonNamazSonat, SonatNamazActivity.class);
        record(sonat, 0, 1, 5);
        // 600 ms of virtual looper time lets the row animation triggered by the save finish before
        // colours, rotation and scale are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Ticked rows take different colours: greenDark for row 0 and yellowDark for row 1.
        assertEquals(ContextCompat.getColor(sonat, R.color.greenDark), background(sonat.rootLayouts[0]));
        assertEquals(ContextCompat.getColor(sonat, R.color.yellowDark), background(sonat.rootLayouts[1]));
        // The finished flip leaves row 0 turned a full 360 degrees and back at normal scale.
        assertEquals(360f, sonat.rootLayouts[0].getRotationX(), 0.01f);
        assertEquals(1f, sonat.rootLayouts[0].getScaleX(), 0.01f);
        List<SonatRecord> days = AppFlow.saved(sonat, PrayerRepository::getSonat);
        assertEquals(1, days.size());
        assertEquals(ReportHelper.describeToday(), days.get(0).date);
        assertTrue(days.get(0).qableSobh && days.get(0).qableZohr && days.get(0).vetr && !days.get(0).baedeZohr);
        assertEquals(sonat.getString(R.string.save_changes) + " " + ReportHelper.describeToday(), text(sonat.saveButton));

        // Clears row 1 and ticks row 2, while rows 0 and 5 stay as loaded; today's record is
        // updated rather than duplicated.
        record(sonat, 1, 2);
        days = AppFlow.saved(sonat, PrayerRepository::getSonat);
        assertEquals(1, days.size());
        assertTrue(!days.get(0).qableZohr && days.get(0).baedeZohr);
    }

    @Test
    public void calendarLoadsAPastDayAndRefusesAFutureOne() {
        SonatNamazActivity sonat = AppFlow.open(R.id.buttonNamazSonat, SonatNamazActivity.class);
        // The 29th of month 12 of 1401 and the 1st of 1402 are adjacent across the year change.
        // The later day is unsaved, so it loads with row 4 cleared.
        AppFlow.selectDay(sonat, 1401, 12, 29);
        record(sonat, 4);
        AppFlow.selectDay(sonat, 1402, 1, 1);
        assertFalse(sonat.checkBoxes[4].isChecked());
        AppFlow.selectDay(sonat, 1401, 12, 29);
        assertTrue(sonat.checkBoxes[4].isChecked());

        AppFlow.refuseFutureDay(sonat);
        // The refused future pick leaves selectedDate on the last accepted day.
        assertEquals("1401/12/29", sonat.selectedDate);
    }

    @Test
    public void fazilatOverlayOpensAndBackClosesIt() {
        SonatNamazActivity sonat = AppFlow.open(R.id.buttonNamazSonat, SonatNamazActivity.class);
        sonat.fazilatImage.performClick();
        assertEquals(View.VISIBLE, sonat.farzFazRoot.getVisibility());
        String body = sonat.getString(R.string.fazilat_sonat_text);
        // The body string is split at the marker **]. Its first three characters and the marker
        // itself are dropped; child 1 shows the text between them and child 2 shows everything
        // after the marker.
        assertEquals(body.substring(3, body.indexOf("**]")), text(sonat.fazTextRoot.getChildAt(1)));
        assertEquals(body.substring(body.indexOf("**]") + 3), text(sonat.fazTextRoot.getChildAt(2)));
        sonat.onBackPressed();
        assertEquals(View.GONE, sonat.farzFazRoot.getVisibility());
        assertFalse(sonat.isFinishing());
    }

    private static SonatNamazActivity threeSavedDays() {
        SonatNamazActivity sonat = AppFlow.open(R.id.buttonNamazSonat, SonatNamazActivity.class);
        // The 28th gets row 2, the 29th rows 0 and 5, and the 1st rows 0 and 1.
        AppFlow.selectDay(sonat, 1401, 12, 28);
        record(sonat, 2);
        AppFlow.selectDay(sonat, 1401, 12, 29);
        record(sonat, 0, 5);
        AppFlow.selectDay(sonat, 1402, 1, 1);
        record(sonat, 0, 1);
        return sonat;
    }

    @Test
    public void rangeReportShowsPointsAndOpensTheTable() {
        SonatNamazActivity sonat = threeSavedDays();
        sonat.reportButton.performClick();
        AppFlow.refuseReversedRange(sonat, new int[]{1402, 1, 1}, new int[]{1401, 12, 29});

        AppFlow.pickRange(new int[]{1401, 12, 29}, new int[]{1402, 1, 1});
        // The 28th falls before the range, so its row 2 tick is not counted.
        assertEquals(View.VISIBLE, sonat.reportScroll.getVisibility());
        // 4 + 10, then 4 + 4
        assertEquals(sonat.getString(R.string.points_sum) + "      22", text(sonat.reportRoot.getChildAt(0)));

        sonat.reportRoot.getChildAt(sonat.reportRoot.getChildCount() - 1).performClick();
        SonatReportActivity table = AppFlow.next(sonat, SonatReportActivity.class);
        // The table has one more row than the two saved days in the range.
        assertEquals(3, table.table.getChildCount());
        TableRow first = (TableRow) table.table.getChildAt(1);
        // Cells 1, 2 and 6 follow rows 0, 1 and 5; the 29th had rows 0 and 5 ticked but not row 1.
        assertEquals("1401/12/29", ((app.report.view.CellTextView) first.getChildAt(0)).text);
        assertNotNull(((ImageView) first.getChildAt(1)).getDrawable());
        assertNull(((ImageView) first.getChildAt(2)).getDrawable());
        assertNotNull(((ImageView) first.getChildAt(6)).getDrawable());

        sonat.onBackPressed();
        assertEquals(View.GONE, sonat.reportScroll.getVisibility());
    }

    @Test
    public void longPressReportsOnePrayer() {
        SonatNamazActivity sonat = threeSavedDays();
        sonat.checkBoxes[0].performLongClick();
        AppFlow.pickRange(new int[]{1401, 12, 28}, new int[]{1402, 1, 1});
        // The title string may span several lines, and the report heading joins those lines with
        // spaces.
        assertEquals(sonat.getString(R.string.report) + " " + sonat.getString(R.string.qablSobh_namaz2).replace("\n", " "),
                text(sonat.reportRoot.getChildAt(0)));
        // qableSobh was ticked on the 29th and on the 1st, which gives 4 points, 2 per day.
        assertEquals(sonat.getString(R.string.points_sum) + "      4", text(sonat.reportRoot.getChildAt(sonat.reportRoot.getChildCount() - 1)));
    }
}
