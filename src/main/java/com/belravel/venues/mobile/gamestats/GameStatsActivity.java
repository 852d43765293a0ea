/*
 * Abstract base for the segmented game-stats screens, where each subclass reports its tab through
 * getPosition. onCreate takes the game id, any carried-over data objects and the article type from
 * the launching intent, then from saved state, before calling the base onCreate. Data whose gameId
 * differs from the current one is dropped. loadRequired decides from the tab, the sport flag and
 * which data is already held whether a load is needed. The three titlebar buttons switch tabs by
 * replacing the top activity with an intent that writeState fills with every held data object, so
 * views of the same game reuse loaded data, and loadWithNode reads the article type and updates
 * the left button.
 */
package com.belravel.venues.mobile.gamestats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.venues.mobile.gamestats.icetracker.IcetrackerActivity;
import com.belravel.venues.mobile.gamestats.icetracker.data.IcetrackerData;
import com.belravel.venues.mobile.gamestats.player.GamePlayerActivity;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.venues.mobile.gamestats.preview.PreviewActivity;
import com.belravel.venues.mobile.gamestats.preview.PreviewData;
import com.belravel.venues.mobile.gamestats.recap.RecapActivity;
import com.belravel.venues.mobile.gamestats.recap.RecapData;
import com.belravel.venues.mobile.gamestats.shottracker.ShotTrackerActivity;
import com.belravel.venues.mobile.gamestats.shottracker.data.ShotTrackerData;

import java.util.ArrayList;
import java.util.Map;

public abstract class GameStatsActivity extends LoadingActivity{

	public static final int INDEX_BOX = 0;
	public static final int INDEX_DRIVE = 1;
	public static final int INDEX_PLAYERS = 2;

	private static final String EXTRA_SEG_POSITION = "Gametracker activity extra selected segmented button";
	/**
	 * Key under which writeState passes the game id; it is public, so it can be used outside this
	 * class.
	 */
	public static final String EXTRA_GAME_ID = "Gametracker activity extra game id";
	private static final String EXTRA_TYPE_ARTICLE = "Gametracker activity extra article type";

	/**
	 * Names read by loadWithNode: the Type text inside the Article child.
	 */
	private static final String NODE_ARTICLE = "Article";
	private static final String NODE_TYPE = "Type";

	/**
	 * Each key serves both intent extras and saved instance state, so writeState,
	 * onSaveInstanceState and onCreate must use the same key for each data type.
	 */
	private static final String EXTRA_DATA_PLAYER = "Gametracker activity extra player data";
	private static final String EXTRA_DATA_BOXSCORE = "Gametracker activity extra box score data";
	private static final String EXTRA_DATA_TRACKER = "Gametracker activity extra shot tracker data";
	private static final String EXTRA_DATA_PREVIEW = "Gametracker activity extra preview data";
	private static final String EXTRA_DATA_RECAP = "Gametracker activity extra recap data";
	private static final String EXTRA_DATA_ICETRACKER = "Gametracker activity extra ice tracker data";

	protected String gameId;

	/**
	 * Each data field is null until it is loaded or carried over; loadRequired treats null for the
	 * current tab as needing a load.
	 */
	protected GamePlayerData dataPlayer;
	protected BoxScoreData dataBoxScore;
	protected ShotTrackerData dataTracker;
	protected PreviewData dataPreview;
	protected RecapData dataRecap;
	protected IcetrackerData dataIce;

	/**
	 * Picks the NHL left-button target and its label; onCreate never leaves it null, since a
	 * missing extra gives UNKNOWN.
	 */
	protected ArticleType articleType;

	private Button titlebarButtonLeft;
	private Button titlebarButtonCenter;
	private Button titlebarButtonRight;

	protected Titlebar.Position currentSelected;

	public static Map<String, ArrayList<Integer>> canned_resources;

	/**
	 * NONE hides the segmented control, and loadRequired then checks only the player data.
	 */
	public static enum SegButtonPosition { LEFT, CENTER, RIGHT, NONE }

