package com.belravel.common.android.radio;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * Shows the state of one stream's button (play, buffering, stop images) as {@link RadioService}
 * reports it, and tells the parent screen.
 */
public class RadioButtonListener<P extends Activity & RadioButtonParent>
{
	public static int RESOURCE_ID_RADIO_ANIMATION;

	protected P button_parent;
	protected View button;
	protected ImageView play;
	protected ImageView stop;
	protected ImageView buffer;
	protected Stream stream;

	public RadioButtonListener(P parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream stream)
	{
		setButtonData(parent, button, play, stop, buffer, stream);
	}

	/** Binds this listener to a new screen's views. */
	public void setButtonData(P parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream stream)
	{
		this.button_parent = parent;
		this.button = button;
		this.play = play;
		this.stop = stop;
		this.buffer = buffer;
		this.stream = stream;
	}

	/** Shows the pulsing buffer image while the stream connects. */
	public void startRadioAnimation()
	{
		play.setVisibility(View.INVISIBLE);
		stop.setVisibility(View.INVISIBLE);
		buffer.setVisibility(View.VISIBLE);
		buffer.startAnimation(AnimationUtils.loadAnimation(button_parent, RESOURCE_ID_RADIO_ANIMATION));
	}

	/** The stream plays. */
	void radioStarted()
	{
		showState(View.INVISIBLE, View.VISIBLE);
		button_parent.setPlayingStreamId(stream.id);
		button_parent.onRadioStarted(button);
	}

	/** The stream stopped or could not play. */
	void radioStopped()
	{
		showState(View.VISIBLE, View.INVISIBLE);
		button_parent.setPlayingStreamId("");
		button_parent.onRadioStopped(button);
	}

	private void showState(int playVisibility, int stopVisibility)
	{
		buffer.clearAnimation();
		buffer.setVisibility(View.INVISIBLE);
		play.setVisibility(playVisibility);
		stop.setVisibility(stopVisibility);
	}
}
