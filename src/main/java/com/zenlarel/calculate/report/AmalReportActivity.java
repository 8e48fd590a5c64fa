/*
 * Builds a right-to-left table of deed records that are read once from PrayerRepository in
 * onCreate. The deed list from getExtraAmal fixes the columns. Each deed gets a header cell built
 * twice: one copy goes into the layout's headerRow and one into the row wal, which becomes
 * reportTable's first row. Records from queryAmalSaleh are then filtered by the intent's from and
 * to values. Each kept record becomes a row holding its date and one cell per deed, ticked when
 * that deed is checked, and the horizontal scroller is moved to its right edge once layout has
 * run.
 */
package com.zenlarel.calculate.report;

import android.support.v7.app.AppCompatActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.db.PrayerRepository;
import app.model.ItemGroup;
import app.model.LabeledItem;
import app.report.view.CellTextView;
import app.report.view.MatchWidthView;
import app.util.ReportHelper;

import com.zenlarel.calculate.views.MyScrollView;
import com.zenlarel.myapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Report of extra deeds: one row per record whose date falls in the from–to range, with one
 * ticked or blank cell per deed.
 */
public class AmalReportActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate from queryAmalSaleh. Each entry's items list is read by deed index
     * k, so it must be at least as long as the deed list and in the same order.
     */
    public List<ItemGroup> records;
    public TableLayout reportTable;
    public TableRow headerRow;
    /**
     * Opened in onCreate, and its dbHelper is closed right after both queries; nothing later in
     * onCreate reads from it again.
     */
    public PrayerRepository recordStore;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_report);

	// The starting intent must carry "from" and "to". Both ends are included, and they are
	// compared as plain strings with each record's date.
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
			to
	);

	ScrollView sv = findViewById(R.id.sv);
	MyScrollView msv = findViewById(R.id.msv);
	msv.scrollView = sv;

	reportTable = findViewById(R.id.table);
	headerRow = findViewById(R.id.tableHeader);

	// wal repeats the header inside reportTable itself. It is filled cell by cell alongside
	// headerRow and added to the table before any data row, so it always stays the table's first
	// row.
	TableRow wal = new TableRow(this);
	wal.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
	wal.setBackgroundColor(getResources().getColor(R.color.table_border));
	wal.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

	recordStore = new PrayerRepository(this);
	recordStore.open();

	// extra_amals sets both the number of deed columns and their order. queryAmalSaleh receives
	// the same list, and each record's items are later matched to it by index.
	List<LabeledItem> extra_amals = recordStore.getExtraAmal();
	records = recordStore.queryAmalSaleh(extra_amals);

	recordStore.dbHelper.close();

	LinearLayout linearlayout0= new LinearLayout(this);
	TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);

	params.column=0;
	linearlayout0.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
	linearlayout0.setLayoutParams(params);
	linearlayout0.setBackgroundColor(Color.WHITE);

	// wt and wt0 carry the same literal text and styling. wt goes into headerRow wrapped in the
	// white LinearLayout, while wt0 goes straight into wal.
	final TextView wt = new CellTextView(this, "\u062a\u0627\u0631\u06cc\u062e",true);
	final TextView wt0 = new CellTextView(this, "\u062a\u0627\u0631\u06cc\u062e",true);

	TableRow.LayoutParams params1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams paramsWT0 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
	wt.setPadding(ReportHelper.dpToPx(10,this), ReportHelper.dpToPx(0,this), ReportHelper.dpToPx(10,this), ReportHelper.dpToPx(0,this));
	wt0.setPadding(ReportHelper.dpToPx(10,this), ReportHelper.dpToPx(0,this), ReportHelper.dpToPx(10,this), ReportHelper.dpToPx(0,this));
	params1.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
	paramsWT0.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
	params1.column = 0;
	paramsWT0.column = 0;
	// params is already attached to linearlayout0, so setting its margins here still changes that
	// view. The 1px margins leave a strip of the row's table_border colour around each white cell.
	params.setMargins(1,1,1,1);
	paramsWT0.setMargins(1,1,1,1);

	wt.setLayoutParams(params1);
	wt0.setLayoutParams(paramsWT0);
	wt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
	wt0.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
	wt.setBackgroundColor(Color.WHITE);
	wt0.setBackgroundColor(Color.WHITE);
	wt.setTextSize(19);
	wt0.setTextSize(19);

	linearlayout0.addView(wt);
	headerRow.addView(linearlayout0);
	wal.addView(wt0);

	// str holds eleven fixed header strings. Deed column i shows str[i] while i < 11 and the
	// deed's own value from index 11 on, so with 14 deeds, columns 11 to 13 show
	// extra_amals.get(11), get(12) and get(13).value.
	int[] str={
			R.string.amal_header0,
			R.string.amal_header1,
			R.string.amal_header2,
			R.string.amal_header3,
			R.string.amal_header4,
			R.string.amal_header5,
			R.string.amal_header6,
			R.string.amal_header7,
			R.string.amal_header8,
			R.string.amal_header9,
			R.string.amal_header10
	};

	// anchor keeps the headerRow copy of each deed header, index-aligned with extra_amals, so the
	// data cell for deed k can be built against header k.
	ArrayList<TextView> anchor = new ArrayList<TextView>();
	for(int i=0; i<extra_amals.size(); i++)
	{

		final TextView textView1 = new TextView(this);
		final TextView textView2 = new TextView(this);

		TableRow.LayoutParams param1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams param1_1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		param1.column=i;
		param1_1.column=i;
		textView1.setPadding(ReportHelper.dpToPx(6,this), ReportHelper.dpToPx(0,this), ReportHelper.dpToPx(6,this), ReportHelper.dpToPx(0,this));
		textView2.setPadding(ReportHelper.dpToPx(6,this), ReportHelper.dpToPx(0,this), ReportHelper.dpToPx(6,this), ReportHelper.dpToPx(0,this));
		textView1.setLayoutParams(param1);
		textView2.setLayoutParams(param1_1);
		textView1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		textView2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		textView1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		textView2.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

		// fixed headers first, then the names of the extra deeds
		if(i<str.length)
		{
			textView1.setText(getResources().getString(str[i]));
			textView2.setText(getResources().getString(str[i]));
		}else
		{
			textView1.setText(extra_amals.get(i).value);
			textView2.setText(extra_amals.get(i).value);
		}

		textView1.setBackgroundColor(Color.WHITE);
		textView2.setBackgroundColor(Color.WHITE);
		textView1.setTextSize(19);
		textView2.setTextSize(19);

		LinearLayout linearlayout= new LinearLayout(this);
		TableRow.LayoutParams params_1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);

		params_1.column=i;
		linearlayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		linearlayout.setLayoutParams(params_1);
		linearlayout.setBackgroundColor(Color.WHITE);
		params_1.setMargins(1,1,1,1);

		linearlayout.addView(textView1);
		headerRow.addView(linearlayout);
		wal.addView(textView2);
		anchor.add(textView1);

	}
	wal.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	reportTable.addView(wal);

	// color_index advances only for rows that pass the date filter, so shown rows cycle colours
	// without gaps; with three colours, five shown rows use indexes 0, 1, 2, 0, 1.
	int color_index = 0;

	for(int i=0; i<records.size(); i++)
	{

		// Inclusive string comparison, which follows date order only when dates, from and to
		// share one fixed-width, zero-padded format; otherwise "9" sorts after "10".
		if(records.get(i).date.compareTo(from)>=0 && records.get(i).date.compareTo(to)<=0)
		{
			// Each data row repeats the header's border background and right-to-left direction, so
			// its date cell in column 0 sits at the right edge, like the header's date cell.
			TableRow wm = new TableRow(this);
			wm.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			wm.setBackgroundColor(getResources().getColor(R.color.table_border));
			wm.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

			final TextView num = new CellTextView(this, records.get(i).date, false);
			num.setPadding(ReportHelper.dpToPx(10,this), ReportHelper.dpToPx(0,this), ReportHelper.dpToPx(10,this), ReportHelper.dpToPx(0,this));

			TableRow.LayoutParams params_res = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

			params_res.column=0;
			params_res.setMargins(1,1,1,1);
			num.setLayoutParams(params_res);
			num.setBackgroundColor(Color.WHITE);
			num.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			num.setTextSize(19);
			wm.addView(num);

			for(int k=0; k<extra_amals.size(); k++)
			{
				// Deed k's cell gets header k as its anchor, sits in column k+1 after the date,
				// and takes the row's shared colour. The tick image is set only when the record's
				// k-th item is checked, so an unchecked deed shows a plain coloured cell.
				final MatchWidthView iv=new MatchWidthView(this, anchor.get(k));
				TableRow.LayoutParams params_res0 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
				params_res0.column=k+1;
				params_res0.setMargins(1,1,1,1);
				iv.setPadding(ReportHelper.dpToPx(2,this),ReportHelper.dpToPx(2,this),ReportHelper.dpToPx(2,this),ReportHelper.dpToPx(2,this));
				iv.setLayoutParams(params_res0);
				iv.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[color_index]));
				if(records.get(i).items.get(k).checked)
					iv.setImageResource(R.drawable.tick);
				wm.addView(iv);
			}

			reportTable.addView(wm);

			// The modulo wraps color_index back to 0 after the last entry of tableReportColors.
			color_index++;
			color_index%=ReportHelper.tableReportColors.length;
		}
	}

	// post delays fullScroll until after the pending layout pass, when the table's width is known.
	// Scrolling to FOCUS_RIGHT brings the date column into view, since the rows run right to left.
	final MyScrollView scroll=msv;
	scroll.post(new Runnable() {
		public void run() {
			scroll.fullScroll(View.FOCUS_RIGHT);
		}
	});

	ReportHelper.applyFont(this);
    }

}
