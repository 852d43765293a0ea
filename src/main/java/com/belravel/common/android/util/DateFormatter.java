package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads ISO 8601 dates from feeds and formats dates and times for display.
 */
public class DateFormatter {

	/** Parses e.g. "2012-03-03T19:00:00Z" or "2012-03-03T19:00:00-05:00". */
	public static Date parseIso8601(String value) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(value);
	}

	/** E.g. "Saturday, March 3"; in the device's time zone when local, else in UTC. */
	public static String formatDate(Date date, boolean local) throws ParseException {
		return format("EEEE, MMMM d", date, local);
	}

	/** E.g. "7:00 PM"; in the device's time zone when local, else in UTC. */
	public static String formatTime(Date date, boolean local) throws ParseException {
		return format("h:mm a", date, local);
	}

	private static String format(String pattern, Date date, boolean local) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		if (!local) format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
