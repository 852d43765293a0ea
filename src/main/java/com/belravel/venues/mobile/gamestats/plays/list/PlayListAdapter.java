/*
 * Renders PlayRow items as play-by-play rows, choosing one of four layouts by the row's
 * PlayRowType. Before home or away rows are drawn, the caller must supply the teams (constructor
 * or setTeams), the thumbnail map (setThumbMap) and the image listener and handler
 * (setCacheListener). Logo rows read a team's triCode, and headshot rows look up thumbMap and on a
 * miss request the image through ImageCache. Home and away rows are clickable only when their play
 * has a replay; their views mirror this in their enabled state and carry their Play as a tag.
 */
package com.belravel.venues.mobile.gamestats.plays.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;

import java.util.HashMap;

public class PlayListAdapter extends ArrayListAdapter<PlayRow> {
    /**
     * Passed with imageListener to ImageCache.retreiveImage; both stay null until setCacheListener
     * is called.
     */
    private Handler mainHandler;
    private ImageCache.ImageCacheListener imageListener;
    /**
     * Keyed by Play.thumb_url and read on every bind of a non-logo home or away row, so it must be
     * set before such a row is shown.
     */
    private HashMap<String, Bitmap> thumbMap;

    private BoxScoreTeam homeTeam;
    private BoxScoreTeam awayTeam;

