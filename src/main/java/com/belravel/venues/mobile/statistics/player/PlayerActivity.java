/*
 * Shows one player's profile as a list of card, recent-game and per-season stat rows, plus a notes
 * panel of detail text, and shares the player via Twitter, Facebook, email or SMS. The player id
 * from the intent serves as the loading id, the canned resource suffix and the analytics minor
 * string. loadWithNode turns the loaded node into the data field, and populate turns that into
 * list rows and text views; most later callbacks read data and assume it is set. When bios are
 * enabled, a titlebar switch flips the state field to show either the list or the notes panel.
 * Tapping a stat header rotates the visible columns, and tapping a game row opens its box score.
 */
package com.belravel.venues.mobile.statistics.player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.android.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.statistics.player.data.PlayerData;
import com.belravel.venues.mobile.statistics.player.data.PlayerRecentGameStats;
import com.belravel.venues.mobile.statistics.player.data.PlayerSeasonStats;
import com.belravel.venues.mobile.statistics.player.data.PlayerStatSection;
import com.belravel.venues.mobile.statistics.player.data.RecentGameStats;
import com.belravel.venues.mobile.statistics.player.list.PlayerAdapter;
import com.belravel.venues.mobile.statistics.player.list.PlayerRow;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PlayerActivity extends ListLoadingActivity<PlayerRow> implements StatGroupHeaderCell.StatsGroupHeaderCellListener, View.OnClickListener, ImageCache.ImageCacheListener, PlayerRow.PlayerButtonListener, Shareable {

    /**
     * Intent extra key under which the caller passes the player id, read in onCreate.
     */
    public static final String EXTRA_ID = "Player activity extra player id";
    /**
     * Static, so shared across instances; onCreate sets it from config only for the basketball or
     * hockey feature and otherwise leaves its previous value. It decides whether the titlebar
     * shows the Stats/Notes switch.
     */
    public static boolean BIO_ENABLED = false;
    /**
     * Together with Config.CANNED, makes loadWithNode read a per-player raw resource and ignore
     * the node it was given.
     */
    public static boolean CANNED_PLAYERS = true;

    /**
     * Base text size in dip for the notes panel fields, and this class never assigns it past the
     * initializer; the name field uses it plus 2, so 14 would give 16.
     */
    public static int ARTICLE_TEXT_SIZE = -1;

    /**
     * Which of the two views is visible while the switch is shown.
     */
    private enum State {
        Stats, Notes
    }

    private View buttonNotes;
    private View buttonStats;
    private View shareButton;

    /**
     * Set to the list itself in populateViews; setSegmentedState shows exactly one of statsView
     * and notesView.
     */
    private View statsView;
    private View notesView;

    /**
     * Starts as Stats in onCreate and changes only when a switch button is tapped.
     */
    private State state;

    /**
     * Null until loadWithNode runs; populateTitlebar and the share tap check for null, while the
     * other callbacks dereference it directly.
     */
    private PlayerData data;

    private String playerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so that getLoadingId already returns the id if the base class
        // calls it during its own onCreate.
        playerId = getIntent().getStringExtra(EXTRA_ID);

        state = State.Stats;

        super.onCreate(savedInstanceState);

        // Only the two bio flags are read from this config.
        Node config = NodeFactory.nodeFromRawXmlResource(this, R.raw.player_config);
        if (isNBAFeature) BIO_ENABLED =  config.getBooleanChildWithName("BasketballBios");
        else if (isNHLFeature) BIO_ENABLED =  config.getBooleanChildWithName("HockeyBios");
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_PLAYER;
    }

    @Override
    protected String getLoadingId() {
        return playerId;
    }

    @Override
    protected int getCannedLoadingId() {
        return R.raw.player;
    }

    @Override
    protected void loadWithNode(Node node) {
        // In canned mode the resource name is player_ plus the lowercased id, so id "AB12" loads
        // player_ab12.
        if(Config.CANNED && CANNED_PLAYERS) data = new PlayerData(loadRawResourceFromId(playerId));
        else data = new PlayerData(node);
    }

    // Reads the canned player XML bundled as a raw resource named after the player id
    private Node loadRawResourceFromId(String id) {
        // Any IOException, including a missing resource, yields an empty Node, so PlayerData is
        // built from an empty tree rather than the load failing.
        InputStream inputStream = null;
        // Copies in chunks of at most 10000 bytes; a 25000-byte file needs at least three reads,
        // since a read may return fewer bytes.
        byte[] buffer = new byte[10000];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            String url = "android.resource://com.belravel.nfl.eagles/raw/player_" + id.toLowerCase();

            DLog.v("Atttempted Url for player id: " + url);

            inputStream = getContentResolver().openInputStream(Uri.parse(url));

            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } catch (IOException e) {
            return new Node();
        } finally {
            // Closing in finally releases the stream on both paths; a close failure is only logged
            // and the bytes already read are still parsed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    DLog.v("Could not close player resource stream");
                }
            }
        }

        return NodeFactory.nodeFromBytes(bytes.toByteArray());
    }

    @Override
    protected void populateTitlebar() {

        // The base titlebar is built first, then the centre, right and left slots are overridden.
        super.populateTitlebar();

        // Once data exists, the Stats/Notes switch takes the centre slot with bios enabled; otherwise
        // the short name goes there. Before that the views it switches are not built yet.
        if (PlayerActivity.BIO_ENABLED && null != data) {
            View v = inflate.inflate(R.layout.player_activity_titlebar_segmented, null);
            titlebar.setCenterView(v);

            buttonNotes = v.findViewById(R.id.player_activity_titlebar_segmented_notes);
            buttonNotes.setOnClickListener(this);

            buttonStats = v.findViewById(R.id.player_activity_titlebar_segmented_stats);
            buttonStats.setOnClickListener(this);
            setSegmentedState();
        } else if (null != data) {
            titlebar.setCenterTitleAndWidth(data.player_card.shortName, Titlebar.LABEL_WIDTH_ONE_BUTTON);
        }

        // The icon variant follows the current theme; the returned view is kept so onClick can
        // recognise share taps.
        shareButton = titlebar.setRightIconButton(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.button_icon_share_android_dark : R.drawable.button_icon_share_android_light, this);

        titlebar.hideAllLeftViews();
    }

    @Override
    protected void populateViews() {
        super.populateViews();

        // The list doubles as the stats view, so hiding it hides every stat row.
        statsView = list;

        notesView = findViewById(R.id.player_notes);
    }

    @Override
    protected void populate() {
        // Called again here because data is now set, so the switch or the short name can appear.
        populateTitlebar();

        ArrayList<PlayerRow> rows = new ArrayList<PlayerRow>();

        // Row order is the card row, then the recent-games header and one row per game when there
        // are any, then each section header followed by its seasons; e.g. 3 games and one section
        // of 2 seasons give 1+1+3+1+2 = 8 rows, and onItemClick positions index this list.
        rows.add(new PlayerRow(data.player_card, data.has_photos, isNBAFeature, this));

        if (data.recent_game_stats.size() > 0) {
            rows.add(new PlayerRow(data.recent_game_stats));
            for (PlayerRecentGameStats game : data.recent_game_stats.games) {
                rows.add(new PlayerRow(game));
            }
        }

        for (PlayerStatSection section : data.stat_sections) {

            rows.add(new PlayerRow(section));

            for (PlayerSeasonStats season : section.seasons) {

                rows.add(new PlayerRow(season));

            }
        }

        // The adapter replaces its rows, and invalidateViews redraws the visible cells.
        listAdapter.setItems(rows);
        list.invalidateViews();

        // These fields fill the notes panel; the name is drawn 2 dip larger than the rest.
        format.formatTextView(this, R.id.player_detail_acquired, data.player_card.acquired).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

        format.formatTextView(this, R.id.player_detail_notes, data.player_card.notes).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

        format.formatTextView(this, R.id.player_detail_bio, data.player_card.bio).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

        format.formatTextView(this, R.id.player_detail_name, data.player_card.name).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);

        format.formatTextView(this, R.id.player_detail_number, data.player_card.number).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

        format.formatTextView(this, R.id.player_detail_position, data.player_card.position).setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

        // The photo arrives later through onImageRetreived, which stores it on the card and
        // redraws the list.
        ImageCache.retreiveImage(mainHandler, data.player_card.image_url, this, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_activity;
    }

    @Override
    protected ArrayListAdapter<PlayerRow> getAdapter() {
        // Game rows are passed as clickable and season rows are not, matching the cases handled in
        // onItemClick.
        return new PlayerAdapter(this, this, gameRowsAreClickable(), seasonRowsAreClickable());
    }

    private boolean gameRowsAreClickable() {
        return true;
    }

    private boolean seasonRowsAreClickable() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only GAME rows act; season and any other row types do nothing.
        PlayerRow row = listAdapter.itemAtIndex(position);

        switch (row.type) {
            case GAME:
                Intent intent = new Intent(this, BoxScoreActivity.class);
                // The game id travels under this literal key, so any reader must use the same
                // string.
                intent.putExtra("Gametracker activity extra game id", row.game.game_id);
                super.startActivity(intent);
                break;
            case SEASON:
            default:
                break;
        }
    }

    /**
     * Dereferences both buttons and both views, so it runs only from the switch branch of
     * populateTitlebar and from taps on those buttons.
     */
    private void setSegmentedState() {
        if (state == State.Notes) {
            buttonNotes.setSelected(true);
            notesView.setVisibility(View.VISIBLE);
            buttonStats.setSelected(false);
            statsView.setVisibility(View.GONE);
        } else {
            buttonNotes.setSelected(false);
            notesView.setVisibility(View.GONE);
            buttonStats.setSelected(true);
            statsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // When the switch was never built the buttons are null and these equals checks are false,
        // so the tap falls through.
        if (v.equals(buttonNotes)) {
            state = State.Notes;
            setSegmentedState();
        } else if (v.equals(buttonStats)) {
            state = State.Stats;
            setSegmentedState();
        } else if (v.equals(shareButton) && null != data) {
            Popup.sharePopup(this, this);
        }

        // Every click is forwarded to the base class, including the ones handled above.
        super.onClick(v);
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object tag) {
        // The url and tag are ignored; the bitmap is kept on the card row, and redrawing the list
        // shows it.
        data.player_card.image = image;
        list.invalidateViews();
    }

    @Override
    public void onPlayerPhotosButtonClicked() {
        // Opens the photo gallery filtered to this player, titled with the short name.
        Intent intent = new Intent(this, PhotoThumbsActivity.class);
        intent.putExtra("Photo thumbs activity extra gallery type", "PLAYER");
        intent.putExtra("Photo thumbs activity extra player id", playerId);
        intent.putExtra("Photo thumbs activity extra name", data.player_card.shortName);
        startActivity(intent);
    }

    @Override
    public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object item) {
        // Advancing the header and every row under it by one column keeps them aligned; other item
        // types only trigger the redraw.
        if (item instanceof PlayerStatSection) {
            PlayerStatSection section = (PlayerStatSection) item;
            section.incrementColumn();
            for (PlayerSeasonStats season : section.seasons) {
                season.incrementColumn();
            }
        } else if (item instanceof RecentGameStats) {
            RecentGameStats section = (RecentGameStats) item;
            section.incrementColumn();
            for (PlayerRecentGameStats game : section.games) {
                game.incrementColumn();
            }
        }

        list.invalidateViews();
    }

    @Override
    public void shareOnTwitter() {
        Intent intent = new Intent(this, TwitterPostActivity.class);
        // The player's Twitter text is the prefix, with hashtag appending turned off.
        intent.putExtra("Twitter post activity prefix", data.social.twitter);
        intent.putExtra("Twitter post activity extra append hashtag", false);
        intent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
        intent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
        super.startActivity(intent);
    }

    @Override
    public void shareOnFacebook() {

        // If the authorization check fails, nothing is posted.
        if (FacebookManager.checkAuthorization(this)) {

            // In canned mode a confirmation is shown without posting or logging analytics.
            if (Config.CANNED) {
                Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
                return;
            }

            //Analytics
            String minorType = getResources().getString(R.string.analytics_event_minor_facebook_submit);
            AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType, getAnalyticsTeamId());

            String msg = data.social.facebook;
            String image = data.player_card.image_url;

            // A null or empty player image falls back to the default image string resource.
            if (image == null || image.length() == 0) {
                image = getResources().getString(R.string.facebook_url_default_image);
            }

            Bundle parameters = new Bundle();
            parameters.putString("description", msg);
            parameters.putString("picture", image);
            parameters.putString("link", data.social.url);
            parameters.putString("name", data.player_card.name);

            // Opens the feed dialog with the description, picture, link and name gathered above.
            FacebookManager.getFacebook().dialog(this, "feed", parameters, new FacebookManager.DefaultDialogListener());

        }
    }

    @Override
    public void shareInEmail() {
        //Analytics
        String minorType = getResources().getString(R.string.analytics_event_minor_email_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType, getAnalyticsTeamId());

        String emailText = data.social.text;

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Offers every app that accepts this send intent through a chooser titled "Send email
        // via".
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(
                R.string.player_email_share_subject));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
        startActivity(Intent.createChooser(emailIntent, "Send email via"));
    }

    @Override
    public void shareInTextMessage() {
        //Analytics
        String minorType = getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType, getAnalyticsTeamId());

        String smsText = data.social.text;

        // Opens a messaging app with the share text and an empty recipient.
        final Intent textIntent = new Intent(android.content.Intent.ACTION_VIEW);
        textIntent.putExtra("address", "");
        textIntent.putExtra("sms_body", smsText);
        textIntent.setType("vnd.android-dir/mms-sms");
        startActivity(textIntent);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_player;
    }

    @Override
    protected String getAnalyticsMinorString() {
        // The player id doubles as the analytics minor string, reused by the share analytics
        // events and the Twitter extras.
        return playerId;
    }

}
