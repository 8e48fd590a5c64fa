/*
 * Shows which of six sunnah prayers were marked for each stored record in the from/to range given
 * by the launching intent. Everything happens in onCreate: it loads all SonatRecord rows once and
 * closes the database, builds a fixed header and an in-table header with the same labels, then
 * appends one coloured row per matching record. Each tick cell receives the fixed-header label
 * above its column. After layout, a posted task scrolls MyScrollView one page to the right.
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
import app.model.SonatRecord;
import app.report.view.CellTextView;
import app.report.view.MatchWidthView;
import app.util.ReportHelper;

import com.zenlarel.calculate.views.MyScrollView;
import com.zenlarel.myapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Same table layout as the other report, with six tick columns read from SonatRecord records. Each
 * record's date string is compared against the range.
 */
public class SonatReportActivity extends AppCompatActivity {
    /**
     * Table from the layout; its first row is the in-table header copy, followed by the filtered
     * data rows.
     */
    public TableLayout table;
    /**
     * Fixed header from the layout. Its six label views become the references given to
     * MatchWidthView.
     */
    public TableRow header;
    public PrayerRepository repository;
    /**
     * All records returned by getSonat, kept unfiltered; the range check happens per record while
     * the rows are built.
     */
    public List<SonatRecord> records;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Index i labels column i. Data rows map qableSobh, qableZohr, baedeZohr, baedeMaqreb,
        // baedeEsha and vetr to indexes 0 to 5, in that order.
        final String[] headers = {
                getResources().getString(R.string.qablSobh_namaz2),
                getResources().getString(R.string.qablZohr_namaz2),
                getResources().getString(R.string.baedZohr_namaz2),
                getResources().getString(R.string.baedMaqreb_namaz2),
                getResources().getString(R.string.baedEsha_namaz2),
                getResources().getString(R.string.vetr_namaz),
        };

