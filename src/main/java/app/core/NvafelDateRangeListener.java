/*
 * Walks the user through a two-step date-range picker for a report and then fills the activity's
 * report area with the records that fall in that range. The first click reads the three pickers
 * into a "/"-separated start date in fromDates[0]. The second click reads the end date into
 * toDates[0] and compares the two strings. If the range is valid, it loads every record from the
 * activity's repository and adds one block per in-range day, with a point total and a button that
 * opens a table report. An invalid range clears both holders, so the next click starts again at
 * step one.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zenlarel.calculate.NvafelNamazActivity;
import com.zenlarel.calculate.report.NvafelReportActivity;
import com.zenlarel.myapplication.R;

import app.calendar2.PickerUtils;
import app.model.NvafelRecord;
import app.util.ReportHelper;

import java.util.List;
import java.util.Locale;

/**
 * The caller owns the date holders, pickers, dialog and activity fields this listener reads and
 * writes, so it must be created with fromDates[0] set to null for the first click to be treated as
 * the start date.
 */
public class NvafelDateRangeListener implements View.OnClickListener {
    public final NvafelNamazActivity activity;
    /**
     * Single-element array used as a mutable holder shared with the creator; a null first element
     * means no start date has been chosen yet.
     */
    public final String[] fromDates;
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;
    public final Button submitButton;
    public final TextView labelView;
    /**
     * Must split on "/" into at least three parts (year, month, day), or resetting the pickers
     * throws ArrayIndexOutOfBoundsException.
     */
    public final String initialDate;
    /**
     * Single-element holder for the end date; it is only meaningful after the second click.
     */
    public final String[] toDates;
    /**
     * Dismissed only when a valid range is submitted, so the user stays in the dialog after an
     * invalid one.
     */
    public final Dialog dialog;

    public NvafelDateRangeListener(NvafelNamazActivity activity, String[] fromDates,
                                   NumberPicker yearPicker, NumberPicker monthPicker,
                                   NumberPicker dayPicker, Button submitButton,
                                   TextView labelView, String initialDate,
                                   String[] toDates, Dialog dialog) {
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
    }

    @Override
    public void onClick(View view) {
        // The first click stores the start date, the second one the end date and builds the report.
        if (fromDates[0] == null) {
            // The start date is built as year, zero-padded month and zero-padded day, joined with
            // "/".
            StringBuilder fromBuilder = new StringBuilder();
            PickerUtils.appendPickerValue(yearPicker, fromBuilder, "/");
            // Padding to two digits matters because dates are compared as text: month 5 becomes
            // "05", which sorts before "12", while an unpadded "5" would sort after it.
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[] { monthPicker.getValue() }, fromBuilder, "/");
            fromDates[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[] { dayPicker.getValue() }, fromBuilder);
            // Switches the dialog's button and label to the end-date step; the non-null
            // fromDates[0] routes the next click past this branch.
            submitButton.setText(activity.getResources().getString(R.string.submit_end_date));
            labelView.setText(activity.getResources().getString(R.string.to_date));
            // Puts the pickers back on the initial date so the end date starts from the same point
            // as the start date did.
            PickerUtils.setPickerValue(initialDate.split("/")[0], yearPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[1], monthPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[2], dayPicker);
            return;
        }

