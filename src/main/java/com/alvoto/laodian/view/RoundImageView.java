/*
 * An ImageView whose drawing is clipped to the largest circle centered in the view, so the image
 * appears round.
 */
package com.alvoto.laodian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片按控件内切圆裁剪显示
 */
public class RoundImageView extends ImageView {

	private final Path clipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// clipPath needs software drawing before API 18
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Uses the shorter side: a 200 by 120 view gets a radius of 60 px centered at (100, 60).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// The same path is reused on every draw, so it is reset before this frame's circle is
		// added.
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
