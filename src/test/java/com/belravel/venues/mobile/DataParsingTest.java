/*
 * Runs small XML snippets through the feed data classes' constructors and checks what they derive
 * rather than copy. It covers standings sorted by conference rank with a stat-group index that
 * wraps, box-score periods keyed and named by their column codes, and event dates shown in the
 * default time zone. Each test builds its input with parse, so no network or files are involved.
 */
package com.belravel.venues.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod.Column;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreData.BoxState;
import com.belravel.venues.mobile.home.venue.event.EventDetailData;
import com.belravel.venues.mobile.standings.data.Conference;
import com.belravel.venues.mobile.standings.data.StandingsData;

/** Parsing rules of the feed data classes that derive, sort or decode what they read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataParsingTest {

	/**
	 * getBytes uses the platform charset, but these snippets are plain ASCII, so the bytes come
	 * out the same under any charset.
	 */
	private static Node parse(String xml) {
		return NodeFactory.nodeFromBytes(xml.getBytes());
	}

	/**
	 * One team row with a rank and two stat groups. The first group holds the given value and the
	 * second a lone x, so a test can tell which group a row reports as current.
	 */
	private static String standing(String team, int rank, String value) {
		return "<Standing Team=\"" + team + "\" ConfRank=\"" + rank + "\"><StatsGroup><Column>" + value
				+ "</Column></StatsGroup><StatsGroup><Column>x</Column></StatsGroup></Standing>";
	}

	@Test
	public void standingsSortByConferenceRankAndCycleStatGroups() {
		// Three teams across two sections, ranked 3, 1 and 2 in feed order, under header groups of
		// two columns and one column.
		StandingsData data = new StandingsData(parse("<Standings><Conference Name=\"East\">"
				+ "<StatsGroup><Column>W</Column><Column>L</Column></StatsGroup><StatsGroup><Column>PCT</Column></StatsGroup>"
				+ "<StatsSection Heading=\"Atlantic\">" + standing("BOS", 3, "50") + standing("NYK", 1, "60") + "</StatsSection>"
				+ "<StatsSection Heading=\"Central\">" + standing("CHI", 2, "55") + "</StatsSection>"
				+ "</Conference></Standings>"));
		Conference east = data.conferences.get(0);
		// Inside the Atlantic section NYK (rank 1) comes before BOS (rank 3), so teams within a
		// division are ordered by ConfRank too, not by feed order.
		assertEquals("NYK", east.divisions.get(0).teams.get(0).team);
		// conf_teams merges both sections and orders them by ConfRank: NYK 1, CHI 2, BOS 3.
		assertEquals("NYK", east.conf_teams.get(0).team);
		assertEquals("CHI", east.conf_teams.get(1).team);
		assertEquals("BOS", east.conf_teams.get(2).team);
		assertEquals(2, east.size());
		assertEquals("[W, L]", east.currentColumn().columns.toString());
		// There are two header groups, so one step moves from the first group to PCT.
		east.incrementColumn();
		assertEquals("[PCT]", east.currentColumn().columns.toString());
		// A second step runs past the last group.
		east.incrementColumn();
		// Running past the last group wraps the index back to 0 instead of going out of range.
		assertEquals(0, east.column);
		// The team row's current group is its first one, holding 60, not the x of its second.
		assertEquals("[60]", east.conf_teams.get(0).currentColumn().columns.toString());
	}

	@Test
	public void boxScorePeriodsDecodeColumnCodes() {
		// Column codes 1, OT and Total become enum keys, and HasOT is read as a boolean.
		BoxScoreBoxData box = new BoxScoreBoxData(parse("<Score State=\"F\" HasOT=\"true\">"
				+ "<ScorePeriod Column=\"1\" Name=\"Q1\" Home=\"21\" Away=\"18\"/>"
				+ "<ScorePeriod Column=\"OT\" Home=\"4\" Away=\"2\"/>"
				+ "<ScorePeriod Column=\"Total\" Home=\"101\" Away=\"99\"/></Score>"), "Home", "Away", BoxState.CURRENT);
		assertTrue(box.hasOT);
		// The period's name comes from its Column code, 1, not from its Name attribute Q1.
		assertEquals("1", box.periods.get(Column.ONE).name);
		assertEquals("18", box.periods.get(Column.ONE).away);
		assertEquals("OT", box.periods.get(Column.OT).name);
		// The Total column is named T.
		assertEquals("T", box.periods.get(Column.TOTAL).name);
		assertEquals("101", box.periods.get(Column.TOTAL).home);
	}

	@Test
	public void eventDatesFormatInLocalTimeAndBlankWhenUnparseable() {
		// The default zone is JVM-wide, so it is saved here and restored in finally; otherwise
		// later tests would format dates in New York time.
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			EventDetailData event = new EventDetailData(parse(
					"<Event Date=\"2012-03-04T00:00:00Z\" ShowTime=\"true\"><Social/></Event>"));
			// Midnight UTC is 7:00 PM the evening before in New York, five hours behind at that
			// time of year, so both the weekday and the day number step back by one.
			assertEquals("Saturday, March 3", event.date_formatted);
			assertEquals("7:00 PM", event.time_formatted);
			// A Date that does not parse leaves both formatted strings empty instead of throwing,
			// while ShowTime is still read as true.
			EventDetailData bad = new EventDetailData(parse("<Event Date=\"soon\" ShowTime=\"true\"><Social/></Event>"));
			assertEquals("", bad.date_formatted);
			assertEquals("", bad.time_formatted);
			assertTrue(bad.show_time);
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
