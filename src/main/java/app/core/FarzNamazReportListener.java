/*
 * Runs a two-click date-range dialog and then builds a report of stored records inside the
 * activity. The first click turns the three pickers into a start date held in startDate and resets
 * the pickers to initialDate for the end date. The second click stores the end date. If the start
 * does not come after the end, it reads every record from the activity's repository and keeps
 * those dated inside the range. It adds one row per kept record to reportRoot, showing the state
 * of the field chosen by mode and summing its points. It then shows the report, disables the main
 * content and sets reportShown. A reversed range instead clears both dates and asks for the start
 * date again.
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

import com.zenlarel.calculate.FarzNamazActivity;
import com.zenlarel.myapplication.R;

import app.model.FarzRecord;
import app.util.ReportHelper;

import java.util.List;
import java.util.Locale;

/**
 * startDate and endDate are one-element holders owned by the caller, so their contents survive
 * between clicks and decide which branch the next click runs. A null in startDate[0] means the
 * start date is still to be chosen.
 */
public class FarzNamazReportListener implements View.OnClickListener {
    public final FarzNamazActivity activity;
    public final String[] startDate;
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;
    public final Button submitButton;
    public final TextView titleView;
    /**
     * Expected as three integers joined by "/", because both reset paths split it and parse each
     * part into the year, month and day pickers. A text with fewer parts or a non-numeric part
     * throws when the pickers are reset.
     */
    public final String initialDate;
    public final String[] endDate;
    public final Dialog dialog;
    /**
     * Selects both the record field read for each row and the report title. Only 0 to 4 are
     * handled; any other value leaves every row on the last label branch and the title with no
     * text.
     */
    public final int mode;

