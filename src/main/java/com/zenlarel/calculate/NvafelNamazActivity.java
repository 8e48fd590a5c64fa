/*
 * Records which of seven optional prayers were done on a date, stored as one nvafel_tbl row per
 * date. onCreate wires up the seven checkbox rows, their info icons, and the save, report and
 * calendar controls. refreshRecord loads the row for currentDate into the checkboxes and sets
 * recordExists, which the save handler reads to choose between insert and update. The calendar
 * menu changes currentDate and reloads. Long-pressing a checkbox, or pressing the report button,
 * opens a date picker that hands off to report listeners. farzOpen and reportOpen tell the back
 * button which overlay to close.
 */
package com.zenlarel.calculate;

import android.support.v7.app.AppCompatActivity;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.calendar2.PickerUtils;
import app.core.NvafelDateRangeListener;
import app.core.NvafelNamazReportListener;
import app.db.PrayerRepository;
import app.model.NvafelRecord;
import app.util.ReportHelper;

import com.zenlarel.myapplication.R;

import java.util.Locale;

public class NvafelNamazActivity extends AppCompatActivity {


    /**
     * Key for the Date column; built as year/month/day with zero-padded month and day, so plain
     * string comparison orders dates correctly.
     */
    public String currentDate;
    public PrayerRepository repository;
    public NvafelRecord record;
    public Button saveButton;
    public Button reportButton;
    public LinearLayout reportRoot;
    public LinearLayout reportScroll;
    /**
     * Set by code outside this class when the report panel is shown; onBackPressed clears it and
     * hides reportScroll.
     */
    public boolean reportOpen = false;
    /**
     * True once refreshRecord has found a row for currentDate; the save handler then updates
     * instead of inserting.
     */
    public boolean recordExists;
    /**
     * Index i in these parallel arrays always refers to the same row; every array holds 7 entries
     * to match the loops bounded by 7.
     */
    public CheckBox[] checkBoxes = new CheckBox[7];
    public LinearLayout[] rootLayouts = new LinearLayout[7];
    public int[] checkBoxIds = new int[]{R.id.nvafel_cb0, R.id.nvafel_cb1, R.id.nvafel_cb2, R.id.nvafel_cb3, R.id.nvafel_cb4, R.id.nvafel_cb5, R.id.nvafel_cb6};
    public int[] rootIds = new int[]{R.id.nvafel_root0, R.id.nvafel_root1, R.id.nvafel_root2, R.id.nvafel_root3, R.id.nvafel_root4, R.id.nvafel_root5, R.id.nvafel_root6};
    public int[] iconIds = new int[]{R.id.faz_tahajod, R.id.faz_eshraq, R.id.faz_chasht, R.id.faz_vozo, R.id.faz_masjed, R.id.faz_avabin, R.id.faz_nefl};
    public ImageView[] infoIcons = new ImageView[7];
    /**
     * Row 6 has no info text, which is why its icon is hidden in onCreate.
     */
    public int[] titleResIds = new int[]{R.string.fazilat_nefl_tahajod_titr, R.string.fazilat_nefl_eshraq_titr, R.string.fazilat_nefl_chasht_titr, R.string.fazilat_nefl_vozo_titr, R.string.fazilat_nefl_masjed_titr, R.string.fazilat_nefl_avabin_titr, R.string.no_text};
    public int[] textResIds = new int[]{R.string.fazilat_nefl_tahajod_text, R.string.fazilat_nefl_eshraq_text, R.string.fazilat_nefl_chasht_text, R.string.fazilat_nefl_vozo_text, R.string.fazilat_nefl_masjed_text, R.string.fazilat_nefl_avabin_text, R.string.no_text};
    public LinearLayout farzRoot;
    public LinearLayout fazTextRoot;
    public TextView farzTitleView;
    public boolean farzOpen = false;
    public ScrollView contentRoot;

