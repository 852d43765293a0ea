/*
 * Lets the user pick one offered keepsake, see its preview and post the choice. The node loaded
 * for LOADING_PATH_KEEPSAKE becomes the data in loadWithNode. The select button opens
 * KeepsakePickActivity with the offered keepsakes. Its result becomes the selection, starts the
 * preview download and enables submit. Submit posts the selection's id on a new thread and shows
 * the outcome on the UI thread.
 */
package com.belravel.venues.mobile.keepsake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.facebook.android.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

/**
 * Keepsakes: the user picks one of the keepsakes the feed offers, sees its preview and submits
 * the choice to the server.
 */
public class KeepsakeActivity extends LoadingActivity implements ImageCache.ImageCacheListener {

	/**
	 * Matched in onActivityResult to tell the pick result apart from other results, which still go
	 * to super.
	 */
	private static final int REQUEST_PICK = 4;

	private KeepsakeData data;
	/**
	 * Null until a pick returns; submit runs only from the submit button, which is enabled only
	 * after this is set.
	 */
	private Keepsake selected;
	private View buttonSelect;
	private View buttonSubmit;

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_KEEPSAKE;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new KeepsakeData(node);
	}

	@Override
	protected boolean loadRequired() {
		// Parsed data is kept, so a new load is needed only while none is held.
		return data == null;
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.keepsake_activity);
		buttonSelect = findViewById(R.id.keepsake_button_select_photo);
		buttonSelect.setOnClickListener(this);
		buttonSubmit = findViewById(R.id.keepsake_button_submit);
		buttonSubmit.setOnClickListener(this);
		// Nothing to submit until a keepsake is picked.
		buttonSubmit.setEnabled(false);
	}

	@Override
	protected void populate() {
		// With no keepsakes offered there is nothing to pick, so the select button stays disabled.
		buttonSelect.setEnabled(!data.keepsakes.isEmpty());
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonSelect)) {
			Intent intent = new Intent(this, KeepsakePickActivity.class);
			intent.putExtra(KeepsakePickActivity.EXTRA_KEEPSAKE_DATA, data.keepsakes);
			startActivityForResult(intent, REQUEST_PICK);
		} else if (v.equals(buttonSubmit)) {
			submit();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
			// The picked keepsake is also passed as the image request's tag, and onImageRetreived
			// gets it back to tell this pick's image from an earlier one.
			selected = (Keepsake) intent.getSerializableExtra(KeepsakePickActivity.EXTRA_SELECTED_KEEPSAKE);
			ImageCache.retreiveImage(mainHandler, selected.preview_url, this, selected);
			// Clears the message of any earlier submit, since it belonged to another pick.
			format.formatTextView(this, R.id.keepsake_result_text, "");
			buttonSubmit.setEnabled(true);
		}
	}

	public void onImageRetreived(String url, Bitmap image, Object keepsake) {
		// Only the latest pick is shown.
		if (keepsake == selected)
			format.formatImageView(this, R.id.keepsake_result_thumb, image);
	}

	/**
	 * Posts the picked keepsake's id on a worker thread.
	 */
	private void submit() {
		// The keepsake id is appended directly to the submit path, so that path must end where an
		// id can follow.
		final String url = BaseConfig.BASE_URL + getString(R.string.LOADING_PATH_KEEPSAKE_SUBMIT) + selected.id;
		showSpinner();
		// The connection call blocks, so it runs off the UI thread; the result touches views and
		// is therefore handled through runOnUiThread.
		new Thread() {
			public void run() {
				final Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST,
						null, null, null, true);
				runOnUiThread(new Runnable() {
					public void run() {
						hideSpinner();
						// Only code 200 counts as success; any other code shows a popup whose
						// title and message are chosen from that code.
						if (connection.code == 200)
							format.formatTextView(KeepsakeActivity.this, R.id.keepsake_result_text, "Your keepsake was submitted.");
						else
							Popup.popup(KeepsakeActivity.this, Connection.errorPopupTitle(connection.code),
									Connection.errorPopupMessage(connection.code));
					}
				});
			}
		}.start();
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Keepsake");
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_keepsake;
	}
}
