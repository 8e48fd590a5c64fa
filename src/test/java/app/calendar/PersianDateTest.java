package app.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.ReportHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;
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
        assertEquals("چهارشنبه", nowruz.weekdayNames[nowruz.getWeekday(1403, 1, 1)]);
        assertEquals("چهارشنبه 1 فروردین 1403 10:05:09", nowruz.toString());
        assertEquals(31, nowruz.getDaysInMonth());

        PersianDate january = at(2024, 1, 1, 0, 0, 0);
        assertArrayEquals(new int[]{1402, 10, 11}, new int[]{january.jYear, january.jMonth, january.jDay});
        assertEquals(30, january.getDaysInMonth());
        assertEquals(6 * 31 + 3 * 30 + 11, january.getDayOfYear());

        // today, as the date pickers build it
        PersianDate today = new PersianDate(Calendar.getInstance().getTime());
        assertEquals(String.format(Locale.ENGLISH, "%d/%02d/%02d", today.jYear, today.jMonth, today.jDay), ReportHelper.describeToday());
    }

    @Test
    public void yearEndsFollowTheLeapRule() {
        PersianDate date = at(2023, 3, 20, 12, 0, 0);
        assertFalse(date.isLeapPersian(1401));
        assertArrayEquals(new int[]{1401, 12, 29}, date.gregorianToPersian(2023, 3, 20));
        assertArrayEquals(new int[]{1402, 1, 1}, date.gregorianToPersian(2023, 3, 21));

        assertTrue(date.isLeapPersian(1399));
        assertFalse(date.isLeapPersian(1403));
        assertArrayEquals(new int[]{1399, 12, 30}, date.gregorianToPersian(2021, 3, 20));
        assertArrayEquals(new int[]{1400, 1, 1}, date.gregorianToPersian(2021, 3, 21));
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
    public void weekdayCountsLeapYearsOnBothSidesOf1380() {
        PersianDate date = at(2024, 3, 20, 12, 0, 0);
        // 1999-03-21 was a Sunday, 1991-03-21 a Thursday, 2010-03-21 a Sunday
        assertEquals(1, date.getWeekday(1378, 1, 1));
        assertEquals(5, date.getWeekday(1370, 1, 1));
        assertEquals(1, date.getWeekday(1389, 1, 1));
    }
}