	@Override
	protected void onCreate(Bundle savedInstanceState){

		Intent intent = getIntent();

		// A missing id keeps the one a subclass read under its own key (the shot tracker's), else
		// becomes the empty string, so getLoadingId never returns null.
		if (intent.hasExtra(EXTRA_GAME_ID)){
			gameId = intent.getStringExtra(EXTRA_GAME_ID);
		}
		else if (gameId == null){
			gameId = "";
		}

		if (intent.hasExtra(EXTRA_DATA_PLAYER)){
			GamePlayerData existingData = (GamePlayerData)intent.getSerializableExtra(EXTRA_DATA_PLAYER);
			// The carried-over object is kept only when its gameId matches, so data from another
			// game is not reused; this relies on gameId having been set above.
			if (existingData.gameId.equals(gameId)){
				this.dataPlayer = existingData;
			}
		}

		if (intent.hasExtra(EXTRA_DATA_BOXSCORE)){
			BoxScoreData existingData = (BoxScoreData)intent.getSerializableExtra(EXTRA_DATA_BOXSCORE);
			if (existingData.gameId.equals(gameId)){
				this.dataBoxScore = existingData;
			}
		}

		if (intent.hasExtra(EXTRA_DATA_TRACKER)){
			ShotTrackerData existingData = (ShotTrackerData)intent.getSerializableExtra(EXTRA_DATA_TRACKER);
			if (existingData.gameId.equals(gameId)){
				this.dataTracker = existingData;
			}
		}

		if (intent.hasExtra(EXTRA_DATA_ICETRACKER)){
			IcetrackerData existingData = (IcetrackerData)intent.getSerializableExtra(EXTRA_DATA_ICETRACKER);
			if (existingData.gameId.equals(gameId)){
				this.dataIce = existingData;
			}
		}

		if (intent.hasExtra(EXTRA_DATA_PREVIEW)){
			PreviewData existingData = (PreviewData)intent.getSerializableExtra(EXTRA_DATA_PREVIEW);
			if (existingData.gameId.equals(gameId)){
				this.dataPreview = existingData;
			}
		}

		if (intent.hasExtra(EXTRA_DATA_RECAP)){
			RecapData existingData = (RecapData)intent.getSerializableExtra(EXTRA_DATA_RECAP);
			if (existingData.gameId.equals(gameId)){
				this.dataRecap = existingData;
			}
		}

		if (intent.hasExtra(EXTRA_TYPE_ARTICLE)){
			// The extra holds an enum constant name as written by writeState, so valueOf is used
			// here rather than fromString, which expects the single-letter codes.
			articleType = ArticleType.valueOf(intent.getStringExtra(EXTRA_TYPE_ARTICLE));
		}
		else {
			articleType = ArticleType.UNKNOWN;
		}

		// State saved by onSaveInstanceState replaces what the intent carried.
		if (savedInstanceState != null){
			if (savedInstanceState.containsKey(EXTRA_DATA_PLAYER)) dataPlayer = (GamePlayerData)savedInstanceState.getSerializable(EXTRA_DATA_PLAYER);
			if (savedInstanceState.containsKey(EXTRA_DATA_BOXSCORE)) dataBoxScore = (BoxScoreData)savedInstanceState.getSerializable(EXTRA_DATA_BOXSCORE);
			if (savedInstanceState.containsKey(EXTRA_DATA_TRACKER)) dataTracker = (ShotTrackerData)savedInstanceState.getSerializable(EXTRA_DATA_TRACKER);
			if (savedInstanceState.containsKey(EXTRA_DATA_PREVIEW)) dataPreview = (PreviewData)savedInstanceState.getSerializable(EXTRA_DATA_PREVIEW);
			if (savedInstanceState.containsKey(EXTRA_DATA_RECAP)) dataRecap = (RecapData)savedInstanceState.getSerializable(EXTRA_DATA_RECAP);
			if (savedInstanceState.containsKey(EXTRA_DATA_ICETRACKER)) dataIce = (IcetrackerData)savedInstanceState.getSerializable(EXTRA_DATA_ICETRACKER);
			if (savedInstanceState.containsKey(EXTRA_TYPE_ARTICLE)) articleType = ArticleType.valueOf(savedInstanceState.getString(EXTRA_TYPE_ARTICLE));
		}

		// The base onCreate runs only after gameId, the data fields and articleType are all set.
		super.onCreate(savedInstanceState);
	}

