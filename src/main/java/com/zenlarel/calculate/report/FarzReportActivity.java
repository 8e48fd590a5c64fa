/*
 * Counts, for each of the five record fields morning, noon, evening, maghreb and esha, how many
 * records between the intent's from and to values fall into each of three states, 0 to 2. Every
 * FarzRecord is read once through PrayerRepository, and the store is closed before any counting.
 * The in-range records are tallied into the 5-by-3 array farz_scores. The header is built twice:
 * once into the layout's headerRow and once into the row wal, which becomes reportTable's first
 * row. Five rows follow, each with a name cell and three counts coloured like their state's
 * header.
 */
package com.zenlarel.calculate.report;

import android.support.v7.app.AppCompatActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.db.PrayerRepository;
import app.model.FarzRecord;
import app.util.ReportHelper;

import com.zenlarel.calculate.views.MyScrollView;
import com.zenlarel.myapplication.R;

import java.util.List;

/**
 * Expects string extras "from" and "to". All work happens once in onCreate, and nothing is rebuilt
 * afterwards.
 */
public class FarzReportActivity extends AppCompatActivity {

    /**
     * Holds every FarzRecord returned by getFarz; the date filter is applied while counting, so
     * the list itself is left unfiltered.
     */
    public List<FarzRecord> records;
    public TableLayout reportTable;
    public TableRow headerRow;

