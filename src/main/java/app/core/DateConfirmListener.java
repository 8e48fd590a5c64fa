/*
 * Shows a date-range report of the stored records as a click handler with two steps. The first
 * confirm reads the three pickers into a "year/MM/dd" string in startDate[0], relabels the button
 * and label for the end date, and resets the pickers to initialDate. The second confirm builds
 * endDate[0] the same way and compares the two strings. If the start is later, both are cleared
 * and the dialog starts over. Otherwise the dialog closes and the handler loads every record from
 * the activity's repository, adds one row per record in range with a points total and a table
 * button to activity.reportRoot, then shows the report and disables the rest of the screen.
 */
package app.core;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlarel.calculate.SonatNamazActivity;
import com.zenlarel.calculate.report.SonatReportActivity;
import com.zenlarel.myapplication.R;

import app.calendar2.PickerUtils;
import app.model.SonatRecord;
import app.util.ReportHelper;

import java.util.List;
import java.util.Locale;

public class DateConfirmListener implements View.OnClickListener {

    public final SonatNamazActivity activity;
    /**
     * One-element holder for the chosen start date. A null element means the next click picks the
     * start date. The array is kept by reference, so whoever built this listener sees every write
     * to element 0.
     */
    public final String[] startDate;
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;
    public final Button submitButton;
    public final TextView labelView;
    /**
     * Must hold at least three "/"-separated parts, or the split-and-index calls that reset the
     * pickers throw ArrayIndexOutOfBoundsException.
     */
    public final String initialDate;
    /**
     * One-element holder for the end date, written on the second click and cleared with startDate
     * when the range is rejected.
     */
    public final String[] endDate;
    /**
     * Dismissed only once a valid range is confirmed; a rejected range keeps it open for another
     * try.
     */
    public final Dialog dialog;

    /**
     * Stores every argument as given, with no copying, so the two arrays stay shared with the
     * caller.
     */
    public DateConfirmListener(
            SonatNamazActivity activity,
            String[] startDate,
            NumberPicker yearPicker,
            NumberPicker monthPicker,
            NumberPicker dayPicker,
            Button submitButton,
            TextView labelView,
            String initialDate,
            String[] endDate,
            Dialog dialog) {

        this.activity = activity;
        this.startDate = startDate;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.submitButton = submitButton;
        this.labelView = labelView;
        this.initialDate = initialDate;
        this.endDate = endDate;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // start date selection
        if (startDate[0] == null) {
            // Month and day go through "%02d" under an English locale, so month 3 becomes "03".
            // This gives all dates a fixed width, which the later string comparisons depend on.
            StringBuilder selectedDateBuilder = new StringBuilder();
            PickerUtils.appendPickerValue(yearPicker, selectedDateBuilder, "/");
            PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[]{monthPicker.getValue()}, selectedDateBuilder, "/");
            startDate[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[]{dayPicker.getValue()}, selectedDateBuilder);
            // The labels now ask for the end date, and the pickers jump back to initialDate so the
            // end date starts from that default rather than the start value.
            submitButton.setText(activity.getResources().getString(R.string.submit_end_date));
            labelView.setText(activity.getResources().getString(R.string.to_date));
            PickerUtils.setPickerValue(initialDate.split("/")[0], yearPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[1], monthPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[2], dayPicker);
        }

        // report generation
        else {
            // end date preparation
            StringBuilder selectedDateBuilder = new StringBuilder();
            PickerUtils.appendPickerValue(yearPicker, selectedDateBuilder, "/");
            PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[]{monthPicker.getValue()}, selectedDateBuilder, "/");
            // Built exactly like the start date, so both strings share one layout and compare as
            // text.
            endDate[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[]{dayPicker.getValue()}, selectedDateBuilder);

            // date range check
            if (startDate[0].compareTo(endDate[0]) > 0) {
                // Clearing both holders sends the next click back to the start-date branch. The
                // button text, label and pickers are reset to match.
                startDate[0] = null;
                endDate[0] = null;
                submitButton.setText(activity.getResources().getString(R.string.submit_start_date));
                labelView.setText(activity.getResources().getString(R.string.from_date));
                Toast.makeText(activity, activity.getResources().getString(R.string.enter_date_correctly), Toast.LENGTH_LONG).show();
                PickerUtils.setPickerValue(initialDate.split("/")[0], yearPicker);
                PickerUtils.setPickerValue(initialDate.split("/")[1], monthPicker);
                PickerUtils.setPickerValue(initialDate.split("/")[2], dayPicker);
            }

