/*
 * Shows a game's play-by-play list, filtered by quarter and by all or scoring plays. Loading goes
 * through the inherited LoadingActivity hooks: getLoadingPath and getLoadingId name the data,
 * loadWithNode parses it into PlaysData, and populate builds per-quarter row lists and shows the
 * current filter. The segmented buttons and onClick call selectList, which swaps the adapter's
 * items from the prebuilt maps without reparsing. Headshot thumbnails come back through
 * onImageRetreived, which stores them in thumbMap. The adapter shares that map, so rows drawn
 * later reuse loaded images.
 */
package com.belravel.venues.mobile.gamestats.plays;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.plays.data.Play;
import com.belravel.venues.mobile.gamestats.plays.data.Plays;
import com.belravel.venues.mobile.gamestats.plays.data.PlaysData;
import com.belravel.venues.mobile.gamestats.plays.list.PlayListAdapter;
import com.belravel.venues.mobile.gamestats.plays.list.PlayRow;
import com.belravel.venues.mobile.util.LogoFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlayByPlayActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener {
	
	/**
	 * Intent extra key whose value becomes gameId, used both as the loading id and as the
	 * analytics minor string.
	 */
	public static final String EXTRA_GAME_ID = "play by play activity game id";
	
	public enum Quarter {
		Q1,
		Q2,
		Q3,
		Q4,
		OT;
		
		/**
		 * Maps "1" to "4" to Q1 to Q4 and "OT" to OT; any other text, such as "5" or "", falls
		 * back to Q1. str must not be null, since equals is called on it.
		 */
		public static Quarter fromString(String str) {
			return str.equals("1") ? Q1
					: str.equals("2") ? Q2
							: str.equals("3") ? Q3
									: str.equals("4") ? Q4
											: str.equals("OT") ? OT
														: Q1;
		}
	}
	
	private enum ListSelection {
		ALL, SCORES
	}
	
	private String gameId;
	private ListView list;
	private PlayListAdapter listAdapter;
	/**
	 * The active filter. It stays null until the first populate, which is how populate tells a
	 * first load from a refresh.
	 */
	private ListSelection selection;
	private Quarter quarter;
	/**
	 * Scoring rows per quarter. They are the same PlayRow objects held in allMap, so a scoring
	 * play has one row instance shared by both views.
	 */
	private HashMap<Quarter, ArrayList<PlayRow>> scoresMap;
	private HashMap<Quarter, ArrayList<PlayRow>> allMap;
	/**
	 * Bitmaps keyed by thumb_url, filled by onImageRetreived and handed to the adapter in
	 * populate.
	 */
	private HashMap<String, Bitmap> thumbMap;
	
	private View buttonAll;
	private View buttonScores;
	private View button1st;
	private View button2nd;
	private View button3rd;
	private View button4th;
	private View buttonOT;
	private TextView otLabel;
	/**
	 * The five quarter buttons, in order. selectList walks this list and marks the one whose tag
	 * equals the current quarter.
	 */
	private List<View> quarterButtons;
	
	private View logoBar;
	private ImageView logoAway;
	private ImageView logoHome;
	private TextView awayLabel;
	private TextView homeLabel;
	
	private PlaysData data;
	private boolean has_overtime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// gameId is read before super.onCreate, so it is already set if inherited setup asks for
		// getLoadingId.
		gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
		super.onCreate(savedInstanceState);
		thumbMap = new HashMap<String, Bitmap>();
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.play_by_play_activity);
		
		list = (ListView) findViewById(R.id.play_by_play_activity_list);
		listAdapter = new PlayListAdapter(this);
		list.setAdapter(listAdapter);
		
		buttonAll = findViewById(R.id.play_by_play_activity_button_all_plays);
		buttonAll.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,resources.getString(R.string.page_seg_l_state_root) + BaseConfig.getCurrentResourceId()));
		((TextView) buttonAll.findViewById(R.id.page_seg2_l_text)).setText("ALL PLAYS");
		buttonAll.setOnClickListener(this);
		// All filter buttons start GONE and only become visible in populate, once data exists, so
		// they cannot be clicked before the row maps are built.
		buttonAll.setVisibility(View.GONE);
		
		buttonScores = findViewById(R.id.play_by_play_activity_button_scoring_plays);
		buttonScores.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,resources.getString(R.string.page_seg_r_state_root) + BaseConfig.getCurrentResourceId()));
		((TextView) buttonScores.findViewById(R.id.page_seg2_r_text)).setText("SCORING PLAYS");
		buttonScores.setOnClickListener(this);
		buttonScores.setVisibility(View.GONE);
		
		button1st = findViewById(R.id.play_by_play_activity_button_1st);
		button1st.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,resources.getString(R.string.page_seg_l_state_root) + BaseConfig.getCurrentResourceId()));
		((TextView) button1st.findViewById(R.id.page_seg5_text)).setText("1ST");
		// The Quarter tag lets selectList match a button to the current quarter without a separate
		// lookup.
		button1st.setTag(Quarter.Q1);
		button1st.setOnClickListener(this);
		button1st.setVisibility(View.GONE);
		
		button2nd = findViewById(R.id.play_by_play_activity_button_2nd);
		button2nd.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,resources.getString(R.string.page_seg_c_state_root) + BaseConfig.getCurrentResourceId()));
		((TextView) button2nd.findViewById(R.id.page_seg5_text)).setText("2ND");
		button2nd.setTag(Quarter.Q2);
		button2nd.setOnClickListener(this);
		button2nd.setVisibility(View.GONE);
		
		button3rd = findViewById(R.id.play_by_play_activity_button_3rd);
		button3rd.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,resources.getString(R.string.page_seg_c_state_root) + BaseConfig.getCurrentResourceId()));
		((TextView) button3rd.findViewById(R.id.page_seg5_text)).setText("3RD");
		button3rd.setTag(Quarter.Q3);
		button3rd.setOnClickListener(this);
		button3rd.setVisibility(View.GONE);
		
		button4th = findViewById(R.id.play_by_play_activity_button_4th);
		button4th.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,resources.getString(R.string.page_seg_c_state_root) + BaseConfig.getCurrentResourceId()));
		((TextView) button4th.findViewById(R.id.page_seg5_text)).setText("4TH");
		button4th.setTag(Quarter.Q4);
		button4th.setOnClickListener(this);
		button4th.setVisibility(View.GONE);
		
		buttonOT = findViewById(R.id.play_by_play_activity_button_ot);
		// OT uses the right-segment background, matching its place as the last of the five quarter
		// segments.
		buttonOT.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this,resources.getString(R.string.page_seg_r_state_root) + BaseConfig.getCurrentResourceId()));
		otLabel = (TextView) buttonOT.findViewById(R.id.page_seg5_text);
		otLabel.setText("OT");
		buttonOT.setTag(Quarter.OT);
		buttonOT.setOnClickListener(this);
		buttonOT.setVisibility(View.GONE);
		
		quarterButtons = Arrays.asList(new View[] {
				button1st, button2nd, button3rd, button4th, buttonOT
			});
		
		logoBar = findViewById(R.id.pbp_activity_logo_bar);
		// The logo bar stays hidden until populate has set both teams' logos and labels.
		logoBar.setVisibility(View.GONE);
		logoAway = (ImageView) findViewById(R.id.pbp_activity_away_logo);
		logoHome = (ImageView) findViewById(R.id.pbp_activity_home_logo);
		awayLabel = (TextView) findViewById(R.id.pbp_activity_away_label);
		homeLabel = (TextView) findViewById(R.id.pbp_activity_home_label);
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_PLAYS;
	}

	@Override
	protected String getLoadingId() {
		return gameId;
	}

	@Override
	protected void loadWithNode(Node root) {
		data = new PlaysData(root);
	}
	
	@Override
	public boolean shouldAutoupdate() {
		return true;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	@Override
	protected void populate() {
		
		// Runs after every load, including auto-updates and refreshes. Each call rebuilds all row
		// lists from the new data.
		titlebar.setCenterTitleAndWidth(data.title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
		
		listAdapter.setTeams(data.homeTeam, data.awayTeam);
		listAdapter.setThumbMap(thumbMap);
		// The adapter receives this activity as its image listener, so finished thumbnail loads
		// arrive in onImageRetreived.
		listAdapter.setCacheListener(this, mainHandler);
		
		logoAway.setImageResource(LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), data.awayTeam.triCode, ThemeManager.BackgroundType.LIGHT));
		logoHome.setImageResource(LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), data.homeTeam.triCode, ThemeManager.BackgroundType.LIGHT));
		
		awayLabel.setText(data.awayTeam.mascot);
		homeLabel.setText(data.homeTeam.mascot);
		
		rowsForAll(data);
		
		buttonAll.setVisibility(View.VISIBLE);
		buttonScores.setVisibility(View.VISIBLE);
		
		button1st.setVisibility(View.VISIBLE);
		button2nd.setVisibility(View.VISIBLE);
		button3rd.setVisibility(View.VISIBLE);
		button4th.setVisibility(View.VISIBLE);
		buttonOT.setVisibility(View.VISIBLE);
		
		// The OT segment is always shown but is disabled when rowsForAll found no overtime plays.
		// Its label is disabled along with it so the text looks inactive too.
		buttonOT.setEnabled(has_overtime);
		otLabel.setEnabled(has_overtime);
		
		logoBar.setVisibility(View.VISIBLE);
		
		// On first load, the ALL view opens on the feed's default_tab quarter. A refresh keeps the
		// user's current filter and quarter.
		if (selection == null) {
			selectList(ListSelection.ALL, Quarter.fromString(data.default_tab));
		} else {
			selectList(selection, quarter);
		}
	}
	
	/**
	 * Sorts every play into one of five period buckets. Each play gets a single row: a neutral
	 * play uses the one-argument PlayRow, and any other play passes true for HOME and false
	 * otherwise. For example, a HOME scoring play in period "2" becomes PlayRow(play, true), added
	 * to both allQ2 and scoreQ2.
	 */
	private void rowsForAll(PlaysData data) {
		initRows();
		ArrayList<PlayRow> allQ1 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> allQ2 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> allQ3 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> allQ4 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> allOt = new ArrayList<PlayRow>();
		
		ArrayList<PlayRow> scoreQ1 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> scoreQ2 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> scoreQ3 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> scoreQ4 = new ArrayList<PlayRow>();
		ArrayList<PlayRow> scoreOt = new ArrayList<PlayRow>();
		
		for (Plays plays : data) {
			for (Play play : plays) {
				// period is compared as text. Any value other than "1" to "4", whether "OT", "5"
				// or anything else, falls to the final overtime branch.
				if (play.period.equals("1")) {
					PlayRow pr;
					if (play.type == Play.PlayType.NEUTRAL) {
						pr = new PlayRow(play);
						allQ1.add(pr);
					} else {
						pr = new PlayRow(play, play.type == Play.PlayType.HOME);
						allQ1.add(pr);
					}
					if (play.scoring) {
						scoreQ1.add(pr);
					}
				} else if (play.period.equals("2")) {
					PlayRow pr;
					if (play.type == Play.PlayType.NEUTRAL) {
						pr = new PlayRow(play);
						allQ2.add(pr);
					} else {
						pr = new PlayRow(play, play.type == Play.PlayType.HOME);
						allQ2.add(pr);
					}
					if (play.scoring) {
						scoreQ2.add(pr);
					}
				} else if (play.period.equals("3")) {
					PlayRow pr;
					if (play.type == Play.PlayType.NEUTRAL) {
						pr = new PlayRow(play);
						allQ3.add(pr);
					} else {
						pr = new PlayRow(play, play.type == Play.PlayType.HOME);
						allQ3.add(pr);
					}
					if (play.scoring) {
						scoreQ3.add(pr);
					}
				} else if (play.period.equals("4")) {
					PlayRow pr;
					if (play.type == Play.PlayType.NEUTRAL) {
						pr = new PlayRow(play);
						allQ4.add(pr);
					} else {
						pr = new PlayRow(play, play.type == Play.PlayType.HOME);
						allQ4.add(pr);
					}
					if (play.scoring) {
						scoreQ4.add(pr);
					}
				} else {
					// any period past the fourth counts as overtime
					PlayRow pr;
					if (play.type == Play.PlayType.NEUTRAL) {
						pr = new PlayRow(play);
						allOt.add(pr);
					} else {
						pr = new PlayRow(play, play.type == Play.PlayType.HOME);
						allOt.add(pr);
					}
					if (play.scoring) {
						scoreOt.add(pr);
					}
				}
			}
		}
		
		// An empty bucket gets a single NoPlay placeholder row, so every map entry is a non-empty
		// list and the adapter always has something to show.
		if (allQ1.isEmpty())		allQ1.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		if (scoreQ1.isEmpty())		scoreQ1.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		if (allQ2.isEmpty())		allQ2.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		if (scoreQ2.isEmpty())		scoreQ2.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		if (allQ3.isEmpty())		allQ3.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		if (scoreQ3.isEmpty())		scoreQ3.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		if (allQ4.isEmpty())		allQ4.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		if (scoreQ4.isEmpty())		scoreQ4.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		
		// This runs before the OT placeholders are added, because afterwards both lists would be
		// non-empty. Scoring rows are a subset of all rows, so this amounts to checking whether
		// allOt has any plays.
		if (allOt.isEmpty() && scoreOt.isEmpty()) {
			has_overtime = false;
		} else {
			has_overtime = true;
		}
		if (allOt.isEmpty())		allOt.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		if (scoreOt.isEmpty())		scoreOt.add(new PlayRow(PlayRow.PlayRowType.NoPlay));
		
		// put replaces the previous load's list for each key, so stale rows do not survive a
		// refresh.
		allMap.put(Quarter.Q1, allQ1);
		allMap.put(Quarter.Q2, allQ2);
		allMap.put(Quarter.Q3, allQ3);
		allMap.put(Quarter.Q4, allQ4);
		allMap.put(Quarter.OT, allOt);
		
		scoresMap.put(Quarter.Q1, scoreQ1);
		scoresMap.put(Quarter.Q2, scoreQ2);
		scoresMap.put(Quarter.Q3, scoreQ3);
		scoresMap.put(Quarter.Q4, scoreQ4);
		scoresMap.put(Quarter.OT, scoreOt);
	}
	
	/**
	 * Both maps are created once and reused across loads. rowsForAll then overwrites every key.
	 */
	private void initRows() {
		if (allMap == null) {
			allMap = new HashMap<Quarter, ArrayList<PlayRow>>();
		}
		if (scoresMap == null) {
			scoresMap = new HashMap<Quarter, ArrayList<PlayRow>>();
		}
	}
	
	@Override
	public void onClick(View v) {
		// A click on the already active filter or quarter is ignored, so selectList does not run
		// again. The other filter dimension is kept as it is.
		if (v.equals(buttonAll) && selection != ListSelection.ALL) {
			selectList(ListSelection.ALL, quarter);
		} else if (v.equals(buttonScores) && selection != ListSelection.SCORES) {
			selectList(ListSelection.SCORES, quarter);
		} else if (v.equals(button1st) && quarter != Quarter.Q1) {
			selectList(selection, Quarter.Q1);
		} else if (v.equals(button2nd) && quarter != Quarter.Q2) {
			selectList(selection, Quarter.Q2);
		} else if (v.equals(button3rd) && quarter != Quarter.Q3) {
			selectList(selection, Quarter.Q3);
		} else if (v.equals(button4th) && quarter != Quarter.Q4) {
			selectList(selection, Quarter.Q4);
		} else if (v.equals(buttonOT) && quarter != Quarter.OT) {
			selectList(selection, Quarter.OT);
		} 
		// Every click is passed to the inherited handler, whether or not it was handled above.
		super.onClick(v);
	}
	
	private void selectList(ListSelection selected, Quarter qtr) {
		selection = selected;
		quarter = qtr;
		// Both cases update the same quarter highlights; they differ only in which segment is
		// selected and which map supplies the rows.
		switch (selection) {
		case ALL:
			buttonAll.setSelected(true);
			buttonScores.setSelected(false);
			for (View v : quarterButtons) {
				// Tags are compared by reference, which is exact here because enum constants are
				// singletons.
				v.setSelected(v.getTag() == quarter);
			}
			listAdapter.setItems(allMap.get(quarter));
			break;
		case SCORES:
			buttonAll.setSelected(false);
			buttonScores.setSelected(true);
			for (View v : quarterButtons) {
				v.setSelected(v.getTag() == quarter);
			}
			listAdapter.setItems(scoresMap.get(quarter));
			break;
		}
		// invalidateViews makes the visible rows redraw after the adapter has switched to a
		// different list.
		list.invalidateViews();
	}
	
	@Override
	public void onImageRetreived(String urlString, Bitmap image, Object tag) {
		// The tag is expected to be the Play whose thumbnail was requested. Caching by thumb_url
		// means rows created later take the bitmap from the shared map instead of loading it
		// again.
		Play play = (Play) tag;
		thumbMap.put(play.thumb_url, image);
		// The row is found through its Play tag. It is null when no visible view carries that
		// play, for example after the row scrolled off screen. The cached bitmap is still used
		// when that row is next drawn.
		View row = list.findViewWithTag(play);
		if (row != null && image != null) {
			// Home plays put the thumbnail in the home-side headshot view; every other type uses
			// the away-side view.
			row = format.formatImageView(row, play.type == Play.PlayType.HOME ? R.id.pbp_home_list_item_headshot_thumb : R.id.pbp_away_list_item_headshot_thumb, image, true);
			row.invalidate();
		} else {
			DLog.v("Found null in onImageRetrieved: view:" + (row == null) + " play: " + (play == null));
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gt_pbp;
	}
	
	@Override
	protected String getAnalyticsMinorString() {
		// The game id sent with analytics is the same one used to load the plays.
		return gameId;
	}
}
