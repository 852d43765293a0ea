/*
 * Binds each BoxScoreRow of a game's box score list to a recycled or newly inflated Android view,
 * choosing a layout by the row's Type. getView switches on the type and calls one builder per
 * kind. Each builder inflates its layout only when no convertView is passed, then fills text,
 * images and visibility through the inherited inflate and format helpers. The score row is the
 * involved case: it picks a preview or live layout from the game's box_state, shows or hides the
 * fourth-period and overtime columns, and wires its two buttons back to the row, which forwards
 * their clicks to the row's listener. The NBA and NHL flags given at construction choose the
 * league-specific columns, labels and icons.
 */
package com.belravel.venues.mobile.gamestats.boxscore.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;

import java.util.ArrayList;

public class BoxScoreAdapter extends ArrayListAdapter<BoxScoreRow> {

    /**
     * League switches read only by getScoreRow. NBA is tested first, so it wins if both are true.
     * If both are false, the fourth-period columns, button labels, icons and right-button
     * visibility stay as the layout or a recycled view left them.
     */
    private boolean isNBAFeature, isNHLFeature;
    /**
     * Kept from the constructor's Context to read the string resources that build theme-dependent
     * drawable names.
     */
    private Resources resources;

    public BoxScoreAdapter(Context context, ArrayList<BoxScoreRow> items, boolean isNBAFeature, boolean isNHLFeature) {
        super(context, items);
        this.isNBAFeature = isNBAFeature;
        this.isNHLFeature = isNHLFeature;
        this.resources = context.getResources();
    }

    @Override
    protected View getView(View convertView, BoxScoreRow row, int position) {
        View v = null;

        switch (row.type) {
            case Score:
                v = getScoreRow(convertView, row);
                break;

            case StatsHeader:
                v = getStatsHeaderRow(convertView, row);
                break;

            case Stats:
                v = getStatRow(convertView, row);
                break;

            case Padding:
                v = getPaddingRow(convertView);
                break;

            case PlayHeader:
                v = getHeaderRow(convertView, row);
                break;

            case Play:
                v = getPlayRow(convertView, row);
                break;
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return BoxScoreRow.Type.values().length;
    }

    @Override
    public int getItemViewType(BoxScoreRow row){
        return row.type.ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private View getPlayRow(View convertView, BoxScoreRow row) {
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.box_score_row_play, null);
        }

        format.formatTextView(convertView, R.id.box_score_row_play_time, row.play.time);
        format.formatTextView(convertView, R.id.box_score_row_play_team, row.play.team);
        format.formatTextView(convertView, R.id.box_score_row_play_text, row.play.text);
        format.formatTextView(convertView, R.id.box_score_row_play_score, row.play.score);

        return convertView;
    }

