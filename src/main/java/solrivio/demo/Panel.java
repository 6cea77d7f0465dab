package solrivio.demo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.alvoto.laodian.R;

/**
 * A sliding panel built from a handle view and a content view. The orientation follows from the
 * position: TOP and BOTTOM slide vertically, LEFT and RIGHT horizontally. The content starts GONE,
 * and the panel counts as open only while the content is VISIBLE.
 */
public class Panel extends LinearLayout {
    private static final String TAG = "Panel";
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	/** Listener for panel events */
	private OnPanelListener panelListener;

	/** Enum for the states the panel can be in */
	private enum State {
		ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING


	}

	private State mState;

	/**
	 * Current height (if orientation is vertical) or width (if orientation is
	 * horizontal) of the content view
	 */
	private int mContentWidth;
	private int mContentHeight;

	private View mHandle;

	/** The content view of the panel */
	private View mContent;

	private Drawable mOpenedHandle;
	private Drawable mClosedHandle;

	/**
	 * If true, the panel is either shrinking or if it's invisible, size is 0;
	 * if false, the panel is either expanding, or its size is at maximum range
	 */
	private boolean mIsShrinking;
	  
	/** The duration of the animation in milliseconds */
	private int mDuration;

	/** Interpolator used in animation */
	private Interpolator mInterpolator;

	/** Fling velocity in pixels per second */
	private float mVelocity;

	/**
	 * If true, a fling animates linearly at the fling velocity; otherwise the
	 * panel animates over a duration proportional to the distance to cover
	 */
	private boolean mLinearFlying;

	/**
	 * Current position of the Panel. Valid values are TOP, BOTTOM, LEFT and
	 * RIGHT
	 */
	private int mPosition;

	/** Current orientation of the panel. Valid values are vertical and horizontal */
	private int mOrientation;

	/** The current drag offset of the panel in pixels */
	private float mTrackX;
	private float mTrackY;

	/** Gesture detection for the handle */
	private PanelOnGestureListener mGestureListener;
	private GestureDetector mGestureDetector;

	/**
	 * Feeds handle touches to the gesture detector. It returns false so the handle still gets the
	 * events itself.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		int initX;
		int initY;
		boolean setInitialPosition;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();

			// initX and initY hold only a direction sign (-1, 0 or 1) until the first event after
			// the down. They stay 0 when the content was already showing.
			if (action == MotionEvent.ACTION_DOWN) {
				initX = 0;
				initY = 0;
				if (mContent.getVisibility() == View.GONE) {
					if (mOrientation == VERTICAL) {
						initY = (mPosition == TOP) ? -1 : 1;
					} else {
						initX = (mPosition == LEFT) ? -1 : 1;
					}
				}
				setInitialPosition = true;
			} else {
				// On the first event after a down on a hidden panel, the scroll is seeded with the
				// full hidden offset, and every later event is shifted back by the same amount.
				// For example, a 300 px BOTTOM panel starts with scroll 300 and its events are
				// offset by -300, so the drag starts from the hidden end.
				if (setInitialPosition) {
					initX *= mContentWidth;
					initY *= mContentHeight;
					mGestureListener.setScroll(initX, initY);
					setInitialPosition = false;
					initX = -initX;
					initY = -initY;
				}
				event.offsetLocation(initX, initY);
			}
			// A release that the detector does not turn into a fling or tap still posts the
			// animation, so a dragged panel snaps to an end.
			if (!mGestureDetector.onTouchEvent(event)
					&& action == MotionEvent.ACTION_UP)
				post(startAnimation);
			return false;
		}
	};

	/**
	 * Call back for starting animation.
	 */
	Runnable startAnimation = new Runnable() {
		@Override
		public void run() {
			int fromXDelta = 0, toXDelta = 0, fromYDelta = 0, toYDelta = 0;

			/* determines if we are shrinking or expanding */
			if (mState == State.FLYING) {
				// A fling toward the docked edge closes the panel. For TOP, a positive (downward)
				// velocity opens it; for BOTTOM, it closes it.
				mIsShrinking = (mPosition == TOP || mPosition == LEFT) ^ mVelocity > 0;
			}

			int duration;
			if (mOrientation == VERTICAL) {
				int units = mContentHeight;
				// Opening animates from the hidden offset to 0. Closing animates from 0 to the
				// hidden offset.
				if (!mIsShrinking) {
					fromYDelta = mPosition == TOP ? -units : units;
				} else {
					toYDelta = mPosition == TOP ? -units : units;
				}
				if (mState == State.TRACKING) {
					// snap to whichever end is nearer to the current drag offset
					if (Math.abs(mTrackY - fromYDelta) < Math.abs(mTrackY - toYDelta)) {
						mIsShrinking = !mIsShrinking;
						toYDelta = fromYDelta;
					}
					fromYDelta = (int) mTrackY;
				} else if (mState == State.FLYING) {
					fromYDelta = (int) mTrackY;
				}
				if (mState == State.FLYING && mLinearFlying) {
					// Linear flying takes distance divided by velocity, with a floor of 20 ms. For
					// example, 300 px at 1500 px/s gives 200 ms.
					duration = Math.max((int) (1000.0f * Math.abs((toYDelta - fromYDelta) / mVelocity)), 20);
				} else {
					// Otherwise the time scales with the share of the full size still to cover.
					// With the default 100 ms, 150 of 300 px gives 50 ms.
					duration = mDuration * Math.abs(toYDelta - fromYDelta) / mContentHeight;
				}
			} else {
				int units = mContentWidth;
				if (!mIsShrinking) {
					fromXDelta = mPosition == LEFT ? -units : units;
				} else {
					toXDelta = mPosition == LEFT ? -units : units;
				}
				if (mState == State.TRACKING) {
					// snap to whichever end is nearer to the current drag offset
					if (Math.abs(mTrackX - fromXDelta) < Math.abs(mTrackX - toXDelta)) {
						mIsShrinking = !mIsShrinking;
						toXDelta = fromXDelta;
					}
					fromXDelta = (int) mTrackX;
				} else if (mState == State.FLYING) {
					fromXDelta = (int) mTrackX;
				}
				if (mState == State.FLYING && mLinearFlying) {
					duration = Math.max((int) (1000.0f * Math.abs((toXDelta - fromXDelta) / mVelocity)), 20);
				} else {
					duration = mDuration * Math.abs(toXDelta - fromXDelta) / mContentWidth;
				}
			}

			// The drag offset is cleared here because the animation now starts from it. Otherwise
			// dispatchDraw would add it a second time while the state is still TRACKING or FLYING.
			mTrackX = 0;
			mTrackY = 0;
			// Already at the target: finish at once with the same steps as onAnimationEnd.
			if (duration == 0) {
				mState = State.READY;
				if (mIsShrinking) {
					mContent.setVisibility(View.GONE);
				}
				postProcess();
			} else {
				TranslateAnimation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
				anim.setDuration(duration);
				anim.setAnimationListener(animationListener);
				// A linear interpolator keeps the motion at the fling speed that the duration was
				// computed from.
				if (mState == State.FLYING && mLinearFlying) {
					anim.setInterpolator(new LinearInterpolator());
				} else if (mInterpolator != null) {
					anim.setInterpolator(mInterpolator);
				}
				startAnimation(anim);
			}
		}
	};

