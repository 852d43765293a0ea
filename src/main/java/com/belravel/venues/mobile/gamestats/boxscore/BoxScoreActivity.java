/*
 * Shows one game's box score as a single scrolling list, and lets the segmented buttons move to
 * the other stat screens for the same game. loadWithNode parses the packet into dataBoxScore, and
 * loadRequired stays true until that has happened. populateViews sets the layout and attaches an
 * empty adapter. populate then rebuilds every row from dataBoxScore, in this order: the score
 * table, the team headers, the stat sections, the scoring periods and the penalty periods. Each
 * button handler puts gameId into an Intent extra, and each target screen has its own extra key.
 */
package com.belravel.venues.mobile.gamestats.boxscore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.android.R;
import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.venues.mobile.gamestats.boxscore.list.BoxScoreAdapter;
import com.belravel.venues.mobile.gamestats.boxscore.list.BoxScoreRow;
import com.belravel.venues.mobile.gamestats.gameflow.GameFlowActivity;
import com.belravel.venues.mobile.gamestats.player.GamePlayerActivity;
import com.belravel.venues.mobile.gamestats.plays.PlayByPlayActivity;

import java.util.ArrayList;

/**
 * Displays the box score for a game.
 */

public class BoxScoreActivity extends GameStatsActivity implements AdapterView.OnItemClickListener, BoxScoreRow.BoxScoreRowListener {

    /**
     * Only populateViews assigns this field and listAdapter, so populate depends on populateViews
     * having run first.
     */
    private ListView list;
    private BoxScoreAdapter listAdapter;

    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }

    protected int getCannedLoadingId()
    {
        // Picks the box-score entry for this game from the per-game canned resource table.
        return canned_resources.get(gameId).get(INDEX_BOX);
    }

    protected void loadWithNode(Node node)
    {
        // Parses before the base call, so dataBoxScore is already set when the base class
        // continues, and loadRequired reports false from then on.
        dataBoxScore = new BoxScoreData(node, gameId);
        super.loadWithNode(node);
    }

    protected boolean loadRequired()
    {
        return dataBoxScore == null;
    }

    protected void populateViews()
    {
        //inflate the views for this activity
        setContentView(R.layout.list_loading_activity);

        ArrayList<BoxScoreRow> rows = new ArrayList<BoxScoreRow>();

        // The adapter starts with no rows, and populate later swaps in the real list. The feature
        // flags let the adapter vary how it renders rows.
        listAdapter = new BoxScoreAdapter(this, rows, isNBAFeature, isNHLFeature);

        list = (ListView)findViewById(R.id.list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
    }

    protected void populate()
    {
        ArrayList<BoxScoreRow> rows = new ArrayList<BoxScoreRow>();

        //scores
        rows.add(new BoxScoreRow(dataBoxScore, this));

        //team headers
        rows.add(new BoxScoreRow(dataBoxScore.homeTeam.full_name, dataBoxScore.awayTeam.full_name));

        //STATS
        //separator
        rows.add(new BoxScoreRow(BoxScoreRow.Type.Padding));

        // Each stat section is followed by a padding row. For example, sections of 3 and 2 stats
        // give padding, 3 stats, padding, 2 stats, padding. An empty section still adds its
        // padding row.
        for(ArrayList<TeamValue> statSection: dataBoxScore.statsSections)
        {
            for(TeamValue stat: statSection)
            {
                rows.add(new BoxScoreRow(stat));
            }

            //separator
            rows.add(new BoxScoreRow(BoxScoreRow.Type.Padding));
        }

        //SCORING
        for(BoxScoreScoringPeriod period: dataBoxScore.scoringPeriods)
        {
            // Adds one heading row per period, followed by that period's plays in list order,
            // which puts penalty plays before scoring plays.
            rows.add(new BoxScoreRow(period.heading));

            for(BoxScoreScoringPlay play: period)
            {
                rows.add(new BoxScoreRow(play));
            }
        }

        //PENALTIES
        for(BoxScoreScoringPeriod period: dataBoxScore.penaltyPeriods)
        {
            rows.add(new BoxScoreRow(period.heading));

            for(BoxScoreScoringPlay play: period)
            {
                rows.add(new BoxScoreRow(play));
            }
        }

        // Replaces the whole item list, then invalidates the list so rows already on screen redraw
        // with the new data.
        listAdapter.setItems(rows);
        list.invalidateViews();
    }

    protected SegButtonPosition getPosition()
    {
        // NBA takes priority: with NBA set the result is LEFT, with only NHL it is CENTER, and
        // with neither it is LEFT.
        return (isNBAFeature ? SegButtonPosition.LEFT : (isNHLFeature ? SegButtonPosition.CENTER : SegButtonPosition.LEFT));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //nothing
    }

    @Override
    public void onLeftButtonClicked() {
        // NBA opens the game flow screen and otherwise NHL opens the player screen. If neither
        // flag is set, the click does nothing.
        if(isNBAFeature)
        {
            Intent intent = new Intent(this, GameFlowActivity.class);

            intent.putExtra("game flow activity game id", gameId);
            super.startActivity(intent);
        }
        else if(isNHLFeature)
        {
            Intent intent = new Intent(this, GamePlayerActivity.class);

            intent.putExtra("Gametracker activity extra game id", gameId);
            super.startActivity(intent);
        }
    }

    @Override
    public void onRightButtonClicked() {
        // Opens play-by-play whatever the feature flags are.
        Intent intent = new Intent(this, PlayByPlayActivity.class);

        intent.putExtra("play by play activity game id", gameId);
        super.startActivity(intent);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_box;
    }

    @Override
    protected String getAnalyticsMinorString() {
        // The game id serves as the analytics minor string, so each game is reported separately.
        return gameId;
    }
}