    private View getHeaderRow(View convertView, BoxScoreRow row) {
        // Shares this layout with getStatsHeaderRow, which also fills the right-hand header field;
        // this method sets only the left heading.
        if (convertView == null) convertView = inflate.inflate(R.layout.list_item_header_simple, null);

        // The background drawable is looked up by name: the list_header_root string plus
        // BaseConfig's current resource id. The header background therefore follows the active
        // resource set, and getStatsHeaderRow repeats the same lookup.
        convertView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.list_header_root) + BaseConfig.getCurrentResourceId()));
        format.formatTextView(convertView, R.id.list_item_header_simple_header, row.heading);

        return convertView;
    }

    private View getStatRow(View convertView, BoxScoreRow row) {
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.box_score_row_stat, null);
        }

        format.formatTextView(convertView, R.id.box_score_row_stat_away, row.stat.away);
        format.formatTextView(convertView, R.id.box_score_row_stat_home, row.stat.home);
        format.formatTextView(convertView, R.id.box_score_row_stat_name, row.stat.name);



        return convertView;
    }

    private View getPaddingRow(View convertView) {
        if (convertView == null)
        {
            // Padding rows carry no data, so a recycled view is returned untouched.
            convertView = inflate.inflate(R.layout.box_score_row_padding, null);
        }

        return convertView;
    }

    private View getStatsHeaderRow(View convertView, BoxScoreRow row) {
        if (convertView == null) convertView = inflate.inflate(R.layout.list_item_header_simple, null);

        convertView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.list_header_root) + BaseConfig.getCurrentResourceId()));
        // Away team goes in the left header and home team in the right, the same split as the away
        // and home fields set in getStatRow.
        format.formatTextView(convertView, R.id.list_item_header_simple_header, row.awayTeam);
        format.formatTextView(convertView, R.id.list_item_header_simple_header_right, row.homeTeam);

        return convertView;
    }

    private View getScoreRow(View convertView, BoxScoreRow row) {
        // PREVIEW and CURRENT share the Score view type but inflate different layouts. For any
        // other box_state nothing is bound, and the convertView passed in is returned as it is,
        // which is null when nothing was recycled.
        switch (row.data.box_state) {
            case PREVIEW:
                if (convertView == null)
                {
                    convertView = inflate.inflate(R.layout.box_score_row_score_preview, null);
                }

                // Logos are chosen by league prefix and team tri-code, always in the LIGHT
                // background variant.
                format.formatImageView(convertView, R.id.box_activity_preview_away_logo, LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), row.data.awayTeam.triCode, ThemeManager.BackgroundType.LIGHT));
                format.formatImageView(convertView, R.id.box_activity_preview_home_logo, LogoFactory.logoForTriCode(BaseConfig.getLeaguePrefix(), row.data.homeTeam.triCode, ThemeManager.BackgroundType.LIGHT));

                format.formatTextView(convertView, R.id.box_activity_preview_away_team, row.data.awayTeam.full_name);
                format.formatTextView(convertView, R.id.box_activity_preview_home_team, row.data.homeTeam.full_name);

                format.formatTextView(convertView, R.id.box_activity_preview_away_record, row.data.awayTeam.record);
                format.formatTextView(convertView, R.id.box_activity_preview_home_record, row.data.homeTeam.record);

                format.formatTextView(convertView, R.id.box_activity_preview_date, row.data.preview.date);
                format.formatTextView(convertView, R.id.box_activity_preview_time, row.data.preview.time);
                format.formatTextView(convertView, R.id.box_activity_preview_network, row.data.preview.network);
                format.formatTextView(convertView, R.id.box_activity_preview_week, row.data.preview.week);
                format.formatTextView(convertView, R.id.box_activity_preview_location, row.data.preview.location);
                break;

            case CURRENT:
                // A recycled Score view may come from the preview layout, which has no left
                // button. Testing for that id forces a fresh box_score_row_score inflation so that
                // the lookups below find their views.
                if (convertView == null || convertView.findViewById(R.id.box_score_row_score_button_left) == null)
                {
                    convertView = inflate.inflate(R.layout.box_score_row_score, null);
                }

                format.formatTextView(convertView, R.id.box_score_row_score_state, row.data.boxData.state);

                // ONE, TWO, THREE and TOTAL are dereferenced unconditionally, so periods must hold
                // all four. FOUR is read only for NBA, and OT only when hasOT is true.
                BoxScoreBoxPeriod one = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.ONE);
                BoxScoreBoxPeriod two = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.TWO);
                BoxScoreBoxPeriod three = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.THREE);
                BoxScoreBoxPeriod four = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.FOUR);
                BoxScoreBoxPeriod total = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.TOTAL);

                format.formatTextView(convertView, R.id.box_score_row_score_label_one, one.name);
                format.formatTextView(convertView, R.id.box_score_row_score_label_two, two.name);
                format.formatTextView(convertView, R.id.box_score_row_score_label_three, three.name);

                // NBA shows a fourth-period column. NHL sets it to GONE, so the frame takes no
                // space and hockey shows three periods plus total. The same pairing repeats for
                // the away and home rows below.
                if (isNBAFeature) {
                    format.formatTextView(convertView, R.id.box_score_row_score_label_four, four.name);
                    format.setViewVisibility(convertView, R.id.box_score_row_score_label_four_frame, View.VISIBLE);
                }
                else if (isNHLFeature) {
                    format.setViewVisibility(convertView, R.id.box_score_row_score_label_four_frame, View.GONE);
                }

                format.formatTextView(convertView, R.id.box_score_row_score_label_total, total.name);

                format.formatTextView(convertView, R.id.box_score_row_score_away_team, row.data.boxData.awayTeam);
                format.formatTextView(convertView, R.id.box_score_row_score_period_one_away, one.away);
                format.formatTextView(convertView, R.id.box_score_row_score_period_two_away, two.away);
                format.formatTextView(convertView, R.id.box_score_row_score_period_three_away, three.away);

                if (isNBAFeature) {
                    format.formatTextView(convertView, R.id.box_score_row_score_period_four_away, four.away);
                    format.setViewVisibility(convertView, R.id.box_score_row_score_period_four_away_frame, View.VISIBLE);
                }
                else if (isNHLFeature) {
                    format.setViewVisibility(convertView, R.id.box_score_row_score_period_four_away_frame, View.GONE);
                }

                format.formatTextView(convertView, R.id.box_score_row_score_period_total_away, total.away);

                format.formatTextView(convertView, R.id.box_score_row_score_home_team, row.data.boxData.homeTeam);
                format.formatTextView(convertView, R.id.box_score_row_score_period_one_home, one.home);
                format.formatTextView(convertView, R.id.box_score_row_score_period_two_home, two.home);
                format.formatTextView(convertView, R.id.box_score_row_score_period_three_home, three.home);

                if (isNBAFeature) {
                    format.formatTextView(convertView, R.id.box_score_row_score_period_four_home, four.home);
                    format.setViewVisibility(convertView, R.id.box_score_row_score_period_four_home_frame, View.VISIBLE);
                }
                else if (isNHLFeature) {
                    format.setViewVisibility(convertView, R.id.box_score_row_score_period_four_home_frame, View.GONE);
                }

                format.formatTextView(convertView, R.id.box_score_row_score_period_total_home, total.home);

                // The overtime frames are set in both branches rather than only shown, so a
                // recycled view that showed an overtime column for an earlier bind hides it again.
                if (row.data.boxData.hasOT) {
                    BoxScoreBoxPeriod ot = row.data.boxData.periods.get(BoxScoreBoxPeriod.Column.OT);
                    format.formatTextView(convertView, R.id.box_score_row_score_label_ot, ot.name);
                    format.formatTextView(convertView, R.id.box_score_row_score_period_ot_away, ot.away);
                    format.formatTextView(convertView, R.id.box_score_row_score_period_ot_home, ot.home);

                    format.setViewVisibility(convertView, R.id.box_score_row_score_label_ot_frame, View.VISIBLE);
                    format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_away_frame, View.VISIBLE);
                    format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_home_frame, View.VISIBLE);
                }
                else {
                    format.setViewVisibility(convertView, R.id.box_score_row_score_label_ot_frame, View.GONE);
                    format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
                    format.setViewVisibility(convertView, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
                }

                Button left = (Button) convertView.findViewById(R.id.box_score_row_score_button_left);
                // Button backgrounds use the same name-based lookup as the headers, keyed on the
                // button_state_root string.
                left.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.button_state_root) + BaseConfig.getCurrentResourceId()));
                // setPadding takes raw pixels: a left padding of 32 on MDPI screens and 48
                // otherwise, plus a bottom padding of 3.
                left.setPadding(Config.isMDPI ? 32 : 48, 0, 0, 3);

                ImageView left_icon = (ImageView) convertView.findViewById(R.id.box_score_row_score_button_left_icon);

                if (isNBAFeature) {
                    // The icon variant follows ThemeManager.darkThemed for the current URL id:
                    // dark drawables on a dark theme, light ones otherwise.
                    left_icon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_game_flow_1_dark : R.drawable.button_icon_game_flow_1_light);
                    left.setText("Game Flow");
                }
                else if (isNHLFeature) {
                    left_icon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_players_dark : R.drawable.button_icon_players_light);
                    left.setText("Player Stats");
                }

                // The row becomes the click listener and records the button, so
                // BoxScoreRow.onClick can tell the left button from the right; a click reaches the
                // listener only if both calls happen. This runs on every bind and the sets are
                // never cleared, so a recycled button also stays in the sets of rows it was bound
                // to earlier.
                left.setOnClickListener(row);
                row.addLeftButton(left);

                Button right = (Button) convertView.findViewById(R.id.box_score_row_score_button_right);
                right.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.button_state_root) + BaseConfig.getCurrentResourceId()));
                right.setPadding(Config.isMDPI ? 32 : 48, 0, 0, 3);

                ImageView right_icon = (ImageView) convertView.findViewById(R.id.box_score_row_score_button_right_icon);

                // Only NBA gets a right-button label and icon. For NHL the button is still wired
                // but is made INVISIBLE below, which keeps its space in the layout, unlike GONE.
                if (isNBAFeature) {
                    right_icon.setImageResource(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_play_by_play_dark : R.drawable.button_icon_play_by_play_light);
                    right.setText("Play-By-Play");
                }

                right.setOnClickListener(row);
                row.addRightButton(right);

                // The left button and its icon are shown on every live score row, whatever the
                // league flags.
                format.setViewVisibility(convertView, R.id.box_score_row_score_button_left, View.VISIBLE);
                format.setViewVisibility(convertView, R.id.box_score_row_score_button_left_icon, View.VISIBLE);

                if (isNBAFeature) {
                    format.setViewVisibility(convertView, R.id.box_score_row_score_button_right, View.VISIBLE);
                    format.setViewVisibility(convertView, R.id.box_score_row_score_button_right_icon, View.VISIBLE);
                }
                else if (isNHLFeature) {
                    format.setViewVisibility(convertView, R.id.box_score_row_score_button_right, View.INVISIBLE);
                    format.setViewVisibility(convertView, R.id.box_score_row_score_button_right_icon, View.INVISIBLE);
                }
                break;
        }

        return convertView;
    }
}