	// Listener for various types of events to ease the expanding/shrinking of
	// the panel

	/** Gesture listener */
	class PanelOnGestureListener implements GestureDetector.OnGestureListener {
		float scrollX;
		float scrollY;

		public void setScroll(int x, int y) {
			scrollX = x;
			scrollY = y;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			scrollY = 0;
			scrollX = 0;
			boolean ret = false;
			// A gesture only begins from READY. When opening, the content is made VISIBLE first;
			// dispatchDraw keeps it drawn off-screen while ABOUT_TO_ANIMATE.
			if (mState == State.READY) {
				mState = State.ABOUT_TO_ANIMATE;
				mIsShrinking = (mContent.getVisibility() == VISIBLE);
				if (!mIsShrinking) {
					mContent.setVisibility(VISIBLE);
				}
				ret = true;
			}
			return ret;
		}

		/*
		 * the user is dragging the panel
		 * 
		 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent,
		 * android.view.MotionEvent, float, float)
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY) {
			mState = State.TRACKING;
			float trackX = 0;
			float trackY = 0;
			if (mOrientation == VERTICAL) {
				// The scroll accumulates the negated deltas. It is clamped to [-size, 0] for TOP
				// and [0, size] for BOTTOM.
				scrollY -= dY;
				if (mPosition == TOP) {
					trackY = ensureRange(scrollY, -mContentHeight, 0);
				} else {
					trackY = ensureRange(scrollY, 0, mContentHeight);
				}
			} else {
				scrollX -= dX;
				if (mPosition == LEFT) {
					trackX = ensureRange(scrollX, -mContentWidth, 0);
				} else {
					trackX = ensureRange(scrollX, 0, mContentWidth);
				}
			}
			// Redraw only when the clamped offset actually moved.
			if (trackX != mTrackX || trackY != mTrackY) {
				mTrackX = trackX;
				mTrackY = trackY;
				invalidate();
			}
			return true;
		}

		/*
		 * the user has done a fling to show/hide the panel
		 * 
		 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent,
		 * android.view.MotionEvent, float, float)
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
			mState = State.FLYING;
			// Only the velocity along the panel's axis matters.
			mVelocity = mOrientation == VERTICAL ? vY : vX;
			post(startAnimation);
			return true;
		}

		/*
		 * the user releases the finger without dragging or flinging this turns
		 * into an onclick event, we need to either open the panel or close it
		 * accordingly
		 * 
		 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
		 */

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap toggles the panel; onDown has already chosen the direction in mIsShrinking.
			post(startAnimation);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

	}

