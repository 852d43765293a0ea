/*
 * Parses one event node into a serializable record that the detail screen shows and can keep in
 * saved state. The id, date, title, description and show-time flag come from attributes. The URLs
 * and the more-info text come from child text, and the Social child becomes a SocialShareData.
 */
package com.belravel.venues.mobile.home.venue.event;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.data.SocialShareData;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class EventDetailData implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps saved instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -5238252246546280856L;

	private static final String NODE_ID = "Id";
	private static final String NODE_STORY = "Story";
	private static final String NODE_SOCIAL = "Social";
	private static final String NODE_AUTH = "Author";
	private static final String NODE_SOCIAL_URL = "SocialUrl";
	private static final String NODE_DATE = "Date";
	private static final String NODE_HEAD = "Headline";
	private static final String NODE_IMG = "ImageUrl";
	private static final String NODE_URL = "Url";
	
	public String id;
	public String utc_string;
	public String date_formatted;
	public String time_formatted;
	public boolean show_time;
	
	public String title;
	public String description;
	public String iconUrl;
	public String info;
	public String imageUrl;
	public String infoUrl;
	public String ticketUrl;
	
	public SocialShareData social;
	
	public EventDetailData(Node node) {
		
		id = node.getAttributeWithName(NODE_ID);
		utc_string = node.getAttributeWithName(NODE_DATE);
		social = new SocialShareData(node.getChildWithName(NODE_SOCIAL));
		
		title = node.getAttributeWithName("Title");
		description = node.getAttributeWithName("Description");
		iconUrl = node.getTextForChild("IconUrl");

		imageUrl = node.getTextForChild(NODE_IMG);
		infoUrl = node.getTextForChild(NODE_URL);
		ticketUrl = node.getTextForChild("TicketUrl");
		info = node.getTextForChild("MoreInfo");
		
		// The ISO 8601 date is split into separate date and time strings; if parsing fails, both
		// become empty so the views show blanks.
		try {
			Date d = DateFormatter.parseIso8601(utc_string);
			date_formatted = DateFormatter.formatDate(d, true);
			time_formatted = DateFormatter.formatTime(d, true);
		} 
		catch (ParseException e) {
			date_formatted = "";
			time_formatted = "";
		}
		
		show_time = node.getBooleanAttributeWithName("ShowTime");
	}
		
}
