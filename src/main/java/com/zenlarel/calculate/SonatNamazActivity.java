/*
 * Records which of six daily sonat prayers were done on a chosen date and stores them as one row
 * per date in sonat_tbl through PrayerRepository. onCreate looks up the views, builds the fazilat
 * text panel from a marked string and attaches listeners. loadRecordForDate reads the row for
 * selectedDate into the checkboxes and the save-button caption, and recordExists, which it sets,
 * makes the save button choose between insert and update. The calendar menu changes selectedDate
 * and reloads. Long-pressing a checkbox or pressing the report button opens a date dialog whose
 * confirm handler lives in app.core. onBackPressed closes whichever overlay is open before leaving
 * the screen.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

import app.core.DateConfirmListener;
import app.core.SonatDateRangeListener;
import app.db.PrayerRepository;
import app.model.SonatRecord;
import app.util.ReportHelper;

import com.zenlarel.myapplication.R;

import java.util.Locale;

/**
 * Six rows, one per column of sonat_tbl. Index i ties checkBoxes[i], rootLayouts[i],
 * checkBoxIds[i] and rootIds[i] together, and each index maps to one SonatRecord field on save and
 * load.
 */
public class SonatNamazActivity extends AppCompatActivity {

  /**
   * Views of the fazilat overlay, which is filled and shown when fazilatImage is clicked and
   * hidden again by onBackPressed.
   */
  public LinearLayout farzFazRoot,fazTextRoot;
  public TextView farzFazTitle;
  public ImageView fazilatImage;

  /**
   * reportRoot is emptied before each date dialog opens, and reportScroll is hidden by
   * onBackPressed while reportVisible is set.
   */
  public LinearLayout reportScroll, reportRoot;
  public ScrollView contentRoot;
  public PrayerRepository repository;
  /**
   * Date whose record is shown and saved, split on "/" into year, month and day. It is compared as
   * a string with dates the calendar dialog builds with two-digit month and day.
   */
  public String selectedDate;
  /**
   * Set true only by loadRecordForDate when a row is found; save inserts while it is false and
   * updates while it is true.
   */
  public boolean recordExists;
  public Button saveButton, reportButton;
  /**
   * Rebuilt from the checkboxes on every save press.
   */
  public SonatRecord currentRecord;
  /**
   * Both arrays are filled by index in the onCreate loop from rootIds and checkBoxIds.
   */
  public LinearLayout[] rootLayouts = new LinearLayout[6];
  public CheckBox[] checkBoxes = new CheckBox[6];
  /**
   * Overlay flags read and cleared by onBackPressed.
   */
  public boolean reportVisible = false;
  public boolean fazilatVisible = false;

  /**
   * Order matters: box i is written to and read from the i-th sonat_tbl column after Date, from
   * qableSobh through vetr.
   */
  public int[] checkBoxIds = {
    R.id.sonat_cb1,
    R.id.sonat_cb2,
    R.id.sonat_cb3,
    R.id.sonat_cb4,
    R.id.sonat_cb5,
    R.id.sonat_cb6
  };

  public int[] rootIds = {
    R.id.sonat_root1,
    R.id.sonat_root2,
    R.id.sonat_root3,
    R.id.sonat_root4,
    R.id.sonat_root5,
    R.id.sonat_root6,
  };

