/*
 * Records, for each day, how each of the five obligatory prayers was performed, and stores the
 * choices as one row per date in the farz_tbl table. The date starts as today and can be changed
 * from a menu date dialog that refuses future dates. Each date change runs refreshRecord, which
 * loads that date's row into the radio groups and sets recordExists, so the save button knows
 * whether to insert or update. Tapping a prayer image fills and opens an overlay with that
 * prayer's text through showFazilat. The report button, or a long press on a prayer row, opens a
 * date dialog whose button is handled by a report listener. The back key closes an open overlay
 * before it leaves the activity.
 */
package com.zenlarel.calculate;

import android.support.v7.app.AppCompatActivity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.calendar2.PickerUtils;
import app.core.FarzNamazReportListener;
import app.core.PrayerRangeClickListener;
import app.db.PrayerRepository;
import app.model.FarzRecord;
import app.util.ReportHelper;

import com.zenlarel.myapplication.R;

import java.util.Locale;

public class FarzNamazActivity extends AppCompatActivity {

    /**
     * True when farz_tbl already has a row for selectedDate. The save button then updates that row
     * instead of inserting a new one. Only refreshRecord sets it to true.
     */
    public boolean recordExists;
    public Button saveButton;

    public PrayerRepository repository;

    public Button reportButton;
    public LinearLayout reportRoot, reportScroll;
    public FarzRecord farzRecord;

    /**
     * Key of the row being shown and saved, in the same slash-separated form that
     * ReportHelper.describeToday returns. The menu dialog only accepts dates up to today.
     */
    public String selectedDate;

    public RadioGroup[] radioGroups = new RadioGroup[5];//نمازهای فرضی

    /**
     * One entry per radio group, in the order Morning, Noon, Evening, Maghreb, Esha. Each holds
     * the child index of the checked button, or -1 when none is checked. These five values are
     * what the save button writes.
     */
    public int[] selectedIndexes = new int[]{-1, -1, -1, -1, -1};
    public LinearLayout  fazilatTextRoot ,fazilatRoot;
    public ScrollView contentScroll;

    public int[] radioGroupIds = new int[]{
            R.id.farz_rg1, R.id.farz_rg2, R.id.farz_rg3, R.id.farz_rg4, R.id.farz_rg5};

    /**
     * The first five entries match the five prayers. The sixth opens text index 5, the
     * congregation text. Indexes line up with titleResIds and textResIds.
     */
    public int[] imageIds = new int[]{
            R.id.faz_morning, R.id.faz_noon, R.id.faz_afternoon, R.id.faz_maghreb, R.id.faz_esha,
            R.id.fazilat_jamaat};

    /**
     * Each prayer row is found by its position here, and that position goes to
     * FarzNamazReportListener as the prayer index.
     */
    public int[] longClickIds = new int[]{
            R.id.long_morning, R.id.long_zohr, R.id.long_asr, R.id.long_maqreb, R.id.long_esha};

    public int[] titleResIds = new int[]{
            R.string.fazilat_farz_morning_titr, R.string.fazilat_farz_zohr_titr,
            R.string.fazilat_farz_asr_titr, R.string.fazilat_farz_maghreb_titr,
            R.string.fazilat_farz_esha_titr, R.string.fazilat_farz_jamaat_titr};

    public int[] textResIds = new int[]{
            R.string.fazilat_farz_morning_text, R.string.fazilat_farz_zohr_text,
            R.string.fazilat_farz_asr_text, R.string.fazilat_farz_maghreb_text,
            R.string.fazilat_farz_esha_text, R.string.fazilat_farz_jamaat_text};