    public void setTeams(BoxScoreTeam homeTeam, BoxScoreTeam awayTeam) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
    }

    public PlayListAdapter(Context context) {
        super(context);
    }

    public PlayListAdapter(Context context, BoxScoreTeam home, BoxScoreTeam away) {
        super(context);
        this.homeTeam = home;
        this.awayTeam = away;
    }

    public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler) {
        this.imageListener = listener;
        this.mainHandler = handler;
    }

    public void setThumbMap(HashMap<String, Bitmap> thumbMap) {
        this.thumbMap = thumbMap;
    }

    @Override
    public int getItemViewType(PlayRow play) {
        // Returns the PlayRowType ordinal (Home 0, Away 1, Neutral 2, NoPlay 3), giving each row
        // type its own view type.
        return play.type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the enum size, 4, because every ordinal returned by getItemViewType
        // has to be below this count.
        return PlayRow.PlayRowType.values().length;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because enablement varies per row; isEnabled decides each one.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // With Config.CANNED set, every row is disabled. Otherwise only Home and Away rows whose
        // play has a replay are enabled. Neutral and NoPlay rows never are, so the NoPlay row,
        // whose play is null, is never dereferenced here.
        boolean enabled = false;
        if (!Config.CANNED) {
            PlayRow row = (PlayRow) getItem(position);
            switch( row.type ) {
                case Away:
                case Home:
                    enabled = row.play.has_replay;
                    break;
                default:
                    break;
            }
        }
        return enabled;
    }

    @Override
    protected View getView(View convertView, PlayRow data, int position) {
        // Dispatches on the row type; the NoPlay case takes no data because its PlayRow carries no
        // play.
        switch (data.type) {
            case Away:
                convertView = getAwayPlayView(convertView, data);
                break;
            case Home:
                convertView = getHomePlayView(convertView, data);
                break;
            case Neutral:
                convertView = getNeutralPlayView(convertView, data);
                break;
            case NoPlay:
                convertView = getNoPlayView(convertView);
                break;
        }
        return convertView;
    }

    /**
     * Reuses awayView when given, otherwise inflates the away layout; then fills the texts and
     * shows either the team logo or the player headshot.
     */
    private View getAwayPlayView(View awayView, PlayRow data) {
        if (awayView == null) {
            awayView = inflate.inflate(R.layout.play_by_play_away_list_item, null);
        }
        format.formatTextView(awayView, R.id.pbp_away_list_item_time, data.play.time);
        format.formatTextView(awayView, R.id.pbp_away_list_item_game_score, data.play.game_score);
        format.formatTextView(awayView, R.id.pbp_away_list_item_team_score, data.play.team_score);
        format.formatTextView(awayView, R.id.pbp_away_list_item_opp_score, data.play.opp_score);
        format.formatTextView(awayView, R.id.pbp_away_list_item_play_description,data.play.description);

        // Logo rows show the away team's logo looked up by its triCode, so awayTeam must be set;
        // other rows show the headshot area instead.
        if (data.play.logo) {
            format.setViewVisibility(awayView, R.id.pbp_away_list_item_logo, View.VISIBLE);
            format.setViewVisibility(awayView, R.id.pbp_away_list_item_headshot, View.GONE);

            format.formatImageView(awayView, R.id.pbp_away_list_item_logo_thumb,
                    LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), awayTeam.triCode, ThemeManager.BackgroundType.LIGHT));
        } else {
            format.setViewVisibility(awayView, R.id.pbp_away_list_item_headshot, View.VISIBLE);
            format.setViewVisibility(awayView, R.id.pbp_away_list_item_logo, View.GONE);

            // On a cache miss the image is requested through ImageCache with this Play, and the
            // placeholder is shown; the headshot appears only when a later bind finds the URL in
            // thumbMap.
            Bitmap thumb = thumbMap.get(data.play.thumb_url);
            if (thumb == null) {
                DLog.v("No");
                ImageCache.retreiveImage(mainHandler, data.play.thumb_url, imageListener, data.play);
                format.formatImageView(awayView, R.id.pbp_away_list_item_headshot_thumb, R.drawable.stats_player_missing_s);
            } else {
                DLog.v("Yes");
                format.formatImageView(awayView, R.id.pbp_away_list_item_headshot_thumb, thumb);
            }
        }

        format.setViewVisibility(awayView, R.id.pbp_away_list_item_caret, data.play.has_replay ? View.GONE : View.GONE);
        // Mirrors has_replay on the view itself, the same test isEnabled applies to Home and Away
        // rows.
        awayView.setEnabled(data.play.has_replay);

        boolean hasReplay = data.play.has_replay;
        if (hasReplay) {
            awayView.setBackgroundResource(R.drawable.list_item_play_l);
        } else {
            awayView.setBackgroundResource(R.drawable.list_item_play_l);
        }
        // Stores the Play on the view so it can be read back from the view.
        awayView.setTag(data.play);
        return awayView;
    }

    private View getHomePlayView(View homeView, PlayRow data) {

        if (homeView == null) {
            homeView = inflate.inflate(R.layout.play_by_play_home_list_item, null);
        }

        format.formatTextView(homeView, R.id.pbp_home_list_item_time, data.play.time);

        // formatTextView returns a View, which is padded here: an empty game_score gets no
        // padding, while a score such as "21-14" gets a 10 pixel left pad. A null game_score would
        // throw on length().
        View game_score = format.formatTextView(homeView, R.id.pbp_home_list_item_game_score, data.play.game_score);
        if (data.play.game_score.length() == 0) {
            game_score.setPadding(0, 0, 0, 0);
        } else {
            game_score.setPadding(10, 0, 0, 0);
        }

        format.formatTextView(homeView,R.id.pbp_home_list_item_team_score, data.play.team_score);
        format.formatTextView(homeView,R.id.pbp_home_list_item_opp_score, data.play.opp_score);
        format.formatTextView(homeView,R.id.pbp_home_list_item_play_description,data.play.description);

        if (data.play.logo) {
            format.setViewVisibility(homeView, R.id.pbp_home_list_item_logo, View.VISIBLE);
            format.setViewVisibility(homeView, R.id.pbp_home_list_item_headshot, View.GONE);

            // Same as the away row but using homeTeam's triCode, so homeTeam must be set.
            format.formatImageView(homeView, R.id.pbp_home_list_item_logo_thumb,
                    LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), homeTeam.triCode, ThemeManager.BackgroundType.LIGHT));
        } else {
            format.setViewVisibility(homeView, R.id.pbp_home_list_item_headshot, View.VISIBLE);
            format.setViewVisibility(homeView, R.id.pbp_home_list_item_logo, View.GONE);
            // Same miss handling as the away row: request the image and show the placeholder until
            // thumbMap holds the URL.
            Bitmap thumb = thumbMap.get(data.play.thumb_url);
            if (thumb == null) {
                ImageCache.retreiveImage(mainHandler, data.play.thumb_url, imageListener, data.play);
                format.formatImageView(homeView, R.id.pbp_home_list_item_headshot_thumb, R.drawable.stats_player_missing_s);
            } else {
                format.formatImageView(homeView, R.id.pbp_home_list_item_headshot_thumb, thumb);
            }
        }

        format.setViewVisibility(homeView, R.id.pbp_home_list_item_caret, data.play.has_replay ? View.GONE:View.GONE);
        homeView.setEnabled(data.play.has_replay);

        boolean hasReplay = data.play.has_replay;
        if (hasReplay) {
            homeView.setBackgroundResource(R.drawable.list_item_play_r);
        } else {
            homeView.setBackgroundResource(R.drawable.list_item_play_r);
        }

        // Stores the Play on the view so it can be read back from the view.
        homeView.setTag(data.play);
        return homeView;
    }

    /**
     * The NoPlay layout carries no data, so a reused view is returned untouched.
     */
    private View getNoPlayView(View view) {
        if (view == null) {
            view = inflate.inflate(R.layout.play_by_play_no_play, null);
        }
        return view;
    }

    /**
     * Neutral rows show only the description; no logo, headshot, enabled state or tag is set.
     */
    private View getNeutralPlayView(View view, PlayRow data) {
        if (view == null) {
            view = inflate.inflate(R.layout.play_by_play_neutral_list_item, null);
        }
        format.formatTextView(view, R.id.pbp_neutral_play_description, data.play.description);
        return view;
    }
}
