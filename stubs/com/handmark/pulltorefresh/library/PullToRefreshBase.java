/*
 * Stand-in for PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), a library no registry
 * serves: a small working replacement written from the app's calls. A FrameLayout around the refreshable
 * view. A touch drag that goes on past the view's top (or bottom) edge moves the view with the finger; let
 * go after PULL_DP or more, it calls onPullDownToRefresh (or onPullUpToRefresh) and shows a spinner at that
 * edge until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	/** Which edges may be pulled: the start (top, pull down), the end (bottom, pull up) or both. */
	public static enum Mode {
		/**
		 * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY. Here pulling is off only
		 * while refreshing or when no listener is set.
		 */
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public static interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_DP = 80;

	private final T refreshableView;
	private final ProgressBar spinner;
	private final int touchSlop;
	private final int pullDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float startY;
	/** 1 while pulling down from the top, -1 while pulling up from the bottom, else 0. */
	private int pull;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attributes (numColumns, padding, background...) belong to the refreshable view; the id stays here.
		setPadding(0, 0, 0, 0);
		setBackgroundDrawable(null);
		// Unlike the library, this reads no ptr attributes such as ptrMode from the XML; they go
		// to the refreshable view, and the mode comes only from setMode.
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		spinner = new ProgressBar(context);
		spinner.setVisibility(GONE);
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (PULL_DP * context.getResources().getDisplayMetrics().density);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first item whole (or nothing). */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last item whole (or nothing). */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		// Only the two-callback listener is taken; the library also has an overload for the
		// single-callback OnRefreshListener.
		this.listener = listener;
	}

	/** Ends the refresh started by a pull: hides the spinner and lets the next pull start one. */
	public void onRefreshComplete() {
		refreshing = false;
		spinner.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			pull = pullDirection(ev.getY() - startY);
			return pull != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - startY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pull = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pull == 0) {
				pull = pullDirection(dy);
			}
			if (pull != 0) {
				refreshableView.setTranslationY(pull > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			refreshableView.setTranslationY(0);
			if (pull != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && dy * pull >= pullDistance) {
				startRefresh(pull > 0);
			}
			pull = 0;
			return true;
		}
		return false;
	}

	private int pullDirection(float dy) {
		if (refreshing || listener == null) {
			return 0;
		}
		if (dy >= touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
			return 1;
		}
		if (dy <= -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
			return -1;
		}
		return 0;
	}

	private void startRefresh(boolean down) {
		refreshing = true;
		((LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
				| (down ? Gravity.TOP : Gravity.BOTTOM);
		spinner.setVisibility(VISIBLE);
		spinner.requestLayout();
		if (down) {
			listener.onPullDownToRefresh(this);
		} else {
			listener.onPullUpToRefresh(this);
		}
	}
}
