/*
 * Checks the daily obligatory-prayer screen end to end: ticking a jamaat, forada or qaza choice
 * for each of five prayers and saving one row per date, moving between dates with the calendar,
 * the fazilat overlay, the alarm shortcut, and the points reports over a date range. Each test
 * reaches the screen through AppFlow.open, so it starts from a real login. Results are read back
 * through PrayerRepository.getFarz instead of the screen's fields, so the tests check what was
 * actually stored. threeSavedDays fills the 10th, 12th and 13th of one month so the report tests
 * know each stored value.
 */
package com.zenlarel.calculate;

import static com.zenlarel.calculate.AppFlow.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.AlarmClock;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TableRow;

import app.db.PrayerRepository;
import app.model.FarzRecord;
import app.util.ReportHelper;

import com.zenlarel.calculate.report.FarzReportActivity;
import com.zenlarel.myapplication.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test gets a fresh application, so the preferences and the database start empty every time.
 */
@RunWith(RobolectricTestRunner.class)
public class FarzNamazActivityTest {

    /** Ticks state (0 jamaat, 1 forada, 2 qaza) for each prayer; -1 leaves it. */
    private static void record(FarzNamazActivity farz, int... states) {
        // State i goes to radioGroups[i], and the state value is the index of the button inside
        // that group. Example: record(farz, 0, 1, -1, 2) clicks child 0 of the morning group,
        // child 1 of noon, leaves evening alone and clicks child 2 of maghreb.
        for (int i = 0; i < states.length; i++)
            if (states[i] >= 0)
                ((RadioButton) farz.radioGroups[i].getChildAt(states[i])).performClick();
        // Saving always happens, even when no choice was touched, so a call with only -1 values
        // re-saves the day as it is shown.
        farz.saveButton.performClick();
    }

    @Test
    public void savesTodayThenUpdatesIt() {
        FarzNamazActivity farz = AppFlow.open(R.id.buttonNamazFarz, FarzNamazActivity.class);
        String today = ReportHelper.describeToday();
        // With no row for today yet, the button offers a plain save labelled with today's date.
        assertEquals(farz.getString(R.string.save) + " " + today, text(farz.saveButton));

        record(farz, 0, 1, -1, 2, -1);
        List<FarzRecord> days = AppFlow.saved(farz, PrayerRepository::getFarz);
        assertEquals(1, days.size());
        assertEquals(today, days.get(0).date);
        assertEquals(0, days.get(0).morning);
        assertEquals(1, days.get(0).noon);
        // A prayer left unticked is stored as -1, not as one of the three states.
        assertEquals(-1, days.get(0).evening);
        assertEquals(2, days.get(0).maghreb);
        // Once a row for today exists, the label changes to save changes, and the next save
        // updates that row instead of adding a second one.
        assertEquals(farz.getString(R.string.save_changes) + " " + today, text(farz.saveButton));

        // Only the noon group is clicked, so every other choice from the first save stays checked
        // on screen and is saved again unchanged.
        record(farz, -1, 0);
        days = AppFlow.saved(farz, PrayerRepository::getFarz);
        // Still one row, which proves the second save updated today's row instead of inserting
        // another.
        assertEquals(1, days.size());
        assertEquals(0, days.get(0).noon);
    }

