/*
 * Shows one game's shots either as a court chart of make and miss icons or as a heat chart of
 * shooting percentage in four regions, with a team table or a single player's view beneath it.
 * onCreate sets the default filters, and populateViews binds the controls and leaves them
 * disabled. loadWithNode parses the fetched document into ShotTrackerData, and populate fills the
 * views and then enables the controls. The fields teamSelection, selectedQuarters, selectedShot,
 * chartType, filterType and selectedPlayer hold the shared filter state. Click handlers change
 * those fields, restrictIcons hides the icons that fail the filters, and populateState redraws the
 * buttons, charts and table from them.
 */
package com.belravel.venues.mobile.gamestats.shottracker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.ui.AbsoluteIconView.Icon;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageCache.ImageCacheListener;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.shottracker.PlayerPopup.PlayerSelectionListener;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotBreakdown;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotRegion;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerPlayer;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerShot;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerShot.Quarter;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerTeam;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerTeam.Team;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Displays shot tracker data for a particular game.  Functionality for this page includes:
 * * fetching shot tracker data when the page appears
 * * displaying data for a specific team across an filtered range of quarters
 * * displaying data for a specifc player (selectable by player) across an filtered range if quarters
 * * showing either a shot chart or heat of shooting percentage in each of four different regions
 * * navigating to player profile from the player view
 * * showing a popup of players that the user can filter the results page for
 *
 * @see ShotTrackerData
 *
 */
public class ShotTrackerActivity extends GameStatsActivity implements OnClickListener, ImageCacheListener, PlayerSelectionListener {

    /**
     * Intent extra key that onCreate reads to get the id of the game whose shots are shown; the
     * same id is reported as the minor analytics value.
     */
    public static final String EXTRA_GAME_ID = "play by play activity game id";

    private enum TeamSelection { AWAY, HOME;
        /**
         * Maps any value other than Team.AWAY, including null, to HOME.
         */
        public static TeamSelection fromShotTrackerTeam(com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerTeam.Team team) {
            return team == Team.AWAY ? AWAY : HOME;
        }
    }

    public enum FilterType { ALL, PLAYER }
    public enum ChartType { SHOTS, HEAT }
    /**
     * Field goals can use either chart type, while free throws are always shown on the heat chart.
     */
    private enum ShotSelection { FIELD_GOALS, FREE_THROWS }

    private View buttonAway;
    private View buttonHome;
    private View buttonGoals;
    private View buttonThrows;

    private View button1st;
    private View button2nd;
    private View button3rd;
    private View button4th;
    private View buttonOT;

    private TextView otLabel;

    private View buttonChart;
    private FontButton buttonFilter;

    private AbsoluteIconView shotCourt;
    private View legend;
    private View heatCourt;
    private ImageView heatPaint;
    private ImageView heat2pt;
    private ImageView heat3pt;
    private ImageView heatFoul;

    private TextView line1_2pt;
    private TextView line2_2pt;
    private TextView line1_3pt;
    private TextView line2_3pt;
    private TextView line1_paint;
    private TextView line2_paint;
    private TextView line1_foul;
    private TextView line2_foul;

    /**
     * Holds every shot of both teams with its icon on the court. Because of this, a filter change
     * only flips Icon.visible and never re-adds icons. populateIcons rebuilds the map on each
     * populate.
     */
    private HashMap<ShotTrackerShot, Icon> icons;

    private ShotTrackerTable table;
    private PlayerView playerView;
    /**
     * Non-null only while filterType is PLAYER. It is set from the player popup and cleared on a
     * team change or when the popup reports a null selection.
     */
    private ShotTrackerPlayer selectedPlayer;
    private ImageButton buttonStats;

    @Override
    protected SegButtonPosition getPosition() {
        return SegButtonPosition.RIGHT;
    }

    /**
     * Null until the first populate, which picks the client team; later reloads keep the user's
     * choice.
     */
    private TeamSelection teamSelection;
    /**
     * Quarters whose shots are drawn and counted. It can become empty if every quarter button is
     * deselected; then all icons are hidden and every heat region reads 0/0.
     */
    private Set<Quarter> selectedQuarters;
    private ShotSelection selectedShot;
    private ChartType chartType;
    private FilterType filterType;
    /**
     * The chart type that was showing for field goals when the user switched to free throws,
     * restored on switching back. It is only read in that branch, which can only be reached after
     * the free-throw branch has assigned it.
     */
    private ChartType fgChartType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* Get the game ID */
        this.gameId = getIntent().getStringExtra(EXTRA_GAME_ID);

