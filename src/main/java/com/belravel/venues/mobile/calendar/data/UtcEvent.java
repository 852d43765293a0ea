package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.calendar.data.Event.EventDate;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Class to model date to a UTC event.
 */
public class UtcEvent {
	
	public String utc_string;
	public Date d;
	
	public GregorianCalendar date_cal;
	
	public EventDate date;
	public String date_formatted;
	public String time_formatted;

    /**
     * Constructs an instance of {@link UtcEvent} using the given calendar node.
     * @param node A node to construct the event from.
     * @throws ParseException
     */
	public UtcEvent(Node node) throws ParseException
	{
		utc_string = node.getAttributeWithName("Date");
		// date_cal and date use the device's default time zone, so the day key can differ from the
		// UTC day in the attribute.
		d = DateFormatter.parseIso8601(utc_string);
		date_cal = new GregorianCalendar();
		date_cal.setTime(d);
		date = new EventDate(date_cal);
		date_formatted = DateFormatter.formatDate(d, true);
		time_formatted = DateFormatter.formatTime(d, true);
	}
	
    /**
     * Returns if the current event is today.
     * @return True if event is today.
     */
	public boolean isToday()
	{
		// Both calendars use the default time zone. The day of year and the year are both
		// compared.
		GregorianCalendar now = new GregorianCalendar();
		return date_cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& date_cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}
	
    /**
     * Returns if the current event is tomorrow.
     * @return True if event is tomorrow.
     */
	public boolean isTomorrow()
	{
		GregorianCalendar tomorrow = new GregorianCalendar();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		return date_cal.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
				&& date_cal.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR);
	}

}
