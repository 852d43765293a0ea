/*
 * Shows a month calendar of venue events and games, parsed from a loaded XML node, with a detail
 * panel and two action buttons for the selected day. loadWithNode stores the parsed
 * VenueCalendarData in data. The CalendarView then calls back into getDay to draw each cell and
 * into selectDay to fill the panel, and both do nothing useful while data is still null. populate
 * runs once data is set: it may jump to the month of the next future event, redraws the days and
 * enables the month arrows. onClick handles the arrows, which move only while data has events
 * beyond the current month. It also reads the VenueEvent that selectDay stored as the buttons' tag
 * and opens a box score, event detail or web screen.
 */
package com.belravel.venues.mobile.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.calendar.CalendarAdapter;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.calendar.OnCalendarChangeListener;
import com.belravel.common.android.ui.calendar.OnCalendarClickListener;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.ThemeManager.BackgroundType;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.calendar.data.Event;
import com.belravel.venues.mobile.calendar.data.VenueCalendarData;
import com.belravel.venues.mobile.calendar.data.VenueEvent;
import com.belravel.venues.mobile.calendar.data.VenueEvent.DetailType;
import com.belravel.venues.mobile.calendar.data.VenueEvent.EventType;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The activity is its own CalendarAdapter and change/click listener, so the CalendarView drives
 * drawing and selection by calling the methods below.
 */
