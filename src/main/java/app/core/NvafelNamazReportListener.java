/*
 * Runs a two-click date-range dialog and then lists, in the activity's reportRoot, the in-range
 * days on which one boolean field of the stored record is set. The first click saves the start
 * date into the shared startDate holder and resets the pickers to initialDate. The second click
 * saves the end date and checks the range. A valid range loads all records, drops those outside
 * it, and shows each remaining day whose flag for mode is true as a colored date. It then adds a
 * title, dividers and a total of 2 points per shown day. Finally it shows the report, disables
 * contentRoot and sets reportOpen.
 */
package app.core;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlarel.calculate.NvafelNamazActivity;
import com.zenlarel.myapplication.R;

import app.model.NvafelRecord;
import app.util.ReportHelper;

import java.util.List;
import java.util.Locale;

public class NvafelNamazReportListener implements View.OnClickListener {
    public final NvafelNamazActivity activity;
    public final String[] startDate;
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;
    public final Button submitButton;
    public final TextView titleView;
    public final String initialDate;
    public final String[] endDate;
    public final Dialog dialog;
    /**
     * Values 0 to 6 each pick one boolean field of the record and one report title. Any other
     * value matches no flag, so no dates are listed, the total is 0 and the title stays empty.
     */
    public final int mode;

    public NvafelNamazReportListener(NvafelNamazActivity activity, String[] startDate, NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker, Button submitButton, TextView titleView, String initialDate, String[] endDate, Dialog dialog, int mode) {
        this.activity = activity;
        this.startDate = startDate;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.submitButton = submitButton;
        this.titleView = titleView;
        this.initialDate = initialDate;
        this.endDate = endDate;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {

        // انتخابی را که کاربر در قسمت روز، ماه و سال تقویم انجام داده بود در متغیر استرینگ ذخیره می کنیم
        if (startDate[0] == null) {
            // The text is "yyyy/MM/dd": year 1402, month 11, day 7 give "1402/11/07".
            StringBuilder date = new StringBuilder();
            date.append(yearPicker.getValue());
            date.append("/");
            date.append(String.format(Locale.ENGLISH , "%02d", monthPicker.getValue()));
            date.append("/");
            date.append(String.format(Locale.ENGLISH , "%02d", dayPicker.getValue()));
            // Setting startDate[0] switches the next click to the end-date branch.
            startDate[0] = date.toString();

            submitButton.setText(activity.getResources().getString(R.string.submit_end_date));
            titleView.setText(activity.getResources().getString(R.string.to_date));
            // Pickers return to initialDate, which must be three integers joined by "/" for these
            // parses to succeed.
            yearPicker.setValue(Integer.parseInt(initialDate.split("/")[0]));
            monthPicker.setValue(Integer.parseInt(initialDate.split("/")[1]));
            dayPicker.setValue(Integer.parseInt(initialDate.split("/")[2]));
        } else {
            StringBuilder date = new StringBuilder();
            date.append(yearPicker.getValue());
            date.append("/");
            date.append(String.format(Locale.ENGLISH , "%02d", monthPicker.getValue()));
            date.append("/");
            date.append(String.format(Locale.ENGLISH , "%02d", dayPicker.getValue()));
            endDate[0] = date.toString();

            // Equal dates are accepted. Comparison is on the zero-padded text, so "1402/03/05"
            // comes before "1402/11/07" because '0' is less than '1' at the month's first digit.
            if (startDate[0].compareTo(endDate[0]) <= 0) {
                dialog.dismiss();
                activity.repository.open();
                // The full list is read before the database is closed; everything after works on
                // this in-memory list.
                List<NvafelRecord> records = activity.repository.getNvafel();
                activity.repository.database.close();

                // Each in-range day whose flag for mode is true adds 2, so three such days give a
                // total of 6.
                int pointsSum = 0;
                for(int i = 0; i < records.size(); i++) {
                    // Both bounds are inclusive, so records dated exactly startDate[0] or
                    // endDate[0] are kept.
                    if (records.get(i).date.compareTo(startDate[0]) >= 0 && records.get(i).date.compareTo(endDate[0]) <= 0) {
                        LinearLayout dayLayout = new LinearLayout(activity);
                        dayLayout.setOrientation(LinearLayout.VERTICAL);
                        dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // The row is added for every in-range record, even when its flag is false
                        // and it stays empty. With no top or bottom padding, such an empty row
                        // adds no height.
                        dayLayout.setPadding(10, 0, 10, 0);
                        // Only the flag that belongs to the current mode is tested; the record's
                        // other flags are ignored.
                        if ((records.get(i).tahjed && mode == 0) || (records.get(i).eshraq && mode == 1) || (records.get(i).chasht && mode == 2) || (records.get(i).tahyevozo && mode == 3) || (records.get(i).tahyemasjed && mode == 4) || (records.get(i).avabin && mode == 5) || (records.get(i).nefl && mode == 6)) {
                            TextView dateView = new TextView(activity);
                            dateView.setGravity(Gravity.RIGHT);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            dateView.setText(records.get(i).date);
                            // Colors cycle through ReportHelper.reportColors by i. After the
                            // removals below, i counts the in-range records before this one; for
                            // example, with four colors the fifth kept record reuses the first
                            // color.
                            dateView.setTextColor(activity.getResources().getColor(ReportHelper.reportColors[i % ReportHelper.reportColors.length]));
                            dateView.setTextSize(21);
                            params.setMargins(15, 0, 15, 0);
                            dateView.setLayoutParams(params);
                            dayLayout.addView(dateView);
                            pointsSum += 2;
                        }

                        activity.reportRoot.addView(dayLayout);
                    } else {
                        // Stepping i back after the removal keeps the record that shifted into
                        // slot i from being skipped.
                        records.remove(i);
                        i--;
                    }
                }

                TextView reportName = new TextView(activity);
                if (mode == 0) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.tahjed_namaz)).toString());
                } else if (mode == 1) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.eshraq_namaz)).toString());
                } else if (mode == 2) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.chasht_namaz)).toString());
                } else if (mode == 3) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.tahyevozo_namaz)).toString());
                } else if (mode == 4) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.tahyemasjed_namaz)).toString());
                } else if (mode == 5) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.avabin_namaz)).toString());
                } else if (mode == 6) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.nefl_namaz)).toString());
                }
                reportName.setGravity(Gravity.CENTER);
                reportName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                reportName.setTextSize(22);
                reportName.setPadding(0, 10, 0, 10);
                // The title is inserted at index 0 after the rows, so it sits on top, and the
                // divider at index 1 falls between it and the first row.
                activity.reportRoot.addView(reportName, 0);

                View divider1 = new View(activity);
                divider1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4));
                divider1.setBackgroundColor(Color.parseColor("#454367"));
                activity.reportRoot.addView(divider1, 1);

                // This 4-pixel line goes to the end, separating the last date from the total added
                // next.
                View divider2 = new View(activity);
                divider2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4));
                divider2.setBackgroundColor(Color.parseColor("#454367"));
                activity.reportRoot.addView(divider2);

                TextView pointSum = new TextView(activity);
                pointSum.setText(new StringBuilder().append(activity.getResources().getString(R.string.points_sum)).append("      ").append(pointsSum).toString());
                pointSum.setGravity(Gravity.CENTER);
                pointSum.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                pointSum.setTextSize(22);
                pointSum.setPadding(0, 10, 0, 10);
                activity.reportRoot.addView(pointSum);

                activity.reportScroll.setVisibility(View.VISIBLE);
                ReportHelper.applyFont(activity.reportRoot, activity);
                // contentRoot is passed here with false while the report is on screen.
                ReportHelper.setEnabledRecursive(activity.contentRoot, false);
                // reportOpen tells the activity a report is showing; this listener only sets it to
                // true.
                activity.reportOpen = true;
            } else {
                // Clearing both holders returns the dialog to the start-date step, and the toast
                // asks for a correct range.
                startDate[0] = null;
                endDate[0] = null;
                submitButton.setText(activity.getResources().getString(R.string.submit_start_date));
                titleView.setText(activity.getResources().getString(R.string.from_date));
                Toast.makeText(activity, activity.getResources().getString(R.string.enter_date_correctly), Toast.LENGTH_LONG).show();

                yearPicker.setValue(Integer.parseInt(initialDate.split("/")[0]));
                monthPicker.setValue(Integer.parseInt(initialDate.split("/")[1]));
                dayPicker.setValue(Integer.parseInt(initialDate.split("/")[2]));
            }
        }
    }
}
