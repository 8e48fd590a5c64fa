/*
 * Static helpers that fold short runs of NumberPicker, StringBuilder and layout calls into one
 * call each. Picker setters parse the string with Integer.valueOf, so a non-numeric or null value
 * throws NumberFormatException before the picker changes. Builder helpers append in argument
 * order, and those returning a String return the builder's whole text, not just the appended part.
 */
package app.calendar2;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class PickerUtils {
    public static View setPickerValueAndFind(String value, NumberPicker picker, Dialog view, int id) {
        picker.setValue(Integer.valueOf(value));
        return view.findViewById(id);
    }

    /**
     * Same as setPickerValueAndFind, but also sets whether the wheel wraps; the view lookup
     * happens only after both picker changes succeed.
     */
    public static View setPickerValueWrapAndFind(String value, NumberPicker picker, boolean wrapped, Dialog view, int id) {
        picker.setValue(Integer.valueOf(value));
        picker.setWrapSelectorWheel(wrapped);
        return view.findViewById(id);
    }

    public static void setPickerValue(String value, NumberPicker picker) {
        picker.setValue(Integer.valueOf(value));
    }

    public static String concat(String value, String value2) {
        return value + value2;
    }

    public static String appendBoth(StringBuilder builder, String value, String a) {
        builder.append(value);
        builder.append(a);
        return builder.toString();
    }

    /**
     * Formats with the given locale, so digits and separators follow that locale rather than the
     * device default.
     */
    public static String appendFormatted(Locale locale, String format, Object[] args, StringBuilder builder) {
        builder.append(String.format(locale, format, args));
        return builder.toString();
    }

    /**
     * The parser's position text goes first, then value, so a message reads position then detail.
     */
    public static String appendPositionAnd(XmlPullParser parser, StringBuilder builder, String value) {
        builder.append(parser.getPositionDescription());
        builder.append(value);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static void setWeightedLayout(int width, int height, float weight, TextView text) {
        text.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
    }

    /**
     * Appends the picker's int value in plain decimal, with no padding or locale formatting.
     */
    public static void appendPickerValue(NumberPicker picker, StringBuilder builder, String value) {
        builder.append(picker.getValue());
        builder.append(value);
    }

    public static void appendFormattedThen(Locale locale, String format, Object[] styles, StringBuilder builder, String value) {
        builder.append(String.format(locale, format, styles));
        builder.append(value);
    }

    /**
     * Sets the maximum before the minimum, then returns the delimiter string split by the regex
     * pattern; the picker and the split are independent of each other.
     */
    public static String[] setRangeAndSplit(NumberPicker picker, int values, int position, String delimiter, String regex) {
        picker.setMaxValue(values);
        picker.setMinValue(position);
        return delimiter.split(regex);
    }

}
