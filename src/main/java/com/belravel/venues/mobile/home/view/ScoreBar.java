/*
 * Shows a game score bar by inflating a layout picked at runtime, keeping its child views in
 * fields and filling them from a data object. setData stores the data and calls populate, which
 * does nothing while the data is null, as it is during construction. populate sets the team
 * records and timeout icons, then uses scoreType to choose between text scores and logos, and
 * timeType to choose which time fields and possession markers appear. The static flags
 * LOGO_FOR_SCORE and LIGHT_SCORE are shared by every instance and read on each populate, so a
 * change takes effect at the next setData.
 */
package com.belravel.venues.mobile.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.util.LogoFactory;

/**
 * Custom view presenting the game score and time/line/etc information
 * <p>
 */
public class ScoreBar extends FrameLayout{

	/**
	 * Only affects the SCORE case: when true, the team text shows the score, the logos are visible
	 * and the score fields are gone.
	 */
	public static boolean LOGO_FOR_SCORE = false;
    /**
     * Selects the LIGHT or DARK background variant passed to LogoFactory for both logos in both
     * score modes.
     */
    public static boolean LIGHT_SCORE = false;
	
	/**
	 * Null until setData is called; populate returns early while it is null.
	 */
	private com.belravel.venues.mobile.home.data.ScoreBar data;
	
	private TextView timeQuarter;
	private TextView timeClock;
	private TextView timeLine;
	private TextView timeDate;
	private TextView timeTime;
	
	private TextView teamAway;
	private TextView recordAway;
	private TextView scoreAway;
	private ImageView logoAway;
	private ImageView possAway;
	private LinearLayout toAway;
	
	private TextView teamHome;
	private TextView recordHome;
	private TextView scoreHome;
	private ImageView logoHome;
	private ImageView possHome;
	private LinearLayout toHome;
	
	private TextView down;
	private TextView yardline;
	
	/**
	 * Kept for building the timeout ImageViews in populateTimeouts.
	 */
	private Context context;
	
	public ScoreBar(Context context) {
		this(context, null);
	}
	
