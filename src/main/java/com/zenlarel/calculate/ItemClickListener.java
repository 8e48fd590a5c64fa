/*
 * Handles a tap on a row's icon. At position 11 and above it opens a non-cancelable confirm dialog
 * whose delete button goes to DeleteConfirmListener. Below 11 it fills the activity's info panel
 * with the title and text at that position, splitting the text into Arabic-styled and plain
 * TextViews. It then shows the panel, disables the main content and sets infoShown so back can
 * close it.
 */
package com.zenlarel.calculate;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.ReportHelper;
import app.calendar2.PickerUtils;

import com.zenlarel.myapplication.R;

public class ItemClickListener implements View.OnClickListener {
    public final AmalSaleheActivity activity;
    public final int position;

    @Override
    public void onClick(View v) {
        if (position >= 11) {
            final Dialog alertdialog = new Dialog(activity);
            alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertdialog.setContentView(R.layout.ok_cancel_dialog);
            // Not cancelable, so only the delete or cancel button closes the dialog.
            alertdialog.setCancelable(false);
            TextView title = (TextView) alertdialog.findViewById(R.id.ok_dialog_title);
            TextView content = (TextView) alertdialog.findViewById(R.id.ok_cancel_content);
            Button bt = (Button) alertdialog.findViewById(R.id.ok_dialog_ok);
            Button btcancel = (Button) alertdialog.findViewById(R.id.ok_dialog_cancel);
            LinearLayout layout = (LinearLayout) alertdialog.findViewById(R.id.ok_dialog_root);
            title.setText(activity.getResources().getString(R.string.delete_warning_title));
            content.setText(activity.getResources().getString(R.string.delete_warning));
            bt.setText(activity.getResources().getString(R.string.delete_it));
            btcancel.setTextColor(Color.BLACK);
            bt.setTextColor(Color.RED);
            bt.setTextSize(19f);
            btcancel.setTextSize(19f);
            title.setTextSize(19f);
            content.setTextSize(19f);

            alertdialog.show();
            bt.setOnClickListener(new DeleteConfirmListener(this, alertdialog));
            btcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertdialog.dismiss();
                }
            });
            ReportHelper.applyFont(layout, activity);
        } else {
            ((ScrollView) activity.fazTextRoot.getParent()).fullScroll(View.FOCUS_BACKWARD);
            activity.titleView.setText(activity.titleIds[position]);
            // Keeps the first child and removes the text views left by the previous tap.
            activity.fazTextRoot.removeViews(1, activity.fazTextRoot.getChildCount() - 1);
            String content = activity.getResources().getString(activity.textIds[position]);
            // text between **[ and **] is shown in the Arabic style, the rest as normal text
            int from = 0;
            String openMarker = "**[";
            String closeMarker = "**]";
            int startIndex = content.indexOf(openMarker, from);
            // Before the first marker this is -3, so leading text is read from index 0.
            int lastIndexOfEnd = -closeMarker.length();
            // Example: for "Abcde**[Fghi**]E" the opener is at 5, so "Abcde" becomes plain text,
            // the closer is found at 12, and "Fghi" (8 to 12) becomes Arabic text.
            while (startIndex >= 0) {
                // No leading plain view is added when the content begins with the opening marker.
                if (startIndex > 0) {
                    TextView normalText = new TextView(activity);
                    normalText.setText(content.substring(lastIndexOfEnd + closeMarker.length(), startIndex));
                    TextView[] textView = {normalText};
                    PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, normalText);
                    ReportHelper.applySansFont(textView, activity);
                    normalText.setTextColor(Color.parseColor("#e7e7e7"));
                    normalText.setTextSize(21);
                    activity.fazTextRoot.addView(normalText);
                }
                // The closer is searched from this opener; if none follows, endIndex is -1 and
                // substring throws StringIndexOutOfBoundsException.
                int endIndex = content.indexOf(closeMarker, startIndex);
                TextView arabicText = new TextView(activity);
                arabicText.setText(content.substring(startIndex + openMarker.length(), endIndex));
                PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, arabicText);
                ReportHelper.applyArabicFont(new TextView[]{arabicText}, activity);
                arabicText.setTextColor(activity.getResources().getColor(R.color.fazilat_arabic));
                arabicText.setTextSize(ReportHelper.lineSize);
                arabicText.setLineSpacing(ReportHelper.lineOffset, ReportHelper.lineScale);
                // A bottom padding of minus lineOffset pulls the next view up by the same amount
                // as the extra line spacing.
                arabicText.setPadding(0, 0, 0, (int) (-1 * ReportHelper.lineOffset));
                activity.fazTextRoot.addView(arabicText);
                // The next search starts two past this opener; in the example from becomes 7, no
                // opener follows, and the loop ends with lastIndexOfEnd at 12.
                from = startIndex + 2;
                startIndex = content.indexOf(openMarker, from);
                lastIndexOfEnd = endIndex;
            }
            TextView normalText = new TextView(activity);
            // Starts past the last closing marker, or at 0 when there is none. In the example,
            // the closer at 12 gives 15, so "E".
            int startSubstract = lastIndexOfEnd + closeMarker.length();
            normalText.setText(content.substring(startSubstract));
            TextView[] textView = {normalText};
            PickerUtils.setWeightedLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, normalText);
            ReportHelper.applySansFont(textView, activity);
            normalText.setTextColor(Color.parseColor("#e7e7e7"));
            normalText.setTextSize(21);
            activity.fazTextRoot.addView(normalText);
            // The panel is shown over the disabled content; infoShown lets onBackPressed hide it
            // and turn the content back on.
            activity.farzFazRoot.setVisibility(LinearLayout.VISIBLE);
            ReportHelper.setEnabledRecursive(activity.contentScroll, false);
            activity.infoShown = true;
        }
    }

    public ItemClickListener(AmalSaleheActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
