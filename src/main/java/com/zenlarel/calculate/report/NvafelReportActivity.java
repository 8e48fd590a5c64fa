/*
 * Builds a read-only table of seven yes/no prayer columns for each stored record whose date falls
 * in the from/to range passed in the launching intent. onCreate does all the work in one pass: it
 * reads every record from PrayerRepository, fills two header rows with the same labels, then adds
 * one row per matching record. One header row is the layout's fixed tableHeader and the other is
 * the first row inside the table. Each data cell is tied to the fixed-header TextView of its
 * column. Data rows cycle through ReportHelper.tableReportColors.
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
import app.model.NvafelRecord;
import app.report.view.CellTextView;
import app.report.view.MatchWidthView;
import app.util.ReportHelper;

import com.zenlarel.calculate.views.MyScrollView;
import com.zenlarel.myapplication.R;

import java.util.ArrayList;
import java.util.List;

public class NvafelReportActivity extends AppCompatActivity {
    /**
     * Table from the layout; it receives the in-table header copy first and then one row per
     * record in range.
     */
    public TableLayout table;
    /**
     * Fixed header row from the layout. Its label TextViews are collected in headerColumns and
     * handed to each data cell.
     */
    public TableRow header;
    public PrayerRepository repository;
    /**
     * Every stored record, read once in onCreate; the date filter is applied later, while the rows
     * are being built.
     */
    public List<NvafelRecord> records;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Index i is the label for the record flag shown in data column i + 1. The order is
        // tahjed, eshraq, chasht, tahyevozo, tahyemasjed, avabin, nefl, matching cell1 to cell7
        // below.
        final String[] headers = {
                getResources().getString(R.string.tahjed_namaz2),
                getResources().getString(R.string.eshraq_namaz2),
                getResources().getString(R.string.chasht_namaz3),
                getResources().getString(R.string.tahyevozo_namaz2),
                getResources().getString(R.string.tahyemasjed_namaz2),
                getResources().getString(R.string.avabin_namaz2),
                getResources().getString(R.string.nefl_namaz2),
        };
        // Filled only with the seven label cells placed in the fixed header, in column order, so
        // get(i) is the header above data column i + 1.
        final List<TextView> headerColumns = new ArrayList<TextView>();
        // The launching intent must carry extras holding both "from" and "to". Without them
        // getExtras() or the later compareTo calls fail with a null pointer.
        String from = getIntent().getExtras().getString("from");
        String to = getIntent().getExtras().getString("to");
        TextView reportDate = (TextView) findViewById(R.id.report_date);
        reportDate.setText(getResources().getString(R.string.from_date)+" "+from+" "+getResources().getString(R.string.to_date)+" "+to);
        final ScrollView scroll = (ScrollView) findViewById(R.id.sv);
        final MyScrollView myScroll = (MyScrollView) findViewById(R.id.msv);
        // Hands the inner vertical ScrollView to MyScrollView before any rows are added.
        myScroll.scrollView = scroll;
        table = (TableLayout) findViewById(R.id.table);
        header = (TableRow) findViewById(R.id.tableHeader);
        // Second header row, built alongside the fixed header and added as the first row of the
        // table itself.
        TableRow row = new TableRow(this);
        TableLayout.LayoutParams tp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(tp);
        // Cells get 1px margins, so this black background shows between them as grid lines.
        row.setBackgroundColor(Color.BLACK);
        repository = new PrayerRepository(this);
        // The database is opened only for one getNvafel call and closed straight after; every
        // later step works on the returned List.
        repository.open();
        records = repository.getNvafel();
        repository.database.close();
        // Wraps the fixed header's date label so that gravity can centre it within the full cell
        // area.
        LinearLayout l = new LinearLayout(this);
        TableRow.LayoutParams p1 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
        p1.column = 0;
        l.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        l.setLayoutParams(p1);
        l.setBackgroundColor(Color.WHITE);
        // The date label is created twice: tv goes into the fixed header and tvHead into the
        // in-table header row.
        TextView tv = new CellTextView(this, "تاریخ", true);
        TextView tvHead = new CellTextView(this, "تاریخ", true);
        TableRow.LayoutParams tlp = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.MATCH_PARENT);
        TableRow.LayoutParams tlpHead = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.MATCH_PARENT);
        tlp.column = 0;
        tlpHead.column = 0;
        // The margins are set after l.setLayoutParams(p1), but they still apply because l holds
        // this same params object.
        p1.setMargins(0, 1, 1, 1);
        tlpHead.setMargins(1, 1, 1, 1);

        tv.setPadding(ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this), ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this));
        tvHead.setPadding(ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this), ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this));
        tv.setLayoutParams(tlp);
        tvHead.setLayoutParams(tlpHead);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tvHead.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tvHead.setBackgroundColor(Color.WHITE);
        tv.setTextSize(19);
        tvHead.setTextSize(19);


        l.addView(tv);
        header.addView(l);
        row.addView(tvHead);
        // Each pass creates the label twice: cell for the fixed header and cellHead for the
        // in-table row. The bound of 7 must equal headers.length.
        for(int column = 0; column < 7; column++){
            TextView cell = new TextView(this);
            TextView cellHead = new TextView(this);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
            TableRow.LayoutParams lpHead = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
            lp.column = column;
            lpHead.column = column;
            lpHead.setMargins(1, 1, 1, 1);

            cell.setPadding(ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this), ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this));
            cellHead.setPadding(ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this), ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this));
            cell.setLayoutParams(lp);
            cellHead.setLayoutParams(lpHead);
            cell.setText(headers[column]);
            cellHead.setText(headers[column]);
            cell.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            cellHead.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            cell.setBackgroundColor(Color.WHITE);
            cellHead.setBackgroundColor(Color.WHITE);
            cell.setTextSize(19);
            cellHead.setTextSize(19);
            // The in-table copy goes straight into the row, while the fixed-header copy is wrapped
            // in a LinearLayout first.
            row.addView(cellHead);
            LinearLayout l1 = new LinearLayout(this);
            TableRow.LayoutParams p = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
            p.column = column;
            l1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            l1.setLayoutParams(p);
            p.setMargins(1, 1, 1, 1);
            l1.setBackgroundColor(Color.WHITE);
            l1.addView(cell);
            // The unwrapped TextView is stored, not its LinearLayout, so data cells are tied to
            // the label view itself.
            headerColumns.add(cell);
            header.addView(l1);

        }
        // Right-to-left, so column 0 (the date) sits at the right edge.
        row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        table.addView(row);
        // Index into ReportHelper.tableReportColors for the current data row. It is advanced only
        // for rows that pass the filter, so the shown rows alternate colours even when records are
        // skipped.
        int cl = 0;
        for(NvafelRecord r: records){
            // Plain string comparison, inclusive at both ends. With from "05" and to "12", a date
            // of "07" passes, but an unpadded "7" fails because "7" sorts after "12".
            if(r.date.compareTo(from)>=0 && r.date.compareTo(to)<=0){
                final TableRow newRow = new TableRow(this);
                TableLayout.LayoutParams newTp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
                newRow.setLayoutParams(newTp);
                // Shows through the 1px cell margins as this row's grid lines.
                newRow.setBackgroundColor(getResources().getColor(R.color.table_border));
                newRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    // Date text cell. It has no MatchWidthView because column 0 has no entry in
                    // headerColumns.
                    final TextView cell = new CellTextView(this, r.date, false);
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
                    lp.column = 0;

                    lp.setMargins(1, 1, 1, 1);
                    cell.setLayoutParams(lp);
                    cell.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    cell.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                    cell.setTextSize(19);
                    newRow.addView(cell);
                // headerColumns.get(0) is the tahjed label, and this cell sits in table column 1
                // because column 0 holds the date.
                MatchWidthView cell1 = new MatchWidthView(this, headerColumns.get(0));
                    TableRow.LayoutParams lp1 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp1.column = 1;
                    lp1.setMargins(1, 1, 1, 1);
                    cell1.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell1.setLayoutParams(lp1);
                    cell1.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    // A false flag sets no image, so the cell is left empty but still takes the
                    // row colour.
                    if(r.tahjed)
                        cell1.setImageResource(R.drawable.tick);
                    newRow.addView(cell1);

                    MatchWidthView cell2 = new MatchWidthView(this, headerColumns.get(1));
                    TableRow.LayoutParams lp2 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp2.column = 2;
                    lp2.setMargins(1, 1, 1, 1);
                    cell2.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell2.setLayoutParams(lp2);
                    cell2.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.eshraq)
                        cell2.setImageResource(R.drawable.tick);
                    newRow.addView(cell2);


                    MatchWidthView cell3 = new MatchWidthView(this, headerColumns.get(2));
                    TableRow.LayoutParams lp3 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp3.column = 3;
                    lp3.setMargins(1, 1, 1, 1);
                    cell3.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell3.setLayoutParams(lp3);
                    cell3.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.chasht)
                        cell3.setImageResource(R.drawable.tick);
                    newRow.addView(cell3);



                    MatchWidthView cell4 = new MatchWidthView(this, headerColumns.get(3));
                    TableRow.LayoutParams lp4 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp4.column = 4;
                    lp4.setMargins(1, 1, 1, 1);
                    cell4.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell4.setLayoutParams(lp4);
                    cell4.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.tahyevozo)
                        cell4.setImageResource(R.drawable.tick);
                    newRow.addView(cell4);


                    MatchWidthView cell5 = new MatchWidthView(this, headerColumns.get(4));
                    TableRow.LayoutParams lp5 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp5.column = 5;
                    lp5.setMargins(1, 1, 1, 1);
                    cell5.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell5.setLayoutParams(lp5);
                    cell5.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.tahyemasjed)
                        cell5.setImageResource(R.drawable.tick);
                    newRow.addView(cell5);



                    MatchWidthView cell6 = new MatchWidthView(this, headerColumns.get(5));
                    TableRow.LayoutParams lp6 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp6.column = 6;
                    lp6.setMargins(1, 1, 1, 1);
                    cell6.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell6.setLayoutParams(lp6);
                    cell6.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.avabin)
                        cell6.setImageResource(R.drawable.tick);
                    newRow.addView(cell6);


                    MatchWidthView cell7 = new MatchWidthView(this, headerColumns.get(6));
                    TableRow.LayoutParams lp7 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp7.column = 7;
                    lp7.setMargins(1, 1, 1, 1);
                    cell7.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell7.setLayoutParams(lp7);
                    cell7.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.nefl)
                        cell7.setImageResource(R.drawable.tick);
                    newRow.addView(cell7);
                // The row is added only after all eight cells are in it, so the table gets every
                // row complete.
                table.addView(newRow);
                cl++;
                // Wraps the colour index around the list. With three colours, matching rows get
                // indexes 0, 1, 2, 0, 1 and so on.
                cl%=ReportHelper.tableReportColors.length;
            }
        }
        // Posted so the scroll runs on a later pass of the UI thread, after the new rows have been
        // laid out and have a width.
        myScroll.post(new Runnable() {
            @Override
            public void run() {
                // A full scroll to the right edge, where the RTL rows place the date column.
                myScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });


        // Called only after every header and data view has been added to this activity's view
        // tree.
        ReportHelper.applyFont(this);

    }
}