	public ScoreBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Both shorter constructors delegate here, and init runs only after super so the inflated
	 * views belong to a fully set-up FrameLayout.
	 */
	public ScoreBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}
	
	private void init(Context context)
	{
		// The layout name is a string resource with BaseConfig.getCurrentResourceId() appended,
		// resolved through ResourceCache, so the layout depends on the current configuration at
		// construction time.
		int id = ResourceCache.retrieveLayoutResourceId(context, context.getResources().getString(R.string.home_activity_score_bar_root) + BaseConfig.getCurrentResourceId());
		// Inflated without a parent and then added as this FrameLayout's child, so each
		// findViewById below searches that inflated tree.
		View v = FrameLayout.inflate(context, id, null);
		super.addView(v);
						
		this.teamAway = (TextView)v.findViewById(R.id.home_activity_score_bar_team_away);
		this.recordAway = (TextView)v.findViewById(R.id.home_activity_score_bar_record_away);
		this.scoreAway = (TextView)v.findViewById(R.id.home_activity_score_bar_score_away);
		this.logoAway = (ImageView)v.findViewById(R.id.home_activity_score_bar_logo_away);
		this.possAway = (ImageView)v.findViewById(R.id.home_activity_score_bar_poss_away);
		this.toAway = (LinearLayout)v.findViewById(R.id.home_activity_score_bar_to_away);

		this.teamHome = (TextView)v.findViewById(R.id.home_activity_score_bar_team_home);
		this.recordHome = (TextView)v.findViewById(R.id.home_activity_score_bar_record_home);
		this.scoreHome = (TextView)v.findViewById(R.id.home_activity_score_bar_score_home);
		this.logoHome = (ImageView)v.findViewById(R.id.home_activity_score_bar_logo_home);
		this.possHome = (ImageView)v.findViewById(R.id.home_activity_score_bar_poss_home);
		this.toHome = (LinearLayout)v.findViewById(R.id.home_activity_score_bar_to_home);
		
		this.timeTime = (TextView)v.findViewById(R.id.home_activity_score_bar_time_time);
		this.timeDate = (TextView)v.findViewById(R.id.home_activity_score_bar_time_date);
		this.timeClock = (TextView)v.findViewById(R.id.home_activity_score_bar_time_clock);
		this.timeQuarter = (TextView)v.findViewById(R.id.home_activity_score_bar_time_quarter);
		this.timeLine = (TextView)v.findViewById(R.id.home_activity_score_bar_time_line);
		
		// Data is still null here, so this call returns at once; the views show their layout
		// defaults until setData.
		populate();
	}
	
	private void populate()
	{
		if (data == null)
		{
			return;
		}
		
		//unchanging items
		
		//game details
		this.recordAway.setText(data.awayTeam.record);
		
		// The timeout icons are rebuilt on every populate, whichever score mode is chosen below.
		this.populateTimeouts(this.toAway, this.data.awayTeam.timeouts);

		this.recordHome.setText(data.homeTeam.record);
		
		this.populateTimeouts(this.toHome, this.data.homeTeam.timeouts);
		
		//scores/tricodes
		switch (data.scoreType)
		{
			// For each team, show_to makes the record and the timeout row mutually exclusive. The
			// score text is set even when LOGO_FOR_SCORE hides the score fields.
			case SCORE:				
				this.teamAway.setText((LOGO_FOR_SCORE ? data.awayTeam.score : data.awayTeam.triCode));
				this.teamHome.setText((LOGO_FOR_SCORE ? data.homeTeam.score : data.homeTeam.triCode));
				this.logoHome.setVisibility(LOGO_FOR_SCORE?VISIBLE:GONE);
				this.logoAway.setVisibility(LOGO_FOR_SCORE?VISIBLE:GONE);
				this.scoreHome.setVisibility(LOGO_FOR_SCORE?GONE:VISIBLE);
				this.scoreAway.setVisibility(LOGO_FOR_SCORE?GONE:VISIBLE);
                this.recordHome.setVisibility(data.homeTeam.show_to ? GONE : VISIBLE);
                this.recordAway.setVisibility(data.awayTeam.show_to ? GONE : VISIBLE);
				this.toHome.setVisibility(data.homeTeam.show_to ? VISIBLE : GONE);
				this.toAway.setVisibility(data.awayTeam.show_to ? VISIBLE : GONE);
				this.scoreHome.setText(data.homeTeam.score);
				this.scoreAway.setText(data.awayTeam.score);
                // Logos are looked up by league prefix, tricode and background type, and are set
                // even when they are hidden.
                this.logoHome.setImageResource(LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), data.homeTeam.triCode,
                        LIGHT_SCORE ? ThemeManager.BackgroundType.LIGHT : ThemeManager.BackgroundType.DARK));
                LogoFactory.antiAliasLogo(logoHome);
                this.logoAway.setImageResource(LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), data.awayTeam.triCode,
                        LIGHT_SCORE ? ThemeManager.BackgroundType.LIGHT : ThemeManager.BackgroundType.DARK));
                LogoFactory.antiAliasLogo(logoAway);
				break;
			// Ignores LOGO_FOR_SCORE and show_to: it always shows tricodes, logos and records, and
			// hides scores and timeout rows.
			case LOGO:
				this.teamAway.setText(data.awayTeam.triCode);
				this.teamHome.setText(data.homeTeam.triCode);
				this.logoHome.setVisibility(VISIBLE);
				this.logoAway.setVisibility(VISIBLE);
				this.scoreHome.setVisibility(GONE);
				this.scoreAway.setVisibility(GONE);
				this.recordHome.setVisibility(VISIBLE);
				this.recordAway.setVisibility(VISIBLE);
				this.toHome.setVisibility(GONE);
				this.toAway.setVisibility(GONE);
                this.logoHome.setImageResource(LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), data.homeTeam.triCode,
                        LIGHT_SCORE ? ThemeManager.BackgroundType.LIGHT : ThemeManager.BackgroundType.DARK));
                LogoFactory.antiAliasLogo(logoHome);
                this.logoAway.setImageResource(LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), data.awayTeam.triCode,
                        LIGHT_SCORE ? ThemeManager.BackgroundType.LIGHT : ThemeManager.BackgroundType.DARK));
                LogoFactory.antiAliasLogo(logoAway);
				break;
		}
	
		//quarter/date/etc
		switch (data.timeType)
		{
			// Possession markers use INVISIBLE rather than GONE, so they keep their space and the
			// layout does not shift between modes.
			case PREVIEW:
				this.timeTime.setVisibility(VISIBLE);
				this.timeDate.setVisibility(VISIBLE);
				this.timeClock.setVisibility(GONE);
				this.timeQuarter.setVisibility(GONE);
				this.timeLine.setVisibility(GONE);
				this.possAway.setVisibility(INVISIBLE);
				this.possHome.setVisibility(INVISIBLE);
				this.timeTime.setText(data.time);
				this.timeDate.setText(data.date);
				break;
			// Only the clock and quarter are shown, and each possession marker follows that team's
			// poss flag.
			case GAME:
				this.timeTime.setVisibility(GONE);
				this.timeDate.setVisibility(GONE);
				this.timeClock.setVisibility(VISIBLE);
				this.timeQuarter.setVisibility(VISIBLE);
				this.timeLine.setVisibility(GONE);
				this.possAway.setVisibility(data.awayTeam.poss?VISIBLE:INVISIBLE);
				this.possHome.setVisibility(data.homeTeam.poss?VISIBLE:INVISIBLE);
				this.timeClock.setText(data.clock);
				this.timeQuarter.setText(data.quarter);
				break;
			// Only the line text is shown. If a NumberFormatException is raised while setting
			// possession, it is logged and the line text is still set.
			case LINE:
				this.timeTime.setVisibility(GONE);
				this.timeDate.setVisibility(GONE);
				this.timeClock.setVisibility(GONE);
				this.timeQuarter.setVisibility(GONE);
				this.timeLine.setVisibility(VISIBLE);
				try {
					this.possAway.setVisibility(data.awayTeam.poss?VISIBLE:INVISIBLE);
					this.possHome.setVisibility(data.homeTeam.poss?VISIBLE:INVISIBLE);
				}
				catch (NumberFormatException e) {
					DLog.v("Caught number format exception: " + e.getMessage());
				}
				this.timeLine.setText(data.line);
				break;
		}
		
		// Requests a redraw after all the text and visibility changes.
		super.invalidate();
	}

	/**
	 * Fills the LinearLayout with six timeout icons, the first ones full for the timeouts left.
	 */
	private void populateTimeouts(LinearLayout v, int timeouts)
	{
		// Clears the previous icons, so that repeated populate calls don't add more and more
		// icons.
		v.removeAllViews();
		
		Resources res = getResources();
		
		// For example, timeouts = 2 fills icons 0 and 1 and leaves icons 2–5 empty. A value of 0
		// or less leaves all six empty, and 6 or more fills all six.
		for (int i=0; i<6; i++)
		{
			ImageView iv = new ImageView(this.context);
			
			if (i < timeouts)
				iv.setImageDrawable(res.getDrawable(R.drawable.timeout_full));
			else
				iv.setImageDrawable(res.getDrawable(R.drawable.timeout_empty));
	
			v.addView(iv);
		}
	}
	
	/**
	 * Replaces the data and redraws at once. Passing null leaves the views showing the previous
	 * content, because populate returns early.
	 */
	public void setData(com.belravel.venues.mobile.home.data.ScoreBar data)
	{
		this.data = data;
		populate();
	}
}
