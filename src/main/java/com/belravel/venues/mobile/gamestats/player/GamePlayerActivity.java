/*
 * Shows per-player statistics for one game, with segment buttons to switch between the home and
 * away teams. populateViews creates the list and the two buttons and keeps the buttons hidden.
 * loadWithNode builds dataPlayer from the feed node, and populate reads it to label and show the
 * buttons and rebuild the row lists for both teams. selectedTeam is kept between populate calls,
 * so a refresh reselects the team that was last shown. Clicking a section header advances the stat
 * column shown by that section and its players.
 */
package com.belravel.venues.mobile.gamestats.player;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupHeaderCell.StatsGroupHeaderCellListener;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerData.Team;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerSection;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerTeam;
import com.belravel.venues.mobile.gamestats.player.list.GamePlayerAdapter;
import com.belravel.venues.mobile.gamestats.player.list.GamePlayerRow;

import java.util.ArrayList;

public class GamePlayerActivity extends GameStatsActivity implements OnClickListener, StatsGroupHeaderCellListener
{
	/**
	 * Stays null until a team is chosen, and populate treats null as a request for
	 * dataPlayer.defaultTeam.
	 */
	private Team selectedTeam;
	
	private ListView list;
	private GamePlayerAdapter listAdapter;
	private ArrayList<GamePlayerRow> rowsAway;
	private ArrayList<GamePlayerRow> rowsHome;
	
	private View buttonAway;
	private TextView buttonAwayText;
	private View buttonHome;
	private TextView buttonHomeText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		// This is cleared before super.onCreate because populate treats null as "use
		// dataPlayer.defaultTeam".
		selectedTeam = null;
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.game_player_activity);
		list = (ListView) findViewById(R.id.game_player_activity_list);
		listAdapter = new GamePlayerAdapter(this, this, rowsAreClickable());
		list.setAdapter(listAdapter);
		
		buttonAway = findViewById(R.id.game_player_activity_button_away);
		buttonAway.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_l_state_root) + BaseConfig.getCurrentResourceId()));
		buttonAwayText = (TextView) buttonAway.findViewById(R.id.page_seg2_l_text);
		buttonAway.setOnClickListener(this);
		// The buttons stay hidden until populate has team names to put on them.
		buttonAway.setVisibility(View.GONE);

		buttonHome = findViewById(R.id.game_player_activity_button_home);
		buttonHome.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_r_state_root) + BaseConfig.getCurrentResourceId()));
		buttonHomeText = (TextView) buttonHome.findViewById(R.id.page_seg2_r_text);
		buttonHome.setOnClickListener(this);
		buttonHome.setVisibility(View.GONE);
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_PLAYER;
	}
	
	@Override
	protected String getLoadingId()
	{
		return gameId;
	}
	
	@Override
	protected int getCannedLoadingId()
	{
		return canned_resources.get(gameId).get(INDEX_PLAYERS);
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		dataPlayer = new GamePlayerData(node, gameId);
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	private boolean rowsAreClickable()
	{
		return false;
	}
	
	@Override
	protected void populate()
	{
		if(isNHLFeature) {
			titlebar.setCenterTitleAndWidth("Player Statistics", Titlebar.LABEL_WIDTH_ONE_BUTTON);
		}
		//populate the stats
		buttonAwayText.setText(dataPlayer.awayTeam.name);
		buttonHomeText.setText(dataPlayer.homeTeam.name);
		buttonAway.setVisibility(View.VISIBLE);
		buttonHome.setVisibility(View.VISIBLE);
		// Both lists are rebuilt on every populate, so switching teams only swaps the adapter's
		// items.
		rowsHome = rowsForTeam(dataPlayer.homeTeam);
		rowsAway = rowsForTeam(dataPlayer.awayTeam);
		
		// The no-content view appears only when both teams have no rows. If just one team is
		// empty, its button still selects an empty list.
		if(rowsHome.isEmpty() && rowsAway.isEmpty())
		{
			setNoContentView();
			TextView noContentTV = (TextView) findViewById(R.id.no_content_text);
			noContentTV.setText("There are no player stats to display for this game. Come back when the game starts.");
		}
		else
			if(selectedTeam == null)
				selectTeam(dataPlayer.defaultTeam);
			else
				selectTeam(selectedTeam);
	}
	
	/**
	 * Flattens a team into a header row per section followed by that section's player rows.
	 * Sections without players are left out, so sections holding 3 and 0 players give 4 rows.
	 */
	private ArrayList<GamePlayerRow> rowsForTeam(GamePlayerTeam team)
	{
		ArrayList<GamePlayerRow> rows = new ArrayList<GamePlayerRow>();
		for(GamePlayerSection section : team)
		{
			ArrayList<GamePlayerPlayer> temp = new ArrayList<GamePlayerPlayer>();
			for(GamePlayerPlayer player : section.players)
				temp.add(player);
			
			if(!temp.isEmpty())
			{
				rows.add(new GamePlayerRow(section));
				for(GamePlayerPlayer player : temp)
					rows.add(new GamePlayerRow(player));
			}
		}
		
		return rows;
	}
	@Override
	protected SegButtonPosition getPosition() {
		// NBA is checked first, so it gives CENTER even if the NHL flag is also set. NHL alone
		// gives NONE, and everything else gives CENTER.
		return isNBAFeature ? SegButtonPosition.CENTER : isNHLFeature ? SegButtonPosition.NONE : SegButtonPosition.CENTER;
	}
	@Override
	public void onClick(View v)
	{
		if (v.equals(buttonAway))
			selectTeam(Team.Away);
		else if(v.equals(buttonHome))
			selectTeam(Team.Home);
		// Every click is still passed to the base class, including clicks on the two team buttons.
		super.onClick(v);
	}
	
	private void selectTeam(Team team)
	{
		selectedTeam = team;
		
		// The Home and Away cases switch the button highlight and the adapter's rows together, so
		// the two always match.
		switch(selectedTeam)
		{
			case Home:
				buttonAway.setSelected(false);
				buttonHome.setSelected(true);
				listAdapter.setItems(rowsHome);
				break;
			case Away:
				buttonAway.setSelected(true);
				buttonHome.setSelected(false);
				listAdapter.setItems(rowsAway);
				break;
		}
		
		// Redraws the visible rows so they show the newly set items.
		list.invalidateViews();
	}
	
	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object item)
	{
		// Header rows are built from GamePlayerSection objects in rowsForTeam, which this cast
		// relies on.
		GamePlayerSection section = (GamePlayerSection)item;
		// The section and each of its players advance one column together, so the header labels
		// stay aligned with the player values.
		section.incrementColumn();
		for(GamePlayerPlayer player : section.players)
			player.incrementColumn();
		list.invalidateViews();	
	}
	
	protected int getAnalyticsMajorResource()
	{
		// Analytics identifies this screen by this major resource together with the game id below.
		return R.string.analytics_res_major_gs_player;
	}
	
	protected String getAnalyticsMinorString()
	{
		return gameId;
	}
}
