/*
 * Pairs a Play with the row type that PlayListAdapter uses to pick a layout and to decide whether
 * the row is enabled.
 */
package com.belravel.venues.mobile.gamestats.plays.list;

import com.belravel.venues.mobile.gamestats.plays.data.Play;

public class PlayRow {

    public enum PlayRowType {
        Home, Away, Neutral, NoPlay
    }

    public Play play;
    public PlayRowType type;

    public PlayRow(Play play, boolean home) {
        this.play = play;
        this.type = home ? PlayRowType.Home: PlayRowType.Away;
    }

    public PlayRow(Play neutral) {
        this.play = neutral;
        this.type = PlayRowType.Neutral;
    }

    /**
     * Leaves play null; the adapter's NoPlay view is the only one that reads no play data.
     */
    public PlayRow(PlayRowType noPlay) {
        this.type= noPlay;
    }

}
