/*
 * Draws a drawable resource into a new ARGB bitmap and paints the given number in white over it,
 * so one marker image can carry a sequence number.
 */
package solrivio.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * 带序号的标记图标：在图标上居中画出数字。
 */
public class NumberIcon {

	public static Bitmap setNumToIcon(Context context, int number, int drawableRes) {
		Drawable icon = context.getResources().getDrawable(drawableRes);
		// Drawables without an intrinsic size report -1, so they are drawn into a 48 by 48 bitmap
		// instead.
		int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
		int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, width, height);
		icon.draw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// For a 48 by 48 icon the text is 24 px high and centred at x 24, with its baseline at y
		// 24, so the digits sit in the upper half.
		paint.setTextSize(height / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		// 数字画在图标上半部（标记的圆头）的中间
		canvas.drawText(String.valueOf(number), width / 2f, height / 2f, paint);
		return bitmap;
	}
}
