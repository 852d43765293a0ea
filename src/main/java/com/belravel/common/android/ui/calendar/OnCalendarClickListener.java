package com.belravel.common.android.ui.calendar;

import java.util.GregorianCalendar;

/**
 * Told when a day of a CalendarView is tapped, after the adapter has been told of the selection.
 */
public interface OnCalendarClickListener {

	void onCalendarClick(CalendarView view, GregorianCalendar date);
}
