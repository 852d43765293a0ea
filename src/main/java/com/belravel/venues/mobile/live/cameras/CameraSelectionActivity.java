/*
 * Lists camera angles two per row with titles and thumbnails, and starts a player for the one
 * tapped, for live play or for a replay when the intent carries a replay id. onCreate settles the
 * mode and sponsor flags before calling the superclass. When RTSPX streaming is on, it also
 * connects the local RTSPX and diagnostics services. The loading hooks give the parent class a
 * path, id and canned resource, and loadWithNode stores the parsed angles in dataCameras. populate
 * builds buttonMap and thumbMap from those angles, and both the click handler and the image
 * callback read them. onClick picks the player from a flag and the URL scheme.
 */
package com.belravel.venues.mobile.live.cameras;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.android.diagnostics.DiagnosticsClient;
import com.belravel.android.diagnostics.IDiagnosticsService;
import com.belravel.android.diagnostics.plugins.PowerPlugin;
import com.belravel.android.diagnostics.plugins.SystemPlugin;
import com.belravel.android.diagnostics.plugins.TelephonyPlugin;
import com.belravel.android.diagnostics.plugins.WifiPlugin;
import com.belravel.android.rtspx.IRTSPXService;
import com.belravel.android.rtspx.RTSPXClient;
import com.belravel.android.services.ServiceClientListener;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.live.cameras.data.CameraAngle;
import com.belravel.venues.mobile.live.cameras.data.CameraData;
import com.belravel.venues.mobile.live.highlights.HighlightActivity;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.video.RTSPXVideoActivity;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobile.video.VideoTestPlayerActivity;
import com.belravel.venues.mobile.web.RtmpWebActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CameraSelectionActivity extends LiveVideoActivity implements View.OnClickListener, ImageCache.ImageCacheListener{
	
	/**
	 * The replay id extra switches the screen to Replay mode; the title extra is read only
	 * alongside it.
	 */
	public static final String EXTRA_REPLAY_ID = "Camera seelction extra replay id";
	public static final String EXTRA_REPLAY_TITLE = "Camera seelction extra replay title";
	
	/* API Data */
	private enum Mode {
		Live,
		Replay
	}
	
	/**
	 * Set once in onCreate and read by the loading, title bar, click and analytics hooks.
	 */
	private Mode mode;
	private String replayId, replayTitle;
	
	/* UI */
	private ViewGroup buttonFrame;
	private boolean sponsor_background;
	private boolean sponsor_logo;
	
	/**
	 * buttonMap maps a tapped view to its angle and thumbMap maps an angle to its thumbnail;
	 * populate rebuilds both each time it runs.
	 */
	private Map<View, CameraAngle> buttonMap;
	private Map<CameraAngle, ImageView> thumbMap;
	
    /* RTSPX Streaming */
    private boolean rtspx_ready = false;
    private int rtspx_port;

    /* Create a client to connect to the RTSPX service */
    private RTSPXClient rtspx_cli = new RTSPXClient(
        this,
        new ServiceClientListener<IRTSPXService>() {
            @Override
            public void postConnect(IRTSPXService service) {
                /* Attempt to get the port for the local RTSPX server */
                try {
                    // If getPort throws, the ready flag stays false, so onClick uses the port only
                    // once it is known.
                    rtspx_port = service.getPort();
                    rtspx_ready = true;
                } catch (RemoteException e) {
                    DLog.e("unable to get RTSPX service port", e);
                }
            }

            @Override
            public void preDisconnect(IRTSPXService service) {
            }
        }
    );

    /* Create a client to hook this application into the diagnostic service */
    private DiagnosticsClient diag_cli = new DiagnosticsClient(
        this,
        new ServiceClientListener<IDiagnosticsService>() {
            @Override
            public void postConnect(IDiagnosticsService service) {
                // Registers four plugins under fixed names; preDisconnect removes the same names
                // in reverse order.
                try {
                    service.insert("power", new PowerPlugin(CameraSelectionActivity.this));
                    service.insert("system", new SystemPlugin(CameraSelectionActivity.this));
                    service.insert("telephony", new TelephonyPlugin(CameraSelectionActivity.this));
                    service.insert("wifi", new WifiPlugin(CameraSelectionActivity.this));
                } catch (RemoteException e) {
                    DLog.e("unable to insert diagnostic plugins", e);
                }
            }

            @Override
            public void preDisconnect(IDiagnosticsService service) {
                try {
                    service.remove("wifi");
                    service.remove("telephony");
                    service.remove("system");
                    service.remove("power");
                } catch (RemoteException e) {
                    DLog.e("unable to remove diagnostic plugins", e);
                }
            }
        }
    );

	/* Lifecycle */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    /* Resolve mode */
		Intent intent = super.getIntent();
		if (intent.hasExtra(CameraSelectionActivity.EXTRA_REPLAY_ID)) {
			mode = Mode.Replay;
			replayId = intent.getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_ID);
			replayTitle = intent.getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_TITLE);
		}
		else {
			mode = Mode.Live;
			replayId = "";
			replayTitle = "";
		}
		
		/* Sponsors */
		Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.live_video_config).getChildWithName("CamerasSponsor");
		sponsor_background = n.getBooleanAttributeWithName("Background");
		sponsor_logo = n.getBooleanAttributeWithName("Logo");
		
	    /* Click data */
	    buttonMap = new HashMap<View, CameraAngle>();
	    
	    /* RTSPX streaming */
	    DLog.v("RTSPX steaming enabled: " + RTSPX_STREAMING);
	    // Both service connections start before super.onCreate; a failed connect is only logged,
	    // which leaves rtspx_ready false.
	    if (RTSPX_STREAMING) {
	        if(!this.rtspx_cli.connect()) {
                DLog.v("unable to connect to RTSPX service");
	        }
	        if(!this.diag_cli.connect()) {
	            DLog.v("unable to connect to diagnostics service");
	        }
	    }
	    
	    /* Super */
		super.onCreate(savedInstanceState);
	}
	
    @Override
	public void onDestroy() {
        /* RTSPX streaming */
        if (RTSPX_STREAMING) {
            // The clients are destroyed under the same flag that connected them, before the
            // superclass teardown.
            this.diag_cli.destroy();
            this.rtspx_cli.destroy();
        }
		super.onDestroy();
	}

    
	/* Data */
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_CAMERAS;
	}
	
	@Override
	protected String getLoadingId() {
		String s;
		// Live loads with an empty id and Replay loads with the replay's id.
		switch(mode) {
			case Live:
				s = "";
				break;
			case Replay:
				s = replayId;
				break;
			default:
				s = "";
				break;
		}
		return s;
	}
	
	@Override
	protected int getCannedLoadingId() {
		int i;
		switch(mode) {
			case Live:
				i = R.raw.live_cameras_sd;
				break;
			case Replay:
				// The replay id is used as a 1-based position in HighlightActivity's canned list,
				// so id "3" picks element 2; a non-numeric id makes parseInt throw
				// NumberFormatException.
				i = HighlightActivity.canned_resources.get(Integer.parseInt(replayId)-1);
				break;
			default:
				i = 0;
				break;
		}
		return i;
	}
	
	@Override
	protected void loadWithNode(Node node) {
		// Replaces any earlier angle data; the loop only logs each angle's stream URL.
		dataCameras = new CameraData(node);

		for (CameraAngle a : dataCameras) {
			DLog.v("Live Angle: " + a.url);
		}
	}
	
	/* UI */
	@Override
	protected void populateTitlebar() {
		// Replay keeps the parent title bar but retitles it, and Live leaves it as the parent sets
		// it.
		switch (mode) {
		case Live:
			super.populateTitlebar();
			break;
		case Replay:
			super.populateTitlebar();
			titlebar.setCenterTitle("Choose Replay Angle");
			break;
		}
	}
	
	@Override
	protected LiveVideoActivityType getType() {
		return LiveVideoActivityType.CAMERAS;
	}
	
	@Override
	protected void populateViews() {
	    /* Content View */
		this.setContentView(R.layout.camera_selection_activity);
		
		/* Background sponsor */
		if (sponsor_background)
			super.setYinzBackgroundResource(R.drawable.sponsor_background);
		
		/* Determine views */
		format.setViewVisibility(this.findViewById(R.id.camera_selection_activity_sponsor_logo), View.GONE);
		
		buttonFrame = (ViewGroup) this.findViewById(R.id.camera_selection_activity_frame);
		
		/* Listeners */
		overlayView.setOnClickListener(this);
	}
	
	@Override
	protected void populate() {
		
		/* Clean views */
		buttonFrame.removeAllViews();
		
		/* Click data */
		buttonMap = new HashMap<View, CameraAngle>();
		thumbMap = new HashMap<CameraAngle, ImageView>();
		
		/* Add camera angles */
		for (int i = 0; i < dataCameras.size(); i+=2) {
			
			View row = inflate.inflate(R.layout.camera_selection_row, null);
			buttonFrame.addView(row);
			
			/* Left button */
			CameraAngle left = dataCameras.get(i);
			format.formatTextView(row, R.id.camera_selection_row_label_left, left.title);
			thumbMap.put(left, (ImageView) row.findViewById(R.id.camera_selection_row_thumb_left));
			View left_button = row.findViewById(R.id.camera_selection_row_button_left);
			left_button.setOnClickListener(this);
			buttonMap.put(left_button, left);
			
			/* Right button, if present */
			if ((i + 1) < dataCameras.size()) {
				CameraAngle right = dataCameras.get(i+1);
				format.formatTextView(row, R.id.camera_selection_row_label_right, right.title);
				thumbMap.put(right, (ImageView) row.findViewById(R.id.camera_selection_row_thumb_right));
				View right_button = row.findViewById(R.id.camera_selection_row_button_right);
				right_button.setOnClickListener(this);
				buttonMap.put(right_button, right);
			}
			/* Else hide right button */
			else {
				format.setViewVisibility(row, R.id.camera_selection_row_button_right, View.INVISIBLE);
			}
		}
		
		/* Images */
		for (CameraAngle angle : dataCameras) {
			// Outside canned mode thumbnails download asynchronously, skipping angles with an
			// empty thumbUrl; in canned mode each thumbUrl is opened as a content URI and decoded
			// here on the spot.
			if (!BaseConfig.CANNED) {
				if (angle.thumbUrl.length() > 0)
					ImageCache.retreiveImage(mainHandler, angle.thumbUrl, this, angle);
			}
			else {
				Bitmap b = null;
				InputStream in = null;
				// A missing file is logged and leaves b null; the finally block closes the stream
				// whether or not decoding succeeded.
				try {
					in = this.getContentResolver().openInputStream(Uri.parse(angle.thumbUrl));
					b = BitmapFactory.decodeStream(in);
				} catch (FileNotFoundException e) {
					DLog.e("Unable to load canned photo from (" + angle.thumbUrl + ")", e);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							DLog.e("Unable to close canned photo stream (" + angle.thumbUrl + ")", e);
						}
					}
				}
				
				if (thumbMap != null) {
					ImageView thumb = thumbMap.get(angle);
					format.formatImageView(thumb, b);
				}
				else break;
			}
		}
		
		/* Sponsors */
		format.setViewVisibility(
				this.findViewById(R.id.camera_selection_activity_sponsor_logo),
				(sponsor_logo && Config.inVenue()) ? View.VISIBLE : View.GONE);
		
		// Runs after the rows are placed, so the overlay text can come from the loaded
		// dataCameras.
		handleOverlay();
	}

	/**
	 * Outside the venue the overlay covers the angles and shows the feed's unavailable_text, or a
	 * fixed message before data loads. Taps on the overlay reach onClick, which passes them to the
	 * parent because the overlay is not in buttonMap.
	 */
	private void handleOverlay() {
		if (!BaseConfig.inVenue()) {
			overlayView.setVisibility(View.VISIBLE);
			
			if (this.dataCameras != null)
				overlayLabel.setText(dataCameras.unavailable_text);
			else
				overlayLabel.setText("This feature is only available inside the venue.");
			
			overlayView.setOnClickListener(this);
		}
		else {
			overlayView.setVisibility(View.GONE);
		}
	}
	
	/* Listeners */
	@Override
	public void onClick(View v) {
	    
		// Only angle buttons start playback; every click, this one included, is also passed to the
		// parent's onClick.
		if (buttonMap.containsKey(v)) {
			
			CameraAngle angle = buttonMap.get(v);
		    Intent intent;

		    if (MediaActivity.MP_VIDEO) {
				intent = new Intent(this, VideoTestPlayerActivity.class);
				intent.putExtra("Video player activity extra url", angle.url);
				
				// Live tags analytics as live play and any other mode tags replay play; the minor
				// value is the angle id either way.
				switch (mode) {
				case Live:
					intent.putExtra("Video player activity extra analytics major res",
							this.getResources().getString(R.string.analytics_res_major_video_live_play));
	                intent.putExtra("Video player activity extra analytics minor res",
	                		angle.id);
					break;
				case Replay:
					intent.putExtra("Video player activity extra analytics major res",
							this.getResources().getString(R.string.analytics_res_major_video_replay_play));
	                intent.putExtra("Video player activity extra analytics minor res",
	                		angle.id);
					break;
				default:
					intent.putExtra("Video player activity extra analytics major res",
							this.getResources().getString(R.string.analytics_res_major_video_replay_play));
	                intent.putExtra("Video player activity extra analytics minor res",
	                		angle.id);
					break;
				}
		    }
		    else if (angle.url.startsWith("rtmp://")) {
                intent = new Intent(this, RtmpWebActivity.class);
                intent.putExtra("Web activity extra url", angle.url);
                intent.putExtra("Web activity extra analytics major res",
                        this.getResources().getString(R.string.analytics_res_major_video_live_play));
                intent.putExtra("Web activity extra analytics minor res",
                        angle.id);
		    }
            else if (angle.url.startsWith("rtspx://") && rtspx_ready) {
                DLog.v("got RTSPX URL");

                // translate to the local URL
                String local_url = String.format(
                    "rtsp://localhost:%d/?%s",
                    rtspx_port,
                    angle.url
                );
                DLog.v(String.format(
                    "translated RTSPX URL %s to local URL %s",
                    angle.url,
                    local_url
                ));

                // feed to local player
                intent = new Intent(this, RTSPXVideoActivity.class);
				intent.putExtra("RTSPX Video player activity extra url", local_url);
                intent.putExtra("RTSPX Video player activity extra analytics major res",
                        this.getResources().getString(R.string.analytics_res_major_video_live_play));
                intent.putExtra("RTSPX Video player activity extra analytics minor res",
                        angle.id);
		    }
		    else {
				intent = new Intent(this, VideoPlayerActivity.class);
				intent.putExtra("Video player activity extra url", angle.url);
				
				switch (mode) {
				case Live:
					intent.putExtra("Video player activity extra analytics major res",
							this.getResources().getString(R.string.analytics_res_major_video_live_play));
	                intent.putExtra("Video player activity extra analytics minor res",
	                		angle.id);
					break;
				case Replay:
					intent.putExtra("Video player activity extra analytics major res",
							this.getResources().getString(R.string.analytics_res_major_video_replay_play));
	                intent.putExtra("Video player activity extra analytics minor res",
	                		angle.id);
					break;
				default:
					intent.putExtra("Video player activity extra analytics major res",
							this.getResources().getString(R.string.analytics_res_major_video_replay_play));
	                intent.putExtra("Video player activity extra analytics minor res",
	                		angle.id);
					break;
				}
		    }
			DLog.v("Url for replay: " + angle.url);
		    super.startActivity(intent);
		}
	    
	    super.onClick(v);
	}

	/* Images */
	@Override
	public void onImageRetreived(String url, Bitmap image, Object object) {
		
		CameraAngle angle = (CameraAngle) object;
		// Skips callbacks that carry no image or arrive before thumbMap exists; otherwise the
		// angle passed to retreiveImage finds its thumbnail.
		if (thumbMap == null || image == null)
			return;
		ImageView thumb = thumbMap.get(angle);
		
		format.formatImageView(thumb, image);
	}
	
	/* Analytics */
	@Override
	protected int getAnalyticsMajorResource() {
		// Defaults to the replay resource, and only Live overrides it.
		int i = R.string.analytics_res_major_cameras_replay;
		switch (mode) {
		case Live:
			i = R.string.analytics_res_major_cameras_live;
			break;
		}
		return i;
	}
	
	@Override
	protected String getAnalyticsMinorString() {
		// Returns the same value as getLoadingId: the replay id in Replay mode and empty for Live.
		String s;
		switch(mode) {
			case Live:
				s = "";
				break;
			case Replay:
				s = replayId;
				break;
			default:
				s = "";
				break;
		}
		return s;
	}
}
