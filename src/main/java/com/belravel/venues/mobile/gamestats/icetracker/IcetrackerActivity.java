/*
 * Shows game events plotted on a rink, with segmented buttons that filter by team, by event type
 * (shots, hits, penalties) and by period. loadWithNode builds dataIce from the node. populate then
 * fills the team labels, legend, button states, rink icons, table and counter. populateState
 * copies the selectedTeams, selectedType and selectedPeriods fields into the buttons. After a
 * filter click the direction reverses: the buttons are flipped first, updateSelections rebuilds
 * the three fields from the buttons' selected state, and restrictIcons hides the non-matching
 * icons.
 */
package com.belravel.venues.mobile.gamestats.icetracker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.icetracker.data.IceTrackerEvent;
import com.belravel.venues.mobile.gamestats.icetracker.data.IcetrackerData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IcetrackerActivity extends GameStatsActivity {
	
	
	private View buttonAway;
	private View buttonHome;
	private View buttonShots;
	private View buttonHits;
	private View buttonPenalties;
	private View buttonFirst;
	private View buttonSecond;
	private View buttonThird;
	private View buttonOT;
	
	private TextView buttonAwayText;
	private TextView buttonHomeText;
	private TextView buttonShotsText;
	private TextView buttonHitsText;
	private TextView buttonPenaltiesText;
	private TextView buttonFirstText;
	private TextView buttonSecondText;
	private TextView buttonThirdText;
	private TextView buttonOTText;
	
	private View legendView;
	private TextView legendAway;
	private TextView legendHome;
	
	private AbsoluteIconView rink;
	/**
	 * Stays null until the first populateIcons call and is rebuilt on every populate;
	 * restrictIcons does nothing while it is null.
	 */
	private Map<IceTrackerEvent, AbsoluteIconView.Icon> icons; // This is used for quick dereferencing of events
	
	private IcetrackerTable table;
	private IcetrackerCounter counter;
	
	/**
	 * Teams and periods are multi-select sets, while the event type is a single choice.
	 */
	private Set<IceTrackerEvent.Team> selectedTeams;
	private IceTrackerEvent.Type selectedType;
	private Set<IceTrackerEvent.Period> selectedPeriods;
	
	@Override
	protected SegButtonPosition getPosition() {
		return SegButtonPosition.RIGHT;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Defaults are shots, both teams and all four periods, assigned before super.onCreate
		// runs.
		this.selectedType = IceTrackerEvent.Type.SHOT;
		this.selectedTeams = new HashSet<IceTrackerEvent.Team>();
		selectedTeams.add(IceTrackerEvent.Team.CLIENT);
		selectedTeams.add(IceTrackerEvent.Team.OTHER);
		this.selectedPeriods = new HashSet<IceTrackerEvent.Period>();
		selectedPeriods.add(IceTrackerEvent.Period.ONE);
		selectedPeriods.add(IceTrackerEvent.Period.TWO);
		selectedPeriods.add(IceTrackerEvent.Period.THREE);
		selectedPeriods.add(IceTrackerEvent.Period.OT);
		super.onCreate(savedInstanceState);

		// In landscape the title bar is hidden, if one exists.
		if (isLandscapeOrientation() && titlebar!=null){
			titlebar.setVisibility(View.GONE);
		
		}
	}
	
	@Override
	protected void populateViews() {
		
		// Set content
		setContentView(R.layout.icetracker_activity);
		
		// The landscape branch only wires click listeners and fetches no text views, so every
		// *Text field stays null there. populate and populateState avoid those fields in
		// landscape.
		if (super.isLandscapeOrientation()) {
			// buttonAway is bound to the view with id icetracker_button_home, and buttonHome to
			// icetracker_button_away. populate labels buttonAway with the other team and
			// buttonHome with the client team.
			this.buttonAway = findViewById(R.id.icetracker_button_home);
			this.buttonAway.setOnClickListener(this);
			this.buttonHome = findViewById(R.id.icetracker_button_away);
			this.buttonHome.setOnClickListener(this);
			this.buttonShots = findViewById(R.id.icetracker_button_shots);
			this.buttonShots.setOnClickListener(this);
			this.buttonHits = findViewById(R.id.icetracker_button_hits);
			this.buttonHits.setOnClickListener(this);
			this.buttonPenalties = findViewById(R.id.icetracker_button_penalties);
			this.buttonPenalties.setOnClickListener(this);
			this.buttonFirst = findViewById(R.id.icetracker_button_first);
			this.buttonFirst.setOnClickListener(this);
			this.buttonSecond = findViewById(R.id.icetracker_button_second);
			this.buttonSecond.setOnClickListener(this);
			this.buttonThird = findViewById(R.id.icetracker_button_third);
			this.buttonThird.setOnClickListener(this);
			this.buttonOT = findViewById(R.id.icetracker_button_ot);
			this.buttonOT.setOnClickListener(this);
		}
		else {
			// Fetch buttons
			this.buttonAway = findViewById(R.id.icetracker_button_home);
			// The background drawable is looked up by name: a segment-root string (l, c or r for
			// left, centre or right) plus BaseConfig's current resource id, resolved through
			// ResourceCache. Shots/Hits/Penalties use l/c/r, and 1st/2nd/3rd/OT use l/c/c/r.
			this.buttonAway.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_r_state_root) + BaseConfig.getCurrentResourceId()));

			this.buttonAwayText = (TextView)this.buttonAway.findViewById(R.id.page_seg2_r_text);
			this.buttonAway.setOnClickListener(this);
			this.buttonHome = findViewById(R.id.icetracker_button_away);
			this.buttonHome.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_l_state_root) + BaseConfig.getCurrentResourceId()));

			this.buttonHomeText = (TextView)this.buttonHome.findViewById(R.id.page_seg2_l_text);
			this.buttonHome.setOnClickListener(this);
			this.buttonShots = findViewById(R.id.icetracker_button_shots);
			this.buttonShots.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_l_state_root) + BaseConfig.getCurrentResourceId()));

			this.buttonShotsText = (TextView)this.buttonShots.findViewById(R.id.page_seg5_text);
			// The layout may lack this text view, so the label is set only when it exists.
			if (this.buttonShotsText!=null) {
				this.buttonShotsText.setText("SHOTS");
			}
			this.buttonShots.setOnClickListener(this);
			this.buttonHits = findViewById(R.id.icetracker_button_hits);
			this.buttonHits.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,resources.getString(R.string.page_seg_c_state_root) + BaseConfig.getCurrentResourceId()));

			this.buttonHitsText = (TextView)this.buttonHits.findViewById(R.id.page_seg5_text);
			if (this.buttonHitsText!=null) {
				this.buttonHitsText.setText("HITS");
			}
			this.buttonHits.setOnClickListener(this);
			this.buttonPenalties = findViewById(R.id.icetracker_button_penalties);
			this.buttonPenalties.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,resources.getString(R.string.page_seg_r_state_root) + BaseConfig.getCurrentResourceId()));

			this.buttonPenaltiesText = (TextView)this.buttonPenalties.findViewById(R.id.page_seg5_text);
			if (this.buttonPenaltiesText!=null) {
				this.buttonPenaltiesText.setText("PENALTIES");
			}
			this.buttonPenalties.setOnClickListener(this);
			this.buttonFirst = findViewById(R.id.icetracker_button_first);
			this.buttonFirst.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_l_state_root) + BaseConfig.getCurrentResourceId()));

			this.buttonFirstText = (TextView)this.buttonFirst.findViewById(R.id.page_seg5_text);
			if (this.buttonFirstText!=null) {
				this.buttonFirstText.setText("1ST");
			}
			this.buttonFirst.setOnClickListener(this);
			this.buttonSecond = findViewById(R.id.icetracker_button_second);
			this.buttonSecond.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_c_state_root) + BaseConfig.getCurrentResourceId()));

			this.buttonSecondText = (TextView)this.buttonSecond.findViewById(R.id.page_seg5_text);
			if (this.buttonSecondText!=null) {
				this.buttonSecondText.setText("2ND");
			}
			this.buttonSecond.setOnClickListener(this);
			this.buttonThird = findViewById(R.id.icetracker_button_third);
			this.buttonThird.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_c_state_root) + BaseConfig.getCurrentResourceId()));

			this.buttonThirdText = (TextView)this.buttonThird.findViewById(R.id.page_seg5_text);
			if (this.buttonThirdText!=null) {
				this.buttonThirdText.setText("3RD");
			}
			this.buttonThird.setOnClickListener(this);
			this.buttonOT = findViewById(R.id.icetracker_button_ot);
			this.buttonOT.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_r_state_root) + BaseConfig.getCurrentResourceId()));

			this.buttonOTText = (TextView)this.buttonOT.findViewById(R.id.page_seg5_text);
			if (this.buttonOTText!=null) {
				this.buttonOTText.setText("OT");
			}
			this.buttonOT.setOnClickListener(this);
		}

		// legend
		this.legendView = findViewById(R.id.icetracker_legend);
		// The legend views are bound crosswise the same way as the team buttons; legendView may be
		// absent, which populate checks.
		this.legendAway = (TextView)findViewById(R.id.icetracker_legend_home);
		this.legendHome = (TextView)findViewById(R.id.icetracker_legend_away);
		
		// Rink
		this.rink = (AbsoluteIconView)findViewById(R.id.icetracker_rink);
		
		// Scoreboard table
		this.table = (IcetrackerTable)findViewById(R.id.icetracker_table);
		
		// Counter
		this.counter = (IcetrackerCounter)findViewById(R.id.icetracker_counter);
		
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_ICETRACKER;
	}
	
	@Override
	protected void loadWithNode(Node node) {
		this.dataIce = new IcetrackerData(node, this.gameId);
		super.loadWithNode(node);
	}
	
	@Override
	protected boolean loadRequired() {
		// Loading is needed only until dataIce has been built.
		return this.dataIce == null;
	}
	
	@Override
	protected void populate() {
		
		// Nothing to show without data
		if (this.dataIce == null) return;
		
		// Portrait writes full team names into the fetched text views. Landscape casts the buttons
		// to FontButton and writes tri-codes, so a landscape layout whose team buttons are not
		// FontButtons would throw ClassCastException.
		if (super.isPortraitOrientation()) {
			// Populate Buttons
			this.buttonAwayText.setText(this.dataIce.otherTeam.name);
			this.buttonHomeText.setText(this.dataIce.clientTeam.name);
		} else {
			((FontButton)this.buttonAway).setText(this.dataIce.otherTeam.triCode + " ");
			((FontButton)this.buttonHome).setText(" " + this.dataIce.clientTeam.triCode);
		}
		
		// Populate legend
		if (this.legendView != null) {
			// The other team's tri-code goes on legendAway and the client's on legendHome.
			this.legendAway.setText(this.dataIce.otherTeam.triCode);
			this.legendHome.setText(this.dataIce.clientTeam.triCode);
		}
		
		// Populate buttons
		this.populateState();
		
		// Populate icons
		this.populateIcons();
		
		// Populate table
		if (this.table != null) this.table.setData(this.dataIce);
		
		// Populate counters
		if (this.counter != null) {
			// The counter receives the data first and then the current period and type filters.
			this.counter.setData(this.dataIce);
			this.counter.setSelectedPeriods(this.selectedPeriods);
			this.counter.setSelectedType(this.selectedType);
		}
		
	}
	
	/**
	 * Clears the rink and recreates one icon per event, recording each in icons so restrictIcons
	 * can reach it later.
	 */
	private void populateIcons() {
		
		// Clear existing
		this.rink.clearIcons();
		this.icons = new HashMap<IceTrackerEvent, AbsoluteIconView.Icon>();
		
		// Refer to events when creating icons
		AbsoluteIconView.Icon icon;
		boolean goal;
		boolean client;
		for (IceTrackerEvent event : this.dataIce.events) {
			int id;
			goal = event.type == IceTrackerEvent.Type.GOAL;
			client = event.team == IceTrackerEvent.Team.CLIENT;
			// The drawable depends on goal and team. A CLIENT goal uses it_dot_team1_goal, an
			// OTHER hit uses it_dot_team2, and a CLIENT shot uses it_dot_team1.
			if (goal && client) id = R.drawable.it_dot_team1_goal;
			else if (goal) id = R.drawable.it_dot_team2_goal;
			else if (client) id = R.drawable.it_dot_team1;
			else id = R.drawable.it_dot_team2;
			icon = this.rink.addIcon(id, event.x, event.y);
			this.icons.put(event, icon);
		}
		
		// Restrict based on currently selected settings
		this.restrictIcons();
		
	}
	
	/**
	 * An icon stays visible only if its event's team and period are in the selected sets and its
	 * type matches. The SHOT filter also shows GOAL events, so with HIT selected goals are hidden,
	 * while with SHOT selected they show. An empty team or period set hides every icon.
	 */
	private void restrictIcons() {
		
		if (this.icons != null) {
			
			// Cycle through icons
			for (IceTrackerEvent event : this.icons.keySet()) {
				AbsoluteIconView.Icon icon = this.icons.get(event);
				icon.visible = true;
				icon.visible = icon.visible && this.selectedTeams.contains(event.team);
				icon.visible = icon.visible && this.selectedPeriods.contains(event.period);
				icon.visible = icon.visible && (
						this.selectedType == event.type ||
						this.selectedType == IceTrackerEvent.Type.SHOT && event.type == IceTrackerEvent.Type.GOAL
				);
			}
			
			// Update
			this.rink.postInvalidate();
			
		}
		
	}
	
	/**
	 * Copies the three selection fields into the buttons' selected state, and enables the OT
	 * button only when the data has an OT period.
	 */
	private void populateState() {
		
		// Reflect SELECTED flags
		this.buttonAway.setSelected(this.selectedTeams.contains(IceTrackerEvent.Team.OTHER));
		this.buttonHome.setSelected(this.selectedTeams.contains(IceTrackerEvent.Team.CLIENT));
		this.buttonShots.setSelected(this.selectedType == IceTrackerEvent.Type.SHOT);
		this.buttonHits.setSelected(this.selectedType == IceTrackerEvent.Type.HIT);
		this.buttonPenalties.setSelected(this.selectedType == IceTrackerEvent.Type.PENALTY);
		this.buttonFirst.setSelected(this.selectedPeriods.contains(IceTrackerEvent.Period.ONE));
		this.buttonSecond.setSelected(this.selectedPeriods.contains(IceTrackerEvent.Period.TWO));
		this.buttonThird.setSelected(this.selectedPeriods.contains(IceTrackerEvent.Period.THREE));
		
		// Reflect OT based on whether the data contains it or not
		if (this.dataIce.hasOT) {
			if (super.isLandscapeOrientation()) {
				this.buttonOT.setEnabled(true);
			} else {
				this.buttonOT.setEnabled(true);
				this.buttonOTText.setEnabled(true);
			}
			this.buttonOT.setSelected(this.selectedPeriods.contains(IceTrackerEvent.Period.OT));
		} else {
			if (super.isLandscapeOrientation()) {
				this.buttonOT.setEnabled(false);
			} else {
				this.buttonOT.setEnabled(false);
				this.buttonOTText.setEnabled(false);
			}
			// Without OT, the button is forced off even if selectedPeriods still holds OT. The
			// next updateSelections reads the buttons, so OT then drops out of the set.
			this.buttonOT.setSelected(false);
		}
		
	}
	
	/**
	 * Matches any of the nine filter buttons.
	 */
	private boolean isRestrictButton(View v) {
		return  v.equals(this.buttonAway) ||
			    v.equals(this.buttonHome) ||
			    v.equals(this.buttonShots) ||
			    v.equals(this.buttonHits) ||
			    v.equals(this.buttonPenalties) ||
			    v.equals(this.buttonFirst) ||
			    v.equals(this.buttonSecond) ||
			    v.equals(this.buttonThird) ||
			    v.equals(this.buttonOT);
	}
	
	/**
	 * Teams and periods toggle independently. The type buttons are exclusive: clicking Hits while
	 * Shots is selected leaves only Hits selected, and clicking an already selected type keeps it
	 * selected.
	 */
	private void toggleButtonClicked(View v) {
		
		// Pressing a team or any period will toggle the selection
		if (v.equals(this.buttonHome) || v.equals(this.buttonAway)) {
			v.setSelected(!v.isSelected());
		} else if (v.equals(this.buttonFirst) || v.equals(this.buttonSecond) || v.equals(this.buttonThird) || v.equals(this.buttonOT)) {
			v.setSelected(!v.isSelected());
		}
		
		// Events cannot be toggled, only switched
		else if (v.equals(this.buttonHits)) {
			this.buttonHits.setSelected(true);
			this.buttonPenalties.setSelected(false);
			this.buttonShots.setSelected(false);
		} else if (v.equals(this.buttonPenalties)) {
			this.buttonHits.setSelected(false);
			this.buttonPenalties.setSelected(true);
			this.buttonShots.setSelected(false);
		} else if (v.equals(this.buttonShots)) {
			this.buttonHits.setSelected(false);
			this.buttonPenalties.setSelected(false);
			this.buttonShots.setSelected(true);
		}
		
		// Update sets based on selection
		this.updateSelections();
		
	}
	
	/**
	 * Rebuilds the filter fields from the buttons' selected state, so the buttons are the source
	 * of truth after a click. New set objects are created and handed to the counter.
	 */
	private void updateSelections() {
		
		// Reset sets from button selections
		
		this.selectedTeams = new HashSet<IceTrackerEvent.Team>();
		if (this.buttonAway.isSelected()) this.selectedTeams.add(IceTrackerEvent.Team.OTHER);
		if (this.buttonHome.isSelected()) this.selectedTeams.add(IceTrackerEvent.Team.CLIENT);
		
		// Type
		if (this.buttonHits.isSelected()) this.selectedType = IceTrackerEvent.Type.HIT;
		else if (this.buttonShots.isSelected()) this.selectedType = IceTrackerEvent.Type.SHOT;
		else if (this.buttonPenalties.isSelected()) this.selectedType = IceTrackerEvent.Type.PENALTY;
		
		// Periods
		this.selectedPeriods = new HashSet<IceTrackerEvent.Period>();
		if (this.buttonFirst.isSelected()) this.selectedPeriods.add(IceTrackerEvent.Period.ONE);
		if (this.buttonSecond.isSelected()) this.selectedPeriods.add(IceTrackerEvent.Period.TWO);
		if (this.buttonThird.isSelected()) this.selectedPeriods.add(IceTrackerEvent.Period.THREE);
		if (this.buttonOT.isSelected()) this.selectedPeriods.add(IceTrackerEvent.Period.OT);
		
		// Cull icons
		this.restrictIcons();
		
		// Update counter
		if (this.counter != null) {
			this.counter.setSelectedPeriods(this.selectedPeriods);
			this.counter.setSelectedType(this.selectedType);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		// Capture additional functionality
		if (this.isRestrictButton(v)) {
			this.toggleButtonClicked(v);
		}
		
		// Call super
		super.onClick(v);
		
	}
	
	@Override
	public boolean shouldAutoupdate() {
		// Always opts this screen into automatic updates.
		return true;
	}
	
	@Override
    protected int getAnalyticsMajorResource() {
    	return R.string.analytics_res_major_gt_ice;
    }
    
    @Override
    protected String getAnalyticsMinorString() {
    	// Uses the game id as the analytics minor string.
    	return this.gameId;
    }
	
}