	/** Animation listener */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			mState = State.ANIMATING;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The content is hidden only after the animation, so that closing stays visible.
			mState = State.READY;
			if (mIsShrinking) {
				mContent.setVisibility(View.GONE);
			} 
			postProcess();
		}

	};

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);

		// Get all parameters from the xml
		mDuration = a.getInteger(R.styleable.Panel_animationDuration, 100);
		mPosition = a.getInteger(R.styleable.Panel_position, BOTTOM);
		
		mLinearFlying = a.getBoolean(R.styleable.Panel_linearFlying, false);
		mOpenedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		mClosedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();

		mOrientation = mPosition == TOP || mPosition == BOTTOM ? VERTICAL
				: HORIZONTAL;
		setOrientation(mOrientation);
		mState = State.READY;
		mGestureListener = new PanelOnGestureListener();
		mGestureDetector = new GestureDetector(mGestureListener);
		// Long press is disabled so that holding the handle before dragging still yields scroll
		// events.
		mGestureDetector.setIsLongpressEnabled(false);
	}

	public void setOnPanelListener(OnPanelListener listener) {
		panelListener = listener;
	}

	/**
	 * Gets the handle of the panel
	 * 
	 * @return The handle of the panel
	 */
	public View getHandle() {
		return mHandle;
	}

	/**
	 * Gets the content view of the panel
	 * 
	 * @return The content view of the panel
	 */
	public View getContent() {
		return mContent;
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	/**
	 * Does nothing if the panel is already in the requested state. The non-animated path skips the
	 * state machine but still runs postProcess.
	 */
	public void setOpen(boolean open, boolean animate) {
		if (isOpen() ^ open) {
			mIsShrinking = !open;
			if (animate) {
				mState = State.ABOUT_TO_ANIMATE;
				if (!mIsShrinking) {
					mContent.setVisibility(View.VISIBLE);
				}
				post(startAnimation);
			} else {
				mContent.setVisibility(open ? View.VISIBLE : View.GONE);                    
				postProcess();
			}
		}
	}

	public boolean isOpen() {
		// This is also true while an opening animation runs.
		return mContent.getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(R.id.panelHandle);

		// 获取屏幕宽高信息
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 // Puts the handle's top at half the screen height minus 70 px. For example, a 1920 px
		 // screen gives a margin of 890.
		 params.setMargins(0, screenHeight / 2 - 70, 0, 0);
		mHandle.setLayoutParams(params);

		if (mHandle == null) {
			throw new RuntimeException(
					"Your Panel must have a View whose id attribute is 'R.id.panelHandle'");
		}        
		mHandle.setOnTouchListener(touchListener);
		mContent = findViewById(R.id.panelContent);
		if (mContent == null) {
			throw new RuntimeException(
					"Your Panel must have a View whose id attribute is 'R.id.panelContent'");
		}        
		// Re-adds the children so the content sits on the docked side of the handle: content first
		// for TOP and LEFT, last for BOTTOM and RIGHT.
		removeView(mHandle);
		removeView(mContent);

		if (mPosition == TOP || mPosition == LEFT) {
			addView(mContent);
			addView(mHandle);
		} else {
			addView(mHandle);
			addView(mContent);
		}

		if (mClosedHandle != null) {
			mHandle.setBackgroundDrawable(mClosedHandle);     
		}
		mContent.setVisibility(View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// These sizes are the slide distances; they stay 0 until the first layout.
		mContentWidth = mContent.getWidth();
		mContentHeight = mContent.getHeight();
	}

	/*
	 * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
	 * 
	 * If the panel is about to open or in motion, translate the canvas so the
	 * content is drawn at the appropriate position
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The content has just become visible but its animation has not started yet. Drawing it at
		// the hidden offset avoids a one-frame flash at the open position.
		if (mState == State.ABOUT_TO_ANIMATE && !mIsShrinking) {
			int dockDelta = mOrientation == VERTICAL ? mContentHeight : mContentWidth;
			if (mPosition == LEFT || mPosition == TOP) {
				dockDelta = -dockDelta;
			}
			if (mOrientation == VERTICAL) {
				canvas.translate(0, dockDelta);
			} else {
				canvas.translate(dockDelta, 0);
			}
		}

		if (mState == State.TRACKING || mState == State.FLYING) {
			canvas.translate(mTrackX, mTrackY);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Ensures that the value will be in the range
	 */
	private float ensureRange(float v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}

	/**
	 * Called when open state changed.
	 */
	private void postProcess() {
		// Swaps the handle drawable and notifies the listener after each open or close, animated
		// or not.
		if (mIsShrinking && mClosedHandle != null) {
			mHandle.setBackgroundDrawable(mClosedHandle);     
		} else if (!mIsShrinking && mOpenedHandle != null) {
			mHandle.setBackgroundDrawable(mOpenedHandle);     
		}        
		if (panelListener != null) {
			if (mIsShrinking) {
				panelListener.onPanelClosed(this);
			} else {
				panelListener.onPanelOpened(this);
			}
		}
	}

	public interface OnPanelListener {
		/** Called when the panel is opened */
		public void onPanelOpened(Panel panel);

		/** Called when the panel is closed */
		public void onPanelClosed(Panel panel);
	}

}