  /**
   * Builds the screen, wires every listener and then loads the record for today.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sonat_namaz);

    //Get necessary references
    FrameLayout rootFrame= (FrameLayout)findViewById(R.id.sonat_root);

    farzFazRoot=(LinearLayout)findViewById(R.id.farz_faz_root);
    fazTextRoot=(LinearLayout)findViewById(R.id.faz_text_root);
    farzFazTitle=(TextView)findViewById(R.id.farz_faz_titr);
    fazilatImage=(ImageView)findViewById(R.id.fazilat_sonat);
    contentRoot=(ScrollView)findViewById(R.id.content_root);
    reportRoot = (LinearLayout)findViewById(R.id.report_root);
    reportScroll  = (LinearLayout)findViewById(R.id.report_scroll);
    // Each click rebuilds the fazilat text from the string resource, splitting it into plain and
    // Arabic TextViews, then shows the overlay.
    fazilatImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
        farzFazTitle.setText(getResources().getString(R.string.fazilat_sonat_titr));
        // Keeps only the first child and drops the views built by an earlier click, so repeated
        // clicks do not stack copies of the text.
        fazTextRoot.removeViews(1,fazTextRoot.getChildCount()-1);
        String txtMessage=getResources().getString(R.string.fazilat_sonat_text);
        //Arabic parts are enclosed in **[ and **], the rest is plain text
        int iStart=txtMessage.indexOf("**[",0);
        // Starting at -3 makes iEnd+3 equal 0, so the plain text before the first marker, or the
        // whole string when there is no marker, starts at index 0.
        int iEnd=-3;
        while (iStart>=0) {
          // Skips an empty plain segment when the string opens with "**[", since iStart is then 0.
          if (iStart>0){
            TextView txtCont=new TextView(SonatNamazActivity.this);
            // iEnd holds the index of the previous "**]", or -3 before the first, and adding 3
            // steps past that marker. For example, a closing marker at 20 and the next opening at
            // 30 give plain text substring(23, 30).
            iEnd+=3;
            txtCont.setText(txtMessage.substring(iEnd, iStart).trim());
            txtCont.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,(float)0.5));
            ReportHelper.applySansFont(new TextView[]{txtCont}, SonatNamazActivity.this);
            txtCont.setTextColor(Color.parseColor("#e7e7e7"));
            txtCont.setTextSize(21);
            fazTextRoot.addView(txtCont);
          }
          iEnd=txtMessage.indexOf("**]", iStart);
          TextView txtArabic=new TextView(SonatNamazActivity.this);
          // The +3 skips the "**[" marker itself, so only the text between the markers is shown.
          txtArabic.setText(txtMessage.substring(iStart+3,iEnd));
          txtArabic.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,(float)0.5));
          ReportHelper.applyArabicFont(new TextView[]{txtArabic}, SonatNamazActivity.this);
          txtArabic.setTextColor(getResources().getColor(R.color.fazilat_arabic));
          txtArabic.setTextSize(ReportHelper.lineSize);
          txtArabic.setLineSpacing(ReportHelper.lineOffset, ReportHelper.lineScale);
          txtArabic.setPadding(0, 0, 0, (int) (ReportHelper.lineOffset * -1.0F));
          fazTextRoot.addView(txtArabic);
          // Searching from iStart+2 moves past the current opening marker, so the loop ends once
          // no later "**[" exists.
          iStart=txtMessage.indexOf("**[", iStart+2);
        }
        // Trailing plain text after the last "**]", or the whole text without one.
        TextView txtCont=new TextView(SonatNamazActivity.this);
        // Unlike the middle segments, this trailing text is not trimmed.
        txtCont.setText(txtMessage.substring(iEnd+3));
        txtCont.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,(float)0.5));
        ReportHelper.applySansFont(new TextView[]{txtCont}, SonatNamazActivity.this);
        txtCont.setTextColor(Color.parseColor("#e7e7e7"));
        txtCont.setTextSize(21);
        fazTextRoot.addView(txtCont);

        farzFazRoot.setVisibility(View.VISIBLE);
        // Disables the content underneath while the overlay is up; onBackPressed enables it again.
        ReportHelper.setEnabledRecursive(contentRoot, false);
        fazilatVisible=true;
			}
		});

    // The screen opens on today's record; the calendar menu can change this.
    selectedDate = ReportHelper.describeToday();
    recordExists = false;

    //set listeners
    for(int i=0; i<6; i++){
      rootLayouts[i] = (LinearLayout)findViewById(rootIds[i]);
      checkBoxes[i] = (CheckBox)findViewById(checkBoxIds[i]);
      // A final copy of i, because the anonymous long-click listener and the checked listener must
      // each keep their own box number.
      final int index = i;
      // Long press opens a date-range dialog for this box alone; the index tells
      // SonatDateRangeListener which prayer column to report.
      checkBoxes[i].setOnLongClickListener(new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          //Clear up the report area
          reportRoot.removeAllViews();
          //Create and show dialog
          Dialog dateSelector = new Dialog(SonatNamazActivity.this);
          dateSelector.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dateSelector.setContentView(R.layout.date_picker_dialog);
          Button dateConfirm = (Button)dateSelector.findViewById(R.id.date_picker_btn);
          TextView titleTv = (TextView)dateSelector.findViewById(R.id.date_picker_tv);
          ReportHelper.applyFont((LinearLayout)dateSelector.findViewById(R.id.date_picker_root),SonatNamazActivity.this);
          // One-element arrays act as mutable holders that the confirm listener can fill.
          String[] fromDate = new String[1];
          String[] toDate = new String[1];
          String today = ReportHelper.describeToday();
          final NumberPicker monthPicker,dayPicker;
          NumberPicker yearPicker=(NumberPicker)dateSelector.findViewById(R.id.year_picker);
          // Year range 1397 to 1450; the wheel does not wrap, so it stops at both ends.
          yearPicker.setMaxValue(1450);
          yearPicker.setMinValue(1397);
          // today is split on "/" into year, month and day, and parseInt drops leading zeros, so
          // "05" becomes 5. The same split is repeated for the month and day pickers.
          String[] startDate= today.split("/");
          yearPicker.setValue(Integer.parseInt(startDate[0]));
          yearPicker.setWrapSelectorWheel(false);
          monthPicker=(NumberPicker)dateSelector.findViewById(R.id.month_picker);
          monthPicker.setMaxValue(12);
          monthPicker.setMinValue(1);
          startDate=today.split("/");
          monthPicker.setValue(Integer.parseInt(startDate[1]));
          dayPicker = (NumberPicker)dateSelector.findViewById(R.id.day_picker);
          // Day allows 31 for every month; the picker does not check month length.
          dayPicker.setMaxValue(31);
          dayPicker.setMinValue(1);
          startDate=today.split("/");
          dayPicker.setValue(Integer.parseInt(startDate[2]));
          dateConfirm.setOnClickListener(new SonatDateRangeListener(SonatNamazActivity.this, fromDate, yearPicker, monthPicker, dayPicker, dateConfirm, titleTv, today, toDate, dateSelector,index));
          //Finally, show dialog
          dateSelector.show();
          // Returning true consumes the long press, so the box is not also toggled as a normal
          // click.
          return true;
        }
      });
      // Fires on each change of this box, including changes made by setChecked in
      // loadRecordForDate.
      checkBoxes[i].setOnCheckedChangeListener(new SonatCheckedChangeListener(SonatNamazActivity.this,index));
    }
    // Both the repository and saveButton must exist before loadRecordForDate runs at the end of
    // onCreate, because it uses both.
    repository = new PrayerRepository(this);
    saveButton = (Button)findViewById(R.id.buttonSabtNamaz);
    saveButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        //Construct current options item
        currentRecord = new SonatRecord(
          selectedDate,
          checkBoxes[0].isChecked(),
          checkBoxes[1].isChecked(),
          checkBoxes[2].isChecked(),
          checkBoxes[3].isChecked(),
          checkBoxes[4].isChecked(),
          checkBoxes[5].isChecked()
        );

        // Opens the database for this write; dbHelper.close below releases it before
        // loadRecordForDate opens it again.
        repository.open();
        // The insert includes Date, and the update is keyed by it. Without a prior load setting
        // recordExists, a second save for the same date would insert another row, and
        // loadRecordForDate reads only the first.
        if(!recordExists) {
          ContentValues values = new ContentValues();
          values.put("Date", currentRecord.date);
          // The SonatRecord fields carry checkBoxes[0..5] in order: qableSobh is box 0 and vetr is
          // box 5.
          values.put("qableSobh", currentRecord.qableSobh);
          values.put("qableZohr", currentRecord.qableZohr);
          values.put("baedeZohr", currentRecord.baedeZohr);
          values.put("baedeMaqreb", currentRecord.baedeMaqreb);
          values.put("baedeEsha", currentRecord.baedeEsha);
          values.put("vetr", currentRecord.vetr);
          repository.database.insert("sonat_tbl", null, values);
        }
        else {
          ContentValues values = new ContentValues();
          values.put("qableSobh", currentRecord.qableSobh);
          values.put("qableZohr", currentRecord.qableZohr);
          values.put("baedeZohr", currentRecord.baedeZohr);
          values.put("baedeMaqreb", currentRecord.baedeMaqreb);
          values.put("baedeEsha", currentRecord.baedeEsha);
          values.put("vetr", currentRecord.vetr);
          // Changes only the six prayer columns of rows whose Date equals the saved date.
          repository.database.update("sonat_tbl", values, "Date=?", new String[]{currentRecord.date});
        }
        repository.dbHelper.close();

        //Re-load the record from database
        loadRecordForDate();
      }
    });
    //Set click listener for report button
    reportButton = (Button)findViewById(R.id.buttonGozaresh);
    // Opens the same date dialog as a long press, but DateConfirmListener takes no box index, so
    // the report covers the screen as a whole.
    reportButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        //Clear up the report area
        reportRoot.removeAllViews();
        //Create and show dialog
        final Dialog dateSelector = new Dialog(SonatNamazActivity.this);
        dateSelector.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateSelector.setContentView(R.layout.date_picker_dialog);
        Button dateConfirm = (Button)dateSelector.findViewById(R.id.date_picker_btn);
        TextView titleTv = (TextView)dateSelector.findViewById(R.id.date_picker_tv);
        ReportHelper.applyFont((LinearLayout)dateSelector.findViewById(R.id.date_picker_root),SonatNamazActivity.this);
        String[] fromDate = new String[1];
        String[] toDate = new String[1];
        String today = ReportHelper.describeToday();
        final NumberPicker monthPicker,dayPicker;
        final NumberPicker yearPicker=(NumberPicker)dateSelector.findViewById(R.id.year_picker);
        yearPicker.setMaxValue(1450);
        yearPicker.setMinValue(1397);
        String[] startDate= today.split("/");
        yearPicker.setValue(Integer.parseInt(startDate[0]));
        yearPicker.setWrapSelectorWheel(false);
        monthPicker=(NumberPicker)dateSelector.findViewById(R.id.month_picker);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        startDate=today.split("/");
        monthPicker.setValue(Integer.parseInt(startDate[1]));
        dayPicker = (NumberPicker)dateSelector.findViewById(R.id.day_picker);
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        startDate=today.split("/");
        dayPicker.setValue(Integer.parseInt(startDate[2]));
        dateConfirm.setOnClickListener(new DateConfirmListener(SonatNamazActivity.this, fromDate, yearPicker, monthPicker, dayPicker, dateConfirm, titleTv, today, toDate, dateSelector));
        //Finally, show dialog
        dateSelector.show();
      }
    });
    //Check for record existence in database, also set button caption
    loadRecordForDate();

    //Apply proper fonts
    ReportHelper.applyFont(SonatNamazActivity.this);
    ReportHelper.applyBoldFont(new TextView[]{saveButton, reportButton}, SonatNamazActivity.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calendar_menu,menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Only calendarMenuId is handled here; any other item goes to the superclass.
        int id= item.getItemId();
        switch(id){
            case R.id.calendarMenuId:{
                final Dialog myCalendar=new Dialog(this);
                myCalendar.requestWindowFeature(Window.FEATURE_NO_TITLE);
                myCalendar.setContentView(R.layout.date_picker_dialog);
                final Button submitDate= (Button)myCalendar.findViewById(R.id.date_picker_btn);
                final TextView calendarTitle = (TextView)myCalendar.findViewById(R.id.date_picker_tv);
                //Confirming a date loads its record from the database
                submitDate.setText(getResources().getString(R.string.submit));
                calendarTitle.setText(getResources().getString(R.string.select_date_sent));
                ReportHelper.applyFont((LinearLayout) myCalendar.findViewById(R.id.date_picker_root), this);
                // Holds the built date string, or null after a rejected choice.
                final String[] chosenDate = new String[1];
                final String todayDate = ReportHelper.describeToday();
                final NumberPicker monthPicker, dayPicker;
                final NumberPicker  yearPicker = (NumberPicker) myCalendar.findViewById(R.id.year_picker);
                yearPicker.setMaxValue(1450);
                yearPicker.setMinValue(1397);
                String[] startDate = todayDate.split("/");
                yearPicker.setValue(Integer.parseInt(startDate[0]));
                yearPicker.setWrapSelectorWheel(false);
                monthPicker = (NumberPicker) myCalendar.findViewById(R.id.month_picker);
                monthPicker.setMaxValue(12);
                monthPicker.setMinValue(1);
                startDate = todayDate.split("/");
                monthPicker.setValue(Integer.parseInt(startDate[1]));
                dayPicker = (NumberPicker) myCalendar.findViewById(R.id.day_picker);
                dayPicker.setMaxValue(31);
                dayPicker.setMinValue(1);
                startDate = todayDate.split("/");
                dayPicker.setValue(Integer.parseInt(startDate[2]));
                submitDate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringBuilder buildSentDate = new StringBuilder();
                        // Locale.ENGLISH keeps ASCII digits and %02d pads, so month 3 and day 7
                        // become "03" and "07". Fixed width lets the string comparison below
                        // follow date order.
                        buildSentDate.append(yearPicker.getValue()).append("/").append(String.format(Locale.ENGLISH, "%02d", monthPicker.getValue())).append("/");
                        chosenDate[0] = buildSentDate.append(String.format(Locale.ENGLISH, "%02d", dayPicker.getValue())).toString();
                        // A date later than today is rejected: the pickers reset to today and the
                        // dialog stays open. Today itself is accepted.
                        if (todayDate.compareTo(chosenDate[0]) < 0) {
                            chosenDate[0] = null;
                            submitDate.setText(getResources().getString(R.string.submit));
                            calendarTitle.setText(getResources().getString(R.string.select_date_sent));
                            Toast.makeText(SonatNamazActivity.this, getResources().getString(R.string.enter_date_correctly), Toast.LENGTH_LONG).show();
                            yearPicker.setValue(Integer.parseInt(todayDate.split("/")[0]));
                            monthPicker.setValue(Integer.parseInt(todayDate.split("/")[1]));
                            dayPicker.setValue(Integer.parseInt(todayDate.split("/")[2]));
                        } else {
                            selectedDate = chosenDate[0];
                            // Must be cleared first, because loadRecordForDate sets recordExists
                            // to true on a hit but never sets it back to false. Otherwise, saving
                            // a date that has no row would run an update that matches nothing.
                            recordExists = false;
                            loadRecordForDate();
                            myCalendar.dismiss();
                        }
                    }
                });
                myCalendar.show();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
	}

	/**
	 * Queries sonat_tbl for selectedDate, builds a SonatRecord from the first matching row if
	 * there is one, and then updates the button caption and all six boxes.
	 */
	public final void loadRecordForDate(){
		//Check whether loaded date has record in database
		//If so, retrieve and display its contents
		repository.open();
		String[] columns = {"Date", "qableSobh", "qableZohr", "baedeZohr", "baedeMaqreb", "baedeEsha", "vetr"};
		Cursor cursor = repository.database.query("sonat_tbl", columns, "Date=?", new String[]{selectedDate}, null, null, null);
		int dateIndex = cursor.getColumnIndex("Date");
		int qableSobhIndex = cursor.getColumnIndex("qableSobh");
		int qableZohrIndex = cursor.getColumnIndex("qableZohr");
		int baedeZohrIndex = cursor.getColumnIndex("baedeZohr");
		int baedeMaqrebIndex = cursor.getColumnIndex("baedeMaqreb");
		int baedeEshaIndex = cursor.getColumnIndex("baedeEsha");
		int vetrIndex = cursor.getColumnIndex("vetr");
		// On an empty result isAfterLast is true, so record stays null and the boxes are cleared.
		cursor.moveToFirst();
		SonatRecord record;
		if(!cursor.isAfterLast()){
			// Each column is stored as an integer, and any nonzero value counts as checked.
			record = new SonatRecord(cursor.getString(dateIndex), cursor.getInt(qableSobhIndex) != 0,
					cursor.getInt(qableZohrIndex) != 0, cursor.getInt(baedeZohrIndex) != 0,
					cursor.getInt(baedeMaqrebIndex) != 0, cursor.getInt(baedeEshaIndex) != 0,
					cursor.getInt(vetrIndex) != 0);
		}
		else{
			record = null;
		}
		// The cursor and database are closed before the views are touched, so the listeners fired
		// by setChecked run with the database already released.
		cursor.close();
		repository.dbHelper.close();
		if(record!=null){
			//Set save button caption
			saveButton.setText(getResources().getString(R.string.save_changes)+" "+selectedDate);
			recordExists = true;
			//Load booleans into checkboxes
			checkBoxes[0].setChecked(record.qableSobh);
			checkBoxes[1].setChecked(record.qableZohr);
			checkBoxes[2].setChecked(record.baedeZohr);
			checkBoxes[3].setChecked(record.baedeMaqreb);
			checkBoxes[4].setChecked(record.baedeEsha);
			checkBoxes[5].setChecked(record.vetr);
		}
		else{
			//Set save button caption
			saveButton.setText(getResources().getString(R.string.save)+" "+selectedDate);
			//Reset all checkboxes
			for(int i=0; i<6; i++)
				checkBoxes[i].setChecked(false);
		}
	}

  /**
   * Always enables the content again. If either overlay is open, back only closes it; both close
   * at once if both are open. Only with neither open does back leave the activity.
   */
  @Override
  public void onBackPressed() {
    ReportHelper.setEnabledRecursive(contentRoot, true);
    if (fazilatVisible || reportVisible) {
      if (fazilatVisible) {
        fazilatVisible=false;
        farzFazRoot.setVisibility(View.GONE);
      }
      if (reportVisible) {
        reportVisible=false;
        reportScroll.setVisibility(View.GONE);
      }
    } else
      super.onBackPressed();
  }
}
