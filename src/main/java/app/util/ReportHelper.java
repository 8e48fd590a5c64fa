/*
 * Static helpers used by report screens: tables of color resource ids, a formatted string for
 * today's date, typeface loaders, a dp-to-pixel conversion and a recursive enable switch. The
 * color tables and the three line settings are mutable statics shared by every caller.
 * applyArabicFont rewrites the line settings on SDK 17 and below, so their values depend on
 * whether it has run.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.calendar.DateFormatter;
import app.calendar.PersianDate;
import app.calendar2.PickerUtils;
import app.font.FontChanger;

import com.zenlarel.myapplication.R;

import java.util.Calendar;

public class ReportHelper {

    /**
     * Color resource ids, not color values. Callers resolve them with getColor.
     */
    public static int[] reportColors = {
            R.color.report0,
            R.color.report1,
            R.color.report2,
            R.color.report3,
            R.color.report4,
            R.color.report5,
            R.color.report6,
            R.color.report7
    };

    /**
     * A second table of eight color resource ids, parallel to reportColors.
     */
    public static int[] tableReportColors = {
            R.color.table_report0,
            R.color.table_report1,
            R.color.table_report2,
            R.color.table_report3,
            R.color.table_report4,
            R.color.table_report5,
            R.color.table_report6,
            R.color.table_report7
    };

    /**
     * Defaults for the shared line settings. applyArabicFont replaces them when running on SDK 17
     * or lower.
     */
    public static int lineSize = 19;
    public static float lineOffset = 0f;
    public static float lineScale = 1.0f;


    // today's date in the "Y/m/d" pattern
    public static String describeToday() {
        // Built from the current instant, so every value below reflects the moment of the call.
        PersianDate target = new PersianDate(Calendar.getInstance().getTime());
        DateFormatter formatter = new DateFormatter("Y/m/d");
        // Two-digit year: kept whole when it has two digits, the third character alone when it has
        // three, and otherwise characters at indices 2 and 3, so 1403 gives "03".
        String last = (PickerUtils.newBuilder("").append(target.jYear).toString().length() == 2) ?
                PickerUtils.newBuilder("").append(target.jYear).toString() : (PickerUtils.newBuilder("").append(target.jYear).toString().length() == 3) ?
                PickerUtils.newBuilder("").append(target.jYear).toString().substring(2, 3) : PickerUtils.newBuilder("").append(target.jYear).toString().substring(2, 4);
        // Replacement values, one per entry of formatter.tokens and in the same order. There are
        // 18 entries, including two am/pm markers chosen by isBeforeNoon and a leap flag of "1" or
        // "0".
        String[] tokens = new String[]{
                target.isBeforeNoon().booleanValue() ? "ق.ظ" : "ب.ظ",
                target.weekdayNames[target.getWeekday(target.jYear, target.jMonth, target.jDay)],
                PickerUtils.newBuilder("").append(target.jDay).toString(),
                target.monthNames[target.jMonth - 1],
                PickerUtils.newBuilder("").append(target.jYear).toString(),
                formatter.formatNumber(PickerUtils.newBuilder("").append(target.gHour).toString()),
                formatter.formatNumber(PickerUtils.newBuilder("").append(target.gMinute).toString()),
                formatter.formatNumber(PickerUtils.newBuilder("").append(target.gSecond).toString()),
                formatter.formatNumber(PickerUtils.newBuilder("").append(target.jDay).toString()),
                PickerUtils.newBuilder("").append(target.gHour).toString(),
                PickerUtils.newBuilder("").append(target.jMonth).toString(),
                formatter.formatNumber(PickerUtils.newBuilder("").append(target.jMonth).toString()),
                PickerUtils.newBuilder("").append(target.getDaysInMonth()).toString(),
                PickerUtils.newBuilder("").append(target.getWeekday(target.jYear, target.jMonth, target.jDay)).toString(),
                last,
                PickerUtils.newBuilder("").append(target.getDayOfYear()).toString(),
                target.isBeforeNoon().booleanValue() ? "قبل از ظهر" : "بعد از ظهر",
                target.isLeapPersian(target.jYear) ? "1" : "0"
        };
        String msg = formatter.pattern;
        // Each formatter token in the pattern is replaced by the value at the same index. The loop
        // runs over formatter.tokens.length, so the tokens array needs at least that many entries.
        for (int i = 0; i < formatter.tokens.length; i++) {
            msg = msg.replace(formatter.tokens[i], tokens[i]);
        }
        return msg;
    }


    // font
    public static void applyFont(Activity activity) {
        // Covers the activity's whole window by starting from the decor view.
        FontChanger fu = new FontChanger(activity);
        Typeface tf = fu.loadTypeface("Sans.ttf");
        fu.applyTypeface(activity.getWindow().getDecorView(), tf);
    }

    /**
     * Same typeface as the other overload, but limited to the subtree rooted at view.
     */
    public static void applyFont(View view, Context context) {
        FontChanger fu = new FontChanger(context);
        Typeface tf = fu.loadTypeface("Sans.ttf");
        fu.applyTypeface(view, tf);
    }


    // units
    public static int dpToPx(int value, Context context) {
        // Scales by the display's density, as the platform's dp units do. With density 2, a value
        // of 10 gives 20 pixels.
        int px = Math.round(context.getResources().getDisplayMetrics().density * value);
        return px;
    }


    // enabling
    public static void setEnabledRecursive(View view, boolean enabled) {
        // The view is set before its children and the walk goes depth first, so a ViewGroup and
        // all its descendants end up in the same state. Plain views stop the recursion.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setEnabledRecursive(viewGroup.getChildAt(i), enabled);
            }
        }
    }


    // typeface
    public static void applySansFont(TextView[] views, Context context) {
        // Loads the Sans.ttf asset from the context and sets it on each view in the array.
        for (TextView v : views) {
            Typeface myFont = Typeface.createFromAsset(context.getAssets(), "Sans.ttf");
            v.setTypeface(myFont);
        }
    }
    public static void applyArabicFont(TextView[] views, Context context) {
        for (TextView v : views) {
            // On SDK 17 and below, each view in the array also sets the shared line settings to
            // 22, -20 and 1.0.
            if (Build.VERSION.SDK_INT <= 17) {
                lineSize = 22;
                lineOffset = -20;
                lineScale = 1.0f;
            }
            // The asset depends on the SDK level: Nabi.ttf above 17, noorehira.ttf otherwise.
            Typeface myFont = (Build.VERSION.SDK_INT > 17) ? Typeface.createFromAsset(context.getAssets(), "Nabi.ttf") : Typeface.createFromAsset(context.getAssets(), "noorehira.ttf");
            v.setTypeface(myFont);
        }
    }
    public static void applyBoldFont(TextView[] views, Context context) {
        for (TextView v : views) {
            // Loads the Sans_bold.ttf asset for each view in the array.
            Typeface myFont = Typeface.createFromAsset(context.getAssets(), "Sans_bold.ttf");
            v.setTypeface(myFont);
        }
    }
}