            // report preparation
            else {
                // The dialog is closed before the report is built. The repository is opened only
                // for the single getSonat read and then its database is closed again.
                dialog.dismiss();
                activity.repository.open();
                List<SonatRecord> listItems = activity.repository.getSonat();
                activity.repository.database.close();
                // Running total over all in-range records, shown once after the loop.
                int points = 0;
                for (int i = 0; i < listItems.size(); i++) {
                    // Inclusive range test on date. This holds only if dates use the same
                    // zero-padded "year/MM/dd" form.
                    if (listItems.get(i).date.compareTo(startDate[0]) >= 0 && listItems.get(i).date.compareTo(endDate[0]) <= 0) {
                        // One vertical block per record: the date, then one row per set flag, then
                        // a thin divider.
                        LinearLayout tempLL1 = new LinearLayout(activity);
                        tempLL1.setOrientation(LinearLayout.VERTICAL);
                        tempLL1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        tempLL1.setPadding(10, 10, 10, 10);

                        TextView tempTV1 = new TextView(activity);
                        tempTV1.setText(listItems.get(i).date);
                        tempTV1.setGravity(Gravity.CENTER);
                        tempTV1.setTextSize(21);
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, .5f, tempTV1);
                        tempLL1.addView(tempTV1);

                        // Each set flag adds one labelled row and adds to the total. The first
                        // five flags are worth 4 each and vetr is worth 10, so one record
                        // scores at most 30. A record with only qableSobh and vetr set scores
                        // 14.
                        if (listItems.get(i).qableSobh) {
                            TextView tempTV2 = new TextView(activity);
                            tempTV2.setGravity(Gravity.RIGHT);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            tempTV2.setText(activity.getResources().getString(R.string.qablSobh_namaz));
                            // Colors come from ReportHelper.reportColors by resource id. The index
                            // is taken modulo the table length, so indices 0 to 5 map directly
                            // onto its eight entries.
                            tempTV2.setTextColor(activity.getResources().getColor(ReportHelper.reportColors[0 % ReportHelper.reportColors.length]));
                            tempTV2.setTextSize(21);
                            params2.setMargins(30, 0, 30, 0);
                            tempTV2.setLayoutParams(params2);
                            tempLL1.addView(tempTV2);
                            points += 4;
                        }
                        if (listItems.get(i).qableZohr) {
                            TextView tempTV2 = new TextView(activity);
                            tempTV2.setGravity(Gravity.RIGHT);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            tempTV2.setText(activity.getResources().getString(R.string.qablZohr_namaz));
                            tempTV2.setTextColor(activity.getResources().getColor(ReportHelper.reportColors[1 % ReportHelper.reportColors.length]));
                            tempTV2.setTextSize(21);
                            params2.setMargins(30, 0, 30, 0);
                            tempTV2.setLayoutParams(params2);
                            tempLL1.addView(tempTV2);
                            points += 4;
                        }
                        if (listItems.get(i).baedeZohr) {
                            TextView tempTV2 = new TextView(activity);
                            tempTV2.setGravity(Gravity.RIGHT);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            tempTV2.setText(activity.getResources().getString(R.string.baedZohr_namaz));
                            tempTV2.setTextColor(activity.getResources().getColor(ReportHelper.reportColors[2 % ReportHelper.reportColors.length]));
                            tempTV2.setTextSize(21);
                            params2.setMargins(30, 0, 30, 0);
                            tempTV2.setLayoutParams(params2);
                            tempLL1.addView(tempTV2);
                            points += 4;
                        }
                        if (listItems.get(i).baedeMaqreb) {
                            TextView tempTV2 = new TextView(activity);
                            tempTV2.setGravity(Gravity.RIGHT);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            tempTV2.setText(activity.getResources().getString(R.string.baedMaqreb_namaz));
                            tempTV2.setTextColor(activity.getResources().getColor(ReportHelper.reportColors[3 % ReportHelper.reportColors.length]));
                            tempTV2.setTextSize(21);
                            params2.setMargins(30, 0, 30, 0);
                            tempTV2.setLayoutParams(params2);
                            tempLL1.addView(tempTV2);
                            points += 4;
                        }
                        if (listItems.get(i).baedeEsha) {
                            TextView tempTV2 = new TextView(activity);
                            tempTV2.setGravity(Gravity.RIGHT);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            tempTV2.setText(activity.getResources().getString(R.string.baedEsha_namaz));
                            tempTV2.setTextColor(activity.getResources().getColor(ReportHelper.reportColors[4 % ReportHelper.reportColors.length]));
                            tempTV2.setTextSize(21);
                            params2.setMargins(30, 0, 30, 0);
                            tempTV2.setLayoutParams(params2);
                            tempLL1.addView(tempTV2);
                            points += 4;
                        }
                        if (listItems.get(i).vetr) {
                            TextView tempTV2 = new TextView(activity);
                            tempTV2.setGravity(Gravity.RIGHT);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                            tempTV2.setText(activity.getResources().getString(R.string.vetr_namaz));
                            tempTV2.setTextColor(activity.getResources().getColor(ReportHelper.reportColors[5 % ReportHelper.reportColors.length]));
                            tempTV2.setTextSize(21);
                            params2.setMargins(30, 0, 30, 0);
                            tempTV2.setLayoutParams(params2);
                            tempLL1.addView(tempTV2);
                            points += 10;
                        }

                        // Divider two pixels tall, inset 50 on each side, closing this record's
                        // block.
                        View bottomLine = new View(activity);
                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        params3.setMargins(50, 10, 50, 0);
                        bottomLine.setLayoutParams(params3);
                        bottomLine.setBackgroundColor(Color.parseColor("#454367"));
                        tempLL1.addView(bottomLine);
                        activity.reportRoot.addView(tempLL1);
                    } else {
                        // Out-of-range records are dropped from the list. The post-decrement makes
                        // the next pass revisit index i, which now holds the following item, so
                        // none is skipped. After the loop the list holds only in-range records.
                        listItems.remove(i--);
                    }
                }
                TextView sumOfPoints = new TextView(activity);
                sumOfPoints.setText(activity.getResources().getString(R.string.points_sum) + "      " + points);
                sumOfPoints.setGravity(Gravity.CENTER);
                sumOfPoints.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                sumOfPoints.setTextSize(22);
                sumOfPoints.setPadding(0, 10, 0, 10);
                // Inserted at index 0, so the total sits above the record blocks even though it is
                // computed after them.
                activity.reportRoot.addView(sumOfPoints, 0);
                View separator = new View(activity);
                separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4));
                separator.setBackgroundColor(Color.parseColor("#454367"));
                // Index 1 places this separator directly under the total and above the first
                // record block.
                activity.reportRoot.addView(separator, 1);
                Button tableViewButton = new Button(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // Negative side margins let the button reach slightly past the container's
                // horizontal bounds.
                layoutParams.setMargins(-5, 15, -5, 25);
                tableViewButton.setLayoutParams(layoutParams);
                tableViewButton.setTextSize(19);
                tableViewButton.setPadding(15, 5, 15, 5);
                tableViewButton.setTextColor(Color.BLACK);
                tableViewButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tableViewButton.setBackground(activity.getResources().getDrawable(R.drawable.button_round2));
                tableViewButton.setText(activity.getResources().getString(R.string.table_report));
                tableViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(activity, SonatReportActivity.class);
                        // The extras read the shared holders when the button is clicked, not when
                        // it is created, so they carry whatever the arrays hold at that moment.
                        intent2.putExtra("from", startDate[0]);
                        intent2.putExtra("to", endDate[0]);
                        activity.startActivity(intent2);
                    }
                });
                activity.reportRoot.addView(tableViewButton);
                activity.reportScroll.setVisibility(ScrollView.VISIBLE);
                // The font is applied after every report view has been added, so the rows, total
                // and button all receive it.
                ReportHelper.applyFont(activity.reportRoot, activity);
                // Disabling contentRoot and its whole subtree, then setting reportVisible, leaves
                // the report as the only interactive content.
                ReportHelper.setEnabledRecursive(activity.contentRoot, false);
                activity.reportVisible = true;
            }
        }
    }
}