        // Both "from" and "to" extras are required. A missing bundle or key leads to a null
        // pointer here or in the compareTo calls.
        String from = getIntent().getExtras().getString("from");
        String to = getIntent().getExtras().getString("to");
        TextView reportDate = (TextView) findViewById(R.id.report_date);
        reportDate.setText(getResources().getString(R.string.from_date)+" "+from+" "+getResources().getString(R.string.to_date)+" "+to);
        final ScrollView scroll = (ScrollView) findViewById(R.id.sv);
        final MyScrollView  myScroll = (MyScrollView) findViewById(R.id.msv);
        // The inner vertical ScrollView is linked to MyScrollView before the table is filled.
        myScroll.scrollView = scroll;
        table = (TableLayout) findViewById(R.id.table);
        header = (TableRow) findViewById(R.id.tableHeader);
        // In-table copy of the header, added as the table's first row after its seven cells are
        // built.
        TableRow row = new TableRow(this);
        TableLayout.LayoutParams tp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(tp);
        // Here the header row uses the table_border colour and data rows use black. Either colour
        // shows through the 1px cell margins as grid lines.
        row.setBackgroundColor(getResources().getColor(R.color.table_border));
        repository = new PrayerRepository(this);
        repository.open();
        // Opens the database, reads the whole list and closes it at once, so nothing below touches
        // the database.
        records = repository.getSonat();
        repository.database.close();
        LinearLayout l = new LinearLayout(this);
        TableRow.LayoutParams p1 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
        p1.column = 0;
        l.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        l.setLayoutParams(p1);
        l.setBackgroundColor(Color.WHITE);
        // Date label built twice: tv for the fixed header, inside LinearLayout l, and tvHead for
        // the in-table row.
        TextView tv = new CellTextView(this, "تاریخ", true);
        TextView tvHead = new CellTextView(this, "تاریخ", true);
        TableRow.LayoutParams tlp = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.MATCH_PARENT);
        TableRow.LayoutParams tlpHead = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.MATCH_PARENT);
        tlp.column = 0;
        tlpHead.column = 0;
        // The margin is set after l.setLayoutParams(p1), but it still takes effect because the
        // same params object is kept by l.
        p1.setMargins(1, 1, 1, 1);
        tlpHead.setMargins(1, 1, 1, 1);

        tv.setPadding(ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this), ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this));
        tvHead.setPadding(ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this), ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this));
        tv.setLayoutParams(tlp);
        tvHead.setLayoutParams(tlpHead);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tvHead.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvHead.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv.setBackgroundColor(Color.WHITE);
        tvHead.setBackgroundColor(Color.WHITE);
        tv.setTextSize(19);
        tvHead.setTextSize(19);


        l.addView(tv);
        header.addView(l);
        row.addView(tvHead);
        // Holds only the six fixed-header label cells, not the date, so get(i) is the label above
        // data column i + 1.
        final List<TextView> headerColumns = new ArrayList<TextView>();
        // The bound of 6 must match headers.length and the six get(0)..get(5) calls in the data
        // loop.
        for(int column = 0; column < 6; column++){
            TextView cell = new TextView(this);
            TextView cellHead = new TextView(this);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
            TableRow.LayoutParams lpHead = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
            lp.column = column;
            lpHead.column = column;
            lp.setMargins(1, 1, 1, 1);
            lpHead.setMargins(1, 1, 1, 1);

            cell.setPadding(ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this), ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this));
            cellHead.setPadding(ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this), ReportHelper.dpToPx(8, this), ReportHelper.dpToPx(3, this));
            cell.setLayoutParams(lp);
            cell.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            cellHead.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            cell.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            cellHead.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            cellHead.setLayoutParams(lpHead);
            cell.setText(headers[column]);
            cellHead.setText(headers[column]);
            cell.setBackgroundColor(Color.WHITE);
            cellHead.setBackgroundColor(Color.WHITE);
            cell.setTextSize(19);
            cellHead.setTextSize(19);
            // Only the last label (vetr) is wrapped in a LinearLayout with centring gravity. The
            // other five go into the fixed header directly.
            if(column==5){
                LinearLayout l1 = new LinearLayout(this);
                TableRow.LayoutParams p = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                p.column = column;
                l1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                l1.setLayoutParams(p);
                l1.setBackgroundColor(Color.WHITE);
                p.setMargins(1, 1, 1, 1);
                l1.addView(cell);
                header.addView(l1);
            }
            else
                header.addView(cell);
            row.addView(cellHead);
            // The bare TextView is stored even in the wrapped case, so the reference always points
            // to the label view and not to its LinearLayout.
            headerColumns.add(cell);
        }
        row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        table.addView(row);
        // Colour index, advanced once per row that passes the filter and wrapped by the list
        // length.
        int cl = 0;
        for(SonatRecord r: records){
            // Lexicographic and inclusive at both ends. This is correct date order only when
            // date, from and to share one zero-padded layout; "9" sorts after "10".
            if(r.date.compareTo(from)>=0 && r.date.compareTo(to)<=0){
                final TableRow newRow = new TableRow(this);
                TableLayout.LayoutParams newTp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
                newRow.setLayoutParams(newTp);
                newRow.setBackgroundColor(Color.BLACK);
                newRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    // Date cell for column 0. It gets the row's cycling colour, and its width is
                    // not tied to any headerColumns entry.
                    final TextView cell = new CellTextView(this, r.date, false);
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
                    lp.column = 0;

                    lp.setMargins(1, 1, 1, 1);
                    cell.setLayoutParams(lp);
                    cell.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    cell.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                    cell.setTextSize(19);
                    newRow.addView(cell);
                // Uses the qableSobh label headerColumns.get(0). Table column is 1 because the
                // date occupies column 0.
                final MatchWidthView cell1 = new MatchWidthView(this, headerColumns.get(0));
                    TableRow.LayoutParams lp1 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp1.column = 1;

                    lp1.setMargins(1, 1, 1, 1);
                    cell1.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell1.setLayoutParams(lp1);
                    cell1.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    // Only a true flag sets the tick image. Otherwise the cell stays blank, with
                    // its background colour still applied.
                    if(r.qableSobh)
                        cell1.setImageResource(R.drawable.tick);
                    newRow.addView(cell1);

                    MatchWidthView cell2 = new MatchWidthView(this, headerColumns.get(1));
                    TableRow.LayoutParams lp2 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp2.column = 2;

                    lp2.setMargins(1, 1, 1, 1);
                    cell2.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell2.setLayoutParams(lp2);
                    cell2.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.qableZohr)
                        cell2.setImageResource(R.drawable.tick);
                    newRow.addView(cell2);

                    MatchWidthView cell3 = new MatchWidthView(this, headerColumns.get(2));
                    TableRow.LayoutParams lp3 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp3.column = 3;

                    lp3.setMargins(1, 1, 1, 1);
                    cell3.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell3.setLayoutParams(lp3);
                    cell3.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.baedeZohr)
                        cell3.setImageResource(R.drawable.tick);
                    newRow.addView(cell3);

                    MatchWidthView cell4 = new MatchWidthView(this, headerColumns.get(3));
                    TableRow.LayoutParams lp4 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp4.column = 4;

                    lp4.setMargins(1, 1, 1, 1);
                    cell4.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell4.setLayoutParams(lp4);
                    cell4.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.baedeMaqreb)
                        cell4.setImageResource(R.drawable.tick);
                    newRow.addView(cell4);

                    MatchWidthView cell5 = new MatchWidthView(this, headerColumns.get(4));
                    TableRow.LayoutParams lp5 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp5.column = 5;

                    lp5.setMargins(1, 1, 1, 1);
                    cell5.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell5.setLayoutParams(lp5);
                    cell5.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.baedeEsha)
                        cell5.setImageResource(R.drawable.tick);
                    newRow.addView(cell5);

                    MatchWidthView cell6 = new MatchWidthView(this, headerColumns.get(5));
                    TableRow.LayoutParams lp6 = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT);
                    lp6.column = 6;

                    lp6.setMargins(1, 1, 1, 1);
                    cell6.setPadding(ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this), ReportHelper.dpToPx(2, this));
                    cell6.setLayoutParams(lp6);
                    cell6.setBackgroundColor(getResources().getColor(ReportHelper.tableReportColors[cl]));
                    if(r.vetr)
                        cell6.setImageResource(R.drawable.tick);
                    newRow.addView(cell6);
                // The row is attached after all seven of its cells are in place.
                table.addView(newRow);
                cl++;
                // With a two-colour list, successive shown rows use indexes 0, 1, 0, 1, and
                // skipped records do not break the alternation.
                cl%=ReportHelper.tableReportColors.length;
            }
        }
        // Deferred with post so it runs after layout, when the table's width is known.
        myScroll.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls one page toward the right, toward the date column placed at the right by
                // the RTL rows.
                myScroll.pageScroll(View.FOCUS_RIGHT);
            }
        });
        // Runs once every generated cell is in the view tree.
        ReportHelper.applyFont(this);

    }
}
