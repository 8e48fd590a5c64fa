/*
 * Shows one checkbox row per item loaded from the repository, lets the user tick items for a
 * selected date, and stores the ticks in amalSaleh_tbl, where each item is a column and each date
 * is a row. refreshSavedState reads the row for selectedDate into amalItems and the checkboxes. It
 * runs at startup, after every save and after a date is picked from the options menu, and it sets
 * recordExists so the next save either inserts or updates. amalItems, checkBoxes and itemLayouts
 * are parallel lists indexed by row position, and the helper listener classes read them through
 * the public fields. The plus button adds an item as a new table column. Long presses and the
 * report button open date dialogs whose confirm buttons are handled by external listeners.
 */
package com.zenlarel.calculate;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.TintableCompoundButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.CopyAccountNumberListener;
import app.core.CopyAccountNumberListener2;
import app.core.CopyCardNumberListener;
import app.core.DateRangeDialogListener;
import app.core.DatePickerConfirmListener;
import app.db.PrayerRepository;
import app.model.ItemGroup;
import app.model.LabeledItem;
import app.util.ReportHelper;
import app.calendar2.PickerUtils;

import com.zenlarel.myapplication.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AmalSaleheActivity extends AppCompatActivity {

    /**
     * One checkbox per row, appended by addItemRow, so index i belongs to amalItems index i;
     * saving and refreshSavedState both depend on this alignment.
     */
    public List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Row containers under the same positions; the check listener, color listener and scale
     * runnable look rows up here to animate and recolor them.
     */
    public List<LinearLayout> itemLayouts = new ArrayList<>();
    public EditText extraNameInput;
    /**
     * Opened before each database access and closed through dbHelper right after, so no connection
     * stays open between events.
     */
    public PrayerRepository dbManager;
    public Button saveButton, reportButton;
    public ImageView plusButton;

    /**
     * farzFazRoot is the info panel that ItemClickListener fills and shows and onBackPressed
     * hides; fazTextRoot holds its text views.
     */
    public LinearLayout farzFazRoot, fazTextRoot, amalRoot, reportRoot;
    public TextView titleView;
    public ScrollView contentScroll;
    public LinearLayout reportScroll;
    /**
     * Date whose row is loaded and saved; it starts as today and is replaced only by a date
     * accepted in the options menu dialog.
     */
    public String selectedDate;
    /**
     * The two shown flags decide whether back closes an overlay or leaves the activity;
     * recordExists picks update over insert on save and is set true only by refreshSavedState when
     * a row is found.
     */
    public boolean infoShown = false, reportShown = false, recordExists;
    /**
     * Each item's name is a column of amalSaleh_tbl, value is the text shown on its checkbox, and
     * checked holds the current tick.
     */
    public List<LabeledItem> amalItems;
    public ItemGroup currentRecord;
    /**
     * Eleven titles indexed by row position; only rows 0 to 10 read them, because
     * ItemClickListener treats position 11 and above as deletable rows.
     */
    public int[] titleIds = {R.string.fazilat_amal_qoran_titr, R.string.fazilat_amal_zmasnon_titr,
            R.string.fazilat_amal_dmasnon_titr, R.string.fazilat_amal_salavat_titr,
            R.string.fazilat_amal_amr_titr, R.string.fazilat_amal_valed_titr, R.string.fazilat_amal_zaban_titr,
            R.string.fazilat_amal_eye_titr, R.string.fazilat_amal_sadaqe_titr, R.string.fazilat_amal_others_titr,
            R.string.fazilat_amal_brush_titr};
    /**
     * Info texts parallel to titleIds; ItemClickListener splits each one on its marker pairs.
     */
    public int[] textIds = {R.string.fazilat_amal_qoran_text, R.string.fazilat_amal_zmasnon_text,
            R.string.fazilat_amal_dmasnon_text, R.string.fazilat_amal_salavat_text,
            R.string.fazilat_amal_amr_text, R.string.fazilat_amal_valed_text, R.string.fazilat_amal_zaban_text,
            R.string.fazilat_amal_eye_text, R.string.fazilat_amal_sadaqe_text, R.string.fazilat_amal_others_text,
            R.string.fazilat_amal_brush_text};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amal_salehe);

        // Starting at today makes the first refreshSavedState load today's row, if one exists.
        selectedDate = ReportHelper.describeToday();
        recordExists = false;
        farzFazRoot = (LinearLayout) findViewById(R.id.farz_faz_root);
        fazTextRoot = (LinearLayout) findViewById(R.id.faz_text_root);
        titleView = (TextView) findViewById(R.id.farz_faz_titr);
        contentScroll = (ScrollView) findViewById(R.id.content_root);
        reportButton = (Button) findViewById(R.id.buttonGozaresh);
        FrameLayout mainRoot = (FrameLayout) findViewById(R.id.amal_main_root);
        amalRoot = (LinearLayout) findViewById(R.id.amal_root);
        plusButton = (ImageView) findViewById(R.id.plus);
        extraNameInput = (EditText) findViewById(R.id.extra_name);
        dbManager = new PrayerRepository(this);

        saveButton = (Button) findViewById(R.id.buttonSabtAmalSaleh);


        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The record takes the date being saved; the loop below then copies each checkbox
                // state into the item at the same index.
                currentRecord = new ItemGroup(selectedDate, amalItems);
                for (int i = 0; i < amalItems.size(); i++) {
                    amalItems.get(i).checked = checkBoxes.get(i).isChecked();
                }

                dbManager.open();

                // One column per item keyed by its name, plus Date; with two items this gives
                // three values.
                ContentValues values = new ContentValues();
                values.put("Date", currentRecord.date);
                for (int i = 0; i < currentRecord.items.size(); i++) {
                    values.put(currentRecord.items.get(i).name, Boolean.valueOf(currentRecord.items.get(i).checked));
                }
                // recordExists comes from the last refresh, so a date that already has a row is
                // updated by matching its Date instead of getting a second row.
                if (!recordExists) {
                    dbManager.database.insert("amalSaleh_tbl", null, values);
                } else {
                    dbManager.database.update("amalSaleh_tbl", values,
                            PickerUtils.appendBoth(PickerUtils.newBuilder("Date='"), currentRecord.date, "'"), null);
                }

                dbManager.dbHelper.close();
                // Reloading after the write sets recordExists and switches the button label to the
                // save_changes text for this date.
                refreshSavedState();
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog(AmalSaleheActivity.this);
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected, but the untrimmed text is what gets stored
                // and displayed.
                if (extraNameInput.getText().toString().trim().length() > 0) {
                    String value = extraNameInput.getText().toString();
                    dbManager.open();
                    // random column name for the new item
                    Random r = new Random();
                    StringBuilder name = new StringBuilder();
                    // Each of the seven characters is code 65 plus a random offset below 25, so
                    // the column name is seven uppercase letters.
                    for (int i = 0; i < 7; i++) {
                        name.append((char) ((char) 65 + r.nextInt(25)));
                    }
                    ContentValues values = new ContentValues();
                    // db_name keeps the column name and display_name the text the user typed;
                    // getExtraAmal reads this table back at the next start.
                    values.put("db_name", name.toString());
                    values.put("display_name", value);
                    dbManager.database.insert("extra_amalSaleh_tbl", null, values);
                    // The new column defaults to 0, so rows already saved for other dates read the
                    // new item as unchecked.
                    dbManager.database.execSQL("ALTER TABLE amalSaleh_tbl ADD '" + name.toString() + "' INTEGER DEFAULT 0 ;");
                    dbManager.dbHelper.close();
                    // The row is built before the item is appended, so amalItems.size() is the
                    // next free index; with 12 items the new row gets position 12 and the item
                    // lands at index 12.
                    addItemRow(amalItems.size(), extraNameInput.getText().toString());
                    amalItems.add(new LabeledItem(name.toString(), extraNameInput.getText().toString(), false));
                } else {
                    Toast.makeText(AmalSaleheActivity.this, "ابتدا نام را وارد کنید", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Items must be loaded before the rows are built and before refreshSavedState, which
        // builds its column list from amalItems.
        dbManager.open();
        amalItems = dbManager.getExtraAmal();
        dbManager.dbHelper.close();
        int position = 0;
        // Positions count from 0 in list order, keeping each row aligned with its item.
        for (LabeledItem extraAmal : amalItems) {
            addItemRow(position, extraAmal.value);
            position++;
        }
        refreshSavedState();
        ReportHelper.applyFont(this);
        ReportHelper.applyBoldFont(new TextView[]{saveButton, reportButton}, this);
    }

    /**
     * Builds one row (an icon, an extra icon at position 8, then the checkbox), adds it to
     * amalRoot, and appends the layout and checkbox to the lists. position must equal the current
     * list sizes, or lookups by position reach the wrong row.
     */
    public final void addItemRow(final int position, String title) {
        LinearLayout itemLayout = new LinearLayout(this);
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row runs left to right so the icons sit on the left, while the checkbox itself is
        // right-to-left with its text aligned right.
        itemLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        CheckBox chkItem = new CheckBox(this);
        LinearLayout.LayoutParams chkItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ReportHelper.dpToPx(60, this));
        chkItem.setLayoutParams(chkItemParams);
        ColorStateList chkBoxColor = ColorStateList.valueOf(getResources().getColor(R.color.checkbox));
        // setButtonTintList needs API 21; older devices are tinted through the support interface
        // only when the checkbox implements it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            chkItem.setButtonTintList(chkBoxColor);
        } else {
            if (chkItem instanceof TintableCompoundButton)
                ((TintableCompoundButton) chkItem).setSupportButtonTintList(chkBoxColor);
        }
        chkItem.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        chkItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        chkItem.setTextSize(21);
        // Odd rows are green and even rows yellow, so position 3 gets greenLight;
        // CheckChangeListener uses the same parity to pick the dark shade it animates to.
        int color = (position % 2 == 1) ? getResources().getColor(R.color.greenLight) :
                getResources().getColor(R.color.yellowLight);
        itemLayout.setBackgroundColor(color);
        chkItem.setText(title);

        chkItem.setOnCheckedChangeListener(new CheckChangeListener(this, position));

        chkItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled.
                showItemDatePicker(AmalSaleheActivity.this, position);
                return true;
            }
        });
        ImageView img = new ImageView(this);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ReportHelper.dpToPx(60, this),
                ReportHelper.dpToPx(60, this));
        imgParams.gravity = Gravity.LEFT;
        img.setLayoutParams(imgParams);

        // Rows at position 11 and above get the remove icon, and ItemClickListener offers deletion
        // for them; lower rows get the info icon for their titleIds and textIds entry.
        if (position >= 11) {
            img.setPadding(ReportHelper.dpToPx(17, this), ReportHelper.dpToPx(17, this), ReportHelper.dpToPx(17, this),
                    ReportHelper.dpToPx(17, this));
            img.setImageResource(R.drawable.remove);
        } else {
            img.setPadding(ReportHelper.dpToPx(10, this), ReportHelper.dpToPx(10, this), ReportHelper.dpToPx(10, this),
                    ReportHelper.dpToPx(10, this));
            img.setImageResource(R.drawable.fazilaat);
        }
        img.setOnClickListener(new ItemClickListener(this, position));
        itemLayout.addView(img);
        // Only the row at position 8 gets a second icon, which opens the charity dialog.
        if (position == 8) {
            ImageView sadaqeImg = new ImageView(this);
            LinearLayout.LayoutParams imgParams1 = new LinearLayout.LayoutParams(ReportHelper.dpToPx(60, this),
                    ReportHelper.dpToPx(60, this));
            imgParams1.gravity = Gravity.LEFT;
            sadaqeImg.setPadding(10, 10, 10, 10);
            sadaqeImg.setLayoutParams(imgParams);
            sadaqeImg.setImageResource(R.drawable.sadaqe);
            itemLayout.addView(sadaqeImg);
            sadaqeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCharityDialog(AmalSaleheActivity.this);
                }
            });
        }
        // The checkbox is added last, so it sits to the right of the 60 dp icons.
        itemLayout.addView(chkItem);
        amalRoot.addView(itemLayout);
        itemLayouts.add(itemLayout);
        checkBoxes.add(chkItem);

    }

    /**
     * Clears report_root and opens a date dialog with year 1397–1450, month 1–12 and day 1–31,
     * each preset to today. start and end are one-element holders passed to
     * DatePickerConfirmListener, which handles the button.
     */
    public static void showReportDialog(AmalSaleheActivity activity) {
        // Both report views are looked up again on every call and stored on the activity, where
        // onBackPressed uses reportScroll.
        activity.reportRoot = (LinearLayout) activity.findViewById(R.id.report_root);
        activity.reportScroll = (LinearLayout) activity.findViewById(R.id.report_scroll);
        activity.reportRoot.removeAllViews();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_picker_dialog);

        Button button = (Button) dialog.findViewById(R.id.date_picker_btn);
        TextView dateTitr = (TextView) dialog.findViewById(R.id.date_picker_tv);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.date_picker_root);
        ReportHelper.applyFont(layout, activity);
        // One-element arrays let the confirm listener write the chosen start and end dates back to
        // this call.
        String[] start = new String[1], end = new String[1];
        String todayDate = ReportHelper.describeToday();
        NumberPicker npYearFrom = (NumberPicker) dialog.findViewById(R.id.year_picker);
        // Each setRangeAndSplit call sets one picker's range, and its returned parts at index 0, 1
        // and 2 preset the year, month and day pickers.
        NumberPicker npMonthFrom = (NumberPicker) PickerUtils.setPickerValueWrapAndFind(
                PickerUtils.setRangeAndSplit(npYearFrom, 1450, 1397, todayDate, "/")[0], npYearFrom, false,
                dialog, R.id.month_picker);
        NumberPicker npDayFrom = (NumberPicker) PickerUtils.setPickerValueAndFind(
                PickerUtils.setRangeAndSplit(npMonthFrom, 12, 1, todayDate, "/")[1], npMonthFrom, dialog,
                R.id.day_picker);
        npDayFrom.setValue(Integer.valueOf(PickerUtils.setRangeAndSplit(npDayFrom, 31, 1, todayDate, "/")[2]));

        button.setOnClickListener(new DatePickerConfirmListener(activity, start, npYearFrom, npMonthFrom, npDayFrom,
                button, dateTitr, todayDate, end, dialog));

        dialog.show();
    }

    /**
     * Same dialog as showReportDialog, but the button goes to DateRangeDialogListener together
     * with the long-pressed row's position.
     */
    public static void showItemDatePicker(AmalSaleheActivity activity, int position) {
        // Same setup as showReportDialog; only the confirm listener and the extra position differ.
        activity.reportRoot = (LinearLayout) activity.findViewById(R.id.report_root);
        activity.reportScroll = (LinearLayout) activity.findViewById(R.id.report_scroll);
        activity.reportRoot.removeAllViews();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_picker_dialog);

        Button button = (Button) dialog.findViewById(R.id.date_picker_btn);
        TextView dateTitr = (TextView) dialog.findViewById(R.id.date_picker_tv);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.date_picker_root);
        ReportHelper.applyFont(layout, activity);
        String[] start = new String[1], end = new String[1];
        String todayDate = ReportHelper.describeToday();
        NumberPicker npYearFrom = (NumberPicker) dialog.findViewById(R.id.year_picker);
        NumberPicker npMonthFrom = (NumberPicker) PickerUtils.setPickerValueWrapAndFind(
                PickerUtils.setRangeAndSplit(npYearFrom, 1450, 1397, todayDate, "/")[0], npYearFrom, false,
                dialog, R.id.month_picker);
        NumberPicker npDayFrom = (NumberPicker) PickerUtils.setPickerValueAndFind(
                PickerUtils.setRangeAndSplit(npMonthFrom, 12, 1, todayDate, "/")[1], npMonthFrom, dialog,
                R.id.day_picker);
        npDayFrom.setValue(Integer.valueOf(PickerUtils.setRangeAndSplit(npDayFrom, 31, 1, todayDate, "/")[2]));

        button.setOnClickListener(new DateRangeDialogListener(activity, start, npYearFrom, npMonthFrom, npDayFrom,
                button, dateTitr, todayDate, end, dialog, position));

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Turns the content back on, since ItemClickListener disables it while the info panel is
        // open.
        ReportHelper.setEnabledRecursive(contentScroll, true);
        // The activity closes only when no overlay is open; otherwise this press closes whichever
        // overlays are shown, both at once if both flags are set.
        if (!infoShown && !reportShown)
            super.onBackPressed();
        if (infoShown) {
            infoShown = false;
            farzFazRoot.setVisibility(View.GONE);
        }
        if (reportShown) {
            reportShown = false;
            reportScroll.setVisibility(View.GONE);
        }
    }

    public static void openCharityDialog(AmalSaleheActivity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.charity_dialog);
        TextView firstCopyView = (TextView) dialog.findViewById(R.id.copy1);
        TextView secondCopyView = (TextView) dialog.findViewById(R.id.copy2);
        TextView thirdCopyView = (TextView) dialog.findViewById(R.id.copy3);

        // Each copy view gets its own listener class.
        firstCopyView.setOnClickListener(new CopyAccountNumberListener2(activity));
        secondCopyView.setOnClickListener(new CopyCardNumberListener(activity));
        thirdCopyView.setOnClickListener(new CopyAccountNumberListener(activity));
        // A transparent window background lets the dialog's own layout shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.charity_root);
        ReportHelper.applyFont(mainLayout, activity);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calendar_menu, menu);
        return true;
    }

