/*
 * Builds a report for one chosen prayer type over a date range picked in two steps from three
 * number pickers. The first click stores the start date in fromDates[0] and resets the pickers.
 * The second click builds toDates[0]; if the range is valid, it loads all records, keeps those
 * whose date is in range, and lists the dates on which the selected prayer was marked. A title,
 * separators and a point total are placed around the list. An invalid range clears both holders
 * and returns the dialog to the start-date step.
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

import com.zenlarel.calculate.SonatNamazActivity;
import com.zenlarel.myapplication.R;

import app.calendar2.PickerUtils;
import app.model.SonatRecord;
import app.util.ReportHelper;

import java.util.List;
import java.util.Locale;

public class SonatDateRangeListener implements View.OnClickListener {
    public final SonatNamazActivity activity;
    /**
     * Single-element holder shared with the creator; a null first element means the next click
     * supplies the start date.
     */
    public final String[] fromDates;
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;
    public final Button submitButton;
    public final TextView labelView;
    /**
     * Must split on "/" into at least three parts, or the picker reset throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String initialDate;
    public final String[] toDates;
    public final Dialog dialog;
    /**
     * Expected in 0 to 5; any other value counts no days and leaves the title empty.
     */
    public final int prayerIndex;

    public SonatDateRangeListener(SonatNamazActivity activity, String[] fromDates,
                                  NumberPicker yearPicker, NumberPicker monthPicker,
                                  NumberPicker dayPicker, Button submitButton,
                                  TextView labelView, String initialDate,
                                  String[] toDates, Dialog dialog, int prayerIndex) {
        this.activity = activity;
        this.fromDates = fromDates;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.submitButton = submitButton;
        this.labelView = labelView;
        this.initialDate = initialDate;
        this.toDates = toDates;
        this.dialog = dialog;
        this.prayerIndex = prayerIndex;
    }

    @Override
    public void onClick(View view) {
        // The first click stores the start date, the second one the end date and builds the report.
        if (fromDates[0] == null) {
            StringBuilder fromBuilder = new StringBuilder();
            PickerUtils.appendPickerValue(yearPicker, fromBuilder, "/");
            // The month and day are zero-padded with ASCII digits so the text comparisons below
            // order dates correctly, for example "05" before "12".
            PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[] { monthPicker.getValue() }, fromBuilder, "/");
            fromDates[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[] { dayPicker.getValue() }, fromBuilder);
            submitButton.setText(activity.getResources().getString(R.string.submit_end_date));
            labelView.setText(activity.getResources().getString(R.string.to_date));
            // Returns the pickers to the initial date before the end date is chosen.
            PickerUtils.setPickerValue(initialDate.split("/")[0], yearPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[1], monthPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[2], dayPicker);
            return;
        }

        StringBuilder toBuilder = new StringBuilder();
        PickerUtils.appendPickerValue(yearPicker, toBuilder, "/");
        PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[] { monthPicker.getValue() }, toBuilder, "/");
        toDates[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[] { dayPicker.getValue() }, toBuilder);

        // Equal start and end dates pass, allowing a one-day range.
        if (fromDates[0].compareTo(toDates[0]) <= 0) {
            dialog.dismiss();
            // The records are read between open and close and used after the database is closed.
            activity.repository.open();
            List<SonatRecord> records = activity.repository.getSonat();
            activity.repository.database.close();

            int points = 0;
            int index = 0;
            while (index < records.size()) {
                // The record's date string is compared as text against both range bounds.
                if (records.get(index).date.compareTo(fromDates[0]) >= 0
                        && records.get(index).date.compareTo(toDates[0]) <= 0) {
                    // Each in-range day gets its own layout, even when the selected flag is not
                    // set, in which case the layout stays empty.
                    LinearLayout reportLayout = new LinearLayout(activity);
                    reportLayout.setOrientation(LinearLayout.VERTICAL);
                    reportLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    reportLayout.setPadding(10, 0, 10, 0);

                    // prayerIndex selects which flag counts, in order: qableSobh, qableZohr,
                    // baedeZohr, baedeMaqreb, baedeEsha, vetr. Each day with that flag adds 2
                    // points, so five marked days give 10.
                    if ((records.get(index).qableSobh && prayerIndex == 0)
                            || (records.get(index).qableZohr && prayerIndex == 1)
                            || (records.get(index).baedeZohr && prayerIndex == 2)
                            || (records.get(index).baedeMaqreb && prayerIndex == 3)
                            || (records.get(index).baedeEsha && prayerIndex == 4)
                            || (records.get(index).vetr && prayerIndex == 5)) {
                        TextView entry = new TextView(activity);
                        entry.setGravity(Gravity.RIGHT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0.5F);
                        entry.setText(records.get(index).date);
                        entry.setTextColor(activity.getResources().getColor(
                                ReportHelper.reportColors[index % ReportHelper.reportColors.length]));
                        entry.setTextSize(21.0F);
                        params.setMargins(15, 0, 15, 0);
                        entry.setLayoutParams(params);
                        reportLayout.addView(entry);
                        points += 2;
                    }
                    activity.reportRoot.addView(reportLayout);
                } else {
                    // The decrement cancels the increment below, so the record that slides into
                    // this slot is checked next.
                    records.remove(index);
                    index--;
                }
                index++;
            }

            TextView titleText = new TextView(activity);
            // The title names the selected prayer; newlines in the string resource are replaced
            // with spaces to keep it on one line.
            if (prayerIndex == 0) {
                titleText.setText(activity.getResources().getString(R.string.report) + " "
                        + activity.getResources().getString(R.string.qablSobh_namaz2).replace("\n", " "));
            } else if (prayerIndex == 1) {
                titleText.setText(activity.getResources().getString(R.string.report) + " "
                        + activity.getResources().getString(R.string.qablZohr_namaz2).replace("\n", " "));
            } else if (prayerIndex == 2) {
                titleText.setText(activity.getResources().getString(R.string.report) + " "
                        + activity.getResources().getString(R.string.baedZohr_namaz2).replace("\n", " "));
            } else if (prayerIndex == 3) {
                titleText.setText(activity.getResources().getString(R.string.report) + " "
                        + activity.getResources().getString(R.string.baedMaqreb_namaz2).replace("\n", " "));
            } else if (prayerIndex == 4) {
                titleText.setText(activity.getResources().getString(R.string.report) + " "
                        + activity.getResources().getString(R.string.baedEsha_namaz2).replace("\n", " "));
            } else if (prayerIndex == 5) {
                titleText.setText(activity.getResources().getString(R.string.report) + " "
                        + activity.getResources().getString(R.string.vetr_namaz).replace("\n", " "));
            }
            titleText.setGravity(Gravity.CENTER);
            titleText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.5F));
            titleText.setTextSize(20.0F);
            titleText.setPadding(0, 10, 0, 10);
            // Inserted at position 0 so the title appears above the day list, and the separator at
            // position 1 sits between them.
            activity.reportRoot.addView(titleText, 0);

            View separatorTop = new View(activity);
            separatorTop.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 4));
            separatorTop.setBackgroundColor(Color.parseColor("#454367"));
            activity.reportRoot.addView(separatorTop, 1);

            View separatorBottom = new View(activity);
            separatorBottom.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 4));
            separatorBottom.setBackgroundColor(Color.parseColor("#454367"));
            // The bottom separator and then the total are appended after the list, so the total
            // appears last.
            activity.reportRoot.addView(separatorBottom);

            TextView totalPoints = new TextView(activity);
            totalPoints.setText(activity.getResources().getString(R.string.points_sum) + "      " + points);
            totalPoints.setGravity(Gravity.CENTER);
            totalPoints.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.5F));
            totalPoints.setTextSize(22.0F);
            totalPoints.setPadding(0, 10, 0, 10);
            activity.reportRoot.addView(totalPoints);

            activity.reportScroll.setVisibility(View.VISIBLE);
            ReportHelper.applyFont(activity.reportRoot, activity);
            // The main content is disabled while the report is shown, and reportVisible records
            // that state.
            ReportHelper.setEnabledRecursive(activity.contentRoot, false);
            activity.reportVisible = true;
        } else {
            // Clearing both holders makes the next click start again at the start-date step.
            fromDates[0] = null;
            toDates[0] = null;
            submitButton.setText(activity.getResources().getString(R.string.submit_start_date));
            labelView.setText(activity.getResources().getString(R.string.from_date));
            Toast.makeText(activity, activity.getResources().getString(R.string.enter_date_correctly), Toast.LENGTH_LONG).show();
            PickerUtils.setPickerValue(initialDate.split("/")[0], yearPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[1], monthPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[2], dayPicker);
        }
    }
}
