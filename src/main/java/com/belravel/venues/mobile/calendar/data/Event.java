package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Model class for an Event.
 */
public class Event
{
	/**
	 * Parses only a date with a four-digit year and two-digit month and day. The Numeric attribute
	 * must match this pattern, or the constructor throws ParseException.
	 */
	private static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
	
	public String text_date;
	public String numeric_date;
	public String time;

	public GregorianCalendar date_cal;

	
	public EventDate date;

	/**
	 * Constructs an {@link Event} using the given XML node.
	 * @param node xml node to construct the object from.
	 * @throws ParseException
	 */
	public Event(Node node) throws ParseException
	{
		// Every date field comes from the Date child, so the node must have one.
		Node datenode = node.getChildWithName("Date");
		text_date = datenode.getAttributeWithName("Text");
		numeric_date = datenode.getAttributeWithName("Numeric");
		time = datenode.getAttributeWithName("Time");

		// Time is kept only as text. date_cal holds the start of the parsed day in the formatter's
		// time zone.
		Date d = DATE_FORMATTER.parse(numeric_date);
		date_cal = new GregorianCalendar();
		date_cal.setTime(d);
		
		date = new EventDate(date_cal);
	}

	/**
	 * Day-precision key of year, zero-based Calendar month (January is 0) and day of month. The
	 * calendar data maps use it as their HashMap key.
	 */
	public static class EventDate implements Comparable<EventDate>
	{

		public int year;
		public int month;
		public int day;

		/**
		 * Constructs an {EventDate} using the given {@link GregorianCalendar calendar}.
		 * @param date Calendar date to construct the object from.
		 */
		public EventDate(GregorianCalendar date)
		{
			this(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		}

		/**
		 * Constructs an {EventDate}
		 * @param year Calendar year of the event.
		 * @param month Calendar month of the event.
		 * @param day Calendar day of the event.
		 */
		public EventDate(int year, int month, int day)
		{
			this.year = year;
			this.month = month;
			this.day = day;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean equals(Object other)
		{
			if(other == null || !(other instanceof EventDate))
				return false;

			EventDate ed = (EventDate) other;

			return (ed.year == year && ed.month == month && ed.day == day);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int hashCode()
		{
			// Equal dates give equal hashes because each Integer hashes to its own value. For
			// example, year 2000, month 0, day 1 gives 2000000 ^ 0 ^ 1 = 2000001.
			return new Integer(year * 1000).hashCode() ^ new Integer(month * 100).hashCode() ^ new Integer(day).hashCode(); 
		}

		/**
		 * Compares two events.
		 * @param other
		 * @return -1 if the current event is before the other, 0 if they occur on the same day or the other is null, and 1 if the current event occurs after the other event.
		 */
		public int compareTo(EventDate other)
		{
			// A null argument compares as 0. Otherwise dates are ordered by year, then month, then
			// day.
			int valueToReturn = 0;

			if(other == null || !(other instanceof EventDate))
				valueToReturn = 0;
			else
			{
				EventDate other_date = other;

				if(year < other_date.year)
					valueToReturn = -1;
				else if(year > other_date.year)
					valueToReturn = 1;
				else
				{
					if(month < other_date.month)
						valueToReturn = -1;
					else if(month > other_date.month)
						valueToReturn = 1;
					else
					{
						if(day < other_date.day)
							valueToReturn = -1;
						else if(day > other_date.day)
							valueToReturn = 1;
						else
							valueToReturn = 0;
					}
				}

			}

			return valueToReturn;

		}

		/**
		 * Compares if the given event occurs on the same month as the current event.
		 * @param other
		 * @return true if the events occur on the same month, otherwise false.
		 */
		public boolean monthEquals(EventDate other)
		{
			// The day is ignored. A null argument throws NullPointerException, unlike compareTo.
			return (other.year == year && other.month == month);
		}
	}

}
