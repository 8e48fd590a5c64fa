/*
 * Checks PersianDate's Gregorian-to-Persian conversion, the reverse setPersianDate, leap years,
 * month lengths, day of year, weekdays and toString, using fixed dates and a day-by-day walk. The
 * at helper takes a 1-based month, turns it into GregorianCalendar's 0-based month, and uses the
 * default time zone. One assertion also ties ReportHelper.describeToday to today's Persian date.
 */
package app.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.ReportHelper;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class PersianDateTest {

    private static PersianDate at(int year, int month, int day, int hour, int minute, int second) {
        return new PersianDate(new GregorianCalendar(year, month - 1, day, hour, minute, second).getTime());
    }

    @Test
    public void convertsGregorianToPersianWithItsCalendarFacts() {
        PersianDate nowruz = at(2024, 3, 20, 10, 5, 9);
        assertArrayEquals(new int[]{1403, 1, 1}, new int[]{nowruz.jYear, nowruz.jMonth, nowruz.jDay});
        // 1403/1/1 fell on Wednesday, 20 March 2024; getWeekday returns the index into
        // weekdayNames.
        assertEquals("چهارشنبه", nowruz.weekdayNames[nowruz.getWeekday(1403, 1, 1)]);
        // The expected string is the weekday name, the day without padding, the month name and the
        // year, followed by the hour, minute and second, each zero-padded, as 10:05:09 shows.
        assertEquals("چهارشنبه 1 فروردین 1403 10:05:09", nowruz.toString());
        assertEquals(31, nowruz.getDaysInMonth());

        PersianDate january = at(2024, 1, 1, 0, 0, 0);
        assertArrayEquals(new int[]{1402, 10, 11}, new int[]{january.jYear, january.jMonth, january.jDay});
        assertEquals(30, january.getDaysInMonth());
        // Month 10, day 11 comes after six 31-day months and three 30-day months: 186 + 90 + 11 =
        // 287.
        assertEquals(6 * 31 + 3 * 30 + 11, january.getDayOfYear());

        // today, as the date pickers build it
        PersianDate today = new PersianDate(Calendar.getInstance().getTime());
        // describeToday is expected as year/month/day with the month and day padded to two digits,
        // for example 1403/01/01.
        assertEquals(String.format(Locale.ENGLISH, "%d/%02d/%02d", today.jYear, today.jMonth, today.jDay), ReportHelper.describeToday());
    }

    @Test
    public void yearEndsFollowTheLeapRule() {
        PersianDate date = at(2023, 3, 20, 12, 0, 0);
        // 2023-03-20 is the last day of the common year 1401, so month 12 ends on day 29 and the
        // next day is 1402/1/1.
        assertFalse(date.isLeapPersian(1401));
        assertArrayEquals(new int[]{1401, 12, 29}, date.gregorianToPersian(2023, 3, 20));
        assertArrayEquals(new int[]{1402, 1, 1}, date.gregorianToPersian(2023, 3, 21));

        assertTrue(date.isLeapPersian(1399));
        assertTrue(date.isLeapPersian(1403));
        // In a leap year month 12 has 30 days, so 1399/12/30 is 2021-03-20.
        assertArrayEquals(new int[]{1399, 12, 30}, date.gregorianToPersian(2021, 3, 20));
        assertArrayEquals(new int[]{1400, 1, 1}, date.gregorianToPersian(2021, 3, 21));
        // setPersianDate fills gYear, gMonth and gDay with a 1-based month, the reverse of
        // gregorianToPersian.
        date.setPersianDate(1399, 12, 30);
        assertArrayEquals(new int[]{2021, 3, 20}, new int[]{date.gYear, date.gMonth, date.gDay});
        assertEquals(30, date.getDaysInMonth());
        date.setPersianDate(1401, 12, 29);
        assertArrayEquals(new int[]{2023, 3, 20}, new int[]{date.gYear, date.gMonth, date.gDay});
        assertEquals(29, date.getDaysInMonth());
        date.setPersianDate(1402, 10, 11);
        assertArrayEquals(new int[]{2024, 1, 1}, new int[]{date.gYear, date.gMonth, date.gDay});
    }

    @Test
    public void everyDayFrom1397To2028KeepsItsGregorianDateAndGivesTheOfficialPersianOne() {
        // These are the expected leap years from 1397 to 1450. They are four years apart except
        // 1403 to 1408 and 1436 to 1441, so a plain every-fourth-year rule fails here.
        List<Integer> leap = Arrays.asList(1399, 1403, 1408, 1412, 1416, 1420, 1424, 1428, 1432, 1436, 1441, 1445, 1449);
        PersianDate any = at(2024, 3, 20, 12, 0, 0);
        for (int year = 1397; year <= 1450; year++)
            assertEquals(String.valueOf(year), leap.contains(year), any.isLeapPersian(year));

        // counted from 1397/1/1, which was 2018-03-21
        int year = 1397, dayOfYear = 1;
        for (LocalDate d = LocalDate.of(2018, 3, 21); !d.isAfter(LocalDate.of(2028, 12, 31)); d = d.plusDays(1)) {
            // Months 1 to 6 have 31 days (days 1 to 186) and the rest have 30. Example: dayOfYear
            // 200 gives month (200 - 187) / 30 + 7 = 7 and day 13 % 30 + 1 = 14.
            int month = dayOfYear <= 186 ? (dayOfYear - 1) / 31 + 1 : (dayOfYear - 187) / 30 + 7;
            int day = dayOfYear <= 186 ? (dayOfYear - 1) % 31 + 1 : (dayOfYear - 187) % 30 + 1;
            // java.time numbers Monday 1 through Sunday 7, so the weekday check below maps
            // Saturday to (6 + 1) % 7 = 0 and Friday to (5 + 1) % 7 = 6.
            PersianDate date = at(d.getYear(), d.getMonthValue(), d.getDayOfMonth(), 12, 0, 0);
            // The Gregorian fields must come back unchanged and the Persian fields must match the
            // running count; the ISO date string labels any failure.
            assertArrayEquals(d.toString(), new int[]{d.getYear(), d.getMonthValue(), d.getDayOfMonth(), year, month, day},
                    new int[]{date.gYear, date.gMonth, date.gDay, date.jYear, date.jMonth, date.jDay});
            // weekdayNames starts on Saturday
            assertEquals(d.toString(), (d.getDayOfWeek().getValue() + 1) % 7, date.getWeekday(year, month, day));
            // The count rolls into the next year after day 365, or after day 366 in a leap year.
            if (++dayOfYear > (leap.contains(year) ? 366 : 365)) {
                year++;
                dayOfYear = 1;
            }
        }
    }

    @Test
    public void weekdayCountsLeapYearsOnBothSidesOf1380() {
        // Each case is day 1 of month 1. 1370 and 1378 lie before 1380 and 1389 after it, with
        // Saturday as 0, Sunday as 1 and Thursday as 5.
        PersianDate date = at(2024, 3, 20, 12, 0, 0);
        // 1999-03-21 was a Sunday, 1991-03-21 a Thursday, 2010-03-21 a Sunday
        assertEquals(1, date.getWeekday(1378, 1, 1));
        assertEquals(5, date.getWeekday(1370, 1, 1));
        assertEquals(1, date.getWeekday(1389, 1, 1));
    }
}
