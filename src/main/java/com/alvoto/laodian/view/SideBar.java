/*
 * Draws the letters A to Z in rows of equal height and maps a touch's y position to a letter.
 * While a finger moves, each change of letter goes to the TextCallback once and is shown in the
 * optional TextView. Lifting or cancelling hides that view and resets chosen, so the same letter
 * is reported again on the next touch.
 */
package com.alvoto.laodian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引条：触摸到的字母回调给监听器，并在给定的TextView中显示
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextCallback listener;
	private TextView textView;
	/** 当前触摸的字母下标，-1为未触摸 */
	private int chosen = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(TextCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each row is height / 26 tall. drawText places the baseline, so adding half of the row
		// height plus the text size lowers the text into about the middle of row i.
		float letterHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f,
					letterHeight * i + (letterHeight + paint.getTextSize()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		// Scales y to 26 rows: in a 520 px bar, y = 45 gives 45 / 520 * 26 = 2.25, index 2, letter
		// C. Indexes outside 0..25, from drags past the bar's ends, are skipped by the check
		// below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index != chosen && index >= 0 && index < LETTERS.length) {
			chosen = index;
			if (listener != null) {
				listener.onText(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		// Returning true, also for DOWN, makes the bar receive the rest of the gesture.
		return true;
	}
}
