/*
 * Handles the submit button of a two-step date range dialog. The first click stores the picked
 * start date and resets the pickers for the end date. The second click stores the end date and
 * then either builds a report or restarts the dialog. The report reads all groups from the
 * activity's database and keeps the days inside the range whose item at the given position is
 * checked. It adds one row for each such day and a total of 10 points per day to the activity's
 * report container, then shows it. State between clicks lives in the one-element holder arrays,
 * where a null start marks the first step.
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

import com.zenlarel.calculate.AmalSaleheActivity;
import com.zenlarel.myapplication.R;

import app.calendar2.PickerUtils;
import app.model.ItemGroup;
import app.util.ReportHelper;

import java.util.List;
import java.util.Locale;

public class DateRangeDialogListener implements View.OnClickListener {
    public final AmalSaleheActivity activity;
    /**
     * One-element array whose slot holds the start date between clicks; the listener writes into
     * the slot, so the creator sees the same value, and null means no start has been chosen yet.
     */
    public final String[] startDateHolder;
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;
    public final Button submitButton;
    public final TextView titleView;
    /**
     * Year, month and day separated by slashes; it must split into at least three parts, because
     * the pickers are reset from indexes 0, 1 and 2.
     */
    public final String initialDate;
    public final String[] endDateHolder;
    public final Dialog dialog;
    /**
     * Index of the tracked item, used both in each group's item list and in the activity's
     * amalItems, so it must be in range for both.
     */
    public final int position;

    public DateRangeDialogListener(
            AmalSaleheActivity activity,
            String[] startDateHolder,
            NumberPicker yearPicker,
            NumberPicker monthPicker,
            NumberPicker dayPicker,
            Button submitButton,
            TextView titleView,
            String initialDate,
            String[] endDateHolder,
            Dialog dialog,
            int position
    ) {
        this.activity = activity;
        this.startDateHolder = startDateHolder;
        this.yearPicker = yearPicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
        this.submitButton = submitButton;
        this.titleView = titleView;
        this.initialDate = initialDate;
        this.endDateHolder = endDateHolder;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (startDateHolder[0] == null) {
            StringBuilder builder = new StringBuilder();
            // Builds the date as year, slash, two-digit month, slash, two-digit day; the zero
            // padding makes string order match date order, e.g. 1402/07/05 sorts before
            // 1402/10/01, whereas an unpadded 7 would sort after 10.
            PickerUtils.appendPickerValue(yearPicker, builder, "/");
            PickerUtils.appendFormattedThen(
                    Locale.ENGLISH,
                    "%02d",
                    new Object[]{monthPicker.getValue()},
                    builder,
                    "/"
            );
            startDateHolder[0] = PickerUtils.appendFormatted(
                    Locale.ENGLISH,
                    "%02d",
                    new Object[]{dayPicker.getValue()},
                    builder
            );
            submitButton.setText(activity.getResources().getString(R.string.submit_end_date));
            titleView.setText(activity.getResources().getString(R.string.to_date));
            // Puts the pickers back on the initial date so the end date is picked from the same
            // starting point.
            PickerUtils.setPickerValue(initialDate.split("/")[0], yearPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[1], monthPicker);
            PickerUtils.setPickerValue(initialDate.split("/")[2], dayPicker);
        } else {
            StringBuilder builder = new StringBuilder();
            PickerUtils.appendPickerValue(yearPicker, builder, "/");
            PickerUtils.appendFormattedThen(
                    Locale.ENGLISH,
                    "%02d",
                    new Object[]{monthPicker.getValue()},
                    builder,
                    "/"
            );
            endDateHolder[0] = PickerUtils.appendFormatted(
                    Locale.ENGLISH,
                    "%02d",
                    new Object[]{dayPicker.getValue()},
                    builder
            );
            // String comparison of the padded dates; an end equal to the start is accepted and
            // gives a one-day range.
            if (startDateHolder[0].compareTo(endDateHolder[0]) <= 0) {
                dialog.dismiss();
                int totalPoints = 0;
                // The database is open only around the query, and the returned list is used after
                // it is closed.
                activity.dbManager.open();
                List<ItemGroup> itemGroups =
                        activity.dbManager.queryAmalSaleh(activity.amalItems);
                activity.dbManager.database.close();
                for (int i = 0; i < itemGroups.size(); i++) {
                    // Drop days outside the selected range
                    if (itemGroups.get(i).date.compareTo(startDateHolder[0]) < 0 || itemGroups.get(i).date.compareTo(endDateHolder[0]) > 0) {
                        // Removing at i shifts the next group into slot i, so i is decremented to
                        // avoid skipping it; groups dated exactly on either boundary are kept.
                        itemGroups.remove(i);
                        i--;
                        continue;
                    }

                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearLayout.setLayoutParams(linearLayoutParams);
                    linearLayout.setPadding(10, 10, 10, 10);


                    // Only groups whose item at position is checked get a row and points; an
                    // unchecked day inside the range adds nothing.
                    if (itemGroups.get(i).items.get(position).checked) {
                        TextView dateView = new TextView(activity);
                        dateView.setGravity(Gravity.RIGHT);
                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0.5f
                        );
                        dateView.setText(itemGroups.get(i).date);
                        // The color cycles through reportColors by the kept group's index i, e.g.
                        // with 4 colors the fifth kept group reuses the first color.
                        dateView.setTextColor(activity.getResources().getColor(ReportHelper.reportColors[i % ReportHelper.reportColors.length]));
                        dateView.setTextSize(21);
                        params.setMargins(30, 0, 30, 0);
                        dateView.setLayoutParams(params);

                        linearLayout.addView(dateView);
                        // Each checked day is worth 10 points, so three checked days give a total
                        // of 30.
                        totalPoints += 10;
                        View v1 = new View(activity);
                        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        viewParams.setMargins(50, 10, 50, 0);
                        v1.setLayoutParams(viewParams);
                        v1.setBackgroundColor(Color.parseColor("#454367"));
                        linearLayout.addView(v1);
                        activity.reportRoot.addView(linearLayout);
                    }


                }
                TextView header = new TextView(activity);
                header.setText(activity.getResources().getString(R.string.report) + " " + activity.amalItems.get(position).value);
                header.setGravity(Gravity.CENTER);
                header.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                0.5f
                        )
                );
                header.setTextSize(22);
                header.setPadding(0, 10, 0, 10);
                // Indexes 0 and then 1 place the header and its border above the day rows already
                // added, while the total is appended after all of them.
                activity.reportRoot.addView(header, 0);

                View border = new View(activity);
                border.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        4
                ));
                border.setBackgroundColor(Color.parseColor("#454367"));
                activity.reportRoot.addView(border, 1);

                TextView totalPointsView = new TextView(activity);
                totalPointsView.setText(activity.getResources().getString(R.string.points_sum) + "      " + totalPoints);
                totalPointsView.setGravity(Gravity.CENTER);
                totalPointsView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.5f
                ));
                totalPointsView.setTextSize(22);
                totalPointsView.setPadding(0, 10, 0, 10);
                activity.reportRoot.addView(totalPointsView);

                // Shows the report scroll and passes false to setEnabledRecursive for the content
                // scroll beneath it; applyFont runs last so it reaches every view added above.
                activity.reportScroll.setVisibility(View.VISIBLE);
                ReportHelper.setEnabledRecursive(activity.contentScroll, false);
                ReportHelper.applyFont(activity.reportRoot, activity);

                // Records on the activity that the report is now showing.
                activity.reportShown = true;


            } else {
                // An end before the start clears both holders, so the next click is handled as the
                // first step again, with the start labels restored.
                startDateHolder[0] = null;
                endDateHolder[0] = null;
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