public class VenueCalendarActivity extends LoadingActivity implements View.OnClickListener, CalendarAdapter, OnCalendarChangeListener, OnCalendarClickListener {
	private CalendarView calendar;
	private View detailView;
	private Button buttonDetailLeft;
	private Button buttonDetailRight;
	private View buttonIncrementMonth;
	private View buttonDecrementMonth;
	/**
	 * Stays null until loadWithNode runs; getDay and selectDay guard against that, but populate,
	 * selectNextMonthWithGame and onClick read it directly.
	 */
	private VenueCalendarData data;	
	private SimpleDateFormat monthNameFormat;
	private SimpleDateFormat detailDateFormat;
	private ImageView buttonDetailLeftIcon;
	private ImageView buttonDetailRightIcon;
	private ImageView sponsorImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both formats are created before super.onCreate, so they already exist if the base
		// class's startup leads to a call to onMonthChanged.
		monthNameFormat = new SimpleDateFormat("MMMM yyyy");
		detailDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews() {
		// The content view must be set before any findViewById below, or every lookup returns
		// null.
		this.setContentView(R.layout.calendar_activity);
		detailView = findViewById(R.id.calendar_detail);
		
		buttonDetailLeft = (Button) findViewById(R.id.calendar_activity_button_left);
		// The background drawable is found by name at runtime: a root string from resources joined
		// with the current resource id, so each configured theme gets its own button art.
		buttonDetailLeft.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.button_state_root) + BaseConfig.getCurrentResourceId()));
		buttonDetailLeft.setOnClickListener(this);
		buttonDetailLeftIcon = (ImageView) findViewById(R.id.calendar_activity_button_left_icon);
		buttonDetailRight = (Button) findViewById(R.id.calendar_activity_button_right);
		buttonDetailRight.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.button_state_root) + BaseConfig.getCurrentResourceId()));
		buttonDetailRight.setOnClickListener(this);
		buttonDetailRightIcon = (ImageView) findViewById(R.id.calendar_activity_button_right_icon);
		
		calendar = (CalendarView) findViewById(R.id.calendar_calendar);
		// Registering this activity as adapter and listeners means the calendar will call getDay,
		// selectDay and onMonthChanged from here on.
		calendar.setOnCalendarChangeListener(this);
		calendar.setOnCalendarClickListener(this);
		calendar.setCalendarAdapter(this);
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		// The split arrows view is inflated without a parent and handed to the title bar as its
		// right-hand view.
		View v = inflate.inflate(R.layout.titlebar_split_arrows, null);
		titlebar.setRightView(v);
		
		buttonDecrementMonth = v.findViewById(R.id.titlebar_arrows_left);
		buttonDecrementMonth.setOnClickListener(this);
		// Both arrows start disabled because onClick calls data methods without a null check;
		// populate enables them once data is loaded.
		buttonDecrementMonth.setEnabled(false);
	
		buttonIncrementMonth = v.findViewById(R.id.titlebar_arrows_right);
		buttonIncrementMonth.setOnClickListener(this);
		buttonIncrementMonth.setEnabled(false);
	}
	
	@Override
	protected int getLoadingPath() {
		// Returns the id of a string resource holding the path, not the path itself.
		return R.string.LOADING_PATH_VENUE_CALENDAR;
	}
	
	@Override
	protected void loadWithNode(Node node) {
		// Parsing happens here, and data stays null until this point, so rendering before now
		// produces empty cells and no detail panel.
		data = new VenueCalendarData(node);
	}
	
	@Override
	protected void populate() {
		// The month jump runs first so that invalidateDays redraws the grid for the month that
		// will actually be shown.
		boolean changed_month = selectNextMonthWithGame();
		calendar.invalidateDays();
		
		// Enabled only after data exists, since the arrow handlers in onClick dereference it.
		buttonIncrementMonth.setEnabled(true);
		buttonDecrementMonth.setEnabled(true);
		
		// When the month did not change, the current selection is re-run so the detail panel
		// reflects the newly loaded data.
		if (!changed_month) {
			calendar.selectDay();
		}
	}
	
	
	/**
	 * Builds a fresh cell view for one date; returns null while data is unset. inMonth selects the
	 * in- or out-of-month style, and selectedDay and today toggle their overlays.
	 */
	public View getDay(GregorianCalendar date, boolean inMonth, boolean selectedDay, boolean today) {
		View v;
		if (data==null) {
			v = null;
		} else {
			v = inflate.inflate(R.layout.calendar_venue_day, null);
			
			// The GregorianCalendar is wrapped in an EventDate so it can serve as the lookup key
			// into data.
			Event.EventDate eventDate = new Event.EventDate(date);
			boolean hasEvent = data.containsKey(eventDate);
			VenueEvent event = data.get(eventDate);
			
			
			// Each branch shows the day number in its own text view and hides the other date and
			// game date views, so only one number style is visible.
			if (inMonth) {
				v.setBackgroundResource(R.drawable.cal_cell_in);
				format.formatTextView(v, R.id.calendar_day_date_in, date.get(Calendar.DAY_OF_MONTH) + "");
				format.setViewVisibility(v, R.id.calendar_day_date_in, View.VISIBLE);
				format.setViewVisibility(v, R.id.calendar_day_date_out, View.GONE);
				format.setViewVisibility(v, R.id.calendar_day_date_event, View.GONE);
				format.setViewVisibility(v, R.id.calendar_day_date_game_home, View.GONE);
				format.setViewVisibility(v, R.id.calendar_day_date_game_away, View.GONE);
			} else {
				v.setBackgroundResource(R.drawable.cal_cell_out);
				format.formatTextView(v, R.id.calendar_day_date_out, date.get(Calendar.DAY_OF_MONTH) + "");
				format.setViewVisibility(v, R.id.calendar_day_date_in, View.GONE);
				format.setViewVisibility(v, R.id.calendar_day_date_out, View.VISIBLE);
				format.setViewVisibility(v, R.id.calendar_day_date_event, View.GONE);
				format.setViewVisibility(v, R.id.calendar_day_date_game_home, View.GONE);
				format.setViewVisibility(v, R.id.calendar_day_date_game_away, View.GONE);
			}
			
			format.setViewVisibility(v, R.id.calendar_day_selected, selectedDay ? View.VISIBLE : View.GONE);
			format.setViewVisibility(v, R.id.calendar_day_today, today ? View.VISIBLE : View.GONE);
			// Event and game fields are reset to INVISIBLE, which keeps their layout space, before
			// the switch below reveals the ones that apply.
			format.setViewVisibility(v, R.id.venue_calendar_day_event_icon, View.INVISIBLE);
			format.setViewVisibility(v, R.id.calendar_day_result_home, View.INVISIBLE);
			format.setViewVisibility(v, R.id.calendar_day_opponent_home, View.INVISIBLE);
			format.setViewVisibility(v, R.id.calendar_day_result_away, View.INVISIBLE);
			format.setViewVisibility(v, R.id.calendar_day_opponent_away, View.INVISIBLE);
			format.setViewVisibility(v, R.id.calendar_day_date_away, View.INVISIBLE);
			format.setViewVisibility(v, R.id.calendar_day_date_home, View.INVISIBLE);

			// Events are drawn only for days of the shown month; overflow days from adjacent
			// months stay plain even when data has an entry for them.
			if (hasEvent && inMonth) {
				switch (event.type) {
				case EVENT:					
					v.setBackgroundResource(R.drawable.cal_cell_event);
					format.formatImageView(v, R.id.venue_calendar_day_event_icon, getEventIcon(event.event_type));
					format.setViewVisibility(v, R.id.venue_calendar_day_event_icon, View.VISIBLE);
					break;
				case SCHEDULED_GAME:
					// The home or away cell background is resolved by name from a root string plus
					// the current resource id, like the button backgrounds.
					v.setBackgroundResource(event.is_home ? 
												ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, getResources().getString(R.string.cal_cell_home_root) + BaseConfig.getCurrentResourceId()) : 
												ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, getResources().getString(R.string.cal_cell_away_root) + BaseConfig.getCurrentResourceId()));
					format.formatTextView(v, (event.is_home ? R.id.calendar_day_date_home : R.id.calendar_day_date_away), date.get(Calendar.DAY_OF_MONTH) + "");
					// Home games show the bare tricode and away games prefix "@ ", so a made-up
					// tricode "XYZ" away renders as "@ XYZ".
					format.formatTextView(v, event.is_home ? R.id.calendar_day_opponent_home : R.id.calendar_day_opponent_away, (event.is_home ? "" : "@ ") + event.opponent.tricode);
					format.setViewVisibility(v, R.id.calendar_day_date_home, event.is_home ? View.VISIBLE : View.INVISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_date_away, event.is_home ? View.INVISIBLE : View.VISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_opponent_home, event.is_home ? View.VISIBLE : View.INVISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_opponent_away, event.is_home ? View.INVISIBLE : View.VISIBLE);
					break;
				case FINAL_GAME:
					v.setBackgroundResource(event.is_home ? 
												ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, getResources().getString(R.string.cal_cell_home_root) + BaseConfig.getCurrentResourceId()) : 
												ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, getResources().getString(R.string.cal_cell_away_root) + BaseConfig.getCurrentResourceId()));
					format.formatTextView(v, event.is_home ? R.id.calendar_day_date_home : R.id.calendar_day_date_away, date.get(Calendar.DAY_OF_MONTH) + "");
					// Final games additionally show short_result in the home or away result slot.
					format.formatTextView(v, event.is_home ? R.id.calendar_day_result_home : R.id.calendar_day_result_away, event.short_result);
					format.formatTextView(v, event.is_home ? R.id.calendar_day_opponent_home : R.id.calendar_day_opponent_away, (event.is_home ? "" : "@ ") + event.opponent.tricode);
					format.setViewVisibility(v, R.id.calendar_day_date_home, event.is_home ? View.VISIBLE : View.INVISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_date_away, event.is_home ? View.INVISIBLE : View.VISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_result_home, event.is_home ? View.VISIBLE : View.INVISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_opponent_home, event.is_home ? View.VISIBLE : View.INVISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_result_away, event.is_home ? View.INVISIBLE : View.VISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_opponent_away, event.is_home ? View.INVISIBLE : View.VISIBLE);
					break;
				}
			}
		}
		
		return v;
	}
	
	/**
	 * Maps an event type to its cell icon, choosing the dark or light variant from the current
	 * theme. Team types build a resource name from a root plus "1" (NFL, NHL) or "2" (MLL, NBA)
	 * and look it up by name. Any type not in the switch returns 0.
	 */
	private int getEventIcon(EventType type) {
		boolean dark = ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID);
		
		int icon = 0;
		
		switch (type) {
		case BASKETBALL:
			icon = dark ? R.drawable.cal_cell_icon_basketball_dark : R.drawable.cal_cell_icon_basketball_light;
			break;
		case SPECIAL:
			icon = dark ? R.drawable.cal_cell_icon_generic_event_dark : R.drawable.cal_cell_icon_generic_event_light;
			break;
		case NFL:
			icon = dark ? 
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_cell_icon_team_dark_root) + "1") :
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_cell_icon_team_light_root) + "1");
			break;
		case NHL:
			icon = dark ?
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_cell_icon_team_dark_root) + "1") :
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_cell_icon_team_light_root) + "1");
			break;
		case MLL:
			icon = dark ?
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_cell_icon_team_dark_root) + "2") :
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_cell_icon_team_light_root) + "2");
			break;
		case NBA:
			icon = dark ?
					ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_cell_icon_team_dark_root) + "2") :
					ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_cell_icon_team_light_root) + "2");
			break;
		case HOCKEY:
			icon = dark ? R.drawable.cal_cell_icon_hockey_dark : R.drawable.cal_cell_icon_hockey_light;
			break;
		}
		
		
		return icon;
	}
	
	
	/**
	 * Same mapping as getEventIcon but for the larger detail icons, with the variant chosen by the
	 * bg argument instead of the current theme; the only caller here passes DARK.
	 */
	private int getEventLogo(EventType type, BackgroundType bg) {
		int logo = 0;
		
		switch (type) {
		case BASKETBALL:
			logo = bg == BackgroundType.DARK ? R.drawable.cal_info_icon_basketball_dark : R.drawable.cal_info_icon_basketball_light;
			break;
		case SPECIAL:
			logo = bg == BackgroundType.DARK ? R.drawable.cal_info_icon_generic_event_dark : R.drawable.cal_info_icon_generic_event_light;
			break;
		case NFL:
			logo = bg == BackgroundType.DARK ?
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_info_icon_team_dark_root) + "1") :
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_info_icon_team_light_root) + "1");
			break;
		case NHL:
			logo = bg == BackgroundType.DARK ?
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_info_icon_team_dark_root) + "1") :
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_info_icon_team_light_root) + "1");
			break;
		case MLL:
			logo = bg == BackgroundType.DARK ?
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_info_icon_team_dark_root) + "2") :
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_info_icon_team_light_root) + "2");
			break;
		case NBA:
			logo = bg == BackgroundType.DARK ?
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_info_icon_team_dark_root) + "2") :
						ResourceCache.retrieveDrawableResourceId(VenueCalendarActivity.this, resources.getString(R.string.cal_info_icon_team_light_root) + "2");
			break;
		case HOCKEY:
			logo = bg == BackgroundType.DARK ? R.drawable.cal_info_icon_hockey_dark : R.drawable.cal_info_icon_hockey_light;
			break;
		}
		
		return logo;
	}
	
	/**
	 * Fills the detail panel for the chosen date and hides it when the date has no entry; returns
	 * early while data is null.
	 */
	public void selectDay(GregorianCalendar date) {
		if (data==null) {
			return;
		}
		
		Event.EventDate eventDate = new Event.EventDate(date);
		boolean hasEvent = data.containsKey(eventDate);
		VenueEvent event = data.get(eventDate);
		
		if (!hasEvent) {
			detailView.setVisibility(View.GONE);
		} else {				
			detailView.setVisibility(View.VISIBLE);
			// Padding is set in pixels: left 32 on MDPI screens and 48 otherwise, bottom 3.
			buttonDetailRight.setPadding(Config.isMDPI ? 32 : 48, 0, 0, 3);
			buttonDetailLeft.setPadding(Config.isMDPI ? 32 : 48, 0, 0, 3);
			switch (event.type) {
			case EVENT:
				format.formatTextView(detailView, R.id.calendar_detail_line1, event.title);
				// The time slot gets an empty string when show_time is false, while the view
				// itself stays visible.
				format.formatTextView(detailView, R.id.calendar_detail_time, event.show_time ? event.time_formatted : "");
				
				format.setViewVisibility(detailView, R.id.calendar_detail_vs, View.GONE);
				format.setViewVisibility(detailView, R.id.calendar_detail_extra, View.GONE);
				format.setViewVisibility(detailView, R.id.calendar_detail_result, View.GONE);
				format.setViewVisibility(detailView, R.id.calendar_detail_time, View.VISIBLE);
				
				format.formatImageView(detailView, R.id.calendar_detail_logo, getEventLogo(event.event_type, BackgroundType.DARK));
				
				// The event is attached to both buttons so onClick can recover it later without
				// repeating the lookup.
				buttonDetailLeft.setTag(event);
				buttonDetailRight.setTag(event);
				
				buttonDetailLeft.setText("More Info");
				buttonDetailLeftIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_info_dark : R.drawable.button_icon_info_light);
				// Without a tickets link, the right button and icon become invisible and the
				// button is disabled. The icon alpha drops from 0xff (fully opaque) to 0x40, 64 of
				// 255, roughly a quarter opacity.
				buttonDetailRight.setVisibility(event.has_tickets_link ? View.VISIBLE : View.INVISIBLE);
				buttonDetailRightIcon.setVisibility(event.has_tickets_link ? View.VISIBLE : View.INVISIBLE);
				buttonDetailRight.setText(event.tickets_label);
				buttonDetailRightIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_buy_dark : R.drawable.button_icon_buy_light);
				buttonDetailRight.setEnabled(event.has_tickets_link);
				buttonDetailRightIcon.setAlpha(event.has_tickets_link ? 0xff : 0x40);
				break;
			case FINAL_GAME:
				format.formatTextView(detailView, R.id.calendar_detail_vs, event.is_home ? "vs." : "@");
				format.formatTextView(detailView, R.id.calendar_detail_line1, event.opponent.name);
				format.formatTextView(detailView, R.id.calendar_detail_result, event.result);
				
				format.setViewVisibility(detailView, R.id.calendar_detail_vs, View.VISIBLE);
				format.setViewVisibility(detailView, R.id.calendar_detail_extra, View.GONE);
				format.setViewVisibility(detailView, R.id.calendar_detail_result, View.VISIBLE);
				format.setViewVisibility(detailView, R.id.calendar_detail_time, View.GONE);
				
				// Game logos come from LogoFactory keyed by league prefix and opponent tricode
				// instead of from the event type.
				format.formatImageView(detailView, R.id.calendar_detail_logo, LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), event.opponent.tricode, BackgroundType.DARK));
				
				buttonDetailLeft.setTag(event);
				buttonDetailRight.setTag(event);
				
				buttonDetailLeft.setText("Box Score");
				buttonDetailLeftIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_box_score_dark : R.drawable.button_icon_box_score_light);
				buttonDetailRight.setVisibility(event.has_tickets_link ? View.VISIBLE : View.INVISIBLE);
				buttonDetailRightIcon.setVisibility(event.has_tickets_link ? View.VISIBLE : View.INVISIBLE);
				buttonDetailRight.setText(event.tickets_label);
				buttonDetailRightIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_buy_dark : R.drawable.button_icon_buy_light);
				// For final games the right button may still be visible but is always disabled and
				// dimmed.
				buttonDetailRight.setEnabled(false);
				buttonDetailRightIcon.setAlpha(0x40);
				break;
			case SCHEDULED_GAME:
				format.formatTextView(detailView, R.id.calendar_detail_vs, event.is_home ? "vs." : "@");
				format.formatTextView(detailView, R.id.calendar_detail_line1, event.opponent.name);				
				format.formatTextView(detailView, R.id.calendar_detail_time, event.time_formatted);
				
				format.setViewVisibility(detailView, R.id.calendar_detail_vs, View.VISIBLE);
				// The extra line is made visible only for scheduled games; the other two cases
				// hide it.
				format.setViewVisibility(detailView, R.id.calendar_detail_extra, View.VISIBLE);
				format.setViewVisibility(detailView, R.id.calendar_detail_result, View.GONE);
				format.setViewVisibility(detailView, R.id.calendar_detail_time, View.VISIBLE);
				
				format.formatImageView(detailView, R.id.calendar_detail_logo, LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), event.opponent.tricode, BackgroundType.DARK));
				
				buttonDetailLeft.setTag(event);
				buttonDetailRight.setTag(event);
				
				buttonDetailLeft.setText("Game Preview");
				buttonDetailLeftIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_box_score_dark : R.drawable.button_icon_box_score_light);
				buttonDetailRight.setVisibility(event.has_tickets_link ? View.VISIBLE : View.INVISIBLE);
				buttonDetailRightIcon.setVisibility(event.has_tickets_link ? View.VISIBLE : View.INVISIBLE);
				buttonDetailRight.setText(event.tickets_label);
				buttonDetailRightIcon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_buy_dark : R.drawable.button_icon_buy_light);
				buttonDetailRight.setEnabled(event.has_tickets_link);
				buttonDetailRightIcon.setAlpha(event.has_tickets_link ? 0xff : 0x40);
				break;
			}
		}
	}

	/**
	 * Sets the title bar to the new month's name and four-digit year, formatted in the default
	 * locale.
	 */
	public void onMonthChanged(CalendarView view, GregorianCalendar month) {
		String monthName = monthNameFormat.format(month.getTime());
		titlebar.setCenterTitle(monthName);
	}

	/**
	 * Left empty; selection is handled through selectDay.
	 */
	public void onCalendarClick(CalendarView view, GregorianCalendar date) {}

	public void onClick(View v) {
		// An arrow moves the month only when data reports an event before or after the current
		// month; otherwise no move happens and control ends at the final super.onClick.
		if (v.equals(this.buttonDecrementMonth) && data.hasEventBeforeMonth(calendar.getCurrentMonth())) {
			calendar.decrementMonth();
		} 
		else if (v.equals(this.buttonIncrementMonth) && data.hasEventAfterMonth(calendar.getCurrentMonth())) {
			calendar.incrementMonth();
		}
		else if (v.equals(this.buttonDetailLeft)) {
			// The tag is the VenueEvent stored by the last selectDay that found an event.
			VenueEvent event = (VenueEvent) buttonDetailLeft.getTag();

			
			switch (event.type) {
			// Native details open EventDetailActivity with the event id, and other events open
			// WebActivity on tickets_url. The extra keys are literal strings that the receiving
			// activities must read with exactly the same spelling.
			case EVENT:
				if (event.detail_type == DetailType.NATIVE) {
					Intent intent = new Intent(this, EventDetailActivity.class);
					intent.putExtra("blog article extra article id", event.id);
					super.startActivity(intent);
					super.onClick(v);
				} else {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("Web activity extra url", event.tickets_url);
					intent.putExtra("Web activity extra title", "Buy Tickets");
					super.startActivity(intent);
					super.onClick(v);
				}
				// Returns early because super.onClick has already run in both branches above.
				return;
				
			case SCHEDULED_GAME:
				// The Intent declared here stays in scope for the FINAL_GAME case, since switch
				// cases share one block; that case assigns it on every path before use.
				Intent intent;
				if (event.team.startsWith("NHL")) {
					intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", event.id);
				} else {
					intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", event.id);
				}
				// Game cases break instead of returning, so the trailing super.onClick below still
				// runs.
				super.startActivity(intent);
				break;
			case FINAL_GAME:
				if (event.team.startsWith("NHL")) {
					intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", event.id);
				} else {
					intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", event.id);
				}
				
				super.startActivity(intent);
				break;
				
			// Any other event type skips navigation and only runs the base click handling.
			default:
				super.onClick(v);
				return;
			}
		}
		else if (v.equals(this.buttonDetailRight)) {
			// Opens the tickets URL from the tagged event in WebActivity under a fixed title.
			VenueEvent event = (VenueEvent) buttonDetailRight.getTag();

			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("Web activity extra url", event.tickets_url);
			intent.putExtra("Web activity extra title", "Buy Tickets");
			
			super.startActivity(intent);
		}
		
		// Reached by every path that did not return early: arrow presses, game buttons and the
		// tickets button.
		super.onClick(v);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_calendar;
	}
	
	// Moves to the month of the next future event when the current month has none; returns whether the month changed.
	private boolean selectNextMonthWithGame() {
		// Reads data without a null check, so it may only run after loadWithNode, as populate
		// does.
		boolean changed_month = false;
		// The jump happens only when the current month has no events and a future event exists;
		// the calendar then moves to that event's month.
		if (!data.hasEventInCurrentMonth() && data.getNextFutureEvent() != null) {
			calendar.setMonth(data.getNextFutureEvent().date_cal);
			changed_month = true;
		}
		
		return changed_month;
	}
}