    public ImageView[] imageViews = new ImageView[6];
    /**
     * Both flags track which overlay is open, so onBackPressed can close it instead of leaving the
     * activity.
     */
    public boolean fazilatShown = false , reportShown = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the calendar item is handled here. Every other item goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.calendarMenuId) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.date_picker_dialog);
            final Button button = (Button) dialog.findViewById(R.id.date_picker_btn);
            final TextView textView=  (TextView) dialog.findViewById(R.id.date_picker_tv);
            button.setText(getResources().getString(R.string.submit));
            textView.setText(getResources().getString(R.string.select_date_sent));
            LinearLayout linearLayout = dialog.findViewById(R.id.date_picker_root);
            ReportHelper.applyFont(linearLayout,this);
            // A one-element array, because the anonymous click listener cannot assign a captured
            // local variable but can write into a final array.
            final String[] result = new String[1];
            final String todayDate = ReportHelper.describeToday();

            final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.year_picker);
            // Parts 0, 1 and 2 of today's date split on "/" preset the year, month and day pickers
            // in that order. Each helper call returns the next picker to set up.
            final NumberPicker monthPicker = (NumberPicker) PickerUtils.setPickerValueWrapAndFind(PickerUtils.setRangeAndSplit(yearPicker,1450,1397,todayDate,"/")[0],yearPicker,false,dialog,R.id.month_picker);
            final NumberPicker dayPicker = (NumberPicker) PickerUtils.setPickerValueAndFind(PickerUtils.setRangeAndSplit(monthPicker,12,1,todayDate,"/")[1],monthPicker,dialog,R.id.day_picker);
            dayPicker.setValue(Integer.valueOf(PickerUtils.setRangeAndSplit(dayPicker,31,1,todayDate,"/")[2]));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the picked date as year/MM/dd, with month and day padded to two
                    // digits so it matches today's layout.
                    StringBuilder builder = new StringBuilder();
                    PickerUtils.appendPickerValue(yearPicker,builder,"/");
                    PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d",new Object[]{monthPicker.getValue()},builder,"/");
                    result[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d",new Object[]{dayPicker.getValue()},builder);//result[0] is selected date
                    // The dates are compared as strings, which orders them correctly only because
                    // both use the same zero-padded layout. For example, with today 1398/05/10 and
                    // a picked 1398/06/01, the comparison is negative, so the date is rejected and
                    // the pickers go back to today.
                    if(todayDate.compareTo(result[0]) < 0 ){
                        result[0] = null;
                        button.setText(getResources().getString(R.string.submit));
                        textView.setText(getResources().getString(R.string.select_date_sent));
                        Toast.makeText(FarzNamazActivity.this, getResources().getString(R.string.enter_date_correctly), Toast.LENGTH_LONG).show();
                        PickerUtils.setPickerValue(todayDate.split("/")[0],yearPicker);
                        PickerUtils.setPickerValue(todayDate.split("/")[1],monthPicker);
                        PickerUtils.setPickerValue(todayDate.split("/")[2],dayPicker);
                    }
                    else{
                        // An accepted date, today or earlier, becomes the key. recordExists is
                        // cleared so that refreshRecord alone decides insert or update for it.
                        selectedDate = result[0];
                        recordExists = false;
                        refreshRecord();
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calendar_menu,menu);
        return true;
    }

    //image in image view pressed
    public static void showFazilat(FarzNamazActivity activity, int index) {
        // index is 0 to 5, matching titleResIds and textResIds. The first child of fazilatTextRoot
        // is kept and every later child is rebuilt.
        activity.titleView.setText(activity.getResources().getString(activity.titleResIds[index]));

        //create TextViews in fazilat root
        activity.fazilatTextRoot.removeViews(1, activity.fazilatTextRoot.getChildCount() - 1);

        //arabic parts of the text are placed between **[ and **]
        String text = activity.getResources().getString(activity.textResIds[index]);
        // Worked example, "A**[B**]C": the marker is at 1, so plain "A" is substring(0,1). The
        // closing marker is at 5, so Arabic "B" is substring(4,5). No later "**[" exists, so the
        // tail "C" is substring(8).
        int arabicStart = text.indexOf("**[", 0);
        // Before the first marker this is -3, so leading text is read from index 0.
        int arabicEnd = -3;
        int nextArabicStart;

        TextView textView;
        for (; arabicStart >= 0; arabicStart = nextArabicStart) {
            // When the text opens with "**[", the leading plain view is skipped. For later
            // markers, arabicEnd + 3 points just past the previous "**]".
            if (arabicStart > 0) {
                textView = new TextView(activity);
                arabicEnd += 3;
                textView.setText(text.substring(arabicEnd, arabicStart));
                PickerUtils.setWeightedLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f, textView);
                ReportHelper.applySansFont(new TextView[]{textView},activity);
                textView.setTextColor(Color.parseColor("#e7e7e7"));
                textView.setTextSize(21.0f);
                activity.fazilatTextRoot.addView(textView);
            }
            // Each "**[" needs a matching "**]" after it. Without one, indexOf returns -1 and the
            // substring below throws.
            arabicEnd = text.indexOf("**]", arabicStart);
            textView = new TextView(activity);
            textView.setText(text.substring(arabicStart + 3, arabicEnd));
            PickerUtils.setWeightedLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f, textView);
            ReportHelper.applyArabicFont(new TextView[]{textView},activity);
            textView.setTextColor(activity.getResources().getColor(R.color.fazilat_arabic));
            textView.setTextSize(ReportHelper.lineSize);
            textView.setLineSpacing(ReportHelper.lineOffset, ReportHelper.lineScale);
            textView.setPadding(0, 0, 0, (int) (ReportHelper.lineOffset * -1));
            activity.fazilatTextRoot.addView(textView);
            // The search starts past this opening marker so the same "**[" is not found again.
            nextArabicStart = text.indexOf("**[", arabicStart + 2);
        }
        textView = new TextView(activity);
        // The tail after the last "**]", or the whole text without one, becomes the closing plain
        // view.
        textView.setText(text.substring(arabicEnd + 3));
        PickerUtils.setWeightedLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f, textView);
        ReportHelper.applySansFont(new TextView[]{textView},activity);
        textView.setTextColor(Color.parseColor("#e7e7e7"));
        textView.setTextSize(21.0f);
        activity.fazilatTextRoot.addView(textView);

        //show fazilat root and scroll to top
        ((ScrollView) activity.fazilatTextRoot.getParent()).fullScroll(View.FOCUS_BACKWARD);
        activity.fazilatRoot.setVisibility(View.VISIBLE);
        // The content underneath is disabled while the overlay is shown. onBackPressed enables it
        // again.
        ReportHelper.setEnabledRecursive(activity.contentScroll, false);
        activity.fazilatShown = true;
    }

    public final void refreshRecord() {
        // The connection is opened for this query and closed again before any view is changed, so
        // nothing stays open between calls.
        repository.open();
        String[] columns = {"Date", "Morning", "Noon", "Evening", "Maghreb", "Esha"};
        Cursor cursor = repository.database.query("farz_tbl", columns, "Date=?", new String[]{selectedDate}, null, null, null);
        int dateIndex = cursor.getColumnIndex("Date");
        int morningIndex = cursor.getColumnIndex("Morning");
        int noonIndex = cursor.getColumnIndex("Noon");
        int eveningIndex = cursor.getColumnIndex("Evening");
        int maghrebIndex = cursor.getColumnIndex("Maghreb");
        int eshaIndex = cursor.getColumnIndex("Esha");
        // Only the first matching row is read. A date with no row gives a null record.
        cursor.moveToFirst();
        FarzRecord record;
        if (!cursor.isAfterLast()) {
            record = new FarzRecord(cursor.getString(dateIndex), cursor.getInt(morningIndex),
                    cursor.getInt(noonIndex), cursor.getInt(eveningIndex), cursor.getInt(maghrebIndex),
                    cursor.getInt(eshaIndex));
        } else {
            record = null;
        }
        cursor.close();
        repository.dbHelper.close();
        // Every group starts unchecked and unpicked, as a day without a row stays.
        for (int i = 0; i < 5; i++) {
            // clearCheck reports -1 to the group listener, and no child id matches that, so
            // selectedIndexes is not touched there. That is why it is reset to -1 explicitly.
            radioGroups[i].clearCheck();
            selectedIndexes[i] = -1;
        }
        if (record != null) {
            // The button label shows whether a save will update an existing day or create a new
            // one, followed by the date.
            saveButton.setText(getResources().getString(R.string.save_changes) + " " + selectedDate);
            recordExists = true;
            // A stored -1 means no choice, so that group stays unchecked. Checking a button fires
            // the group's listener, which also copies the index into selectedIndexes.
            if (record.morning != -1)
                ((RadioButton)radioGroups[0].getChildAt(record.morning)).setChecked(true);
            if (record.noon != -1)
                ((RadioButton)radioGroups[1].getChildAt(record.noon)).setChecked(true);
            if (record.evening != -1)
                ((RadioButton)radioGroups[2].getChildAt(record.evening)).setChecked(true);
            if (record.maghreb != -1)
                ((RadioButton)radioGroups[3].getChildAt(record.maghreb)).setChecked(true);
            if (record.esha != -1)
                ((RadioButton)radioGroups[4].getChildAt(record.esha)).setChecked(true);
        } else {
            saveButton.setText(getResources().getString(R.string.save) + " " + selectedDate);
        }
    }

    @Override
    public void onBackPressed() {
        // The content is enabled again on every back press, because either overlay may have
        // disabled it.
        ReportHelper.setEnabledRecursive(contentScroll, true);
        // The activity is left only when no overlay is open. Otherwise the back press just hides
        // whichever overlays are shown.
        if (!fazilatShown&&!reportShown)
            super.onBackPressed();
        if (fazilatShown) {
            fazilatShown = false;
            fazilatRoot.setVisibility(View.GONE);
        }
        if (reportShown) {
            reportShown = false;
            reportScroll.setVisibility(View.GONE);
        }
    }

    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farz_namaz);
        fazilatRoot = (LinearLayout) findViewById(R.id.farz_faz_root);
        fazilatTextRoot = (LinearLayout) findViewById(R.id.faz_text_root);
        titleView = (TextView) findViewById(R.id.farz_faz_titr);
        contentScroll = (ScrollView) findViewById(R.id.content_root);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.farz_root);

        // The screen opens on today's date, with recordExists false until refreshRecord finds a
        // row.
        selectedDate = ReportHelper.describeToday();
        recordExists = false;
        for (int i = 0; i < 5; i++) {
            // Each listener needs its own final copy of the loop index to know which group or
            // image it belongs to.
            final int index = i;
            radioGroups[index] = (RadioGroup) findViewById(radioGroupIds[index]);
            radioGroups[index].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Only the first three children are checked, so selectedIndexes can only hold
                    // 0, 1, 2 or -1.
                    for (int e = 0; e < 3; e++)
                        if (radioGroups[index].getChildAt(e).getId() == checkedId) {
                            selectedIndexes[index] = e;
                            break;
                        }
                }
            });

            imageViews[index] = (ImageView) findViewById(imageIds[index]);
            imageViews[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFazilat(FarzNamazActivity.this, index);
                }
            });
        }
        // The sixth image has no radio group, so it is wired outside the loop. It opens text index
        // 5.
        imageViews[5] = (ImageView) findViewById(imageIds[5]);
        imageViews[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFazilat(FarzNamazActivity.this, 5);
            }
        });

        // repository and saveButton must exist before the refreshRecord call below, since it uses
        // both.
        repository = new PrayerRepository(this);
        saveButton = (Button) findViewById(R.id.buttonSabtNamazSonat);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A snapshot of the current picks. Any prayer left unchecked is stored as -1.
                farzRecord = new FarzRecord(selectedDate, selectedIndexes[0], selectedIndexes[1], selectedIndexes[2], selectedIndexes[3], selectedIndexes[4]);
                repository.open();
                // A day with no row gets an insert that includes the Date column. An existing day
                // is updated in place, keyed by Date.
                if (!recordExists) {
                    ContentValues values = new ContentValues();
                    values.put("Date", farzRecord.date);
                    values.put("Morning", farzRecord.morning);
                    values.put("Esha", farzRecord.esha);
                    values.put("Evening", farzRecord.evening);
                    values.put("Maghreb", farzRecord.maghreb);
                    values.put("Noon", farzRecord.noon);
                    repository.database.insert("farz_tbl", null, values);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("Morning", farzRecord.morning);
                    values.put("Noon", farzRecord.noon);
                    values.put("Evening", farzRecord.evening);
                    values.put("Maghreb", farzRecord.maghreb);
                    values.put("Esha", farzRecord.esha);
                    repository.database.update("farz_tbl", values, "Date=?", new String[]{farzRecord.date});
                }
                repository.dbHelper.close();
                // Reloading after a save sets recordExists to true after a first insert, so the
                // next save for the same day updates the row.
                refreshRecord();
            }
        });
        refreshRecord();

        //==================================report
        reportRoot=findViewById(R.id.report_root);
        reportScroll  =  (LinearLayout)findViewById(R.id.report_scroll);
        reportButton = findViewById(R.id.buttonGozaresh);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier report output before a new range is chosen.
                reportRoot.removeAllViews();
                final Dialog dialog = new Dialog(FarzNamazActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_picker_dialog);
                final Button button = (Button) dialog.findViewById(R.id.date_picker_btn);
                final TextView textView = (TextView) dialog.findViewById(R.id.date_picker_tv);
                LinearLayout linearLayout = (LinearLayout)dialog.findViewById(R.id.date_picker_root);
                ReportHelper.applyFont(linearLayout,FarzNamazActivity.this);
                // One-element holders shared by reference with PrayerRangeClickListener, together
                // with the pickers, views, today's date and the dialog it needs.
                final String[] rangeStartDate = new String[1];
                final String[] rangeEndDate = new String[1];

                String todayDate = ReportHelper.describeToday();
                NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.year_picker);
                // The pickers are preset to today in the same way as in the calendar menu dialog.
                NumberPicker monthPicker = (NumberPicker) PickerUtils.setPickerValueWrapAndFind(PickerUtils.setRangeAndSplit(yearPicker,1450,1397,todayDate,"/")[0],yearPicker,false,dialog,R.id.month_picker);
                NumberPicker dayPicker = (NumberPicker) PickerUtils.setPickerValueAndFind(PickerUtils.setRangeAndSplit(monthPicker,12,1,todayDate,"/")[1],monthPicker,dialog,R.id.day_picker);
                dayPicker.setValue(Integer.valueOf(PickerUtils.setRangeAndSplit(dayPicker,31,1,todayDate,"/")[2]));

                button.setOnClickListener(new PrayerRangeClickListener(FarzNamazActivity.this,
                        rangeStartDate,yearPicker,monthPicker,dayPicker,button,textView,todayDate,rangeEndDate,dialog));
                dialog.show();
            }
        });

        //long click on each prayer row opens its report
        for(int i = 0; i < 5; i++ ){
            final int index = i;
            LinearLayout linearLayout = (LinearLayout) findViewById(longClickIds[index]);
            linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Same date dialog as the report button. The listener also receives this row's
                    // prayer index, so the report covers a single prayer.
                    reportRoot.removeAllViews();
                    final Dialog dialog = new Dialog(FarzNamazActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.date_picker_dialog);
                    final Button button = (Button) dialog.findViewById(R.id.date_picker_btn);
                    final TextView textView = (TextView) dialog.findViewById(R.id.date_picker_tv);
                    LinearLayout linearLayout = (LinearLayout)dialog.findViewById(R.id.date_picker_root);
                    ReportHelper.applyFont(linearLayout,FarzNamazActivity.this);
                    final String[] rangeStartDate = new String[1];
                    final String[] rangeEndDate = new String[1];

                    String todayDate = ReportHelper.describeToday();
                    NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.year_picker);
                    NumberPicker monthPicker = (NumberPicker) PickerUtils.setPickerValueWrapAndFind(PickerUtils.setRangeAndSplit(yearPicker,1450,1397,todayDate,"/")[0],yearPicker,false,dialog,R.id.month_picker);
                    NumberPicker dayPicker = (NumberPicker) PickerUtils.setPickerValueAndFind(PickerUtils.setRangeAndSplit(monthPicker,12,1,todayDate,"/")[1],monthPicker,dialog,R.id.day_picker);
                    dayPicker.setValue(Integer.valueOf(PickerUtils.setRangeAndSplit(dayPicker,31,1,todayDate,"/")[2]));

                    button.setOnClickListener(new FarzNamazReportListener(FarzNamazActivity.this,
                            rangeStartDate,yearPicker,monthPicker,dayPicker,button,textView,todayDate,rangeEndDate,dialog,index));
                    dialog.show();
                    // Returning false leaves the long press unconsumed, so the view's normal click
                    // handling can still run.
                    return false;
                }
            });
        }

        //clock
        ImageView clock = (ImageView) findViewById(R.id.clock);
        clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system set-alarm screen. The new-task flag starts it in its own task.
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Fonts are applied last, after every view has been found and set up.
        ReportHelper.applyFont(this);
        ReportHelper.applyBoldFont(new TextView[]{saveButton,reportButton},this);
    }
}
