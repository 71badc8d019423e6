/*
 * Builds a white, centred, padded text bar on a background colour resource, lays it over the
 * activity's content with the chosen gravity, and removes it after the style's duration. makeText
 * builds the view and ties it to the activity and style. show reads the gravity when it adds the
 * view, so setLayoutGravity must be called before show.
 */
package com.mirinor.myshoptm.widget.colortoast;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirinor.myshoptm.utils.DensityUtil;

/**
 * A coloured message bar laid over the activity for the style's duration.
 */
public class AppMsg {

	public static class Style {
		/**
		 * Milliseconds; show passes it to postDelayed as the wait before the bar is removed.
		 */
		private final int duration;
		private final int background;

		/** background: a colour resource */
		public Style(int duration, int background) {
			this.duration = duration;
			this.background = background;
		}
	}

	private final Activity activity;
	private final TextView view;
	private final Style style;
	/**
	 * Defaults to the top edge and becomes the FrameLayout gravity of the added bar.
	 */
	private int gravity = Gravity.TOP;

	private AppMsg(Activity activity, TextView view, Style style) {
		this.activity = activity;
		this.view = view;
		this.style = style;
	}

	public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
		TextView view = new TextView(activity);
		int padding = DensityUtil.dip2px(activity, 12);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setText(text);
		view.setBackgroundResource(style.background);
		return new AppMsg(activity, view, style);
	}

	public AppMsg setLayoutGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public void show() {
		activity.addContentView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		}, style.duration);
	}
}
