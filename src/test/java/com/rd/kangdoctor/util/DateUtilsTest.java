package com.rd.kangdoctor.util;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Dates the screens print from server seconds and parse back from the pickers. */
public class DateUtilsTest {

	@Test
	public void formatTakesSecondsAndParseReturnsThatDayAtMidnight() {
		Calendar noon = Calendar.getInstance();
		noon.clear();
		noon.set(2016, Calendar.MARCH, 5, 12, 30);
		long seconds = noon.getTimeInMillis() / 1000L;
		assertEquals("2016-03-05", DateUtils.formatDate(seconds));
		Date parsed = DateUtils.parseDate(DateUtils.formatDate(seconds));
		assertEquals(noon.getTimeInMillis() - (12 * 60 + 30) * 60000L, parsed.getTime());
		assertEquals(parsed, DateUtils.parseDate("2016/3/5"));
	}

	@Test
	public void badTextParsesToNullAndAgeCountsWholeYears() {
		assertNull(DateUtils.parseDate("2016-02-30"));
		assertNull(DateUtils.parseDate("yesterday"));
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -30);
		birthday.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(29, DateUtils.getAge(birthday.getTime()));
	}
}
