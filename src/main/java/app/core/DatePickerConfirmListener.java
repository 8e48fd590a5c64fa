/*
 * Handles the confirm button of a date-range dialog built from three number pickers, taking two
 * clicks in turn. The first click stores the start date, relabels the button and title, and resets
 * the pickers to the initial date. The second click stores the end date and, if it is not before
 * the start, closes the dialog, loads the saved groups from the activity's database and builds a
 * report into the activity's report layout. The report lists each in-range day with its checked
 * items and a points total, and ends with a button that opens the table report. If the range is
 * invalid, both dates are cleared and the pickers are reset, so selection starts over from the
 * start date.
 */
package app.core;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import app.calendar2.PickerUtils;
import app.model.ItemGroup;
import app.util.ReportHelper;
import com.zenlarel.calculate.AmalSaleheActivity;
import com.zenlarel.calculate.report.AmalReportActivity;
import com.zenlarel.myapplication.R;

import java.util.List;
import java.util.Locale;

public class DatePickerConfirmListener implements View.OnClickListener {
    public final AmalSaleheActivity activity;
    /**
     * One-element holder shared with the code that created this listener; null means the start
     * date has not been picked yet, and this is how onClick tells the first click from the second.
     */
    public final String[] startDates;
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;
    public final Button submitButton;
    public final TextView titleView;
    /**
     * Expected as year/month/day separated by '/'; each part is fed back into its picker whenever
     * the pickers are reset.
     */
    public final String initialDate;
    /**
     * One-element holder for the end date, filled on the second click and read later by the
     * table-report button.
     */
    public final String[] endDates;
    public final Dialog dialog;

    public DatePickerConfirmListener(AmalSaleheActivity activity, String[] startDates, NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker, Button confirmButton, TextView titleText, String originalDate, String[] endDates, Dialog dialog) {
        this.activity = activity;
        this.startDates = startDates;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.submitButton = confirmButton;
        this.titleView = titleText;
        this.initialDate = originalDate;
        this.endDates = endDates;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // First phase: no start date yet, so this click records the start.
        if (startDates[0] == null) {
            StringBuilder selectedDate = new StringBuilder();
            PickerUtils.appendPickerValue(yearPicker, selectedDate, "/");
            // Month and day are zero-padded, so month 3 and day 7 give year/03/07; this keeps each
            // field at a fixed width for the string comparison below.
            PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[]{monthPicker.getValue()}, selectedDate, "/");
            startDates[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[]{dayPicker.getValue()}, selectedDate);
            submitButton.setText(activity.getResources().getString(R.string.submit_end_date));
            titleView.setText(activity.getResources().getString(R.string.to_date));
            // Resets the pickers so the end date is chosen starting from the initial date rather
            // than from the start date just picked.
            PickerUtils.setPickerValue(initialDate.split("/")[0], yearPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[1], monthPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[2], dayPicker);
        } else {
            StringBuilder selectedDate = new StringBuilder();
            PickerUtils.appendPickerValue(yearPicker, selectedDate, "/");
            PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[]{monthPicker.getValue()}, selectedDate, "/");
            endDates[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[]{dayPicker.getValue()}, selectedDate);
            // The comparison is plain string order, which matches date order because month and day
            // are padded and the year comes first; equal dates are accepted as a one-day range.
            if (startDates[0].compareTo(endDates[0]) <= 0) {
                dialog.dismiss();
                // The database is opened only for this query and closed right after, so the groups
                // are processed in memory.
                activity.dbManager.open();
                List<ItemGroup> itemGroup = activity.dbManager.queryAmalSaleh(activity.amalItems);
                activity.dbManager.database.close();
                // Total shown at the top of the report: 10 for each checked item on each in-range
                // day.
                int points=0;
                // Groups outside the selected range are removed from the list
                for (int i = 0; i < itemGroup.size(); i++) {
                    // Both ends are inclusive, using the same string comparison as the range
                    // check.
                    if (((itemGroup.get(i).date.compareTo(startDates[0]) >= 0)) && (itemGroup.get(i).date.compareTo(endDates[0]) <= 0)) {
                        LinearLayout mainLinearLayout = new LinearLayout(activity);
                        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
                        mainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        mainLinearLayout.setPadding(10, 10, 10, 10);
                        TextView dateTextView = new TextView(activity);
                        dateTextView.setText(itemGroup.get(i).date);
                        dateTextView.setGravity(Gravity.CENTER);
                        dateTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                        dateTextView.setTextSize(21);
                        mainLinearLayout.addView(dateTextView);
                        // Each group's items are indexed by position in activity.amalItems, so
                        // every group must hold at least that many items; the same index chooses
                        // the text color.
                        for (int j = 0; j < activity.amalItems.size(); j++) {
                            if (itemGroup.get(i).items.get(j).checked){
                                TextView labelText = new TextView(activity);
                                labelText.setGravity(Gravity.RIGHT);
                                LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                                labelText.setText(itemGroup.get(i).items.get(j).value);
                                Resources resources = activity.getResources();
                                int[] reportColors = ReportHelper.reportColors;
                                // Colors cycle through the palette; with 5 colors, item j=6 uses
                                // color 1.
                                labelText.setTextColor(resources.getColor(reportColors[j % reportColors.length]));
                                labelText.setTextSize(21);
                                labelParam.setMargins(30, 0, 30, 0);
                                labelText.setLayoutParams(labelParam);
                                mainLinearLayout.addView(labelText);
                                // For example, one day with 3 checked items and another with 1
                                // gives 40 points.
                                points+=10;
                            }
                        }
                        View line = new View(activity);
                        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        lineParam.setMargins(50, 10, 50, 0);
                        line.setLayoutParams(lineParam);
                        line.setBackgroundColor(Color.parseColor("#454367"));
                        mainLinearLayout.addView(line);
                        activity.reportRoot.addView(mainLinearLayout);
                    } else {
                        itemGroup.remove(i);
                        // Stepping back after removal keeps the loop from skipping the element
                        // that slid into index i.
                        i--;
                    }
                }
                TextView pointLabelText = new TextView(activity);
                pointLabelText.setText(activity.getResources().getString(R.string.points_sum) + "      " + points);
                pointLabelText.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams pointLabelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                pointLabelText.setLayoutParams(pointLabelParam);
                pointLabelText.setTextSize(22);
                pointLabelText.setPadding(0,10,0,10);
                // Inserted at index 0 so the total sits above the day blocks, even though it is
                // only known after they are added.
                activity.reportRoot.addView(pointLabelText, 0);

                View line2 = new View(activity);
                LinearLayout.LayoutParams lineParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4);
                line2.setLayoutParams(lineParam2);
                line2.setBackgroundColor(Color.parseColor("#454367"));
                // Index 1 places this thicker separator directly under the points total.
                activity.reportRoot.addView(line2, 1);

