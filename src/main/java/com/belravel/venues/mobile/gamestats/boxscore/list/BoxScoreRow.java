/*
 * Holds one entry of the box score list: a Type plus the one field that kind needs, set by the
 * matching constructor. It is also the click listener for the buttons BoxScoreAdapter puts on the
 * Score row. The adapter registers each button with addLeftButton or addRightButton, and onClick
 * calls the listener's left or right callback depending on which set holds the clicked view.
 */
package com.belravel.venues.mobile.gamestats.boxscore.list;

import android.view.View;
import android.widget.Button;

import com.belravel.common.android.util.TeamValue;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;

import java.util.HashSet;
import java.util.Set;

public class BoxScoreRow implements View.OnClickListener {

    public BoxScoreRowListener listener;

    /**
     * The adapter uses each constant's ordinal as its view type, so reordering the constants
     * changes those ids.
     */
    public enum Type { Score, StatsHeader, Stats, Padding, PlayHeader, Play }

    public BoxScoreData data;
    public String homeTeam, awayTeam;
    public String heading;
    public TeamValue stat;
    public BoxScoreScoringPlay play;
    public Type type;

    /**
     * Created only by the Score constructor; other rows leave them null, so only Score rows may
     * receive buttons.
     */
    private Set<Button> buttonsLeft, buttonsRight;

    public BoxScoreRow(BoxScoreData data, BoxScoreRowListener listener) {
        this.listener = listener;
        this.data = data;
        this.type = Type.Score;

        this.buttonsLeft = new HashSet<>();
        this.buttonsRight = new HashSet<>();
    }

    public BoxScoreRow(String homeTeam, String awayTeam) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.type = Type.StatsHeader;
    }

    public BoxScoreRow(Type type) {
        this.type = type;
    }

    public BoxScoreRow(TeamValue stat) {
        this.stat = stat;
        this.type = Type.Stats;
    }

    public BoxScoreRow(String heading) {
        this.heading = heading;
        this.type = Type.PlayHeader;
    }

    public BoxScoreRow(BoxScoreScoringPlay play) {
        this.play = play;
        this.type = Type.Play;
    }

    public void addLeftButton(Button b) {
        buttonsLeft.add(b);
    }

    public void addRightButton(Button b) {
        buttonsRight.add(b);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (buttonsLeft.contains(v)) {
                listener.onLeftButtonClicked();
            } else if (buttonsRight.contains(v)) {
                listener.onRightButtonClicked();
            }
        }
    }

    public interface BoxScoreRowListener {
        public void onLeftButtonClicked();
        public void onRightButtonClicked();
    }
}