    public PrayerRepository recordStore;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_report);

	// farz_scores[p][s] counts in-range records whose field p (0 morning through 4 esha) holds
	// state s. Every count starts at zero, so a field with no entries in the range shows three
	// zeros.
	int farz_scores[][] = {{0,0,0},{0,0,0},{0,0,0},{0,0,0},{0,0,0}};
	// pos[0] heads the name column, and pos[1] to pos[3] head the count columns for states 0, 1
	// and 2.
	String pos[] =
		{
			getResources().getString(R.string.oghat),
			getResources().getString(R.string.namaz_jamaat),
			getResources().getString(R.string.namaz_forada),
			getResources().getString(R.string.namaz_qazaii)
		};

	// colors is indexed like pos. colors[0] backs the first header cell, and colors[s+1] both
	// backs header column s+1 and colours the counts for state s.
	int colors[] =
		{
			R.color.oghat,
			R.color.jamaat,
			R.color.forada,
			R.color.ghaza
		};

	// The starting intent must carry "from" and "to". Both ends are included, and they are
	// compared as strings with each record's date.
	Bundle extras = getIntent().getExtras();
	// If either extra is missing its value is null, and the first date comparison then throws
	// NullPointerException unless records is empty.
	String from = extras.getString("from");
	String to = extras.getString("to");

	TextView tv = findViewById(R.id.report_date);
	tv.setText(
		getResources().getString(R.string.from_date) + " " +
			from + " " +
			getResources().getString(R.string.to_date) + " " +
			to);

	// Changing gravity on the existing params object takes effect only once setLayoutParams hands
	// it back to the view, which requests a new layout.
	FrameLayout v = findViewById(R.id.sym);
	FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)v.getLayoutParams();
	param.gravity=Gravity.CENTER_HORIZONTAL;
	v.setLayoutParams(param);

	ScrollView sv = findViewById(R.id.sv);
	MyScrollView msv = findViewById(R.id.msv);
	msv.scrollView = sv;
	reportTable = findViewById(R.id.table);
	headerRow = findViewById(R.id.tableHeader);
	TableLayout.LayoutParams paramrow = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
	TableRow wal = new TableRow(this);
	wal.setLayoutParams(paramrow);
	wal.setBackgroundColor(getResources().getColor(R.color.table_border));

	recordStore = new PrayerRepository(this);
	recordStore.open();
	// The whole list is loaded before the store is closed; the counting below needs only this
	// list.
	records = recordStore.getFarz();
	recordStore.dbHelper.close();

	// Four header columns. Column 0 is fixed at 100dp to match the 100dp name cells in the five
	// rows below, and the other three wrap their text.
	for(int i=0; i<4; i++)
	{
		final TextView textview0 = new TextView(this);
		final TextView textview1 = new TextView(this);
		TableRow.LayoutParams paramcol;
		TableRow.LayoutParams paramcol1;
		if(i==0)
		{
			paramcol = new TableRow.LayoutParams(ReportHelper.dpToPx(100,this), TableRow.LayoutParams.MATCH_PARENT);
			paramcol1 = new TableRow.LayoutParams(ReportHelper.dpToPx(100,this), TableRow.LayoutParams.MATCH_PARENT);
			textview0.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			textview1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		}else
		{
			paramcol = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
			paramcol1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
		}
		paramcol.column=i;
		paramcol1.column=i;
		paramcol.setMargins(1,1,1,1);
		paramcol1.setMargins(1,1,1,1);
		textview0.setPadding(ReportHelper.dpToPx(20,this), ReportHelper.dpToPx(5,this), ReportHelper.dpToPx(20,this), ReportHelper.dpToPx(5,this));
		textview1.setPadding(ReportHelper.dpToPx(20,this), ReportHelper.dpToPx(5,this), ReportHelper.dpToPx(20,this), ReportHelper.dpToPx(5,this));
		textview0.setLayoutParams(paramcol);
		textview1.setLayoutParams(paramcol1);
		textview0.setText(pos[i]);
		textview1.setText(pos[i]);
		textview0.setBackgroundColor(Color.WHITE);
		textview1.setBackgroundColor(Color.WHITE);
		textview0.setTextSize(19);
		textview1.setTextSize(19);
		// This overrides the white set just above, but only on the headerRow copy. The wal copy
		// keeps a white background and the default text colour.
		textview0.setBackgroundColor(getResources().getColor(colors[i]));
		// White text is used only on the three state headers; column 0 keeps the default text
		// colour on its colors[0] background.
		if(i>0) textview0.setTextColor(Color.WHITE);
		headerRow.addView(textview0);
		wal.addView(textview1);
	}
	// Set before wal is added, so its cells run right to left like the data rows added later.
	wal.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	reportTable.addView(wal);

	// count each prayer's state (-1 means no entry) within the date range
	for(int i=0; i<records.size(); i++)
	{
		// Inclusive string comparison, which follows date order only when dates, from and to
		// share one fixed-width, zero-padded format.
		if(records.get(i).date.compareTo(from)>=0 && records.get(i).date.compareTo(to)<=0)
		{
			// Each field holds -1 for no entry or a state index 0..2, and any other value throws
			// ArrayIndexOutOfBoundsException. morning feeds sobh, noon feeds zohr, evening feeds
			// asr, maghreb feeds maqreb and esha feeds esha.
			if(records.get(i).morning!=-1) farz_scores[0][records.get(i).morning]++;
			// For example, an in-range record with noon = 2 adds one to farz_scores[1][2], which
			// appears in the zohr row's last count column.
			if(records.get(i).noon!=-1) farz_scores[1][records.get(i).noon]++;
			if(records.get(i).evening!=-1) farz_scores[2][records.get(i).evening]++;
			if(records.get(i).maghreb!=-1) farz_scores[3][records.get(i).maghreb]++;
			if(records.get(i).esha!=-1) farz_scores[4][records.get(i).esha]++;
		}
	}

	// Each of the five blocks below builds one row the same way: a 100dp name cell in column 0,
	// then farz_scores[r][0], [1] and [2] in columns 1 to 3. Only r and the name string change,
	// and sobh uses r = 0.
	TableLayout.LayoutParams layparam0 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
	TableRow sobh = new TableRow(this);
	sobh.setLayoutParams(layparam0);
	sobh.setBackgroundColor(getResources().getColor(R.color.table_border));

	sobh.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

	final TextView num1 = new TextView(this);
	TableRow.LayoutParams param2bit = new TableRow.LayoutParams(ReportHelper.dpToPx(100,this), TableRow.LayoutParams.WRAP_CONTENT);
	param2bit.column=0;
	param2bit.setMargins(1,1,1,1);
	num1.setLayoutParams(param2bit);
	num1.setText(getResources().getString(R.string.namaz_sobh2));
	num1.setBackgroundColor(Color.WHITE);
	num1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
	num1.setTextSize(19);
	sobh.addView(num1);
	// Text colour colors[i+1] ties each count to its state's header colour, while the background
	// stays white so the border margins stay visible.
	for(int i=0; i<3; i++)
	{
		final TextView num = new TextView(this);
		TableRow.LayoutParams params_res = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		params_res.column=i+1;
		params_res.setMargins(1,1,1,1);
		num.setLayoutParams(params_res);
		num.setText(String.valueOf(farz_scores[0][i]));
		num.setTextColor(getResources().getColor(colors[i+1]));
		num.setBackgroundColor(Color.WHITE);
		num.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		num.setTextSize(19);
		sobh.addView(num);
	}
	// Rows are added in array order, so after the header the table shows rows 0 to 4 from top to
	// bottom.
	reportTable.addView(sobh);


	// zohr reads farz_scores row 1, which the noon field fills.
	TableLayout.LayoutParams layparam1 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
	TableRow zohr = new TableRow(this);
	zohr.setLayoutParams(layparam1);
	zohr.setBackgroundColor(getResources().getColor(R.color.table_border));
	zohr.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

	final TextView num2 = new TextView(this);
	TableRow.LayoutParams param2bit1 = new TableRow.LayoutParams(ReportHelper.dpToPx(100,this), TableRow.LayoutParams.WRAP_CONTENT);
	param2bit1.column=0;
	param2bit1.setMargins(1,1,1,1);
	num2.setLayoutParams(param2bit1);
	num2.setText(getResources().getString(R.string.namaz_zohr2));
	num2.setBackgroundColor(Color.WHITE);
	num2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
	num2.setTextSize(19);
	zohr.addView(num2);
	for(int i=0; i<3; i++)
	{
		final TextView num = new TextView(this);
		TableRow.LayoutParams params_res = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		params_res.column=i+1;
		params_res.setMargins(1,1,1,1);
		num.setLayoutParams(params_res);
		num.setText(String.valueOf(farz_scores[1][i]));
		num.setBackgroundColor(Color.WHITE);
		num.setTextColor(getResources().getColor(colors[i+1]));
		num.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		num.setTextSize(19);
		zohr.addView(num);
	}
	reportTable.addView(zohr);


	// asr reads farz_scores row 2, which the evening field fills.
	TableLayout.LayoutParams layparam2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
	TableRow asr = new TableRow(this);
	asr.setLayoutParams(layparam2);
	asr.setBackgroundColor(getResources().getColor(R.color.table_border));
	asr.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

	final TextView num3 = new TextView(this);
	TableRow.LayoutParams param2bit2 = new TableRow.LayoutParams(ReportHelper.dpToPx(100,this), TableRow.LayoutParams.WRAP_CONTENT);
	param2bit2.column=0;
	param2bit2.setMargins(1,1,1,1);
	num3.setLayoutParams(param2bit2);
	num3.setText(getResources().getString(R.string.namaz_asr2));
	num3.setBackgroundColor(Color.WHITE);
	num3.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
	num3.setTextSize(19);
	asr.addView(num3);
	for(int i=0; i<3; i++)
	{
		final TextView num = new TextView(this);
		TableRow.LayoutParams params_res = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		params_res.column=i+1;
		params_res.setMargins(1,1,1,1);
		num.setLayoutParams(params_res);
		num.setText(String.valueOf(farz_scores[2][i]));
		num.setBackgroundColor(Color.WHITE);
		num.setTextColor(getResources().getColor(colors[i+1]));
		num.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		num.setTextSize(19);
		asr.addView(num);
	}
	reportTable.addView(asr);

	// maqreb reads farz_scores row 3, which the maghreb field fills.
	TableLayout.LayoutParams layparam3 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
	TableRow maqreb = new TableRow(this);
	maqreb.setLayoutParams(layparam3);
	maqreb.setBackgroundColor(getResources().getColor(R.color.table_border));
	maqreb.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

	final TextView num4 = new TextView(this);
	TableRow.LayoutParams param2bit3 = new TableRow.LayoutParams(ReportHelper.dpToPx(100,this), TableRow.LayoutParams.WRAP_CONTENT);
	param2bit3.column=0;
	param2bit3.setMargins(1,1,1,1);
	num4.setLayoutParams(param2bit3);
	num4.setText(getResources().getString(R.string.namaz_maqreb2));
	num4.setBackgroundColor(Color.WHITE);
	num4.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
	num4.setTextSize(19);
	maqreb.addView(num4);
	for(int i=0; i<3; i++)
	{
		final TextView num = new TextView(this);
		TableRow.LayoutParams params_res = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		params_res.column=i+1;
		params_res.setMargins(1,1,1,1);
		num.setLayoutParams(params_res);
		num.setText(String.valueOf(farz_scores[3][i]));
		num.setBackgroundColor(Color.WHITE);
		num.setTextColor(getResources().getColor(colors[i+1]));
		num.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		num.setTextSize(19);
		maqreb.addView(num);
	}
	reportTable.addView(maqreb);


	// esha reads farz_scores row 4, the last row, which the esha field fills.
	TableLayout.LayoutParams layparam4 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
	TableRow esha = new TableRow(this);
	esha.setLayoutParams(layparam4);
	esha.setBackgroundColor(getResources().getColor(R.color.table_border));
	esha.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

	final TextView num5 = new TextView(this);
	TableRow.LayoutParams param2bit4 = new TableRow.LayoutParams(ReportHelper.dpToPx(100,this), TableRow.LayoutParams.WRAP_CONTENT);
	param2bit4.column=0;
	param2bit4.setMargins(1,1,1,1);
	num5.setLayoutParams(param2bit4);
	num5.setText(getResources().getString(R.string.namaz_esha2));
	num5.setBackgroundColor(Color.WHITE);
	num5.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
	num5.setTextSize(19);
	esha.addView(num5);
	for(int i=0; i<3; i++)
	{
		final TextView num = new TextView(this);
		TableRow.LayoutParams params_res = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		params_res.column=i+1;
		params_res.setMargins(1,1,1,1);
		num.setLayoutParams(params_res);
		num.setText(String.valueOf(farz_scores[4][i]));
		num.setBackgroundColor(Color.WHITE);
		num.setTextColor(getResources().getColor(colors[i+1]));
		num.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		num.setTextSize(19);
		esha.addView(num);
	}
	reportTable.addView(esha);

	// Posted so the scroll runs after the pending layout pass. FOCUS_RIGHT brings the name column
	// into view, since every row runs right to left.
	final MyScrollView scroll=msv;
	scroll.post(new Runnable() {
		public void run() {
			scroll.fullScroll(View.FOCUS_RIGHT);
		}
	});


	ReportHelper.applyFont(this);
    }

}