                Button reportButton = new Button(activity);
                LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btnParam.gravity = Gravity.CENTER;
                btnParam.setMargins(-5, 15, -5, 25);
                reportButton.setLayoutParams(btnParam);
                reportButton.setTextSize(19);
                reportButton.setPadding(15, 5, 15, 5);
                reportButton.setTextColor(Color.BLACK);
                reportButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                reportButton.setBackground(activity.getResources().getDrawable(R.drawable.button_round2));
                reportButton.setText(activity.getResources().getString(R.string.table_report));
                reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The date slots are read when this button is pressed, not when the button
                        // is built.
                        Intent intent = new Intent(activity, AmalReportActivity.class);
                        intent.putExtra("from", startDates[0]);
                        intent.putExtra("to", endDates[0]);
                        activity.startActivity(intent);
                    }
                });
                activity.reportRoot.addView(reportButton);

                // Shows the report, disables the main content behind it and applies the app font
                // to the new views; reportShown marks that the report is open.
                activity.reportScroll.setVisibility(View.VISIBLE);
                ReportHelper.setEnabledRecursive(activity.contentScroll, false);
                ReportHelper.applyFont(activity.reportRoot, activity);
                activity.reportShown = true;
            } else {
                // Both slots are cleared so the next click is treated as a new start date.
                startDates[0] = null;
                endDates[0] = null;
                submitButton.setText(activity.getResources().getString(R.string.submit_start_date));
                titleView.setText(activity.getResources().getString(R.string.from_date));
                Toast.makeText(activity, activity.getResources().getString(R.string.enter_date_correctly), Toast.LENGTH_LONG).show();
                PickerUtils.setPickerValue(initialDate.split("/")[0], yearPicker);
                PickerUtils.setPickerValue(initialDate.split("/")[1], monthPicker);
                PickerUtils.setPickerValue(initialDate.split("/")[2], dayPicker);
            }
        }
    }
}
