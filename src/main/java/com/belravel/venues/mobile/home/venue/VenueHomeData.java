package com.belravel.venues.mobile.home.venue;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.calendar.data.VenueEvent;

import java.text.ParseException;
import java.util.ArrayList;

public class VenueHomeData extends ArrayList<VenueEvent>
{
	private static final long serialVersionUID = 1462175853180834296L;
	
	
	/* Public Data */
	
	public VenueEvent feature;
	
	
	/* Constructor */
	
	public VenueHomeData(Node node)
	{
		super(node.getChildWithName("Events").countChildrenWithName("Event"));
		
		/* Load feature */
		
		ArrayList<Node> events = node.getChildWithName("Events").getChildrenWithName("Event");
		// The first Event becomes the feature. If there are no Events or
		// parsing fails, feature stays null.
		if (!events.isEmpty())
		{
			try { this.feature = new VenueEvent(events.get(0), true); }
			catch (ParseException pe) { pe.printStackTrace(); }
		}
		
		/* Load list */
		
		for (Node n : events)
		{
			// Every event, including the feature, goes into the list; events that fail to parse
			// are skipped.
			try { add(new VenueEvent(n)); }
			catch (ParseException pe) { pe.printStackTrace(); }
		}
	}
}