    @Test
    public void calendarLoadsAPastDayAndRefusesAFutureOne() {
        FarzNamazActivity farz = AppFlow.open(R.id.buttonNamazFarz, FarzNamazActivity.class);
        Toolbar actionBar = farz.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The calendar item must be in the toolbar menu, because selectDay clicks that item to
        // open the date dialog.
        assertNotNull(actionBar.getMenu().findItem(R.id.calendarMenuId));
        record(farz, 0, 0, 0, 0, 0);

        // The date dialog's month and day arrive as plain numbers; the screen stores them
        // zero-padded as year/month/day.
        AppFlow.selectDay(farz, 1403, 5, 10);
        assertEquals("1403/05/10", farz.selectedDate);
        // A day with no row starts with every group cleared, and none of today's ticks carry over.
        assertEquals(-1, farz.radioGroups[0].getCheckedRadioButtonId());
        record(farz, 1, -1, -1, -1, -1);
        // Two rows now: today's, saved just before, and the 10th.
        assertEquals(2, AppFlow.saved(farz, PrayerRepository::getFarz).size());
        // today's choices are not carried to a day without a row
        assertArrayEquals(new int[]{1, -1, -1, -1, -1}, savedDay(farz, "1403/05/10"));

        // A refused future date leaves the dialog open and keeps the previous day selected.
        AppFlow.refuseFutureDay(farz);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After the refusal the year picker has been reset to today's year, taken as the first
        // part of describeToday's year/month/day text.
        assertEquals(ReportHelper.describeToday().split("/")[0],
                String.valueOf(((NumberPicker) dialog.findViewById(R.id.year_picker)).getValue()));
        assertEquals("1403/05/10", farz.selectedDate);

        // Pressing again with the reset pickers is accepted, because it is today, and that closes
        // the dialog.
        dialog.findViewById(R.id.date_picker_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ReportHelper.describeToday(), farz.selectedDate);
        // Loading today's row restores its saved choices: esha was saved as jamaat, child 0, in
        // the all-zero save.
        assertTrue(((RadioButton) farz.radioGroups[4].getChildAt(0)).isChecked());

        // a saved -1 shows no choice after a day that had one, and saves as -1 again
        AppFlow.selectDay(farz, 1403, 5, 10);
        // Going back from a day whose esha was checked must clear the group, not keep the previous
        // day's tick, because the 10th has esha stored as -1.
        assertEquals(-1, farz.radioGroups[4].getCheckedRadioButtonId());
        farz.saveButton.performClick();
        assertArrayEquals(new int[]{1, -1, -1, -1, -1}, savedDay(farz, "1403/05/10"));
    }

    /**
     * Returns the five stored states of the row for date in prayer order, or null when no row has
     * that date.
     */
    private static int[] savedDay(FarzNamazActivity farz, String date) {
        for (FarzRecord day : AppFlow.saved(farz, PrayerRepository::getFarz))
            if (day.date.equals(date))
                return new int[]{day.morning, day.noon, day.evening, day.maghreb, day.esha};
        return null;
    }

    @Test
    public void fazilatOverlayOpensAndBackClosesIt() {
        FarzNamazActivity farz = AppFlow.open(R.id.buttonNamazFarz, FarzNamazActivity.class);
        // Index 5 of imageViews is the one that opens the jamaat fazilat text. While the overlay
        // shows, the save button is disabled, so a tap cannot save behind it.
        farz.imageViews[5].performClick();
        assertEquals(View.VISIBLE, farz.fazilatRoot.getVisibility());
        assertEquals(farz.getString(R.string.fazilat_farz_jamaat_titr), text(farz.titleView));
        String body = farz.getString(R.string.fazilat_farz_jamaat_text);
        assertEquals(3, farz.fazilatTextRoot.getChildCount());
        // The body is split at its first "**]". The first three characters are skipped, and the
        // text up to the marker becomes child 1. Child 2 is everything after the three-character
        // marker.
        assertEquals(body.substring(3, body.indexOf("**]")), text(farz.fazilatTextRoot.getChildAt(1)));
        assertEquals(body.substring(body.indexOf("**]") + 3), text(farz.fazilatTextRoot.getChildAt(2)));
        assertFalse(farz.saveButton.isEnabled());

        // Back closes the overlay first: it hides the overlay and enables saving again instead of
        // finishing the activity.
        farz.onBackPressed();
        assertEquals(View.GONE, farz.fazilatRoot.getVisibility());
        assertTrue(farz.saveButton.isEnabled());
        assertFalse(farz.isFinishing());
    }

