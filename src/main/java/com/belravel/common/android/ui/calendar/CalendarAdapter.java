package com.belravel.common.android.ui.calendar;

import android.view.View;

import java.util.GregorianCalendar;

/**
 * Supplies a CalendarView's day cells and is told which day is selected.
 */
public interface CalendarAdapter {

	/**
	 * The cell for one day, or null to leave the day blank.
	 */
	View getDay(GregorianCalendar date, boolean inMonth, boolean selectedDay, boolean today);

	void selectDay(GregorianCalendar date);
}
