// Stand-in for jfeinstein10's SlidingMenu (not served): a FrameLayout that shows or hides a menu view over the content.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private final FrameLayout menuFrame;
	private View content;
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		menuFrame.setBackgroundColor(Color.WHITE);
		menuFrame.setClickable(true);
		menuFrame.setVisibility(GONE);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menu = view;
		menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return menu;
	}

	public void showMenu() {
		// The menu appears at once and covers the content; the library instead slides the content
		// aside, animated or by swipe, to uncover the menu behind it.
		menuFrame.setVisibility(VISIBLE);
	}

	public void showContent() {
		menuFrame.setVisibility(GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuFrame.getVisibility() == VISIBLE;
	}
}