        /* Set defaults */
        selectedQuarters = new HashSet<Quarter>();
        // All five quarters start selected; populate later removes OT when the game has no
        // overtime.
        selectedQuarters.add(Quarter.Q1);
        selectedQuarters.add(Quarter.Q2);
        selectedQuarters.add(Quarter.Q3);
        selectedQuarters.add(Quarter.Q4);
        selectedQuarters.add(Quarter.OT);

        selectedShot = ShotSelection.FIELD_GOALS;
        chartType = ChartType.SHOTS;
        filterType = FilterType.ALL;

        // The filter fields are assigned before super.onCreate, so they already hold values
        // whatever that call goes on to do.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {

        // Each segmented button gets a state drawable named from a left, centre or right root
        // string plus the current config resource id. Each starts disabled until populate has data
        // to filter.
        setContentView(R.layout.shot_tracker_activity);

        /* Team Buttons */
        buttonAway = findViewById(R.id.tracker_activity_button_away);
        buttonAway.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_l_state_root)+BaseConfig.getCurrentResourceId()));
        buttonAway.setOnClickListener(this);
        buttonAway.setEnabled(false);

        /* Team Buttons */
        buttonHome = findViewById(R.id.tracker_activity_button_home);
        buttonHome.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_r_state_root)+BaseConfig.getCurrentResourceId()));
        buttonHome.setOnClickListener(this);
        buttonHome.setEnabled(false);

        /* Shot Buttons */
        buttonGoals = findViewById(R.id.tracker_activity_button_field_goals);
        buttonGoals.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_l_state_root)+BaseConfig.getCurrentResourceId()));
        ((TextView) buttonGoals.findViewById(R.id.page_seg2_l_text)).setText("FIELD GOALS");
        buttonGoals.setOnClickListener(this);
        buttonGoals.setEnabled(false);
        buttonThrows = findViewById(R.id.tracker_activity_button_foul_shots);
        buttonThrows.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_r_state_root)+BaseConfig.getCurrentResourceId()));
        ((TextView) buttonThrows.findViewById(R.id.page_seg2_r_text)).setText("FREE THROWS");
        buttonThrows.setOnClickListener(this);
        buttonThrows.setEnabled(false);

        /* Quarter Buttons */
        button1st = findViewById(R.id.tracker_activity_button_1st);
        button1st.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_l_state_root)+BaseConfig.getCurrentResourceId()));
        ((TextView) button1st.findViewById(R.id.page_seg5_text)).setText("1ST");
        // The Quarter tag travels with the view, but the click handlers compare the views
        // themselves and do not read it.
        button1st.setTag(Quarter.Q1);
        button1st.setOnClickListener(this);
        button1st.setEnabled(false);
        button2nd = findViewById(R.id.tracker_activity_button_2nd);
        button2nd.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_c_state_root)+BaseConfig.getCurrentResourceId()));
        ((TextView) button2nd.findViewById(R.id.page_seg5_text)).setText("2ND");
        button2nd.setTag(Quarter.Q2);
        button2nd.setOnClickListener(this);
        button2nd.setEnabled(false);
        button3rd = findViewById(R.id.tracker_activity_button_3rd);
        button3rd.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_c_state_root)+BaseConfig.getCurrentResourceId()));
        ((TextView) button3rd.findViewById(R.id.page_seg5_text)).setText("3RD");
        button3rd.setTag(Quarter.Q3);
        button3rd.setOnClickListener(this);
        button3rd.setEnabled(false);
        button4th = findViewById(R.id.tracker_activity_button_4th);
        button4th.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_c_state_root)+BaseConfig.getCurrentResourceId()));
        ((TextView) button4th.findViewById(R.id.page_seg5_text)).setText("4TH");
        button4th.setTag(Quarter.Q4);
        button4th.setOnClickListener(this);
        button4th.setEnabled(false);
        buttonOT = findViewById(R.id.tracker_activity_button_ot);
        buttonOT.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_r_state_root)+BaseConfig.getCurrentResourceId()));
        // Kept so that populate can grey out the OT text together with the button when there was
        // no overtime.
        otLabel = (TextView) buttonOT.findViewById(R.id.page_seg5_text);
        otLabel.setText("OT");
        buttonOT.setTag(Quarter.OT);
        buttonOT.setOnClickListener(this);
        buttonOT.setEnabled(false);

        /* Chart stuff */
        shotCourt = (AbsoluteIconView) findViewById(R.id.tracker_activity_shot_court);
        heatCourt = findViewById(R.id.tracker_activity_heat_court);
        heatPaint = (ImageView) findViewById(R.id.tracker_activity_heat_paint);
        heat2pt = (ImageView) findViewById(R.id.tracker_activity_heat_2pt);
        heat3pt = (ImageView) findViewById(R.id.tracker_activity_heat_3pt);
        heatFoul = (ImageView) findViewById(R.id.tracker_activity_heat_foul);
        buttonChart = findViewById(R.id.tracker_activity_button_chart);
        buttonChart.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.button_state_root)+BaseConfig.getCurrentResourceId()));
        buttonChart.setOnClickListener(this);
        buttonFilter = (FontButton) findViewById(R.id.tracker_activity_button_filter);
        buttonFilter.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.button_state_root)+BaseConfig.getCurrentResourceId()));
        buttonFilter.setOnClickListener(this);
        legend = findViewById(R.id.tracker_activity_legend);
        line1_2pt = (TextView) findViewById(R.id.heat_2pt_line1);
        line2_2pt = (TextView) findViewById(R.id.heat_2pt_line2);
        line1_3pt = (TextView) findViewById(R.id.heat_3pt_line1);
        line2_3pt = (TextView) findViewById(R.id.heat_3pt_line2);
        line1_paint = (TextView) findViewById(R.id.heat_paint_line1);
        line2_paint = (TextView) findViewById(R.id.heat_paint_line2);
        line1_foul = (TextView) findViewById(R.id.heat_foul_line1);
        line2_foul = (TextView) findViewById(R.id.heat_foul_line2);

        /* Table stuff */
        table = (ShotTrackerTable) findViewById(R.id.tracker_activity_table);

        playerView = (PlayerView)findViewById(R.id.tracker_activity_player_view);
        // The stats button sits inside playerView, so it can only be reached while a player filter
        // is showing.
        buttonStats = (ImageButton) playerView.findViewById(R.id.tracker_player_view_button_stats);
        buttonStats.setOnClickListener(this);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_TRACKER;
    }

    @Override
    protected void loadWithNode(Node doc) {
        // Replaces any earlier data. populate then rebuilds the icons and looks up the selected
        // player again against this new object.
        dataTracker = new ShotTrackerData(doc, gameId);
    }

    @Override
    public boolean shouldAutoupdate() {return true;}

    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    @Override
    protected void populate() {
        // Nothing is filled or enabled until data has loaded.
        if (dataTracker != null) {

            /* Team Buttons */
            ((TextView)buttonAway.findViewById(R.id.page_seg2_l_text)).setText(dataTracker.awayTeam.name);
            ((TextView)buttonHome.findViewById(R.id.page_seg2_r_text)).setText(dataTracker.homeTeam.name);

            /* Select the client team, if no other selection */
            if (teamSelection == null) {
                teamSelection = TeamSelection.fromShotTrackerTeam(dataTracker.clientTeam);
            }

            /* A player filter follows the same player into the reloaded data */
            if (selectedPlayer != null) {
                // The old player object belongs to the replaced data, so the player is looked up
                // by id in the selected team of the new data.
                selectedPlayer = getSelectedTeam(teamSelection).get(selectedPlayer.id);
                playerView.setData(selectedPlayer);
            }

            /* Remove OT from categories if there is no ot */
            if (!dataTracker.hasOT) {
                // With OT gone from the set, region sums and icon filtering ignore it, matching
                // the OT button that is disabled below.
                selectedQuarters.remove(Quarter.OT);
            }

            // populateState runs before the icons are rebuilt; the new icons get their visibility
            // from restrictIcons, which populateIcons calls at its end.
            populateState();

            /* Add the shots to the chart */
            populateIcons();

            /* Add the data to the table */
            if (table != null) table.setData(dataTracker);

            //Enable views
            buttonAway.setEnabled(true);
            buttonHome.setEnabled(true);
            buttonGoals.setEnabled(true);
            buttonThrows.setEnabled(true);
            button1st.setEnabled(true);
            button2nd.setEnabled(true);
            button3rd.setEnabled(true);
            button4th.setEnabled(true);
            buttonOT.setEnabled(true);
            // OT ends up enabled only when the game went to overtime, and its label is greyed with
            // it.
            buttonOT.setEnabled(dataTracker.hasOT);
            otLabel.setEnabled(dataTracker.hasOT);
        }
    }

    /** Set the visual states of the buttons, the chart and the table */
    private void populateState() {

        /* Visual states of the buttons */
        buttonAway.setSelected(teamSelection == TeamSelection.AWAY);
        buttonHome.setSelected(teamSelection == TeamSelection.HOME);
        buttonGoals.setSelected(selectedShot == ShotSelection.FIELD_GOALS);
        buttonThrows.setSelected(selectedShot == ShotSelection.FREE_THROWS);
        button1st.setSelected(selectedQuarters.contains(Quarter.Q1));
        button2nd.setSelected(selectedQuarters.contains(Quarter.Q2));
        button3rd.setSelected(selectedQuarters.contains(Quarter.Q3));
        button4th.setSelected(selectedQuarters.contains(Quarter.Q4));
        buttonOT.setSelected(selectedQuarters.contains(Quarter.OT));

        /* Visual states of the chart/table */
        shotCourt.setVisibility(chartType == ChartType.SHOTS ? View.VISIBLE : View.GONE);
        heatCourt.setVisibility(chartType == ChartType.HEAT ? View.VISIBLE : View.GONE);
        if (heatCourt.getVisibility() == View.VISIBLE) setHeatForState();

        // The team table and the player view swap on filterType, so exactly one of them is
        // visible.
        table.setVisibility(filterType == FilterType.ALL ? View.VISIBLE : View.GONE);
        playerView.setVisibility(filterType == FilterType.ALL ? View.GONE : View.VISIBLE);

        /* Visual states of chart/table buttons */
        legend.setVisibility(selectedShot == ShotSelection.FIELD_GOALS && chartType == ChartType.SHOTS ? View.VISIBLE : View.INVISIBLE);
        buttonChart.setVisibility(selectedShot == ShotSelection.FIELD_GOALS ? View.VISIBLE : View.INVISIBLE);
        buttonChart.setSelected(chartType == ChartType.HEAT);
        buttonFilter.setVisibility(View.VISIBLE);
    }

    /** Set the shot percentages and numbers properly on each of the heat charts */
    private void setHeatForState() {

        /* Determine which entries to show in the heat chart */
        boolean field_goals = selectedShot == ShotSelection.FIELD_GOALS;
        // Field goals show the paint, two-point and three-point regions, while free throws show
        // only the foul-line region.
        line1_foul.setVisibility(field_goals ? View.INVISIBLE : View.VISIBLE);
        line2_foul.setVisibility(field_goals ? View.INVISIBLE : View.VISIBLE);
        line1_paint.setVisibility(field_goals ? View.VISIBLE : View.INVISIBLE);
        line2_paint.setVisibility(field_goals ? View.VISIBLE : View.INVISIBLE);
        line1_2pt.setVisibility(field_goals ? View.VISIBLE : View.INVISIBLE);
        line2_2pt.setVisibility(field_goals ? View.VISIBLE : View.INVISIBLE);
        line1_3pt.setVisibility(field_goals ? View.VISIBLE : View.INVISIBLE);
        line2_3pt.setVisibility(field_goals ? View.VISIBLE : View.INVISIBLE);


        /* Determine numbers */
        ShotTrackerTeam team = getSelectedTeam(teamSelection);

        ShotRegion foul;
        ShotRegion paint;
        ShotRegion two;
        ShotRegion three;

        // Team totals are used with the ALL filter, and the selected player's breakdowns
        // otherwise. PLAYER mode therefore needs selectedPlayer to be set before this runs.
        if (filterType == FilterType.ALL) {
            foul = regionFromBreakdown(team.freeThrowBreakdown);
            paint = regionFromBreakdown(team.paintBreakdown);
            two = regionFromBreakdown(team.twoBreakdown);
            three = regionFromBreakdown(team.threeBreakdown);
        } else {
            foul = regionFromBreakdown(selectedPlayer.freeThrowBreakdown);
            paint = regionFromBreakdown(selectedPlayer.paintBreakdown);
            two = regionFromBreakdown(selectedPlayer.twoBreakdown);
            three = regionFromBreakdown(selectedPlayer.threeBreakdown);
        }

        /* Set the opacities */
        heatFoul.setAlpha(field_goals ? 0 : shootingAlpha(foul.opacity));
        heatPaint.setAlpha(field_goals ? shootingAlpha(paint.opacity) : 0);
        heat2pt.setAlpha(field_goals ? shootingAlpha(two.opacity) : 0);
        heat3pt.setAlpha(field_goals ? shootingAlpha(three.opacity) : 0);

        /* Set the text*/
        line1_foul.setText(foul.line1);
        line2_foul.setText(foul.line2);
        line1_paint.setText(paint.line1);
        line2_paint.setText(paint.line2);
        line1_2pt.setText(two.line1);
        line2_2pt.setText(two.line2);
        line1_3pt.setText(three.line1);
        line2_3pt.setText(three.line2);
    }

    /** Convenience method to transform a shot breakdown into a ShotRegion, possibly for a heat */
    private ShotRegion regionFromBreakdown(ShotBreakdown breakdown) {
        /* Compute shooting percentage and performance */
        float made = 0;
        float attempt = 0;
        // Iterates the quarter set, so a deselected quarter adds nothing and an empty set leaves
        // both sums at zero.
        for (Quarter q : selectedQuarters) {
            // Makes and attempts are summed over the selected quarters only.
            made += breakdown.getQuarter(q)[ShotBreakdown.INDEX_MADE];
            attempt += breakdown.getQuarter(q)[ShotBreakdown.INDEX_ATTEMPTED];
        }

        // Zero attempts give a percent of 0 instead of a division by zero.
        float percent = (attempt == 0) ? 0 : made / attempt;
        // Worked example: 2 made of 3 attempted gives percent 0.6667. That formats as "66.7" for
        // the label and "2" and "3" for the counts. The opacity string ".667" parses to 0.667, so
        // the region reads "2/3" and "66.7%".
        DecimalFormat df_percent = new DecimalFormat("#.#");
        /* Parsed back into a float below, so the decimal separator must not depend on the locale */
        DecimalFormat df_opacity = new DecimalFormat(".###", new DecimalFormatSymbols(Locale.US));
        // With the "#" pattern, float counts such as 2.0 print as "2".
        DecimalFormat df_int = new DecimalFormat("#");
        String percentage = df_percent.format(percent * 100);
        String made_str = df_int.format(made);
        String attempt_str = df_int.format(attempt);
        // The fraction is rounded to three decimals through formatting and parsed back; that value
        // becomes the region's opacity.
        float opacity = Float.valueOf(df_opacity.format(percent));
        return new ShotRegion(made_str+"/"+attempt_str, percentage+"%", opacity);
    }

    private int shootingAlpha(float percent) {
        // Scales a 0 to 1 fraction to a 0 to 255 alpha, truncating toward zero; 0.667 gives 170
        // and 1.0 gives 255.
        return (int)(255*percent);
    }

    private ShotTrackerTeam getSelectedTeam(TeamSelection team) {
        // Anything other than AWAY, including a null selection, resolves to the home team.
        return team == TeamSelection.AWAY ? dataTracker.awayTeam : dataTracker.homeTeam;
    }

    /** Populate the AbsoluteIconsView with ShotTrackerShot s */
    private void populateIcons() {
        /* Remove old icons */
        shotCourt.clearIcons();

        // A fresh map on each call, so no entries from replaced data remain.
        icons = new HashMap<ShotTrackerShot, Icon>();

        /* Get the shots for each team */
        for (ShotTrackerShot shot : dataTracker.homeTeam.shots) {
            // Makes and misses get different drawables, and each icon is placed at the shot's own
            // x and y.
            int id = shot.type == ShotTrackerShot.Type.MAKE ? R.drawable.tracker_make : R.drawable.tracker_miss;

            Icon icon = shotCourt.addIcon(id, shot.x, shot.y);
            icons.put(shot, icon);
        }

        // Away shots are added too, so that switching teams later only changes visibility.
        for (ShotTrackerShot shot : dataTracker.awayTeam.shots) {
            int id = shot.type == ShotTrackerShot.Type.MAKE ? R.drawable.tracker_make : R.drawable.tracker_miss;

            Icon icon = shotCourt.addIcon(id, shot.x, shot.y);
            icons.put(shot, icon);
        }
        // Applies the current filters to the icons that were just added.
        restrictIcons();
    }

    /** Only draw shots visible based on filtering here */
    private void restrictIcons() {
        // icons is null until the first populateIcons, and the filter popup can report a selection
        // before data arrives.
        if (icons != null) {
            for (ShotTrackerShot shot : icons.keySet()) {
                Icon icon = icons.get(shot);
                // A shot is visible only if its team is the selected one, its quarter is selected,
                // and either no player filter is active or its player_id equals the selected
                // player's id. For example, with HOME, quarters Q1 and Q2 and the ALL filter, an
                // away shot and a home shot from Q3 are both hidden.
                icon.visible = teamSelection  == TeamSelection.fromShotTrackerTeam(shot.team)
                        && selectedQuarters.contains(shot.quarter)
                        && (filterType == FilterType.ALL || (selectedPlayer != null && selectedPlayer.id.equals(shot.player_id)));
            }
            // Requests a redraw so that the changed visibility flags take effect on screen.
            shotCourt.postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {
        DLog.v("Calling onClick()");
        // Team and quarter buttons go through toggleButtonClicked, while the other branches set
        // their own fields and call populateState.
        if (isRestrictButton(v)) {
            toggleButtonClicked(v);
        } else if (v.equals(buttonGoals)) {
            // Re-clicking the current shot type returns at once, which also skips super.onClick.
            if (selectedShot == ShotSelection.FIELD_GOALS) return;

            buttonGoals.setSelected(true);
            buttonThrows.setSelected(false);
            selectedShot = ShotSelection.FIELD_GOALS;
            // Restores the chart type that was saved when free throws were chosen.
            chartType = fgChartType;

          populateState();
        } else if (v.equals(buttonThrows)) {
            if (selectedShot == ShotSelection.FREE_THROWS) return;

            buttonGoals.setSelected(false);
            buttonThrows.setSelected(true);
            selectedShot = ShotSelection.FREE_THROWS;

            // Free throws are shown only as a heat chart, so the field-goal chart type is saved
            // before it is overwritten.
            fgChartType = chartType;
            chartType = ChartType.HEAT;

            populateState();
        } else if (v.equals(buttonChart)) {

            if (chartType == ChartType.SHOTS) {
                buttonChart.setSelected(true);
                chartType = ChartType.HEAT;
            } else {
                buttonChart.setSelected(false);
                chartType = ChartType.SHOTS;
            }

            populateState();
        } else if (v.equals(buttonFilter)) {
            // The popup lists the selected team's players and reports the choice back through
            // onPlayerSelected.
            PlayerPopup.popup(this, getSelectedTeam(teamSelection), this);
        } else if (v.equals(buttonStats)) {
            DLog.v("found buttonStats click");
            // Opens the profile of the player shown in the player view, passing that player's id
            // as an extra.
            Intent intent = new Intent(ShotTrackerActivity.this, PlayerActivity.class);
            intent.putExtra("Player activity extra player id", selectedPlayer.id);
            startActivity(intent);
        }

        // Every click that does not return early is also handed to the superclass handler.
        super.onClick(v);
    }

    private boolean isRestrictButton(View v) {
        // True for the buttons that narrow which shots count: the two team buttons and the five
        // quarter buttons.
        return v.equals(buttonAway) || v.equals(buttonHome) || v.equals(button1st) || v.equals(button2nd) || v.equals(button3rd) || v.equals(button4th) || v.equals(buttonOT);
    }

    private void toggleButtonClicked(View v) {
        // Button selection states change first and are then read back into the filter fields by
        // updateSelections, so the buttons are where those fields come from.
        if (v.equals(buttonHome)) {
            // Re-clicking the team already shown returns without changing the filters or calling
            // updateSelections.
            if (teamSelection == TeamSelection.HOME) return;
            buttonHome.setSelected(true);
            buttonAway.setSelected(false);
            // A team change drops any player filter, since the chosen player belongs to the other
            // team.
            resetFilter(TeamSelection.HOME);
        } else if (v.equals(buttonAway)) {
            if (teamSelection == TeamSelection.AWAY) return;
            buttonHome.setSelected(false);
            buttonAway.setSelected(true);
            resetFilter(TeamSelection.AWAY);
        } else if (v.equals(button1st) || v.equals(button2nd) || v.equals(button3rd) || v.equals(button4th) || v.equals(buttonOT)) {
            // Each quarter button toggles on its own, so several quarters, or none, can be
            // selected at once.
            v.setSelected(!v.isSelected());
        }
        updateSelections();
    }

    private void updateSelections() {
        /* Set all the correct selection lists */
        if (buttonAway.isSelected()) teamSelection = TeamSelection.AWAY;
        else if (buttonHome.isSelected()) teamSelection = TeamSelection.HOME;

        if (buttonGoals.isSelected()) selectedShot = ShotSelection.FIELD_GOALS;
        else if (buttonThrows.isSelected()) selectedShot = ShotSelection.FREE_THROWS;

        // The quarter set is made to mirror the five buttons. Adding a quarter already present, or
        // removing one that is absent, leaves it unchanged.
        if (button1st.isSelected()) selectedQuarters.add(Quarter.Q1);
        else selectedQuarters.remove(Quarter.Q1);
        if (button2nd.isSelected()) selectedQuarters.add(Quarter.Q2);
        else selectedQuarters.remove(Quarter.Q2);
        if (button3rd.isSelected()) selectedQuarters.add(Quarter.Q3);
        else selectedQuarters.remove(Quarter.Q3);
        if (button4th.isSelected()) selectedQuarters.add(Quarter.Q4);
        else selectedQuarters.remove(Quarter.Q4);
        if (buttonOT.isSelected()) selectedQuarters.add(Quarter.OT);
        else selectedQuarters.remove(Quarter.OT);

        // Icon visibility is updated before buttons, charts and the table are redrawn.
        restrictIcons();

        populateState();
    }

    @Override
    public void onPlayerSelected(ShotTrackerPlayer selected) {
        if (selected == null) { //Show stats for the entire team
            filterType = FilterType.ALL;
            selectedPlayer = null;
        } else {
            filterType = FilterType.PLAYER;
            // A non-null selection switches to the player view and fills it with that player's
            // data.
            selectedPlayer = selected;

            //Fill in playerView
            playerView.setData(selectedPlayer);

            //Fill in players image
            ImageCache.retreiveImage(mainHandler, selectedPlayer.image_url, this, null);
        }

        // The filter button shows the team name in initial case when the whole team is shown, and
        // the player's last name otherwise.
        buttonFilter.setText(filterType == FilterType.ALL ? upperCaseToInitialCase(getSelectedTeam(teamSelection).name) : selectedPlayer.last_name);

        restrictIcons();
        populateState();
    }

    private void resetFilter(TeamSelection sel) {
        // Returns to the whole-team filter and labels the button with the newly chosen team. The
        // redraw happens in updateSelections, which toggleButtonClicked calls afterwards.
        filterType = FilterType.ALL;
        selectedPlayer = null;
        buttonFilter.setText(upperCaseToInitialCase(getSelectedTeam(sel).name));
    }

    public static String upperCaseToInitialCase(final String inStr) {
        // Upper-cases the first character and lower-cases the rest, so "HOME TEAM" becomes "Home
        // team"; an empty string returns as an empty string.
        return inStr.length() > 0 ? inStr.substring(0, 1).toUpperCase() + inStr.substring(1).toLowerCase() : "";
    }

    @Override
    public void onImageRetreived(String source_url, Bitmap bmp, Object object) {
        // The bitmap goes straight into the player view; source_url and object are not consulted.
        playerView.setPlayerImage(bmp);
    }


    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_shottracker;
    }

    @Override
    protected String getAnalyticsMinorString() {
        // The game id is sent as the minor analytics value alongside the shot tracker major
        // resource.
        return gameId;
    }


}