        StringBuilder toBuilder = new StringBuilder();
        PickerUtils.appendPickerValue(yearPicker, toBuilder, "/");
        PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[] { monthPicker.getValue() }, toBuilder, "/");
        // The end date is built the same way as the start date, so both strings have the same
        // shape for comparison.
        toDates[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[] { dayPicker.getValue() }, toBuilder);

        // A plain string comparison orders the dates; equal dates pass, so a one-day range is
        // allowed.
        if (fromDates[0].compareTo(toDates[0]) <= 0) {
            dialog.dismiss();
            // The records are read between open and close, and the returned list is used after the
            // database is closed.
            activity.repository.open();
            List<NvafelRecord> records = activity.repository.getNvafel();
            activity.repository.database.close();

            // Running total across all in-range days; each set flag adds 2 points, except tahjed,
            // which adds 8.
            int points = 0;
            int index = 0;
            // A while loop is used because out-of-range records are removed in place, which
            // changes the list's size during iteration.
            while (index < records.size()) {
                // A record is kept when its date string lies between the two bounds, both ends
                // included.
                if (records.get(index).date.compareTo(fromDates[0]) >= 0
                        && records.get(index).date.compareTo(toDates[0]) <= 0) {
                    // Each in-range day gets a vertical block: a centered date line, one colored
                    // line per set flag, then a divider.
                    LinearLayout reportLayout = new LinearLayout(activity);
                    reportLayout.setOrientation(LinearLayout.VERTICAL);
                    reportLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    reportLayout.setPadding(10, 10, 10, 10);

                    TextView dateText = new TextView(activity);
                    dateText.setText(records.get(index).date);
                    dateText.setGravity(Gravity.CENTER);
                    dateText.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            0.5F));
                    dateText.setTextSize(21.0F);
                    reportLayout.addView(dateText);

                    // Example: a day with eshraq and tahjed set shows two lines and adds 2 + 8 =
                    // 10 points.
                    if (records.get(index).eshraq) {
                        TextView entry = new TextView(activity);
                        entry.setGravity(Gravity.RIGHT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0.5F);
                        entry.setText(activity.getResources().getString(R.string.eshraq_namaz));
                        // Each prayer type has a fixed slot (0 to 6) in ReportHelper.reportColors;
                        // the modulo wraps the slot if the palette is shorter than seven.
                        entry.setTextColor(activity.getResources().getColor(
                                ReportHelper.reportColors[0 % ReportHelper.reportColors.length]));
                        entry.setTextSize(21.0F);
                        params.setMargins(30, 0, 30, 0);
                        entry.setLayoutParams(params);
                        reportLayout.addView(entry);
                        points += 2;
                    }
                    if (records.get(index).chasht) {
                        TextView entry = new TextView(activity);
                        entry.setGravity(Gravity.RIGHT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0.5F);
                        entry.setText(activity.getResources().getString(R.string.chasht_namaz));
                        entry.setTextColor(activity.getResources().getColor(
                                ReportHelper.reportColors[1 % ReportHelper.reportColors.length]));
                        entry.setTextSize(21.0F);
                        params.setMargins(30, 0, 30, 0);
                        entry.setLayoutParams(params);
                        reportLayout.addView(entry);
                        points += 2;
                    }
                    if (records.get(index).tahyevozo) {
                        TextView entry = new TextView(activity);
                        entry.setGravity(Gravity.RIGHT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0.5F);
                        entry.setText(activity.getResources().getString(R.string.tahyevozo_namaz));
                        entry.setTextColor(activity.getResources().getColor(
                                ReportHelper.reportColors[2 % ReportHelper.reportColors.length]));
                        entry.setTextSize(21.0F);
                        params.setMargins(30, 0, 30, 0);
                        entry.setLayoutParams(params);
                        reportLayout.addView(entry);
                        points += 2;
                    }
                    if (records.get(index).tahyemasjed) {
                        TextView entry = new TextView(activity);
                        entry.setGravity(Gravity.RIGHT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0.5F);
                        entry.setText(activity.getResources().getString(R.string.tahyemasjed_namaz));
                        entry.setTextColor(activity.getResources().getColor(
                                ReportHelper.reportColors[3 % ReportHelper.reportColors.length]));
                        entry.setTextSize(21.0F);
                        params.setMargins(30, 0, 30, 0);
                        entry.setLayoutParams(params);
                        reportLayout.addView(entry);
                        points += 2;
                    }
                    if (records.get(index).avabin) {
                        TextView entry = new TextView(activity);
                        entry.setGravity(Gravity.RIGHT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0.5F);
                        entry.setText(activity.getResources().getString(R.string.avabin_namaz));
                        entry.setTextColor(activity.getResources().getColor(
                                ReportHelper.reportColors[4 % ReportHelper.reportColors.length]));
                        entry.setTextSize(21.0F);
                        params.setMargins(30, 0, 30, 0);
                        entry.setLayoutParams(params);
                        reportLayout.addView(entry);
                        points += 2;
                    }
                    if (records.get(index).tahjed) {
                        TextView entry = new TextView(activity);
                        entry.setGravity(Gravity.RIGHT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0.5F);
                        entry.setText(activity.getResources().getString(R.string.tahjed_namaz));
                        entry.setTextColor(activity.getResources().getColor(
                                ReportHelper.reportColors[5 % ReportHelper.reportColors.length]));
                        entry.setTextSize(21.0F);
                        params.setMargins(30, 0, 30, 0);
                        entry.setLayoutParams(params);
                        reportLayout.addView(entry);
                        // Tahjed is the one flag worth 8 points instead of 2.
                        points += 8;
                    }
                    if (records.get(index).nefl) {
                        TextView entry = new TextView(activity);
                        entry.setGravity(Gravity.RIGHT);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0.5F);
                        entry.setText(activity.getResources().getString(R.string.nefl_namaz));
                        entry.setTextColor(activity.getResources().getColor(
                                ReportHelper.reportColors[6 % ReportHelper.reportColors.length]));
                        entry.setTextSize(21.0F);
                        params.setMargins(30, 0, 30, 0);
                        entry.setLayoutParams(params);
                        reportLayout.addView(entry);
                        points += 2;
                    }

                    // A 2-pixel line closes each day's block, inset 50 pixels on both sides.
                    View divider = new View(activity);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    dividerParams.setMargins(50, 10, 50, 0);
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundColor(Color.parseColor("#454367"));
                    reportLayout.addView(divider);
                    // Blocks are appended in the order the repository returned the records; no
                    // sorting is done here.
                    activity.reportRoot.addView(reportLayout);
                } else {
                    // Removing shifts the next record into this slot; the decrement cancels the
                    // increment below, so that record is checked next. After the loop the list
                    // holds only in-range records.
                    records.remove(index);
                    index--;
                }
                index++;
            }

            // The total is added only after the loop, once every day's points have been summed.
            TextView totalPoints = new TextView(activity);
            totalPoints.setText(activity.getResources().getString(R.string.points_sum) + "      " + points);
            totalPoints.setGravity(Gravity.CENTER);
            totalPoints.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.5F));
            totalPoints.setTextSize(22.0F);
            totalPoints.setPadding(0, 10, 0, 10);
            // Inserted at position 0 so the total appears above the day blocks, which were added
            // first.
            activity.reportRoot.addView(totalPoints, 0);

            View separator = new View(activity);
            separator.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 4));
            separator.setBackgroundColor(Color.parseColor("#454367"));
            // Position 1 puts this separator directly under the total and above the first day
            // block.
            activity.reportRoot.addView(separator, 1);

            Button reportButton = new Button(activity);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.gravity = Gravity.CENTER;
            buttonParams.setMargins(-5, 15, -5, 25);
            reportButton.setLayoutParams(buttonParams);
            reportButton.setTextSize(19.0F);
            reportButton.setPadding(15, 5, 15, 5);
            reportButton.setTextColor(Color.BLACK);
            reportButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            reportButton.setBackground(activity.getResources().getDrawable(R.drawable.button_round2));
            reportButton.setText(activity.getResources().getString(R.string.table_report));
            // The lambda reads fromDates[0] and toDates[0] when the button is clicked, not when it
            // is created, so the intent carries whatever the holders contain at that moment.
            reportButton.setOnClickListener(v -> {
                Intent intent = new Intent(activity, NvafelReportActivity.class);
                intent.putExtra("from", fromDates[0]);
                intent.putExtra("to", toDates[0]);
                activity.startActivity(intent);
            });
            // Appended last, so the button sits below every day block.
            activity.reportRoot.addView(reportButton);

            activity.reportScroll.setVisibility(View.VISIBLE);
            ReportHelper.applyFont(activity.reportRoot, activity);
            // The main content is disabled while the report is shown, and reportOpen records that
            // the report is on screen.
            ReportHelper.setEnabledRecursive(activity.contentRoot, false);
            activity.reportOpen = true;
        } else {
            // Clearing both holders sends the next click back to the start-date branch; the dialog
            // stays open so the user can choose again.
            fromDates[0] = null;
            toDates[0] = null;
            submitButton.setText(activity.getResources().getString(R.string.submit_start_date));
            labelView.setText(activity.getResources().getString(R.string.from_date));
            Toast.makeText(activity, activity.getResources().getString(R.string.enter_date_correctly), Toast.LENGTH_LONG).show();
            // The pickers return to the initial date, as they do after the first step.
            PickerUtils.setPickerValue(initialDate.split("/")[0], yearPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[1], monthPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[2], dayPicker);
        }
    }
}
