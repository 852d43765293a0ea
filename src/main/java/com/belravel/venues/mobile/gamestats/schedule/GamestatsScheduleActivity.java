/*
 * Shows a game schedule as one scrolling list. The loaded XML node becomes ScheduleData, and
 * populate flattens it into header rows and game rows for ScheduleListAdapter. Tapping a game row
 * opens a box score or preview screen for that game's id. The remaining overrides supply the
 * loading path, the title, the analytics resource and the extra keys for a WebActivity intent.
 */
package com.belravel.venues.mobile.gamestats.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.preview.PreviewActivity;
import com.belravel.venues.mobile.gamestats.schedule.data.GameSection;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.venues.mobile.gamestats.schedule.list.ScheduleListAdapter;
import com.belravel.venues.mobile.gamestats.schedule.list.ScheduleRow;
import com.belravel.venues.mobile.web.WebActivity;

import java.util.ArrayList;

public class GamestatsScheduleActivity extends ListLoadingActivity<ScheduleRow> {

	/**
	 * Set by loadWithNode and read by populate, so populate needs loadWithNode to have run first;
	 * otherwise the loop over data throws NullPointerException.
	 */
	private ScheduleData data;

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAME_LIST;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new ScheduleData(node);
	}

	@Override
	protected void populate() {
		// Sections are flattened in order, each header row followed by its games. For example, two
		// sections with 3 and 2 games give 7 rows: header, 3 games, header, 2 games.
		ArrayList<ScheduleRow> items = new ArrayList<ScheduleRow>();

		for (GameSection section : data) {
			items.add(new ScheduleRow(section));
			for (ScheduleGame game : section) {
				items.add(new ScheduleRow(game));
			}
		}


		// Replaces the adapter's rows wholesale; invalidateViews then redraws rows already on
		// screen so they show the new data.
		listAdapter.setItems(items);

		list.invalidateViews();
	}

	@Override
	protected ArrayListAdapter<ScheduleRow> getAdapter() {
		// Starts empty; populate fills it once data has loaded.
		return new ScheduleListAdapter(this, new ArrayList<ScheduleRow>());
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("GameTracker");
	}
	 
	@Override
	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same flattened list that populate built, so it may land on a header
		// row.
		ScheduleRow item = listAdapter.itemAtIndex(position);
		Intent intent;
		// Header rows match no case, so tapping a section heading starts nothing.
		switch (item.type) {
		case GAME_FINAL:
			intent = new Intent(this, BoxScoreActivity.class);
			// Box score and preview screens both receive the game id under this same extra key.
			intent.putExtra("Gametracker activity extra game id", item.game.id);
			super.startActivity(intent);
			break;
		case GAME_SCHEDULED:
			// Scheduled games open a preview only when the inherited isNHLFeature flag is set;
			// otherwise they go to the box score screen, like final games.
			if (isNHLFeature){
				intent = new Intent(this, PreviewActivity.class);
				intent.putExtra("Gametracker activity extra game id", item.game.id);
			} else {
				intent = new Intent(this, BoxScoreActivity.class);
				intent.putExtra("Gametracker activity extra game id", item.game.id);
			}
			super.startActivity(intent);
			break;
		}

	}


	  @Override
	  protected Intent getIntentForWebActivity() {
	        // This intent and the string keys below label the title, URL and analytics extras for
	        // a WebActivity.
	        return new Intent(this, WebActivity.class);
	  }

	  @Override
	  protected String getIntentExtraTitleKeyForWebActivity() {
	        return "Web activity extra title";
	  }

	    @Override
	    protected String getIntentExtraUrlKeyForWebActivity() {
	        return "Web activity extra url";
	    }

	    @Override
	    protected String getIntentExtraResourceMajorKeyForWebActivity() {
	        return "Web activity extra analytics major res";
	    }

	    @Override
	    protected String getIntentExtraResourceMinorKeyForWebActivity() {
	        return "Web activity extra analytics minor res";
	    }

	    @Override
	    protected int getAnalyticsMajorResource() {
	  	    return R.string.analytics_res_major_gs_sched;
	    }



}