    /**
     * Opens the date dialog for a per-prayer report. week is passed on to
     * NvafelNamazReportListener; a long-press on row 6 passes 0, and rows 0 to 5 pass index + 1.
     */
    public static void showDatePicker(NvafelNamazActivity nvafelNamazActivity, final int week) {
        nvafelNamazActivity.reportRoot.removeAllViews();
        Dialog dialog = new Dialog(nvafelNamazActivity);
        // It must be requested before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_picker_dialog);
        final Button button = (Button) dialog.findViewById(R.id.date_picker_btn);
        final TextView textView = (TextView) dialog.findViewById(R.id.date_picker_tv);
        ReportHelper.applyFont((LinearLayout) dialog.findViewById(R.id.date_picker_root), nvafelNamazActivity);
        // One-element arrays let the listener store the chosen start and end dates, because the
        // local variables themselves cannot be reassigned from inside it.
        final String[] fromDateHolder = new String[1];
        final String[] toDateHolder = new String[1];
        String todayDate = ReportHelper.describeToday();
        NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.year_picker);
        // Each picker is bounded (years 1397 to 1450, months 1 to 12) and fed its part of
        // todayDate split on "/": part 0 for the year, part 1 for the month.
        NumberPicker monthPicker = (NumberPicker) PickerUtils.setPickerValueWrapAndFind(
                PickerUtils.setRangeAndSplit(yearPicker, 1450, 1397, todayDate, "/")[0],
                yearPicker, false, dialog, R.id.month_picker);
        NumberPicker dayPicker = (NumberPicker) PickerUtils.setPickerValueAndFind(
                PickerUtils.setRangeAndSplit(monthPicker, 12, 1, todayDate, "/")[1],
                monthPicker, dialog, R.id.day_picker);
        // The day range is 1 to 31 for every month; part 2 of todayDate becomes the starting day.
        dayPicker.setValue(Integer.valueOf(PickerUtils.setRangeAndSplit(dayPicker, 31, 1, todayDate, "/")[2]));
        button.setOnClickListener(new NvafelNamazReportListener(nvafelNamazActivity, fromDateHolder, yearPicker, monthPicker, dayPicker, button, textView, todayDate, toDateHolder, dialog, week));
        dialog.show();
    }

    /**
     * Opens the database, reads the row whose Date equals currentDate, and closes the helper
     * before touching the UI. The checkboxes and save label then reflect whether that date already
     * has a row.
     */
    public final void refreshRecord() {
        this.repository.open();
        String[] columns = {"Date", "Eshragh", "Chasht", "Vozo", "Masjed", "Avabin", "Nefl", "Tahajod"};
        Cursor query = this.repository.database.query("nvafel_tbl", columns, "Date=?", new String[]{this.currentDate}, null, null, null);
        int dateIndex = query.getColumnIndex("Date");
        int eshraghIndex = query.getColumnIndex("Eshragh");
        int chashtIndex = query.getColumnIndex("Chasht");
        int vozoIndex = query.getColumnIndex("Vozo");
        int masjedIndex = query.getColumnIndex("Masjed");
        int avabinIndex = query.getColumnIndex("Avabin");
        int neflIndex = query.getColumnIndex("Nefl");
        int tahajodIndex = query.getColumnIndex("Tahajod");
        NvafelRecord recordnvafel = null;
        // When no row matches, moveToFirst leaves the cursor after the last row, so recordnvafel
        // stays null and the else path below runs.
        query.moveToFirst();
        if (!query.isAfterLast()) {
            String recordDate = query.getString(dateIndex);
            // Each flag is stored as an integer; any nonzero value reads as checked.
            boolean eshragh = query.getInt(eshraghIndex) != 0;
            boolean chasht = query.getInt(chashtIndex) != 0;
            boolean vozo = query.getInt(vozoIndex) != 0;
            boolean masjed = query.getInt(masjedIndex) != 0;
            boolean avabin = query.getInt(avabinIndex) != 0;
            boolean nefl = query.getInt(neflIndex) != 0;
            boolean tahajod = query.getInt(tahajodIndex) != 0;
            recordnvafel = new NvafelRecord(recordDate, eshragh, chasht, vozo, masjed, avabin, nefl, tahajod);
        }
        query.close();
        this.repository.dbHelper.close();
        // The save label becomes "save changes" plus the date, telling the user the next save
        // overwrites the existing row.
        if (recordnvafel != null) {
            this.recordExists = true;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(getResources().getString(R.string.save_changes));
            sb2.append(" ");
            sb2.append(this.currentDate);
            this.saveButton.setText(sb2.toString());
            // The checkbox order here (Eshragh at 0 through Tahajod at 6) must match the order the
            // save handler passes to NvafelRecord. setChecked fires the colour animation only when
            // the state actually changes.
            this.checkBoxes[0].setChecked(recordnvafel.eshraq);
            this.checkBoxes[1].setChecked(recordnvafel.chasht);
            this.checkBoxes[2].setChecked(recordnvafel.tahyevozo);
            this.checkBoxes[3].setChecked(recordnvafel.tahyemasjed);
            this.checkBoxes[4].setChecked(recordnvafel.avabin);
            this.checkBoxes[5].setChecked(recordnvafel.nefl);
            this.checkBoxes[6].setChecked(recordnvafel.tahjed);
            return;
        }
        // No row for this date: the label offers a plain save, and every box is cleared so state
        // from the previously shown date does not carry over.
        StringBuilder sb3 = new StringBuilder();
        sb3.append(getResources().getString(R.string.save));
        sb3.append(" ");
        sb3.append(this.currentDate);
        this.saveButton.setText(sb3.toString());
        int i = 0;
        while (i < 7) {
            this.checkBoxes[i].setChecked(false);
            i++;
        }
    }

    /**
     * The content is always re-enabled first. The activity only closes when neither the info
     * overlay nor the report panel is open; otherwise one press closes whichever of them is
     * showing.
     */
    @Override
    public void onBackPressed() {
        ReportHelper.setEnabledRecursive(this.contentRoot, true);
        if (!this.farzOpen && !this.reportOpen)
            super.onBackPressed();

        if (this.farzOpen) {
            this.farzOpen = false;
            this.farzRoot.setVisibility(View.GONE);
        }
        if (this.reportOpen) {
            this.reportOpen = false;
            this.reportScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Views used by the click handlers are looked up before the handlers are attached. repository
     * and saveButton must be assigned before the refreshRecord call further down, because that
     * call uses both.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_nvafel_namaz);
        this.farzRoot = (LinearLayout) findViewById(R.id.farz_faz_root);
        this.fazTextRoot = (LinearLayout) findViewById(R.id.faz_text_root);
        this.farzTitleView = (TextView) findViewById(R.id.farz_faz_titr);
        this.contentRoot = (ScrollView) findViewById(R.id.content_root);
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.nvafel_root);
        this.currentDate = ReportHelper.describeToday();
        this.recordExists = false;
        int i = 0;
        while (i < 7) {
            this.rootLayouts[i] = (LinearLayout) findViewById(this.rootIds[i]);
            this.checkBoxes[i] = (CheckBox) findViewById(this.checkBoxIds[i]);
            // Copied into a final local so each anonymous listener keeps its own row number
            // instead of the changing loop variable.
            final int index = i;
            this.checkBoxes[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (index == 6) {
                        NvafelNamazActivity.showDatePicker(NvafelNamazActivity.this, 0);
                    } else {
                        NvafelNamazActivity.showDatePicker(NvafelNamazActivity.this, index + 1);
                    }
                    return true;
                }
            });
            this.checkBoxes[i].setOnCheckedChangeListener(new CheckedChangeListener(this, i));
            this.infoIcons[i] = (ImageView) findViewById(this.iconIds[i]);
            this.infoIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the info overlay for this row. The text is split on **[ and **]
                    // markers into alternating plain and marked TextViews. For "ab**[X**]cd":
                    // plain "ab", then marked "X", then the trailing "cd" in the else branch.
                    NvafelNamazActivity.this.farzTitleView.setText(NvafelNamazActivity.this.titleResIds[index]);
                    // Keeps the first child and removes the views left over from the previous
                    // opening.
                    NvafelNamazActivity.this.fazTextRoot.removeViews(1, NvafelNamazActivity.this.fazTextRoot.getChildCount() - 1);
                    String string = NvafelNamazActivity.this.getResources().getString(NvafelNamazActivity.this.textResIds[index]);
                    String closeMarker = "**]";
                    String openMarker = "**[";
                    int indexOf = string.indexOf(openMarker, 0);
                    int foundMarker = 0;
                    int lastMarkerStart = 0;
                    int closeIndex = 0;
                    while (true) {
                        if (indexOf >= 0) {
                            if (indexOf > 0) {
                                String plainColor = "#e7e7e7";
                                TextView textView = new TextView(NvafelNamazActivity.this);
                                // closeIndex is 0 only before the first marker, so the plain
                                // segment starts at the beginning of the text. After that it
                                // points at the previous **], and 3 skips past those marker
                                // characters. A marker at position 0 produces no plain view.
                                if (closeIndex != 0)
                                    closeIndex += 3;
                                textView.setText(string.substring(closeIndex, indexOf));
                                PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, textView);
                                ReportHelper.applySansFont(new TextView[]{textView}, NvafelNamazActivity.this);
                                textView.setTextColor(Color.parseColor(plainColor));
                                textView.setTextSize(21.0f);
                                NvafelNamazActivity.this.fazTextRoot.addView(textView);
                            }

                            // In "ab**[X**]cd" this finds 6, so the marked substring runs from
                            // index 5 to 6, giving "X".
                            closeIndex = string.indexOf(closeMarker, indexOf);
                            // text between the **[ and **] markers gets its own styling
                            TextView markedView = new TextView(NvafelNamazActivity.this);
                            markedView.setText(string.substring(indexOf + 3, closeIndex));
                            PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, markedView);
                            ReportHelper.applyArabicFont(new TextView[]{markedView}, NvafelNamazActivity.this);
                            markedView.setTextColor(NvafelNamazActivity.this.getResources().getColor(R.color.fazilat_arabic));
                            markedView.setTextSize(ReportHelper.lineSize);
                            markedView.setLineSpacing(ReportHelper.lineOffset, ReportHelper.lineScale);
                            markedView.setPadding(0, 0, 0, (int) (ReportHelper.lineOffset * -1.0f));
                            NvafelNamazActivity.this.fazTextRoot.addView(markedView);
                            // Remembered so the else branch can find the last closing marker and
                            // keep only the text after it.
                            lastMarkerStart = indexOf;
                            indexOf = string.indexOf(openMarker, indexOf + 2);
                            foundMarker = 1;
                        } else {
                            // Reached once no further **[ exists. Only the text after the last **]
                            // is shown, or the whole string when there were no markers. Then the
                            // overlay is shown and the content behind it is disabled.
                            TextView textView2 = new TextView(NvafelNamazActivity.this);
                            if (foundMarker != 0) {
                                // For "ab**[X**]cd" with lastMarkerStart 2, the close marker is at
                                // 6, so the substring starts at 9, giving "cd".
                                string = string.substring(Math.max(0, string.indexOf(closeMarker, lastMarkerStart + 2) + 3));
                            }
                            textView2.setText(string);
                            textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                            ReportHelper.applySansFont(new TextView[]{textView2}, NvafelNamazActivity.this);
                            textView2.setTextColor(Color.parseColor("#e7e7e7"));
                            textView2.setTextSize(21.0f);
                            NvafelNamazActivity.this.fazTextRoot.addView(textView2);
                            NvafelNamazActivity.this.farzRoot.setVisibility(View.VISIBLE);
                            ReportHelper.setEnabledRecursive(NvafelNamazActivity.this.contentRoot, false);
                            // Lets onBackPressed close this overlay instead of leaving the
                            // activity.
                            NvafelNamazActivity.this.farzOpen = true;
                            return;
                        }
                    }
                }
            });
            // INVISIBLE rather than GONE, so row 6 keeps the same layout space as the other rows.
            if (i == 6) {
                this.infoIcons[i].setVisibility(View.INVISIBLE);
            }
            i++;
        }

        this.repository = new PrayerRepository(this);
        this.saveButton = (Button) findViewById(R.id.buttonSabtNamazNvafel);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //check for new record or continuing old record if old record so doing update
                // The argument order must match the column mapping in refreshRecord.
                NvafelNamazActivity.this.record = new NvafelRecord(NvafelNamazActivity.this.currentDate, NvafelNamazActivity.this.checkBoxes[0].isChecked(), NvafelNamazActivity.this.checkBoxes[1].isChecked(), NvafelNamazActivity.this.checkBoxes[2].isChecked(), NvafelNamazActivity.this.checkBoxes[3].isChecked(), NvafelNamazActivity.this.checkBoxes[4].isChecked(), NvafelNamazActivity.this.checkBoxes[5].isChecked(), NvafelNamazActivity.this.checkBoxes[6].isChecked());
                NvafelNamazActivity.this.repository.open();
                if (!NvafelNamazActivity.this.recordExists) {
                    NvafelRecord newRecord = NvafelNamazActivity.this.record;
                    ContentValues values = new ContentValues();
                    values.put("Date", newRecord.date);
                    // Booleans are written into the integer columns that refreshRecord reads back
                    // with getInt != 0.
                    values.put("Eshragh", Boolean.valueOf(newRecord.eshraq));
                    values.put("Chasht", Boolean.valueOf(newRecord.chasht));
                    values.put("Vozo", Boolean.valueOf(newRecord.tahyevozo));
                    values.put("Masjed", Boolean.valueOf(newRecord.tahyemasjed));
                    values.put("Avabin", Boolean.valueOf(newRecord.avabin));
                    values.put("Nefl", Boolean.valueOf(newRecord.nefl));
                    values.put("Tahajod", Boolean.valueOf(newRecord.tahjed));
                    NvafelNamazActivity.this.repository.database.insert("nvafel_tbl", null, values);
                } else {
                    // The update leaves Date out of the values because the where clause already
                    // selects the row by that date.
                    NvafelRecord changedRecord = NvafelNamazActivity.this.record;
                    ContentValues values = new ContentValues();
                    values.put("Eshragh", Boolean.valueOf(changedRecord.eshraq));
                    values.put("Chasht", Boolean.valueOf(changedRecord.chasht));
                    values.put("Vozo", Boolean.valueOf(changedRecord.tahyevozo));
                    values.put("Masjed", Boolean.valueOf(changedRecord.tahyemasjed));
                    values.put("Avabin", Boolean.valueOf(changedRecord.avabin));
                    values.put("Tahajod", Boolean.valueOf(changedRecord.tahjed));
                    values.put("Nefl", Boolean.valueOf(changedRecord.nefl));
                    NvafelNamazActivity.this.repository.database.update("nvafel_tbl", values, "Date=?", new String[]{changedRecord.date});
                }
                NvafelNamazActivity.this.repository.dbHelper.close();
                // Reloading sets recordExists to true after a first insert, so the next save on
                // the same date updates that row instead of inserting a second one.
                NvafelNamazActivity.this.refreshRecord();

            }
        });
        // Initial load for today's date, which onCreate set as currentDate above.
        refreshRecord();
        this.reportRoot = (LinearLayout) findViewById(R.id.report_root);
        this.reportScroll = (LinearLayout) findViewById(R.id.report_scroll);
        this.reportButton = (Button) findViewById(R.id.buttonGozaresh);
        // Same dialog as showDatePicker, but it picks a date range for the overall report through
        // NvafelDateRangeListener, with no week argument.
        this.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NvafelNamazActivity.this.reportRoot.removeAllViews();
                final Dialog dialog = new Dialog(NvafelNamazActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_picker_dialog);
                final Button button = (Button) dialog.findViewById(R.id.date_picker_btn);
                final TextView textView = (TextView) dialog.findViewById(R.id.date_picker_tv);
                ReportHelper.applyFont((LinearLayout) dialog.findViewById(R.id.date_picker_root), NvafelNamazActivity.this);
                final String[] firstDate = new String[1];
                final String[] lastDate = new String[1];
                String todayDate = ReportHelper.describeToday();

                final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.year_picker);

                NumberPicker monthPicker = (NumberPicker) PickerUtils.setPickerValueWrapAndFind(
                        PickerUtils.setRangeAndSplit(yearPicker, 1450, 1397, todayDate, "/")[0],
                        yearPicker, false, dialog, R.id.month_picker);
                NumberPicker dayPicker = (NumberPicker) PickerUtils.setPickerValueAndFind(
                        PickerUtils.setRangeAndSplit(monthPicker, 12, 1, todayDate, "/")[1],
                        monthPicker, dialog, R.id.day_picker);
                dayPicker.setValue(Integer.valueOf(PickerUtils.setRangeAndSplit(dayPicker, 31, 1, todayDate, "/")[2]));

                button.setOnClickListener(new NvafelDateRangeListener(NvafelNamazActivity.this, firstDate, yearPicker, monthPicker, dayPicker, button, textView, todayDate, lastDate, dialog));
                dialog.show();
            }
        });
        ReportHelper.applyFont(this);
        ReportHelper.applyBoldFont(new Button[]{this.saveButton, this.reportButton}, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calendar_menu, menu);
        return true;
    }

    /**
     * Only the calendar item is handled here. It opens a picker that switches the screen to
     * another date, and future dates are refused.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.calendarMenuId) {
            return super.onOptionsItemSelected(menuItem);
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_picker_dialog);
        final Button button = (Button) dialog.findViewById(R.id.date_picker_btn);
        final TextView textView = (TextView) dialog.findViewById(R.id.date_picker_tv);
        button.setText(getResources().getString(R.string.submit));
        textView.setText(getResources().getString(R.string.select_date_sent));
        ReportHelper.applyFont((LinearLayout) dialog.findViewById(R.id.date_picker_root), this);
        final String[] selectedDate = new String[1];
        String todayDate = ReportHelper.describeToday();
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.year_picker);
        final NumberPicker monthPicker = (NumberPicker) PickerUtils.setPickerValueWrapAndFind(
                PickerUtils.setRangeAndSplit(yearPicker, 1450, 1397, todayDate, "/")[0],
                yearPicker, false, dialog, R.id.month_picker);
        final NumberPicker dayPicker = (NumberPicker) PickerUtils.setPickerValueAndFind(
                PickerUtils.setRangeAndSplit(monthPicker, 12, 1, todayDate, "/")[1],
                monthPicker, dialog, R.id.day_picker);
        dayPicker.setValue(Integer.valueOf(PickerUtils.setRangeAndSplit(dayPicker, 31, 1, todayDate, "/")[2]));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the three picker values with "/". Month and day are formatted %02d with
                // the English locale, so a month of 5 becomes "05" in Latin digits whatever the
                // device language is.
                StringBuilder sb = new StringBuilder();
                PickerUtils.appendPickerValue(yearPicker, sb, "/");
                PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[]{Integer.valueOf(monthPicker.getValue())}, sb, "/");
                selectedDate[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[]{Integer.valueOf(dayPicker.getValue())}, sb);
                // A string comparison is enough only because month and day are zero-padded.
                // Without padding, "1399/5/01" would sort after "1399/12/01", since '5' is greater
                // than '1'.
                if (todayDate.compareTo(selectedDate[0]) < 0) {
                    selectedDate[0] = null;
                    button.setText(NvafelNamazActivity.this.getResources().getString(R.string.submit));
                    textView.setText(NvafelNamazActivity.this.getResources().getString(R.string.select_date_sent));
                    Toast.makeText(NvafelNamazActivity.this, NvafelNamazActivity.this.getResources().getString(R.string.enter_date_correctly), Toast.LENGTH_LONG).show();
                    // After a rejected date, the pickers are reset to today's year, month and day
                    // from todayDate.
                    PickerUtils.setPickerValue(todayDate.split("/")[0], yearPicker);
                    PickerUtils.setPickerValue(todayDate.split("/")[1], monthPicker);
                    PickerUtils.setPickerValue(todayDate.split("/")[2], dayPicker);
                } else {
                    // Switches to the chosen date. refreshRecord then sets recordExists again from
                    // the database and updates the save label and checkboxes before the dialog
                    // closes.
                    NvafelNamazActivity.this.currentDate = selectedDate[0];
                    NvafelNamazActivity.this.recordExists = false;
                    NvafelNamazActivity.this.refreshRecord();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        return true;
    }

}