    public FarzNamazReportListener(FarzNamazActivity activity, String[] startDate, NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker, Button submitButton, TextView titleView, String initialDate, String[] endDate, Dialog dialog, int mode) {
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
            // The text is "yyyy/MM/dd": year 1402, month 3, day 5 give "1402/03/05".
            StringBuilder date = new StringBuilder();
            date.append(yearPicker.getValue());
            date.append("/");
            date.append(String.format(Locale.ENGLISH , "%02d", monthPicker.getValue()));
            date.append("/");
            date.append(String.format(Locale.ENGLISH , "%02d", dayPicker.getValue()));
            // Only after this assignment does a later click take the end-date branch.
            startDate[0] = date.toString();

            submitButton.setText(activity.getResources().getString(R.string.submit_end_date));
            titleView.setText(activity.getResources().getString(R.string.to_date));
            // Putting the pickers back at initialDate gives the end-date choice the same starting
            // point as the start-date one.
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

            // The range test is plain String.compareTo on text in this format, so bounds and
            // record dates are matched character by character, not as numbers.
            if (startDate[0].compareTo(endDate[0]) <= 0) {
                // The dialog closes only for a valid range; a reversed range keeps it open for
                // another try.
                dialog.dismiss();
                activity.repository.open();
                // The whole list is read while the repository is open, and the database is closed
                // right after. The loop below therefore works only on the in-memory records.
                List<FarzRecord> records = activity.repository.getFarz();
                activity.repository.database.close();

                // Only state 0 (25 points) and state 1 (5 points) add to this total. For example,
                // three rows with states 0, 1 and 2 give 25 + 5 + 0 = 30.
                int pointsSum = 0;
                for(int i = 0; i < records.size(); i++) {
                    // Both bounds are inclusive: with a range "1402/03/01" to "1402/03/31", a
                    // record dated "1402/03/31" is kept, and one dated "1402/04/01" is dropped.
                    if (records.get(i).date.compareTo(startDate[0]) >= 0 && records.get(i).date.compareTo(endDate[0]) <= 0) {
                        LinearLayout dayLayout = new LinearLayout(activity);
                        dayLayout.setOrientation(LinearLayout.VERTICAL);
                        dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        dayLayout.setPadding(10, 10, 10, 10);

                        LinearLayout layout1 = new LinearLayout(activity);
                        layout1.setOrientation(LinearLayout.HORIZONTAL);
                        // Right-to-left direction puts the date cell first on the right and the
                        // state cell to its left.
                        layout1.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        layout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        TextView dateView = new TextView(activity);
                        dateView.setText(records.get(i).date);
                        dateView.setGravity(Gravity.CENTER);
                        // The date cell and the state cell each get weight 0.5, so they share the
                        // row width equally.
                        dateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                        layout1.addView(dateView);

                        TextView pointView = new TextView(activity);
                        pointView.setGravity(Gravity.CENTER);
                        // The value 100 stays when mode is outside 0 to 4, which falls through to
                        // the last label branch below.
                        int point = 100;
                        // mode selects which record field holds the state shown: 0 morning, 1
                        // noon, 2 evening, 3 maghreb, 4 esha.
                        if (mode == 0) {
                            point = records.get(i).morning;
                        } else if (mode == 1) {
                            point = records.get(i).noon;
                        } else if (mode == 2) {
                            point = records.get(i).evening;
                        } else if (mode == 3) {
                            point = records.get(i).maghreb;
                        } else if (mode == 4) {
                            point = records.get(i).esha;
                        }
                        pointView.setTextSize(19);
                        dateView.setTextSize(19);
                        // State 2 gets its own label and color but adds no points. Any value other
                        // than 0, 1 or 2 gets the last label and keeps the default text color.
                        if (point == 0) {
                            pointView.setText("با جماعت");
                            pointsSum += 25;
                            pointView.setTextColor(activity.getResources().getColor(R.color.jamaat));
                        } else if (point == 1) {
                            pointView.setText("فرادا");
                            pointsSum += 5;
                            pointView.setTextColor(activity.getResources().getColor(R.color.forada));
                        } else if (point == 2) {
                            pointView.setText("قضایی");
                            pointView.setTextColor(activity.getResources().getColor(R.color.ghaza));
                        } else {
                            pointView.setText("ثبت نشده");
                        }
                        pointView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                        layout1.addView(pointView);

                        dayLayout.addView(layout1);

                        // A 2-pixel line with 50-pixel side margins and a 10-pixel top margin
                        // closes each day's block.
                        View divider2 = new View(activity);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        params2.setMargins(50, 10, 50, 0);
                        divider2.setLayoutParams(params2);
                        divider2.setBackgroundColor(Color.parseColor("#454367"));
                        dayLayout.addView(divider2);

                        activity.reportRoot.addView(dayLayout);
                    } else {
                        // Out-of-range records are removed from the list, and i is stepped back
                        // because the next record has moved into slot i; without the step back
                        // that record would be skipped.
                        records.remove(i);
                        i--;
                    }
                }

                TextView reportName = new TextView(activity);
                if (mode == 0) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.namaz_sobh2)).toString());
                } else if (mode == 1) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.namaz_zohr2)).toString());
                } else if (mode == 2) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.namaz_asr2)).toString());
                } else if (mode == 3) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.namaz_maqreb2)).toString());
                } else if (mode == 4) {
                    reportName.setText(new StringBuilder().append(activity.getResources().getString(R.string.report)).append(" ").append(activity.getResources().getString(R.string.namaz_esha2)).toString());
                }
                reportName.setGravity(Gravity.CENTER);
                reportName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                reportName.setTextSize(22);
                reportName.setPadding(0, 10, 0, 10);
                // The title is inserted at index 0 after all day rows were appended, so it sits
                // above them. divider1, inserted at index 1, then falls between the title and the
                // first row.
                activity.reportRoot.addView(reportName, 0);

                View divider1 = new View(activity);
                divider1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4));
                divider1.setBackgroundColor(Color.parseColor("#454367"));
                activity.reportRoot.addView(divider1, 1);

                TextView pointSum = new TextView(activity);
                // The total follows the points_sum text after a run of spaces. This view is
                // appended last, so it sits below the final day.
                pointSum.setText(new StringBuilder().append(activity.getResources().getString(R.string.points_sum)).append("      ").append(pointsSum).toString());
                pointSum.setGravity(Gravity.CENTER);
                pointSum.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                pointSum.setTextSize(22);
                pointSum.setPadding(0, 10, 0, 10);
                activity.reportRoot.addView(pointSum);

                activity.reportScroll.setVisibility(View.VISIBLE);
                // These calls come only after every report view is in reportRoot. contentScroll is
                // passed with false while the report is on screen.
                ReportHelper.applyFont(activity.reportRoot, activity);
                ReportHelper.setEnabledRecursive(activity.contentScroll, false);
                // reportShown tells the activity a report is on screen; this listener only ever
                // sets it to true.
                activity.reportShown = true;
            } else {
                // Clearing both holders sends the next click back to the start-date branch, so the
                // user enters the whole range again.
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
