package com.belravel.common.android.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig.MarketMode;
import com.belravel.common.android.util.config.BaseConfig.VenueMode;
import com.belravel.common.android.xml.NodeFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseConfigTest {

	@Before
	public void reset() {
		BaseConfig.BASE_URL = BaseConfig.CURRENT_URL_ID = BaseConfig.DEFAULT_BASE_URL = BaseConfig.DEFAULT_URL_ID = "";
		BaseConfig.URL_MAP.clear();
		BaseConfig.ID_MAP.clear();
	}

	/** Puts back the groups of the shipped config for the test classes after, which share these statics. */
	@After
	public void restore() {
		reset();
		BaseConfig.loadContextConfig(RuntimeEnvironment.getApplication());
	}

	private static void read(String xml) {
		BaseConfig.readConfig(NodeFactory.nodeFromBytes(xml.getBytes()));
	}

	/** The shipped config has several groups: the Default one is current and gives the base URL. */
	@Test
	public void shippedConfigUsesDefaultGroup() {
		BaseConfig.loadContextConfig(RuntimeEnvironment.getApplication());
		assertEquals("http://localhost:8089/nba", BaseConfig.BASE_URL);
		assertEquals("NBA", BaseConfig.CURRENT_URL_ID);
		assertEquals("2", BaseConfig.getCurrentResourceId());
		assertEquals("NBA_", BaseConfig.getLeaguePrefix());
		assertEquals("1", BaseConfig.ID_MAP.get("NHL"));
		assertTrue(BaseConfig.DISPLAY_WIDTH > 0);
	}

	/** A lone group is the default without the flag; among several the last Default wins; absent elements keep prior values; a preset base URL stays; the venue mode reads in any case. */
	@Test
	public void groupRulesAndPriorValues() {
		BaseConfig.BASE_URL = "http://localhost:9000";
		read("<C><Groups><Group GroupId=\"NHL\" ResourceId=\"1\" Url=\"http://a\"/></Groups></C>");
		assertEquals("http://localhost:9000", BaseConfig.BASE_URL);
		assertEquals("NHL", BaseConfig.CURRENT_URL_ID);
		assertEquals("1", BaseConfig.getCurrentResourceId());

		read("<C/>");
		assertEquals("NHL", BaseConfig.DEFAULT_URL_ID);

		read("<C><Groups><Group GroupId=\"A\" Url=\"http://a\" Default=\"true\"/><Group GroupId=\"B\" Url=\"http://b\" Default=\"true\"/>"
				+ "<Group GroupId=\"C\" Url=\"http://c\"/></Groups></C>");
		assertEquals("B", BaseConfig.DEFAULT_URL_ID);
		assertEquals("http://b", BaseConfig.DEFAULT_BASE_URL);
		assertEquals("NHL", BaseConfig.CURRENT_URL_ID);
		assertEquals(VenueMode.INSIDE, VenueMode.fromString("inside"));
	}

	/** Market is unknown before a fix; near the venue centre the device is in the venue, far away out of market. */
	@Test
	public void positionAgainstVenue() {
		LoadingActivity.IN_VENUE_CENTER_LAT = 39.7439;
		LoadingActivity.IN_VENUE_CENTER_LONG = -105.0201;
		assertEquals(MarketMode.UNKNOWN, BaseConfig.marketMode());
		BaseConfig.updateBestLocation(39.7440, -105.0200, 20);
		assertTrue(BaseConfig.inVenue());
		assertEquals(MarketMode.IN_MARKET, BaseConfig.marketMode());
		BaseConfig.updateBestLocation(40.7, -74.0, 20);
		assertFalse(BaseConfig.inVenue());
		assertEquals(MarketMode.OUT_OF_MARKET, BaseConfig.marketMode());
	}
}
