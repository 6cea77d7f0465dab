/*
 * Stand-in for SlidingMenu's SlidingMenu view (com.jeremyfeinstein.slidingmenu.lib), a library no registry
 * serves: a small working replacement written from the app's calls. It holds the menu (the behind view)
 * and the activity's content in one FrameLayout; toggle() shows the menu on the left and moves the content
 * aside, leaving behindOffset pixels of it in view, or hides the menu and puts the content back. The other
 * setters keep their values (the menu opens only through toggle(), without animation or shadow).
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_NONE = 2;

	private View content;
	private View menu;
	private boolean menuShowing;
	private int mode = LEFT;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove;
	private float behindScrollScale;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** For SlidingFragmentActivity: the activity's content view, above the menu. */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
		showState();
	}

	/** For SlidingFragmentActivity: the menu, behind the content. */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(view, 0);
		showState();
	}

	public void toggle() {
		menuShowing = !menuShowing;
		showState();
	}

	public void setMode(int mode) {
		// The mode is stored only. The menu always opens on the left, while the library can also
		// place it on the right or on both sides.
		this.mode = mode;
	}

	public void setShadowWidth(int shadowWidth) {
		this.shadowWidth = shadowWidth;
	}

	public void setShadowDrawable(Drawable shadowDrawable) {
		this.shadowDrawable = shadowDrawable;
	}

	/** The width of the content that stays in view while the menu shows. */
	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
		showState();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		// This is stored only: no drag opens or closes this menu, unlike the library's margin and
		// full-screen touch modes.
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		showState();
	}

	private void showState() {
		if (menu != null) {
			LayoutParams lp = (LayoutParams) menu.getLayoutParams();
			if (lp.rightMargin != behindOffset) {
				lp.rightMargin = behindOffset;
				menu.setLayoutParams(lp);
			}
			menu.setVisibility(menuShowing ? VISIBLE : GONE);
		}
		if (content != null) {
			content.setTranslationX(menuShowing ? Math.max(getWidth() - behindOffset, 0) : 0);
		}
	}
}
