/*
 * Builds a menu panel in code: init() adds a header image above a scrolling column of text rows,
 * Refresh() fills that column from a string array, and show() and hide() toggle it. A row click
 * first hides the panel, then passes that row's id to the listener given to init().
 */
package com.syrotor.pipemedia.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface.OnRightSlideMenuItemClickListener;

/**
 * The right "Apps" slide menu: a panel over the right of the screen listing the app's tools. A
 * row click hides the menu and hands the row's id to the listener.
 */
public class RightSlideMenu extends LinearLayout {

	/** Row ids, in the order of R.array.right_slide_items. */
	private static final int[] ITEM_IDS = { 101, 111, 112, 113, 114, 115, 116, 117, 118, 119,
			120, 121 };

	private OnRightSlideMenuItemClickListener listener;
	private int duration;
	private ImageView header;
	private LinearLayout rows;

	public RightSlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Starts hidden, so the panel takes no space until show() is called.
		setVisibility(GONE);
	}

	/**
	 * duration is the slide time in milliseconds.
	 */
	public void init(Activity act, OnRightSlideMenuItemClickListener listener, int duration) {
		this.listener = listener;
		this.duration = duration;
		// Clearing first lets init() run again without stacking a second header and list.
		removeAllViews();
		setBackgroundColor(getResources().getColor(R.color.slide_menu_background));
		header = new ImageView(act);
		addView(header);
		ScrollView scroll = new ScrollView(act);
		rows = new LinearLayout(act);
		rows.setOrientation(VERTICAL);
		scroll.addView(rows);
		addView(scroll);
		// init() must run before setHeaderImage() or Refresh(), which use the header and rows
		// built here.
		Refresh();
	}

	public void setHeaderImage(int resId) {
		header.setImageResource(resId);
	}

	public void Refresh() {
		rows.removeAllViews();
		String[] names = getResources().getStringArray(R.array.right_slide_items);
		for (int i = 0; i < names.length; i++) {
			// Row i takes ITEM_IDS[i], so the names array may hold at most as many entries as
			// ITEM_IDS, twelve.
			final int id = ITEM_IDS[i];
			TextView row = new TextView(getContext());
			row.setText(names[i]);
			row.setTextSize(18);
			row.setTextColor(getResources().getColor(R.color.slide_menu_text));
			row.setPadding(16, 14, 16, 14);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hide();
					listener.onRightSlideMenuItemClick(id);
				}
			});
			rows.addView(row);
		}
	}

	public void show() {
		setVisibility(VISIBLE);
		// Slides in from one panel width to the right of its place to its resting position, over
		// duration ms.
		TranslateAnimation slide = new TranslateAnimation(getWidth(), 0, 0, 0);
		slide.setDuration(duration);
		startAnimation(slide);
	}

	public void hide() {
		// Hides at once, with no outgoing animation.
		setVisibility(GONE);
	}
}