	protected enum ArticleType {
		PREVIEW, RECAP, UNKNOWN;
		public static ArticleType fromString(String s){
			// Maps the loaded code: "R" gives RECAP, "P" gives PREVIEW, and anything else, for
			// example "X", gives UNKNOWN.
			return s.equals("R") ? RECAP : (s.equals("P") ? PREVIEW : UNKNOWN);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){

		if (dataPlayer != null) outState.putSerializable(EXTRA_DATA_PLAYER, dataPlayer);
		if (dataBoxScore != null) outState.putSerializable(EXTRA_DATA_BOXSCORE, dataBoxScore);
		if (dataTracker != null) outState.putSerializable(EXTRA_DATA_TRACKER, dataTracker);
		if (dataPreview != null) outState.putSerializable(EXTRA_DATA_PREVIEW, dataPreview);
		if (dataRecap != null) outState.putSerializable(EXTRA_DATA_RECAP, dataRecap);
		if (dataIce != null) outState.putSerializable(EXTRA_DATA_ICETRACKER, dataIce);
		
		// articleType is always written, unlike the data objects, which are written only when
		// non-null.
		outState.putString(EXTRA_TYPE_ARTICLE, articleType.toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected String getLoadingId(){
		return gameId;
	}

	protected abstract SegButtonPosition getPosition();

	@Override
	protected boolean loadRequired(){

		// Worked case: NHL, tab LEFT, articleType PREVIEW, dataPreview non-null gives false, so no
		// load. With UNKNOWN it always loads, since the type comes from the loaded node, and with
		// neither sport flag set, every tab except NONE loads.
		SegButtonPosition position = getPosition();

		switch (position){
		case NONE:
			return dataPlayer == null;
		case LEFT:
			if (isNBAFeature){
				return dataBoxScore == null;
			}
			else if (isNHLFeature){
				switch (articleType){
				case UNKNOWN:
					return true;
				case PREVIEW:
					return dataPreview == null;
				case RECAP:
					return dataRecap == null;
				}
				return true;
			}
			return true;
		case CENTER:
			if (isNBAFeature){
				return dataPlayer == null;
			}
			else if (isNHLFeature){
				return dataBoxScore == null;
			}
			return true;
		case RIGHT:
			if (isNBAFeature){
				return dataTracker == null;
			}
			else if (isNHLFeature){
				return dataIce == null;
			}
			return true;
		}

		return true;
	}

	protected void populateTitlebar(){

		// Inflated with no parent and then installed as the titlebar's center view.
		View titlebarSegmented = inflate.inflate(R.layout.gamestats_activity_titlebar_segmented, null);

		titlebar.setCenterView(titlebarSegmented);

		titlebarButtonLeft = (Button)titlebarSegmented.findViewById(R.id.gamestats_activity_titlebar_segmented_left);

		if (isNBAFeature){
			titlebarButtonLeft.setText(resources.getString(R.string.box_button_left_nba));
		}
		else if (isNHLFeature){
			titlebarButtonLeft.setText(resources.getString(R.string.box_button_left_nhl));
		}

		titlebarButtonLeft.setOnClickListener(this);

		titlebarButtonCenter = (Button)titlebarSegmented.findViewById(R.id.gamestats_activity_titlebar_segmented_center);

		if (isNBAFeature){
			titlebarButtonCenter.setText(resources.getString(R.string.box_button_center_nba));
		}
		else if (isNHLFeature){
			titlebarButtonCenter.setText(resources.getString(R.string.box_button_center_nhl));
		}

		titlebarButtonCenter.setOnClickListener(this);

		titlebarButtonRight = (Button)titlebarSegmented.findViewById(R.id.gamestats_activity_titlebar_segmented_right);

		if (isNBAFeature){
			titlebarButtonRight.setText(resources.getString(R.string.box_button_right_nba));
		}
		if (isNHLFeature){
			titlebarButtonRight.setText(resources.getString(R.string.box_button_right_nhl));
		}

		titlebarButtonRight.setOnClickListener(this);

		SegButtonPosition pos = getPosition();

		// NONE hides the whole control; otherwise the current tab is highlighted and the left
		// button's label is set from articleType.
		if (pos == SegButtonPosition.NONE){
			titlebarSegmented.setVisibility(View.GONE);
		}
		else {
			this.setSegButtons(pos);
			setupArticleButton();
		}

		// The base titlebar setup runs after the center view is installed, and the left views are
		// hidden after it.
		super.populateTitlebar();

		titlebar.hideAllLeftViews();
	}

	private void setSegButtons(SegButtonPosition p){
		// NONE matches no case, so all three buttons keep their selected state.
		switch (p){
		case LEFT:
			titlebarButtonLeft.setSelected(true);
			titlebarButtonCenter.setSelected(false);
			titlebarButtonRight.setSelected(false);
			break;
		case CENTER:
			titlebarButtonLeft.setSelected(false);
			titlebarButtonCenter.setSelected(true);
			titlebarButtonRight.setSelected(false);
			break;
		case RIGHT:
			titlebarButtonLeft.setSelected(false);
			titlebarButtonCenter.setSelected(false);
			titlebarButtonRight.setSelected(true);
			break;
		}
	}

	public void setNoContentView(){
		setContentView(R.layout.no_content_plain);
	}

	protected boolean usesRefreshButton(){
		return true;
	}

	public boolean shouldAutoupdate(){
		return true;
	}

	public void onClick(View v){

		SegButtonPosition pos = getPosition();

		// The highlight is put back on the current tab, since the tap itself does not switch this
		// activity's tab.
		setSegButtons(pos);

		// Tapping the current tab's own button opens nothing; only the base handler runs.
		if (v.equals(this.titlebarButtonLeft) && pos != SegButtonPosition.LEFT){
			if (isNBAFeature){
				Intent i = new Intent(this, BoxScoreActivity.class);
				writeState(i);
				NavigationManager.replaceTopActivity(this, i);
			}
			else if (isNHLFeature){
				// With UNKNOWN nothing opens; setupArticleButton also disables the button in that
				// case.
				switch (articleType){
				case UNKNOWN:
					break;
				case PREVIEW:
					Intent i1 = new Intent(this, PreviewActivity.class);
					writeState(i1);
					NavigationManager.replaceTopActivity(this, i1);
					break;
				case RECAP:
					Intent i2 = new Intent(this, RecapActivity.class);
					writeState(i2);
					NavigationManager.replaceTopActivity(this, i2);
					break;
				}
			}
		}
		else if (v.equals(this.titlebarButtonCenter) && pos != SegButtonPosition.CENTER){
			if (isNBAFeature){
				Intent i = new Intent(this, GamePlayerActivity.class);
				writeState(i);
				NavigationManager.replaceTopActivity(this, i);	
			}
			else if (isNHLFeature){
				// For NHL the box score is on the center tab, while for NBA it is on the left.
				Intent i = new Intent(this, BoxScoreActivity.class);
				writeState(i);
				NavigationManager.replaceTopActivity(this, i);
			}
		}
		else if (v.equals(this.titlebarButtonRight) && pos != SegButtonPosition.RIGHT){
			if (isNBAFeature){
				Intent i = new Intent(this, ShotTrackerActivity.class);
				writeState(i);
				NavigationManager.replaceTopActivity(this, i);
			}
			else if (isNHLFeature){
				Intent i = new Intent(this, IcetrackerActivity.class);
				writeState(i);
				NavigationManager.replaceTopActivity(this, i);
			}
		}

		super.onClick(v);
	}

	/**
	 * Passes every non-null data object plus gameId and the articleType name, so the target's
	 * onCreate can reuse whatever matches the same game.
	 */
	protected void writeState(Intent intent){
		if (dataBoxScore != null) intent.putExtra(EXTRA_DATA_BOXSCORE, dataBoxScore);
		if (dataPlayer != null) intent.putExtra(EXTRA_DATA_PLAYER, dataPlayer);
		if (dataTracker != null) intent.putExtra(EXTRA_DATA_TRACKER, dataTracker);
		if (dataPreview != null) intent.putExtra(EXTRA_DATA_PREVIEW, dataPreview);
		if (dataRecap != null) intent.putExtra(EXTRA_DATA_RECAP, dataRecap);
		if (dataIce != null) intent.putExtra(EXTRA_DATA_ICETRACKER, dataIce);
		intent.putExtra(EXTRA_GAME_ID, gameId);
		intent.putExtra(EXTRA_TYPE_ARTICLE, articleType.toString());
	}

	protected void loadWithNode(Node node){
		// The article type is taken from the loaded node, and the button update is posted with
		// runOnUiThread so that view changes happen on the UI thread.
		articleType = ArticleType.fromString(node.getChildWithName(NODE_ARTICLE).getTextForChild(NODE_TYPE));
		runOnUiThread(new Runnable() {
			public void run() {
				setupArticleButton();
			}
		});
	}

	private void setupArticleButton(){
		// Does nothing before populateTitlebar has found the left button, or for NBA, which keeps
		// its box-score label. UNKNOWN shows Preview but disabled.
		if (titlebarButtonLeft != null && !isNBAFeature){
			switch (articleType){
			case RECAP:
				titlebarButtonLeft.setText("Recap");
				titlebarButtonLeft.setEnabled(true);
				break;
			case PREVIEW:
				titlebarButtonLeft.setText("Preview");
				titlebarButtonLeft.setEnabled(true);
				break;
			case UNKNOWN:
				titlebarButtonLeft.setText("Preview");
				titlebarButtonLeft.setEnabled(false);
				break;
			}
		}
	}
}