/*
    Shows the calendar dialog. A picked date that is not after today
    becomes the selected date and its saved record is loaded.
 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int calenderId = item.getItemId();
        if (calenderId == R.id.calendarMenuId) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.date_picker_dialog);

            final Button button = (Button) dialog.findViewById(R.id.date_picker_btn);
            final TextView dateTitr = (TextView) dialog.findViewById(R.id.date_picker_tv);
            button.setText(getResources().getString(R.string.submit));
            dateTitr.setText(getResources().getString(R.string.select_date_sent));
            final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.date_picker_root);
            ReportHelper.applyFont(layout, this);
            final String[] date = new String[1];
            final String todayDate = ReportHelper.describeToday();
            // These bounds match the ones used by the report dialogs.
            int yearMax = 1450;
            int monthMax = 12;
            int dayMax = 31;
            int yearMin = 1397;
            int monthMin = 1;
            int dayMin = 1;
            String delimeter = "/";
            final NumberPicker npYear = (NumberPicker) dialog.findViewById(R.id.year_picker);
            final NumberPicker npMonth = (NumberPicker) PickerUtils.setPickerValueWrapAndFind(
                    PickerUtils.setRangeAndSplit(npYear, yearMax, yearMin, todayDate, delimeter)[0], npYear, false,
                    dialog, R.id.month_picker);
            final NumberPicker npDay = (NumberPicker) PickerUtils.setPickerValueAndFind(
                    PickerUtils.setRangeAndSplit(npMonth, monthMax, monthMin, todayDate, delimeter)[1], npMonth,
                    dialog, R.id.day_picker);
            npDay.setValue(Integer.valueOf(PickerUtils.setRangeAndSplit(npDay, dayMax, dayMin, todayDate, delimeter)[2]));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Month and day are zero-padded with %02d, so month 3 and day 7 become 03 and
                    // 07.
                    StringBuilder newStrBuilder = new StringBuilder();
                    PickerUtils.appendPickerValue(npYear, newStrBuilder, "/");
                    PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[]{npMonth.getValue()}, newStrBuilder, "/");
                    date[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[]{npDay.getValue()}, newStrBuilder);
                    // compareTo orders strings character by character, so it ranks dates correctly
                    // only while both strings share the same zero-padded year/month/day layout; a
                    // later date resets the pickers to today and keeps the dialog open.
                    if (todayDate.compareTo(date[0]) < 0) {
                        date[0] = null;
                        button.setText(getResources().getString(R.string.submit));
                        dateTitr.setText(getResources().getString(R.string.select_date_sent));
                        Toast.makeText(AmalSaleheActivity.this, getResources().getString(R.string.enter_date_correctly), Toast.LENGTH_LONG).show();
                        PickerUtils.setPickerValue(todayDate.split("/")[0], npYear);
                        PickerUtils.setPickerValue(todayDate.split("/")[1], npMonth);
                        PickerUtils.setPickerValue(todayDate.split("/")[2], npDay);
                    } else {
                        selectedDate = date[0];
                        // refreshSavedState sets recordExists to true when it finds a row but
                        // never sets it to false, so it is reset here before the reload for the
                        // new date.
                        recordExists = false;
                        refreshSavedState();
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Selects Date plus every item column for selectedDate and reads only the first row. When a
     * row is found, it copies the saved ticks into the items and checkboxes, sets recordExists and
     * labels the button with the save_changes text; otherwise it clears every checkbox and uses
     * the save label.
     */
    public final void refreshSavedState() {
        dbManager.open();
        ItemGroup savedRecord = null;
        // One slot per item plus Date first, so three items give four columns.
        String[] columns = new String[amalItems.size() + 1];
        columns[0] = "Date";
        for (int i = 0; i < amalItems.size(); i++) {
            columns[i + 1] = amalItems.get(i).name;
        }
        Cursor cursor = dbManager.database.query("amalSaleh_tbl", columns, "Date='" + selectedDate + "'", null, null, null, null);
        int dateIndex = cursor.getColumnIndex("Date");
        // Column indexes are found once by name and reused for each item.
        int[] columnIndexes = new int[amalItems.size()];
        for (int i = 0; i < amalItems.size(); i++) {
            columnIndexes[i] = cursor.getColumnIndex(amalItems.get(i).name);
        }
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            for (int i = 0; i < amalItems.size(); i++) {
                // Saved values are read back as integers, and any non-zero value counts as
                // checked.
                amalItems.get(i).checked = cursor.getInt(columnIndexes[i]) != 0;
            }
            savedRecord = new ItemGroup(cursor.getString(dateIndex), amalItems);
        }
        cursor.close();
        dbManager.dbHelper.close();
        if (savedRecord != null) {
            saveButton.setText(getResources().getString(R.string.save_changes) + " " + selectedDate);
            recordExists = true;
            for (int i = 0; i < amalItems.size(); i++) {
                // setChecked fires CheckChangeListener only for boxes whose state changes, so only
                // those rows animate.
                checkBoxes.get(i).setChecked(savedRecord.items.get(i).checked);
            }
        } else {
            saveButton.setText(getResources().getString(R.string.save) + " " + selectedDate);
            for (int i = 0; i < amalItems.size(); i++) {
                checkBoxes.get(i).setChecked(false);
            }
        }
    }

}
