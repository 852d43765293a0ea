package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The bar at the top of each screen, built from the titlebar layout. It has three slots: the left
 * one collects buttons (the menu button first), the centre one holds one title, image or view,
 * and the right one holds one button or view, which each setter replaces.
 */
public class Titlebar extends FrameLayout {

	/**
	 * A slot of the bar; screens use it to tell which of their segment buttons is selected.
	 */
	public enum Position {
		LEFT, CENTER, RIGHT
	}

	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_ID_VIEW_CENTER;
	public static int RESOURCE_ID_VIEW_LEFT;
	public static int RESOURCE_ID_VIEW_RIGHT;
	public static int RESOURCE_LAYOUT_BUTTON_TEXT;
	public static int RESOURCE_LAYOUT_BUTTON_ICON;
	public static int RESOURCE_LAYOUT_BUTTON_TEXT_TOGGLE;
	public static int RESOURCE_ID_BUTTON_ICON;
	public static int RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND;
	public static int RESOURCE_LAYOUT_TITLE_VIEW;
	public static int[] ATTRS;
	public static int ATTR_BACKGROUND;
	public static int LABEL_WIDTH_ONE_BUTTON;
	public static int LABEL_WIDTH_TWO_BUTTONS;
	public static int LABEL_WIDTH_WIDE_BUTTON;

	private final LayoutInflater inflate;
	private final ViewGroup left;
	private final ViewGroup center;
	private final ViewGroup right;

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		Drawable background = a.getDrawable(ATTR_BACKGROUND);
		a.recycle();
		if (background != null) {
			setBackground(background);
		}
		inflate = LayoutInflater.from(context);
		inflate.inflate(RESOURCE_LAYOUT, this);
		left = (ViewGroup) findViewById(RESOURCE_ID_VIEW_LEFT);
		center = (ViewGroup) findViewById(RESOURCE_ID_VIEW_CENTER);
		right = (ViewGroup) findViewById(RESOURCE_ID_VIEW_RIGHT);
	}

	public void setCenterTitle(String title) {
		TextView label = (TextView) inflate.inflate(RESOURCE_LAYOUT_TITLE_VIEW, center, false);
		label.setText(title);
		setCenterView(label);
	}

	/**
	 * Sets the title and caps its width in pixels, so it leaves room for the side buttons.
	 */
	public void setCenterTitleAndWidth(String title, int width) {
		setCenterTitle(title);
		((TextView) center.getChildAt(0)).setMaxWidth(width);
	}

	public void setCenterImage(int drawable) {
		ImageView image = new ImageView(getContext());
		image.setImageResource(drawable);
		setCenterView(image);
	}

	public void setCenterView(View view) {
		center.removeAllViews();
		center.addView(view);
	}

	public void setRightView(View view) {
		right.removeAllViews();
		right.addView(view);
	}

	public View setRightIconButton(int icon, OnClickListener listener) {
		return setRightIconButton(icon, listener, 0);
	}

	/**
	 * The resource version is accepted for the callers' sake; there is a single set of button art.
	 */
	public View setRightIconButton(int icon, OnClickListener listener, int resourceVersion) {
		View button = iconButton(icon, listener);
		setRightView(button);
		return button;
	}

	public View setRightImageButton(int icon, OnClickListener listener) {
		View button = imageButton(icon, listener);
		setRightView(button);
		return button;
	}

	public View setRightTextButton(String text, int layout, int textViewId, OnClickListener listener, int resourceVersion) {
		View button = inflate.inflate(layout, right, false);
		((TextView) button.findViewById(textViewId)).setText(text);
		setRightView(button(button, listener));
		return button;
	}

	public View setLeftIconButton(int icon, OnClickListener listener, int resourceVersion) {
		View button = iconButton(icon, listener);
		left.addView(button);
		return button;
	}

	public View setLeftImageButton(int icon, OnClickListener listener) {
		View button = imageButton(icon, listener);
		left.addView(button);
		return button;
	}

	/**
	 * Hides the left views there are now; buttons added later show.
	 */
	public void hideAllLeftViews() {
		for (int i = 0; i < left.getChildCount(); i++) {
			left.getChildAt(i).setVisibility(View.GONE);
		}
	}

	private View iconButton(int icon, OnClickListener listener) {
		View button = inflate.inflate(RESOURCE_LAYOUT_BUTTON_ICON, this, false);
		((ImageView) button.findViewById(RESOURCE_ID_BUTTON_ICON)).setImageResource(icon);
		return button(button, listener);
	}

	private View imageButton(int icon, OnClickListener listener) {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(icon);
		return button(button, listener);
	}

	private View button(View button, OnClickListener listener) {
		button.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		button.setOnClickListener(listener);
		return button;
	}
}
