/*
 * Drives AmalSaleheActivity end to end under Robolectric through the AppFlow helpers. It covers
 * ticking and saving deeds, moving between calendar days, adding and deleting a custom deed, the
 * charity copy dialog, and the range and single-deed reports. Saved data is read back with
 * AppFlow.saved and the DAYS query, which gives one ItemGroup per saved date with one item per
 * deed. threeSavedDays fills 1400/07/01 to 1400/07/03 with different ticks, so the report tests
 * start from known data.
 */
package com.zenlarel.calculate;

import static com.zenlarel.calculate.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import app.db.PrayerRepository;
import app.model.ItemGroup;
import app.util.ReportHelper;

import com.zenlarel.calculate.report.AmalReportActivity;
import com.zenlarel.myapplication.R;

import java.time.Duration;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AmalSaleheActivityTest {

    /**
     * The query runs over the current deed list, so added deeds appear as extra items in each
     * group.
     */
    private static final Function<PrayerRepository, List<ItemGroup>> DAYS =
            repository -> repository.queryAmalSaleh(repository.getExtraAmal());

    /** Ticks exactly the given deeds and saves. */
    private static void record(AmalSaleheActivity amal, int... deeds) {
        // Each click toggles its box, so a deed that is already ticked gets unticked. The second
        // record call in seededDeedsSaveTodayThenUpdate clears deed 0 this way.
        for (int deed : deeds)
            amal.checkBoxes.get(deed).performClick();
        amal.saveButton.performClick();
    }

    @Test
    public void seededDeedsSaveTodayThenUpdate() {
        AmalSaleheActivity amal = AppFlow.open(R.id.buttonAmalSalehe, AmalSaleheActivity.class);
        assertEquals(11, amal.checkBoxes.size());
        assertEquals("تلاوت قرآن (ترجمه، تفسیر و...)", amal.checkBoxes.get(0).getText().toString());

        record(amal, 0, 8);
        List<ItemGroup> days = AppFlow.saved(amal, DAYS);
        assertEquals(1, days.size());
        // With no day picked, the save goes to today, stored as the describeToday string.
        assertEquals(ReportHelper.describeToday(), days.get(0).date);
        assertTrue(days.get(0).items.get(0).checked && days.get(0).items.get(8).checked && !days.get(0).items.get(1).checked);
        // After the first save, the button text becomes save_changes followed by today's date.
        assertEquals(amal.getString(R.string.save_changes) + " " + ReportHelper.describeToday(), text(amal.saveButton));

        record(amal, 0, 1);
        days = AppFlow.saved(amal, DAYS);
        // Saving the same day again updates its row instead of adding a second one.
        assertEquals(1, days.size());
        // Deed 0 was toggled off and deed 1 toggled on; deed 8 is not checked again.
        assertTrue(!days.get(0).items.get(0).checked && days.get(0).items.get(1).checked);
    }

    @Test
    public void calendarLoadsAPastDayAndRefusesAFutureOne() {
        AmalSaleheActivity amal = AppFlow.open(R.id.buttonAmalSalehe, AmalSaleheActivity.class);
        // AppFlow.selectDay picks days by Persian year, month and day.
        AppFlow.selectDay(amal, 1400, 7, 1);
        record(amal, 3);
        AppFlow.selectDay(amal, 1400, 7, 2);
        // Moving to an unsaved day clears the boxes, and coming back reloads deed 3 from the
        // database.
        assertFalse(amal.checkBoxes.get(3).isChecked());
        AppFlow.selectDay(amal, 1400, 7, 1);
        assertTrue(amal.checkBoxes.get(3).isChecked());

        AppFlow.refuseFutureDay(amal);
        // After AppFlow.refuseFutureDay the selection is still 1400/07/01, so the refused pick
        // changed nothing.
        assertEquals("1400/07/01", amal.selectedDate);
    }

    @Test
    public void infoIconOpensTheDeedsFazilat() {
        AmalSaleheActivity amal = AppFlow.open(R.id.buttonAmalSalehe, AmalSaleheActivity.class);
        // Child 0 of deed 10's row opens the panel: farzFazRoot becomes visible, its title is set
        // and fazTextRoot holds three children.
        amal.itemLayouts.get(10).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, amal.farzFazRoot.getVisibility());
        assertEquals(amal.getString(R.string.fazilat_amal_brush_titr), text(amal.titleView));
        assertEquals(3, amal.fazTextRoot.getChildCount());
        // Back first hides the panel instead of finishing the activity.
        amal.onBackPressed();
        assertEquals(View.GONE, amal.farzFazRoot.getVisibility());
        assertFalse(amal.isFinishing());
    }

    @Test
    public void addedDeedIsSavedAndRemovedWhileTheOthersStay() {
        AmalSaleheActivity amal = AppFlow.open(R.id.buttonAmalSalehe, AmalSaleheActivity.class);
        // With the name field empty, the plus button only shows a toast and adds no deed.
        amal.plusButton.performClick();
        assertEquals("ابتدا نام را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(11, amal.checkBoxes.size());

        amal.extraNameInput.setText("کمک به همسایه");
        amal.plusButton.performClick();
        // The added deed becomes box 11, after the eleven seeded ones.
        assertEquals(12, amal.checkBoxes.size());
        assertEquals("کمک به همسایه", amal.checkBoxes.get(11).getText().toString());
        record(amal, 2, 11);
        List<ItemGroup> days = AppFlow.saved(amal, DAYS);
        assertEquals(12, days.get(0).items.size());
        assertEquals("کمک به همسایه", days.get(0).items.get(11).value);
        assertTrue(days.get(0).items.get(11).checked);

        // opened again later, the added deed is still there
        ActivityController<AmalSaleheActivity> screen =
                Robolectric.buildActivity(AmalSaleheActivity.class, new Intent(amal, AmalSaleheActivity.class)).setup();
        AmalSaleheActivity reopened = screen.get();
        assertEquals(12, reopened.checkBoxes.size());
        // The deed's column name is kept before deletion so the table can be checked for it
        // afterwards.
        String column = reopened.amalItems.get(11).name;
        // On an added deed, child 0 opens a confirm dialog with the delete_warning text, and its
        // OK button performs the removal.
        reopened.itemLayouts.get(11).getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(reopened.getString(R.string.delete_warning), text(confirm.findViewById(R.id.ok_cancel_content)));
        confirm.findViewById(R.id.ok_dialog_ok).performClick();

        // the screen rebuilds itself
        shadowOf(Looper.getMainLooper()).idle();
        AmalSaleheActivity rebuilt = screen.get();
        assertEquals(11, rebuilt.checkBoxes.size());
        // Deed 2, saved together with the removed deed, stays ticked, and the day still has
        // exactly one row.
        assertTrue(rebuilt.checkBoxes.get(2).isChecked());
        assertEquals(1, AppFlow.saved(rebuilt, DAYS).size());
        // the deed's column is gone from the table too
        assertEquals(-1, (int) AppFlow.saved(rebuilt, repository -> {
            Cursor cursor = repository.database.rawQuery("SELECT * FROM amalSaleh_tbl", null);
            int index = cursor.getColumnIndex(column);
            cursor.close();
            return index;
        }));
    }

    @Test
    public void charityRowsCopyTheNumbers() {
        AmalSaleheActivity amal = AppFlow.open(R.id.buttonAmalSalehe, AmalSaleheActivity.class);
        // Child 1 of deed 8's row opens the charity dialog with the copy1, copy2 and copy3
        // buttons.
        amal.itemLayouts.get(8).getChildAt(1).performClick();
        Dialog charity = ShadowDialog.getLatestDialog();
        ClipboardManager clipboard = (ClipboardManager) amal.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy button replaces the clipboard's primary clip; the clip text and the latest
        // toast are read after each click.
        charity.findViewById(R.id.copy2).performClick();
        assertEquals("0000000000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("شماره کارت کپی شد", ShadowToast.getTextOfLatestToast());
        charity.findViewById(R.id.copy1).performClick();
        assertEquals("0000000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        charity.findViewById(R.id.copy3).performClick();
        assertEquals("شماره حساب کپی شد", ShadowToast.getTextOfLatestToast());
    }

    private static AmalSaleheActivity threeSavedDays() {
        AmalSaleheActivity amal = AppFlow.open(R.id.buttonAmalSalehe, AmalSaleheActivity.class);
        AppFlow.selectDay(amal, 1400, 7, 1);
        // Deed 4 is ticked on all three days, deed 0 only on the first, and deeds 5 and 6 only on
        // the third. Selecting a new day clears the boxes, so each record call starts from empty.
        record(amal, 0, 4);
        AppFlow.selectDay(amal, 1400, 7, 2);
        record(amal, 4);
        AppFlow.selectDay(amal, 1400, 7, 3);
        record(amal, 4, 5, 6);
        return amal;
    }

    @Test
    public void rangeReportListsTheDeedsAndOpensTheTable() {
        AmalSaleheActivity amal = threeSavedDays();
        amal.reportButton.performClick();
        // A range whose end comes before its start is refused before a valid range is picked.
        AppFlow.refuseReversedRange(amal, new int[]{1400, 7, 2}, new int[]{1400, 7, 1});

        AppFlow.pickRange(new int[]{1400, 7, 1}, new int[]{1400, 7, 2});
        assertEquals(View.VISIBLE, amal.reportScroll.getVisibility());
        // Over 1400/07/01 to 1400/07/02 there are three ticks (deeds 0 and 4, then deed 4), giving
        // 30, which is 10 per tick.
        assertEquals(amal.getString(R.string.points_sum) + "      30", text(amal.reportRoot.getChildAt(0)));
        // Child 2 is the first day's block: its date comes first, then the names of its ticked
        // deeds, starting with deed 0.
        LinearLayout firstDay = (LinearLayout) amal.reportRoot.getChildAt(2);
        assertEquals("1400/07/01", text(firstDay.getChildAt(0)));
        assertEquals(amal.amalItems.get(0).value, text(firstDay.getChildAt(1)));

        // The report's last child opens AmalReportActivity as the next activity.
        amal.reportRoot.getChildAt(amal.reportRoot.getChildCount() - 1).performClick();
        AmalReportActivity table = AppFlow.next(amal, AmalReportActivity.class);
        // There is one row ahead of the days plus one per day of the two-day range, so 3 rows,
        // with 1400/07/02 at index 2.
        assertEquals(3, table.reportTable.getChildCount());
        TableRow second = (TableRow) table.reportTable.getChildAt(2);
        assertEquals("1400/07/02", ((app.report.view.CellTextView) second.getChildAt(0)).text);
        // Column i holds deed i - 1. Deed 0 was not ticked on 1400/07/02, so its cell has no
        // drawable, while deed 4 in column 5 was ticked and has one.
        assertNull(((ImageView) second.getChildAt(1)).getDrawable());
        assertNotNull(((ImageView) second.getChildAt(5)).getDrawable());

        // Back first hides the report scroll.
        amal.onBackPressed();
        assertEquals(View.GONE, amal.reportScroll.getVisibility());
    }

    @Test
    public void longPressListsOneDeedsDays() {
        AmalSaleheActivity amal = threeSavedDays();
        // a finger held on the ticked deed, then lifted, leaves it ticked
        CheckBox deed = amal.checkBoxes.get(4);
        // The down and up share one downTime, and idling one second between them lets the
        // long-press timeout fire before the up arrives.
        long down = SystemClock.uptimeMillis();
        deed.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        deed.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deed.isChecked());
        // Deed 4 is ticked on both 1400/07/02 and 1400/07/03, so the report is titled with its
        // name and sums to 2 × 10 = 20.
        AppFlow.pickRange(new int[]{1400, 7, 2}, new int[]{1400, 7, 3});
        assertEquals(amal.getString(R.string.report) + " " + amal.amalItems.get(4).value, text(amal.reportRoot.getChildAt(0)));
        assertEquals(amal.getString(R.string.points_sum) + "      20", text(amal.reportRoot.getChildAt(amal.reportRoot.getChildCount() - 1)));
        assertTrue(amal.reportShown);
        // The save button is disabled while the report is shown.
        assertFalse(amal.saveButton.isEnabled());
    }
}
