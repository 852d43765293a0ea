package com.belravel.common.android.radio;

import android.view.View;

/**
 * The screen that holds radio buttons; told by their {@link RadioButtonListener}s when a stream
 * starts or stops.
 */
public interface RadioButtonParent
{
	void setPlayingStreamId(String id);

	void onRadioStopped(View oldButton);

	void onRadioStarted(View currentButton);
}