    @Test
    public void clockOpensTheAlarmSetter() {
        FarzNamazActivity farz = AppFlow.open(R.id.buttonNamazFarz, FarzNamazActivity.class);
        farz.findViewById(R.id.clock).performClick();
        Intent alarm = shadowOf(farz).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        // The new-task flag is needed because the alarm screen belongs to another app.
        assertTrue((alarm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Stores three days (10th, 12th and 13th) and leaves the 11th empty, so the range tests can
     * check which days a report counts.
     */
    private static FarzNamazActivity threeSavedDays() {
        FarzNamazActivity farz = AppFlow.open(R.id.buttonNamazFarz, FarzNamazActivity.class);
        AppFlow.selectDay(farz, 1403, 5, 10);
        // The 10th has noon as forada, evening as qaza, and maghreb and esha with no choice.
        record(farz, 0, 1, 2, -1, -1);
        AppFlow.selectDay(farz, 1403, 5, 12);
        record(farz, 0, 0, 0, 0, 0);
        AppFlow.selectDay(farz, 1403, 5, 13);
        record(farz, 1, 1, 1, 1, 1);
        return farz;
    }

    @Test
    public void rangeReportListsTheDaysWithPointsAndOpensTheTable() {
        FarzNamazActivity farz = threeSavedDays();
        farz.reportButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A reversed range is refused first. The same dialog then stays open for the valid range
        // picked next.
        AppFlow.refuseReversedRange(farz, new int[]{1403, 5, 12}, new int[]{1403, 5, 10});

        // both ends count: the 10th and the 12th, not the 13th
        AppFlow.pickRange(new int[]{1403, 5, 10}, new int[]{1403, 5, 12});
        // A valid range closes the dialog and shows the report in reportScroll.
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, farz.reportScroll.getVisibility());
        // The 12th's five jamaat prayers give 125 points and the 10th adds 30 more, for a total of
        // 155. The noon jamaat and forada on the 10th total 25 + 5, as the long-press test below
        // shows.
        assertEquals(farz.getString(R.string.points_sum) + "      155", text(farz.reportRoot.getChildAt(0)));
        // Five children: the total, a child at index 1, then the 10th at index 2 and the 12th at
        // index 3, and a last child that opens the table. The 13th is outside the range, so it is
        // not listed.
        assertEquals(5, farz.reportRoot.getChildCount());
        assertEquals("1403/05/10", text(((LinearLayout) farz.reportRoot.getChildAt(2)).getChildAt(0)));

        farz.reportRoot.getChildAt(4).performClick();
        FarzReportActivity table = AppFlow.next(farz, FarzReportActivity.class);
        // The table has a header row plus one row per prayer. Row 2 is zohr.
        assertEquals(6, table.reportTable.getChildCount());
        TableRow zohr = (TableRow) table.reportTable.getChildAt(2);
        assertEquals(table.getString(R.string.namaz_zohr2), text(zohr.getChildAt(0)));
        assertEquals("1", text(zohr.getChildAt(1)));
        assertEquals("1", text(zohr.getChildAt(2)));
        // Over the 10th and 12th, zohr was forada once and jamaat once and never qaza, which gives
        // the counts 1, 1 and 0 in its three columns.
        assertEquals("0", text(zohr.getChildAt(3)));

        // With the report showing, back only hides the report, just as it hides the fazilat
        // overlay.
        farz.onBackPressed();
        assertEquals(View.GONE, farz.reportScroll.getVisibility());
        assertFalse(farz.isFinishing());
    }

    @Test
    public void longPressReportsOnePrayer() {
        FarzNamazActivity farz = threeSavedDays();
        farz.findViewById(R.id.long_zohr).performLongClick();
        // The long press opens the same range dialog, but the report covers only the pressed
        // prayer. Here zohr is counted over the 10th through the 13th.
        AppFlow.pickRange(new int[]{1403, 5, 10}, new int[]{1403, 5, 13});
        assertEquals(farz.getString(R.string.report) + " " + farz.getString(R.string.namaz_zohr2), text(farz.reportRoot.getChildAt(0)));
        // forada 5, jamaat 25, forada 5
        assertEquals(farz.getString(R.string.points_sum) + "      35", text(farz.reportRoot.getChildAt(farz.reportRoot.getChildCount() - 1)));
    }
}
