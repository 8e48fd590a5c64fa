/*
 * Holds one moment as both Gregorian and Persian calendar fields and converts between them using
 * day-of-year arithmetic over two cumulative month tables. The constructor splits a Date into
 * Gregorian fields in the default time zone. recomputeFromFields then derives the Persian fields
 * and timeMillis from the Gregorian ones. setPersianDate goes the other way and ends by calling
 * recomputeFromFields as well. All fields are public and shared by every method, so a direct edit
 * to the Gregorian fields must be followed by recomputeFromFields to bring jYear, jMonth, jDay and
 * timeMillis back in step.
 */
package app.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PersianDate {

    //Persian Date
    public int jYear;
    /**
     * jMonth runs 1 to 12, and toString indexes monthNames with jMonth - 1, so a value of 0 would
     * throw there.
     */
    public int jMonth;
    public int jDay;
    //Gregorian Date
    public int gYear;
    /**
     * gregorianToPersian indexes its month table with gMonth - 1, so gYear, gMonth and gDay must
     * form a real date before recomputeFromFields runs.
     */
    public int gMonth;
    public int gDay;
    //time
    public int gHour;
    /**
     * Hour, minute and second feed only timeMillis and toString; neither conversion method reads
     * or changes them.
     */
    public int gMinute;
    public int gSecond;
    //timestamp
    public Long timeMillis;
    /**
     * Persian Date Format Scope Definition
     */
    public String monthNames[] = new String[]{"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /**
     * Indexed directly by getWeekday's result, which is always in the range 0 to 6.
     */
    public String weekdayNames[] = new String[]{"شنبه", "یک\u200cشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه", "پنج\u200cشنبه", "جمعه"};

    /**
     * Each row holds Gregorian cumulative day counts: entry k is the number of days before month
     * k+1, with a 28-day February in row 0 and a 29-day one in row 1. Rows are chosen with
     * isLeapGregorian and searched to turn a Gregorian day of year into a month and day.
     */
    public int jalaliMonthOffsets[][] = new int[][]{
            new int[]{0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365}, // common year
            new int[]{0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366} // leap year
    };

    /**
     * Each row holds Persian cumulative day counts: six months of 31 days and five of 30, then a
     * last month of 29 days in a common year (row 0) or 30 in a leap year (row 1). Rows are chosen
     * with isLeapPersian.
     */
    public int gregorianMonthOffsets[][] = new int[][]{
            new int[]{0, 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336, 365},
            new int[]{0, 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336, 366}
    };

    /**
     * Each Gregorian field is read by formatting the instant with its own pattern in the default
     * time zone. Because timeMillis is finally reparsed from whole-second fields, any milliseconds
     * in the Date are dropped.
     */
    public PersianDate(Date date) {
        Date dateTimeTmp = date;
        timeMillis = dateTimeTmp.getTime();
        int gYearTmp = Integer.parseInt(new SimpleDateFormat("yyyy").format(timeMillis));
        int gMonthTmp = Integer.parseInt(new SimpleDateFormat("MM").format(timeMillis));
        int gDayTmp = Integer.parseInt(new SimpleDateFormat("dd").format(timeMillis));
        int gHourTmp = Integer.parseInt(new SimpleDateFormat("HH").format(timeMillis));
        int gMinuteTmp = Integer.parseInt(new SimpleDateFormat("mm").format(timeMillis));
        int gSecondTmp = Integer.parseInt(new SimpleDateFormat("ss").format(timeMillis));
        gYear = gYearTmp;
        gMonth = gMonthTmp;
        gDay = gDayTmp;
        gHour = gHourTmp;
        gMinute = gMinuteTmp;
        gSecond = gSecondTmp;
        gYear = gYearTmp;
        recomputeFromFields();
        gMonth = gMonthTmp;
        recomputeFromFields();
        gDay = gDayTmp;
        recomputeFromFields();
        gHour = gHourTmp;
        recomputeFromFields();
        gMinute = gMinuteTmp;
        recomputeFromFields();
        gSecond = gSecondTmp;
        recomputeFromFields();
        // This converts again from the local temporaries. setPersianDate then writes the result
        // back into gYear, gMonth and gDay, so the final Gregorian date comes from this round
        // trip.
        int[] shDateArrays = gregorianToPersian(gYearTmp, gMonthTmp, gDayTmp);
        jYear = shDateArrays[0];
        jMonth = shDateArrays[1];
        jDay = shDateArrays[2];
        // the Persian year, month and day are applied one after another
        setPersianDate(jYear = shDateArrays[0], jMonth, jDay);
        jMonth = shDateArrays[1];
        setPersianDate(jYear, jMonth, jDay);
        jDay = shDateArrays[2];
        setPersianDate(jYear, jMonth, jDay);
    }

    /**
     * Takes the day of the Persian year from the Persian table, then shifts it onto the Gregorian
     * calendar. From month 10, a day past 286 + grLeap falls in the next Gregorian year. Example,
     * 1 Farvardin 1403: gYearTmp is 2024 and the day of year is 1, so the else branch gives n = 1
     * + 79 + 0 - 0 = 80. The leap Gregorian table puts day 80 in March, as day 80 - 60 = 20. Only
     * the Gregorian date fields change, and the method returns this.
     */
    public final PersianDate setPersianDate(int shYear, int shMonth, int shDay) {
        int gYearTmp = shYear + 621;
        int shLeap = isLeapPersian(shYear) ? 1 : 0;
        int grLeap = isLeapGregorian(gYearTmp) ? 1 : 0;
        int xmas = gregorianMonthOffsets[shLeap][shMonth - 1] + shDay;
        int n;
        if ((shMonth > 10) || ((shMonth == 10) && (xmas > (286 + grLeap)))) {
            n = xmas - (286 + grLeap);
            gYearTmp++;
            grLeap = isLeapGregorian(gYearTmp) ? 1 : 0;
        } else {
            shLeap = isLeapPersian(shYear - 1) ? 1 : 0;
            n = xmas + 79 + shLeap - (isLeapGregorian(gYearTmp - 1) ? 1 : 0);
        }
        // If no month offset reaches n, m stays 0 and the Gregorian month and day are both set to
        // 0.
        int i, m = 0, gMonthTmp = 0, gDayTmp = 0;
        for (i = 1; i <= 12; i++) {
            if (jalaliMonthOffsets[grLeap][i] >= n) {
                m = i;
                break;
            }
        }
        if (m != 0) {
            gMonthTmp = m;
            gDayTmp = n - jalaliMonthOffsets[grLeap][m - 1];
        }
        int[] shDateArrays = {gYearTmp, gMonthTmp, gDayTmp};
        gYear = shDateArrays[0];
        gMonth = shDateArrays[1];
        gDay = shDateArrays[2];
        recomputeFromFields();
        return this;
    }

    /**
     * The parameter gYear shadows the field and is reused as the result year, so no field is
     * written. The Gregorian day of year is compared with 79, or with 80 when both the Gregorian
     * year and the Persian year current on 1 January are leap. On or before that day, the date
     * belongs to the earlier Persian year and gets 286 added, plus one more when only that Persian
     * year is leap. Example: 20 March 2024 is day 80, past 79, which gives year 1403, day 1 and
     * the result {1403, 1, 1}.
     */
    public int[] gregorianToPersian(int gYear, int gMonth, int gDay) {
        int g2d = isLeapGregorian(gYear) ? 1 : 0;
        int j2d = isLeapPersian(gYear - 621 - 1) ? 1 : 0;
        int n;
        int sh_yday = jalaliMonthOffsets[g2d][gMonth - 1] + gDay;
        n = (j2d == 1 && g2d == 1) ? 80 : 79;
        if (sh_yday <= n) {
            gYear = gYear - 621 - 1;
            if (j2d == 1 && g2d == 0) {
                ++sh_yday;
            }
            sh_yday += 286;
        } else {
            gYear = gYear - 621;
            j2d = isLeapPersian(gYear) ? 1 : 0;
            sh_yday -= n;
        }
        int m = 0, jMonthTmp = 0, jDayTmp = 0;
        for (int i = 1; i <= 12; i++) {
            if (gregorianMonthOffsets[j2d][i] >= sh_yday) {
                m = i;
                break;
            }
        }
        if (m != 0) {
            jMonthTmp = m;
            jDayTmp = sh_yday - gregorianMonthOffsets[j2d][m - 1];
        }
        return new int[]{gYear, jMonthTmp, jDayTmp};
    }

    /**
     * Counts 31 days for each full month up to the sixth and 30 days after that, then adds jDay.
     * Example: jMonth 7 and jDay 10 give 6 × 31 + 10 = 196.
     */
    public int getDayOfYear() {
        int monthsDayCount = 0;
        for (int i = 1; i < jMonth; i++) {
            if (i <= 6) {
                monthsDayCount += 31;
            } else {
                monthsDayCount += 30;
            }
        }
        return monthsDayCount + jDay;
    }

    /**
     * Builds a day count whose remainder mod 7 indexes weekdayNames. year - 1376 adds one per
     * year, because 365 leaves remainder 1 mod 7. Leap years from 1380 up to year - 1 each add one
     * more, and leap years from year up to 1379 each subtract one. Row 0 serves every month
     * because the two rows differ only in their last entry. Example: 1 Farvardin 1380 gives 4 + 0
     * + 0 = 4. Java's % keeps the sign, so a remainder of -3 is lifted to 4.
     */
    public int getWeekday(int year, int month, int day) {
        int jDayIndex;
        jDayIndex = year - 1376;
        jDayIndex += gregorianMonthOffsets[0][month - 1];
        jDayIndex += day - 1;
        for (int i = 1380; i < year; i++) {
            if (isLeapPersian(i)) {
                jDayIndex++;
            }
        }
        for (int i = year; i < 1380; i++) {
            if (isLeapPersian(i)) {
                jDayIndex--;
            }
        }
        int mod = jDayIndex % 7;
        return mod >= 0 ? mod : mod + 7;
    }

    //recompute PersianDateTime after editing GregorianDateTime fields
    public final void recomputeFromFields() {
        // The string ends in Z, but the pattern quotes 'Z' as plain text, so the fields are read
        // in the default time zone. padTwo pads only up to two characters: month 3 becomes 03, and
        // year 2024 is unchanged.
        String dateTimeString = "";
        dateTimeString = new StringBuilder(dateTimeString)
                .append(padTwo(new StringBuilder().append(gYear).toString()))
                .append("-")
                .append(padTwo(gMonth + ""))
                .append("-")
                .append(padTwo(gDay + ""))
                .append("T")
                .append(padTwo(gHour + ""))
                .append(":")
                .append(padTwo(gMinute + ""))
                .append(":")
                .append(padTwo(gSecond + ""))
                .append("Z").toString();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // The Persian fields are updated before the parse, whether or not it succeeds. A gMonth
        // below 1 throws here from the table index.
        int[] shDateArrays = gregorianToPersian(gYear, gMonth, gDay);
        jYear = shDateArrays[0];
        jMonth = shDateArrays[1];
        jDay = shDateArrays[2];
        try {
            // On ParseException, the stack trace is printed and timeMillis keeps its previous
            // value. SimpleDateFormat is lenient by default, so out-of-range time fields roll over
            // instead of failing.
            timeMillis = dateFormat.parse(dateTimeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 2024 and 2000 are leap years; 1900 and 2023 are not.
     */
    public boolean isLeapGregorian(int year) {
        return (year % 4 == 0) && ((year % 100 != 0) || (year % 400 == 0));
    }

    /**
     * The 33-year cycle: eight leap years in each 33. Examples: (1399 * 8 + 29) % 33 is 1, so 1399
     * is leap; 1403 gives 0, leap; 1404 gives 8, not leap.
     */
    public boolean isLeapPersian(int year) {
        return (year * 8 + 29) % 33 < 8;
    }

    /**
     * Hours 0 to 11 count as before noon, so hour 12 counts as after noon.
     */
    public Boolean isBeforeNoon() {
        return gHour < 12;
    }

    /**
     * Prepends a single zero only when the text is shorter than two characters: "7" becomes "07",
     * while "12" stays unchanged.
     */
    public final String padTwo(String value) {
        return value.length() < 2 ? "0" + value : value;
    }

    /**
     * Month 12 is checked first so that it gets 29 days in a common Persian year. In a leap year
     * it falls through to the 30-day branch shared by months 7 to 11.
     */
    public int getDaysInMonth() {
        int days;
        int year = jYear;
        int month = jMonth;
        if (month == 12 && !isLeapPersian(year)) {
            days = 29;
        } else if (month <= 6) {
            days = 31;
        } else {
            days = 30;
        }
        return days;
    }

    // replaces PHP-like date placeholders in the default format
    @Override
    public String toString() {
        // String.replace swaps every occurrence of a key, and keys are applied in array order. A
        // key letter inside an earlier substituted value would therefore be replaced too. In this
        // default format, only l, j, F, Y, H, i and s occur.
        String format = "l j F Y H:i:s"; //default format
        String[] formatProperties = new String[]{"a", "l", "j", "F", "Y", "H", "i", "s", "d", "g", "n", "m", "t", "w", "y", "z", "A", "L"};
        //string format parts
        String shortYear = new StringBuilder().append(jYear).toString().length() == 2 ? new StringBuilder().append(jYear).toString() : new StringBuilder().append(jYear).toString().length() == 3 ? new StringBuilder().append(jYear).toString().substring(2, 3) : new StringBuilder().append(jYear).toString().substring(2, 4);
        // Entries must stay index-aligned with formatProperties. shortYear takes the third and
        // fourth characters of a four-digit year (1403 gives "03") and the last digit of a
        // three-digit year.
        String[] formatValues = new String[]{
                isBeforeNoon() ? "ق.ظ" : "ب.ظ", // for formatProperties[0] - morning text ('a' for am)
                weekdayNames[getWeekday(jYear, jMonth, jDay)], // for formatProperties[1] - weekday text ('l' for weekday)
                new StringBuilder().append(jDay).toString(), // for formatProperties[2] - numeric day in month
                monthNames[jMonth - 1], // for formatProperties[3] - month text
                new StringBuilder().append(jYear).toString(), // for formatProperties[4] - year number in 4 digit format
                DateFormatter.formatNumber(new StringBuilder().append(gHour).toString()), // for formatProperties[5] (hour in twenty-four hours format 24)
                DateFormatter.formatNumber(new StringBuilder().append(gMinute).toString()), // for formatProperties[6] (minute)
                DateFormatter.formatNumber(new StringBuilder().append(gSecond).toString()), // for formatProperties[7] (seconds)
                DateFormatter.formatNumber(new StringBuilder().append(jDay).toString()), // for formatProperties[8] (formatted day number in month)
                new StringBuilder().append(gHour).toString(), // for formatProperties[9] (hour without formatting)
                new StringBuilder().append(jMonth).toString(), // for formatProperties[10] (numeric month)
                DateFormatter.formatNumber(new StringBuilder().append(jMonth).toString()), // for formatProperties[11] (formatted numeric month)
                new StringBuilder().append(getDaysInMonth()).toString(), // for formatProperties[12] (count of days in month)
                new StringBuilder().append(getWeekday(jYear, jMonth, jDay)).toString(), // for formatProperties[13] (numeric weekday)
                shortYear, // for formatProperties[14] (year in 2 digit format)
                new StringBuilder().append(getDayOfYear()).toString(), // for formatProperties[15] (day of year)
                isBeforeNoon() ? "قبل از ظهر" : "بعد از ظهر", // for formatProperties[16] (before noon or after noon)
                isLeapPersian(jYear) ? "1" : "0"}; // for formatProperties[17] (leap or not leap)
        //strings joining
        for (int split = 0; split < formatProperties.length; split++) {
            format = format.replace(formatProperties[split], formatValues[split]);
        }
        return format;
    }
}
