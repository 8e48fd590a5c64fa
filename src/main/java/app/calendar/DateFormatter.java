/*
 * Holds a date pattern and the list of replaceable letters used by PersianDate's formatting, plus
 * a static helper that pads a value to two digits.
 */
package app.calendar;

/**
 * A date pattern in PHP-like letters. tokens lists the letters that can be replaced, in the order
 * of PersianDate.toString's formatProperties, so a value array built in that order lines up.
 */
public class DateFormatter {
    public String pattern;
    /**
     * There are eighteen letters, and index i here matches index i of the value array, so adding,
     * removing or reordering a letter needs the same change there.
     */
    public String[] tokens = new String[]{"a", "l", "j", "F", "Y", "H", "i", "s", "d", "g", "n", "m", "t", "w", "y", "z", "A", "L"};

    public DateFormatter(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Pads a number to two digits: "4" gives "04", longer values pass through unchanged.
     */
    public static String formatNumber(String value) {
        return value.length() < 2 ? "0" + value : value;
    }
}
