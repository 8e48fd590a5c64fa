/*
 * Runs a two-click date-range picker dialog and then builds a day-by-day report from the stored
 * records. The first click reads the three pickers into startDate[0] as "year/MM/dd" and resets
 * the pickers to todayDate. The second click reads endDate[0] the same way. If the range is in
 * order, it filters the repository's records to it and adds one view block per day, plus a point
 * total and a button that opens FarzReportActivity. If not, both dates are cleared and the user
 * starts again. The one-slot arrays hold this state between clicks, and the caller can see it too.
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

import com.zenlarel.calculate.FarzNamazActivity;
import com.zenlarel.calculate.report.FarzReportActivity;
import com.zenlarel.myapplication.R;

import app.calendar2.PickerUtils;
import app.model.FarzRecord;
import app.util.ReportHelper;

import java.util.List;
import java.util.Locale;

public class PrayerRangeClickListener implements View.OnClickListener {

    /**
     * Supplies the repository, the reportRoot, reportScroll and contentScroll views, the
     * reportShown flag and the resources this listener uses.
     */
    public final FarzNamazActivity activity;

    /**
     * Single-slot holder for the start date; null means the next click captures the start date,
     * and non-null means it captures the end date.
     */
    public final String[] startDate;

    public final NumberPicker yearPicker;

    public final NumberPicker monthPicker;

    public final NumberPicker dayPicker;

    /**
     * Its text switches between the submit_start_date and submit_end_date strings to show which
     * stage the next click will handle.
     */
    public final Button submitButton;

    /**
     * Switches between the from_date and to_date strings together with submitButton.
     */
    public final TextView dateLabel;

    /**
     * Split on "/" into year, month and day for resetting the pickers, so it must have at least
     * three parts or the indexing throws.
     */
    public final String todayDate;

    /**
     * Single-slot holder for the end date, filled on the second click and passed with startDate[0]
     * to the report screen.
     */
    public final String[] endDate;

    /**
     * Dismissed only when a valid range is submitted; on a reversed range it stays open for
     * another try.
     */
    public final Dialog dialog;

    /**
     * Stores references only, so the caller's arrays and views are the ones this listener reads
     * and changes.
     */
    public PrayerRangeClickListener(FarzNamazActivity activity,
                                    String[] startDate,
                                    NumberPicker yearPicker,
                                    NumberPicker monthPicker,
                                    NumberPicker dayPicker,
                                    Button submitButton,
                                    TextView dateLabel,
                                    String todayDate,
                                    String[] endDate,
                                    Dialog dialog) {
        this.activity = activity;
        this.startDate = startDate;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.submitButton = submitButton;
        this.dateLabel = dateLabel;
        this.todayDate = todayDate;
        this.endDate = endDate;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Stage one: no start date yet, so this click records it and prepares the pickers for the
        // end date.
        if (startDate[0] == null) {
            StringBuilder sb = new StringBuilder();
            PickerUtils.appendPickerValue(yearPicker, sb, "/");
            // Month and day are zero-padded so that plain string comparison follows date order.
            // For example, "1402/03/09" sorts before "1402/10/01", but unpadded "1402/3/9" would
            // sort after "1402/10/1". Locale.ENGLISH keeps the digits ASCII, so they match the
            // stored dates.
            PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[]{monthPicker.getValue()}, sb, "/");
            startDate[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[]{dayPicker.getValue()}, sb);
            // Relabels the button and caption so the second click reads as the end date.
            submitButton.setText(activity.getResources().getString(R.string.submit_end_date));
            dateLabel.setText(activity.getResources().getString(R.string.to_date));
            // Resets the pickers to today so the end-date choice starts from today's date rather
            // than the chosen start date.
            PickerUtils.setPickerValue(todayDate.split("/")[0], yearPicker);
            PickerUtils.setPickerValue(todayDate.split("/")[1], monthPicker);
            PickerUtils.setPickerValue(todayDate.split("/")[2], dayPicker);
        } else {
            // Stage two builds the end date in exactly the stage-one format, so the string
            // comparison below orders the two dates correctly.
            StringBuilder sb2 = new StringBuilder();
            PickerUtils.appendPickerValue(yearPicker, sb2, "/");
            PickerUtils.appendFormattedThen(Locale.ENGLISH, "%02d", new Object[]{monthPicker.getValue()}, sb2, "/");
            endDate[0] = PickerUtils.appendFormatted(Locale.ENGLISH, "%02d", new Object[]{dayPicker.getValue()}, sb2);
            // Equal dates pass, so a one-day range is allowed; for example "1402/03/09" against
            // itself compares to 0 and the report is built.
            if (startDate[0].compareTo(endDate[0]) <= 0) {
                // Closed before the report is built, so the report views are added behind a dialog
                // that is already gone.
                dialog.dismiss();
                // The database is opened only for the single read and closed right after, so
                // everything below works on the in-memory list.
                activity.repository.open();
                List<FarzRecord> records = activity.repository.getFarz();
                activity.repository.database.close();
                // i walks the list while it shrinks; total collects points over every day kept in
                // the range.
                int i = 0;
                int total = 0;
                while (i < records.size()) {
                    // Drop days outside the chosen range, render the rest
                    if (records.get(i).date.compareTo(startDate[0]) < 0 || records.get(i).date.compareTo(endDate[0]) > 0) {
                        // Removing shifts later elements left, so i is stepped back and the i++
                        // below lands on the element that moved into slot i. For example, with
                        // three records and a removal at index 1, i becomes 0 and then 1, which
                        // now holds the former third record.
                        records.remove(i);
                        i--;
                    } else {
                        // One vertical block per kept day: a date label, five header/state rows,
                        // then a separator.
                        final LinearLayout parentFrag = new LinearLayout(activity);
                        parentFrag.setOrientation(LinearLayout.VERTICAL);
                        parentFrag.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        parentFrag.setPadding(10, 10, 10, 10);
                        TextView dayLabel = new TextView(activity);
                        dayLabel.setText(records.get(i).date);
                        dayLabel.setGravity(Gravity.CENTER);
                        dayLabel.setTextSize(19);
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, dayLabel);
                        parentFrag.addView(dayLabel);

                        LinearLayout fajrRow = new LinearLayout(activity);
                        fajrRow.setOrientation(LinearLayout.HORIZONTAL);
                        // Right-to-left direction puts the first child, the header, on the right
                        // and the state on the left of each row.
                        fajrRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        fajrRow.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        TextView fajrHeader = new TextView(activity);
                        fajrHeader.setText("نماز صبح");
                        fajrHeader.setGravity(Gravity.CENTER);
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, fajrHeader);
                        fajrRow.addView(fajrHeader);
                        TextView fajrState = new TextView(activity);
                        fajrState.setGravity(Gravity.CENTER);
                        // The day's five values map to the five rows as follows: morning to the
                        // first row, noon to the second, evening to the third, maghreb to the
                        // fourth, esha to the fifth. Each row is scored with the same rule.
                        int fajrValue = records.get(i).morning;
                        // One text size is shared by the header and state of all five rows.
                        int fontSize = 19;
                        fajrState.setTextSize(fontSize);
                        fajrHeader.setTextSize(fontSize);
                        // Scoring rule, shared by every row: 0 adds 25 points with the jamaat
                        // color, 1 adds 5 with the forada color, 2 adds nothing with the ghaza
                        // color, and any other value adds nothing and keeps the default text
                        // color. For example, a day with values 0, 0, 1, 2 and 3 scores 25 + 25 +
                        // 5 = 55.
                        if (fajrValue == 0) {
                            fajrState.setText("با جماعت");
                            total = total + 25;
                            fajrState.setTextColor(activity.getResources().getColor(R.color.jamaat));
                        } else if (fajrValue == 1) {
                            fajrState.setText("فرادا");
                            total = total + 5;
                            fajrState.setTextColor(activity.getResources().getColor(R.color.forada));
                        } else if (fajrValue != 2) {
                            fajrState.setText("ثبت نشده");
                        } else {
                            fajrState.setText("قضایی");
                            fajrState.setTextColor(activity.getResources().getColor(R.color.ghaza));
                        }
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, fajrState);
                        fajrRow.addView(fajrState);
                        parentFrag.addView(fajrRow);
                        // Second row, built like the first and read from noon.
                        LinearLayout zuhrRow = new LinearLayout(activity);
                        zuhrRow.setOrientation(LinearLayout.HORIZONTAL);
                        zuhrRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        zuhrRow.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        TextView zuhrHeader = new TextView(activity);
                        zuhrHeader.setText("نماز ظهر");
                        zuhrHeader.setGravity(Gravity.CENTER);
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, zuhrHeader);
                        zuhrRow.addView(zuhrHeader);
                        TextView zuhrState = new TextView(activity);
                        zuhrState.setGravity(Gravity.CENTER);
                        int zuhrValue = records.get(i).noon;
                        zuhrState.setTextSize(fontSize);
                        zuhrHeader.setTextSize(fontSize);
                        // Same four-way rule as the first row, adding to the same running total.
                        if (zuhrValue == 0) {
                            zuhrState.setText("با جماعت");
                            total = total + 25;
                            zuhrState.setTextColor(activity.getResources().getColor(R.color.jamaat));
                        } else if (zuhrValue == 1) {
                            zuhrState.setText("فرادا");
                            total = total + 5;
                            zuhrState.setTextColor(activity.getResources().getColor(R.color.forada));
                        } else if (zuhrValue != 2) {
                            zuhrState.setText("ثبت نشده");
                        } else {
                            zuhrState.setText("قضایی");
                            zuhrState.setTextColor(activity.getResources().getColor(R.color.ghaza));
                        }
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, zuhrState);
                        zuhrRow.addView(zuhrState);
                        parentFrag.addView(zuhrRow);
                        // Third row, read from evening.
                        LinearLayout asrRow = new LinearLayout(activity);
                        asrRow.setOrientation(LinearLayout.HORIZONTAL);
                        asrRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        asrRow.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        TextView asrHeader = new TextView(activity);
                        asrHeader.setText("نماز عصر");
                        asrHeader.setGravity(Gravity.CENTER);
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, asrHeader);
                        asrRow.addView(asrHeader);
                        TextView asrState = new TextView(activity);
                        asrState.setGravity(Gravity.CENTER);
                        int asrValue = records.get(i).evening;
                        asrState.setTextSize(fontSize);
                        asrHeader.setTextSize(fontSize);
                        // Same rule again; points keep adding to total across rows and days.
                        if (asrValue == 0) {
                            asrState.setText("با جماعت");
                            total = total + 25;
                            asrState.setTextColor(activity.getResources().getColor(R.color.jamaat));
                        } else if (asrValue == 1) {
                            asrState.setText("فرادا");
                            total = total + 5;
                            asrState.setTextColor(activity.getResources().getColor(R.color.forada));
                        } else if (asrValue != 2) {
                            asrState.setText("ثبت نشده");
                        } else {
                            asrState.setText("قضایی");
                            asrState.setTextColor(activity.getResources().getColor(R.color.ghaza));
                        }
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, asrState);
                        asrRow.addView(asrState);
                        parentFrag.addView(asrRow);
                        // Fourth row, read from maghreb.
                        LinearLayout maghribRow = new LinearLayout(activity);
                        maghribRow.setOrientation(LinearLayout.HORIZONTAL);
                        maghribRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        maghribRow.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        TextView maghribHeader = new TextView(activity);
                        maghribHeader.setText("نماز مغرب");
                        maghribHeader.setGravity(Gravity.CENTER);
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, maghribHeader);
                        maghribRow.addView(maghribHeader);
                        TextView maghribState = new TextView(activity);
                        maghribState.setGravity(Gravity.CENTER);
                        int maghribValue = records.get(i).maghreb;
                        maghribState.setTextSize(fontSize);
                        maghribHeader.setTextSize(fontSize);
                        // Same rule as the other rows.
                        if (maghribValue == 0) {
                            maghribState.setText("با جماعت");
                            total = total + 25;
                            maghribState.setTextColor(activity.getResources().getColor(R.color.jamaat));
                        } else if (maghribValue == 1) {
                            maghribState.setText("فرادا");
                            total = total + 5;
                            maghribState.setTextColor(activity.getResources().getColor(R.color.forada));
                        } else if (maghribValue != 2) {
                            maghribState.setText("ثبت نشده");
                        } else {
                            maghribState.setText("قضایی");
                            maghribState.setTextColor(activity.getResources().getColor(R.color.ghaza));
                        }
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, maghribState);
                        maghribRow.addView(maghribState);
                        parentFrag.addView(maghribRow);
                        // Fifth row, read from esha.
                        LinearLayout ishaRow = new LinearLayout(activity);
                        ishaRow.setOrientation(LinearLayout.HORIZONTAL);
                        ishaRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        ishaRow.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        TextView ishaHeader = new TextView(activity);
                        ishaHeader.setText("نماز عشاء");
                        ishaHeader.setGravity(Gravity.CENTER);
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, ishaHeader);
                        ishaRow.addView(ishaHeader);
                        TextView ishaState = new TextView(activity);
                        ishaState.setGravity(Gravity.CENTER);
                        int ishaValue = records.get(i).esha;
                        ishaState.setTextSize(fontSize);
                        ishaHeader.setTextSize(fontSize);
                        // Same rule; after this row the day has added between 0 and 125 points.
                        if (ishaValue == 0) {
                            ishaState.setText("با جماعت");
                            total = total + 25;
                            ishaState.setTextColor(activity.getResources().getColor(R.color.jamaat));
                        } else if (ishaValue == 1) {
                            ishaState.setText("فرادا");
                            total = total + 5;
                            ishaState.setTextColor(activity.getResources().getColor(R.color.forada));
                        } else if (ishaValue != 2) {
                            ishaState.setText("ثبت نشده");
                        } else {
                            ishaState.setText("قضایی");
                            ishaState.setTextColor(activity.getResources().getColor(R.color.ghaza));
                        }
                        PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, ishaState);
                        ishaRow.addView(ishaState);
                        parentFrag.addView(ishaRow);
                        // A 2-pixel line with side margins closes each day block and sets it apart
                        // from the next.
                        View separatorView = new View(activity);
                        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        separatorParams.setMargins(50, 10, 50, 0);
                        separatorView.setLayoutParams(separatorParams);
                        separatorView.setBackgroundColor(Color.parseColor("#454367"));
                        parentFrag.addView(separatorView);
                        // Day blocks are appended in the order the repository returned the
                        // records.
                        activity.reportRoot.addView(parentFrag);
                    }
                    i++;
                }
                // Built after the loop because the sum is only known once every day has been
                // scored; for two days of 55 points each it shows 110.
                TextView pointTextView = new TextView(activity);
                pointTextView.setText(activity.getResources().getString(R.string.points_sum) + "      " + total);
                pointTextView.setGravity(Gravity.CENTER);
                pointTextView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                pointTextView.setTextSize(22);
                pointTextView.setPadding(0, 10, 0, 10);
                // Inserted at index 0 so the total sits above all day blocks even though it was
                // created after them.
                activity.reportRoot.addView(pointTextView, 0);
                View separatorView2 = new View(activity);
                separatorView2.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 4));
                separatorView2.setBackgroundColor(Color.parseColor("#454367"));
                // Index 1 is right under the total just inserted at 0, so this 4-pixel line
                // divides the total from the day blocks; swapping the two inserts would put the
                // line on top.
                activity.reportRoot.addView(separatorView2,1);
                // Appended last, so the button appears below every day block.
                Button button3 = new Button(activity);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonParams.gravity = Gravity.CENTER;
                buttonParams.setMargins(-5,15,-5,25);
                button3.setLayoutParams(buttonParams);
                button3.setTextSize(19);
                button3.setPadding(15, 5, 15, 5);
                button3.setTextColor(Color.BLACK);
                button3.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                button3.setBackground(activity.getResources().getDrawable(R.drawable.button_round2));
                button3.setText(activity.getResources().getString(R.string.table_report));
                // The listener reads startDate[0] and endDate[0] when clicked, so it passes
                // whatever the arrays hold at that moment.
                button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, FarzReportActivity.class);
                        // The "from" and "to" extras carry the same zero-padded "year/MM/dd"
                        // strings used for the filtering here.
                        intent.putExtra("from",startDate[0]);
                        intent.putExtra("to",endDate[0]);
                        activity.startActivity(intent);
                    }
                });
                activity.reportRoot.addView(button3);
                // The report area is shown only after all its views are in place.
                activity.reportScroll.setVisibility(View.VISIBLE);
                // Called once the whole report tree is built, so every view added above is passed
                // in through reportRoot.
                ReportHelper.applyFont(activity.reportRoot, activity);
                // Turns off the input area while the report is on screen.
                ReportHelper.setEnabledRecursive(activity.contentScroll, false);
                // Marks the report as shown; startDate[0] is not cleared on this path, so a later
                // click on submitButton goes straight to the end-date stage.
                activity.reportShown = true;
            } else {
                // A reversed range clears both slots, so the next click starts again from the
                // start-date stage.
                startDate[0] = null;
                endDate[0] = null;
                // Restores the stage-one labels to match the cleared state.
                submitButton.setText(activity.getResources().getString(R.string.submit_start_date));
                dateLabel.setText(activity.getResources().getString(R.string.from_date));
                Toast.makeText(activity, activity.getResources().getString(R.string.enter_date_correctly), Toast.LENGTH_LONG).show();
                // Pickers go back to today, the same reset as after stage one.
                PickerUtils.setPickerValue(todayDate.split("/")[0], yearPicker);
                PickerUtils.setPickerValue(todayDate.split("/")[1], monthPicker);
                PickerUtils.setPickerValue(todayDate.split("/")[2], dayPicker);
            }
        }
    }
}
