package com.belravel.venues.mobile.calendar.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Class for Venue Events.
 */
public class VenueEvent extends UtcEvent implements Serializable {

	private static final long serialVersionUID = 8382331811780044193L;
	public String id;
	public String title;
	public String description;
	public String image_url;
	public String icon_url;
	public Type type;
	public EventType event_type;
	public boolean has_tickets_link;
	public String tickets_label;
	public String tickets_url;
	public String result;
	public String short_result;
	public String team;
	public boolean is_home;
	public String network;
	public Opponent opponent;
	public DetailType detail_type;
    public boolean is_feature;


    /**
     * The constructors never set this, so it stays false until changed elsewhere.
     */
    public boolean thumb_loaded;
    public boolean show_time;

	/**
	 * Event type enumeration
	 */
	public enum EventType {
		NFL,
		NHL,
		NBA,
        MLL,
		HOCKEY,
		BASKETBALL,
		SPECIAL;

		/**
		 * Codes are matched exactly and are case-sensitive. Unknown values map to SPECIAL, and
		 * null throws.
		 */
		public static EventType fromString(String s)
		{
			if(s.equals("NHL"))
				return NHL;
			else if(s.equals("NBA"))
				return NBA;
			else if (s.equals("NFL"))
				return NFL;
            else if (s.equals("MLL"))
                return MLL;
			else if (s.equals("H"))
				return HOCKEY;
			else if (s.equals("B"))
				return BASKETBALL;
			else
				return SPECIAL;
		}
	}

	/**
	 * Venue Event Type Enumeration
	 */
	public enum Type {
		EVENT,
		SCHEDULED_GAME,
		FINAL_GAME;

		/**
		 * Anything other than "E" or "F", including empty, maps to SCHEDULED_GAME.
		 */
		public static Type fromString(String s)
		{
			if(s.equals("E"))
				return EVENT;
			else if(s.equals("F"))
				return FINAL_GAME;
			else
				return SCHEDULED_GAME;
		}
	}

	/**
	 * Venue Event Detail Type Enumeration
	 */
	public enum DetailType {
		WEB,
		NATIVE;

		/**
		 * Only exactly "W" maps to WEB; every other value maps to NATIVE.
		 */
		public static DetailType fromString(String s)
		{
			if(s.equals("W"))
				return WEB;
			else
				return NATIVE;
		}
	}

    /** Constructs a VenueEvent instance from an XML node.
     * @param n XML node to get data from.
     * @throws ParseException
     */
	public VenueEvent(Node n) throws ParseException {
		// The base constructor parses the Date attribute first, so a bad date fails before any
		// other field is read.
		super(n);
		id = n.getAttributeWithName("Id");
		title = n.getAttributeWithName("Title");
		description = n.getAttributeWithName("Description");
		image_url = n.getTextForChild("ImageUrl");
		icon_url = n.getTextForChild("IconUrl");
		type = Type.fromString(n.getAttributeWithName("Type"));
		event_type = EventType.fromString(n.getAttributeWithName("EventType"));
		// The Tickets and Opponent children are read directly, so both must be present.
		final Node tickets = n.getChildWithName("Tickets");
		has_tickets_link = tickets.getBooleanAttributeWithName("HasLink");
		tickets_label = tickets.getAttributeWithName("Label");
		tickets_url = tickets.getTextForChild("Link");
		team = n.getAttributeWithName("Team");
		is_home = n.getBooleanAttributeWithName("Home");
		network = n.getAttributeWithName("Network");
		result = n.getAttributeWithName("Result");
        short_result = n.getAttributeWithName("ShortResult");
		opponent = new Opponent(n.getChildWithName("Opponent"));
        show_time = n.getBooleanAttributeWithName("ShowTime");
		detail_type = DetailType.fromString(n.getAttributeWithName("DetailType"));
	}

    /** Constructs an instance of {@link VenueEvent} from an XML node and specification if it's a feature.
     * @param n node containing event.
     * @param feature true if is an event feature. false otherwise.
     * @throws ParseException
     */
	public VenueEvent(Node n, boolean feature) throws ParseException {
        // is_feature is false unless this constructor sets it.
        this(n);
        this.is_feature = feature;
	}
}
