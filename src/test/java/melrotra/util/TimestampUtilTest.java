/*
 * fromPartialString reads "yyyy-MM-dd HH:mm:ss" text or a leading part of it and fills the missing
 * fields with their lowest values; asStringTimestamp always prints the full form. Text in another
 * layout, or with a field out of range, throws TimestampParseException.
 */
package melrotra.util;

import java.sql.Timestamp;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the timestamp texts and the partial-string parser.
 */
public class TimestampUtilTest {

	@Test
	public void testRoundTripAndPartialText() throws TimestampUtil.TimestampParseException {
		Timestamp t = TimestampUtil.fromPartialString("2024-05-17 10:30:15");
		Assert.assertEquals("2024-05-17 10:30:15", TimestampUtil.asStringTimestamp(t));
		// A year and a month alone give the first day at midnight.
		Assert.assertEquals("2024-05-01 00:00:00",
				TimestampUtil.asStringTimestamp(TimestampUtil.fromPartialString("2024-05")));
		// Missing seconds become 00.
		Assert.assertEquals("2024-05-17 10:30:00",
				TimestampUtil.asStringTimestamp(TimestampUtil.fromPartialString("2024-05-17 10:30")));
		// today() has its time cleared to midnight; the date part changes from day to day and is
		// cut off before comparing.
		Assert.assertEquals(" 00:00:00", TimestampUtil.asStringTimestamp(TimestampUtil.today()).substring(10));
	}

	@Test(expected = TimestampUtil.TimestampParseException.class)
	public void testBadText() throws TimestampUtil.TimestampParseException {
		TimestampUtil.fromPartialString("17/05/2024");
	}

	@Test(expected = TimestampUtil.TimestampParseException.class)
	public void testFieldOutOfRange() throws TimestampUtil.TimestampParseException {
		// Month 13 is refused rather than rolled over into the next year.
		TimestampUtil.fromPartialString("2024-13-01");
	}
}
