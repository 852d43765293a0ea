/*
 * Parses one game's ice-tracker feed into the overtime flag, both teams and the ordered event
 * list, then tallies the events into counters by kind, period and side in a single pass. GOAL
 * events go into the shot counters along with SHOT. The counters are filled only in the
 * constructor, so later edits to events leave them unchanged.
 */
package com.belravel.venues.mobile.gamestats.icetracker.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;

import java.util.ArrayList;

public class IcetrackerData extends GameStatsData
{
	private static final long serialVersionUID = -5147347994568866030L;

	private static final String NODE_OT = "HasOT";
	private static final String NODE_CLIENT = "ClientTeam";
	private static final String NODE_OTHER = "OtherTeam";
	private static final String NODE_EVENTS = "Events";
	private static final String NODE_EVENT = "Event";

	public boolean hasOT;
	public IcetrackerTeam clientTeam;
	public IcetrackerTeam otherTeam;
	public ArrayList<IceTrackerEvent> events;
	/**
	 * Counter names give the kind, then the period (1, 2, 3, or O for OT), then H for CLIENT
	 * events or A for all others. For example, a CLIENT goal in period 2 increments shots2H.
	 */
	public int shots1A = 0, shots1H = 0, shots2A = 0, shots2H = 0, shots3A = 0, shots3H = 0, shotsOA = 0, shotsOH = 0;
	public int hits1A = 0, hits1H = 0, hits2A = 0, hits2H = 0, hits3A = 0, hits3H = 0, hitsOA = 0, hitsOH = 0;
	public int penalties1A = 0, penalties1H = 0, penalties2A = 0, penalties2H = 0, penalties3A = 0, penalties3H = 0, penaltiesOA = 0, penaltiesOH = 0;

	public IcetrackerData(Node node, String id)
	{
		super(id);
		hasOT = node.getBooleanChildWithName(NODE_OT);
		clientTeam = new IcetrackerTeam(node.getChildWithName(NODE_CLIENT));
		otherTeam = new IcetrackerTeam(node.getChildWithName(NODE_OTHER));
		events = new ArrayList<IceTrackerEvent>();
		// Each Event child under Events becomes one IceTrackerEvent, kept in document order.
		for (Node eventNode : node.getChildWithName(NODE_EVENTS).getChildrenWithName(NODE_EVENT))
		{
			events.add(new IceTrackerEvent(eventNode));
		}

		// Each event adds exactly one to a counter, so each counter group sums to its number of
		// events of that kind.
		for (IceTrackerEvent event : events)
		{
			switch (event.type)
			{
				case SHOT:
				// GOAL falls through to the SHOT case, so a goal is also counted as a shot.
				case GOAL:
					switch (event.period)
					{
						case ONE:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								shots1H++;
							else
								shots1A++;
							break;
						case TWO:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								shots2H++;
							else
								shots2A++;
							break;
						case THREE:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								shots3H++;
							else
								shots3A++;
							break;
						// Unknown period codes reach this branch too, because Period.fromString
						// maps them to OT.
						case OT:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								shotsOH++;
							else
								shotsOA++;
							break;
					}
					break;
				case HIT:
					switch (event.period)
					{
						case ONE:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								hits1H++;
							else
								hits1A++;
							break;
						case TWO:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								hits2H++;
							else
								hits2A++;
							break;
						case THREE:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								hits3H++;
							else
								hits3A++;
							break;
						case OT:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								hitsOH++;
							else
								hitsOA++;
							break;
					}
					break;
				// Penalties follow the same period and side mapping as shots and hits.
				case PENALTY:
					switch (event.period)
					{
						case ONE:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								penalties1H++;
							else
								penalties1A++;
							break;
						case TWO:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								penalties2H++;
							else
								penalties2A++;
							break;
						case THREE:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								penalties3H++;
							else
								penalties3A++;
							break;
						case OT:
							if (event.team == IceTrackerEvent.Team.CLIENT)
								penaltiesOH++;
							else
								penaltiesOA++;
							break;
					}
					break;
			}
		}
	}
}
