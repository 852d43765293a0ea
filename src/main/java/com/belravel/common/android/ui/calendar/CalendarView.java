package com.belravel.common.android.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A month grid: one row (the week layout) per week that the month touches, seven cells from the
 * adapter in each. It starts on today's month with today selected. Changing the month selects
 * the date it was moved to (the first day for the arrows) and tells the adapter and the change
 * listener; tapping a day selects it and tells the adapter and the click listener.
 */
public class CalendarView extends LinearLayout {

	public static int RESOURCE_ID_LAYOUT_WEEK;

	private CalendarAdapter adapter;
	private OnCalendarChangeListener changeListener;
	private OnCalendarClickListener clickListener;
	private GregorianCalendar month;
	private GregorianCalendar selected;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		selected = day(new GregorianCalendar());
		month = new GregorianCalendar(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1);
	}

	public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
		changeListener = listener;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Sets the adapter and shows the current month through it.
	 */
	public void setCalendarAdapter(CalendarAdapter adapter) {
		this.adapter = adapter;
		setMonth(selected);
	}

	/**
	 * Rebuilds every day cell from the adapter.
	 */
	public void invalidateDays() {
		removeAllViews();
		GregorianCalendar today = day(new GregorianCalendar());
		GregorianCalendar date = (GregorianCalendar) month.clone();
		date.add(Calendar.DAY_OF_MONTH, -((date.get(Calendar.DAY_OF_WEEK) - date.getFirstDayOfWeek() + 7) % 7));
		do {
			ViewGroup week = (ViewGroup) LayoutInflater.from(getContext()).inflate(RESOURCE_ID_LAYOUT_WEEK, this, false);
			addView(week);
			for (int i = 0; i < 7; i++) {
				final GregorianCalendar cellDate = (GregorianCalendar) date.clone();
				View cell = adapter.getDay(cellDate, cellDate.get(Calendar.MONTH) == month.get(Calendar.MONTH),
						cellDate.equals(selected), cellDate.equals(today));
				if (cell == null) {
					cell = new View(getContext());
				}
				cell.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						selected = cellDate;
						invalidateDays();
						selectDay();
						clickListener.onCalendarClick(CalendarView.this, cellDate);
					}
				});
				week.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				date.add(Calendar.DAY_OF_MONTH, 1);
			}
		} while (date.get(Calendar.MONTH) == month.get(Calendar.MONTH));
	}

	public void selectDay() {
		adapter.selectDay(selected);
	}

	/**
	 * The first day of the month shown.
	 */
	public GregorianCalendar getCurrentMonth() {
		return month;
	}

	public void decrementMonth() {
		GregorianCalendar previous = (GregorianCalendar) month.clone();
		previous.add(Calendar.MONTH, -1);
		setMonth(previous);
	}

	public void incrementMonth() {
		GregorianCalendar next = (GregorianCalendar) month.clone();
		next.add(Calendar.MONTH, 1);
		setMonth(next);
	}

	/**
	 * Shows the month of date with date selected.
	 */
	public void setMonth(GregorianCalendar date) {
		selected = day(date);
		month = new GregorianCalendar(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1);
		invalidateDays();
		selectDay();
		changeListener.onMonthChanged(this, month);
	}

	private static GregorianCalendar day(Calendar date) {
		return new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
	}
}
