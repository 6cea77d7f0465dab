/*
 * Draws a row of star bitmaps clipped so that only the rated width shows. setRating splits a float
 * rating into whole stars and a fraction rounded by the step, then triggers a redraw. onDraw reads
 * those values with the owning bar's star size, spacing and bitmap. The constructor sets the step
 * before any rating, because setRating divides by it.
 */
package com.alvoto.laodian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

final class RatingStarView extends View {

    /**
     * Whole stars, the integer part of the last rating.
     */
    int           stars;
    /**
     * 不足一个星的部分
     */
    float         partialStar;

    /**
     * Step that the fraction is rounded to; kept between 0.1 and 1 by setStep.
     */
    private float step;

    /**
     * Owning bar; supplies stepSize, starSize, starDistance and starBitmap.
     */
    final RatingBar ratingBar;

    public RatingStarView(RatingBar ratingBar, Context context, float step) {
        super(context);
        this.ratingBar = ratingBar;
        setStep(step);

        // 使用软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 设置评分等级
     *
     * @param rating 等级，整数部分为整星数，小数部分为不足1星的部分
     */
    public final void setRating(float rating) {
        stars = (int)rating;
        partialStar = rating - stars;
        // 按步进取整后再加一个步进
        partialStar = (((int)(partialStar * 10)) / ((int)(step * 10))) * step + step;
        
        // Unless the bar's stepSize is 1, the fraction is snapped to 0, 0.5 or 1 by the bands
        // below; for example 0.25 becomes 0. Values under 0.1 or above 1.0 are left as they are.
        if(ratingBar.stepSize != 1) {
            // 不足一个星
            if(partialStar >= 0.3f && partialStar <= 0.6f) {
                partialStar = 0.5f;
            } else if(partialStar >= 0.1f && partialStar < 0.3f) {
                partialStar = 0.0f;
            } else if(partialStar > 0.6 && partialStar <= 1.0) {
                partialStar = 1.0f;
            }
        }
        invalidate();
    }

    /**
     * 设置步进值，超出0.1到1的范围时使用1
     * 
     * @param step 步进值
     */
    public final void setStep(float step) {
        // Keeps the divisor (int)(step * 10) in setRating at 1 or more, so its integer division
        // cannot divide by zero.
        if (step >= 0.1 && step <= 1.0f) {
            this.step = step;
        } else {
            this.step = 1.0f;
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected final void onDraw(Canvas canvas) {
        // The clip ends after the whole stars plus the fraction of one star width; with stars 3
        // and partialStar 0.5 it ends halfway across the fourth star.
        canvas.clipRect(new Rect(0,
                0,
                (int)(stars * ratingBar.starDistance + partialStar * ratingBar.starSize),
                ratingBar.starSize));

        // 抗锯齿
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        // Draws one more bitmap than the whole stars; the clip above cuts this last one down to
        // the partial width.
        for (int i = 0; i < stars + 1; i++) {
            canvas.drawBitmap(ratingBar.starBitmap, null, new Rect(i * ratingBar.starDistance,
                    0,
                    i * ratingBar.starDistance + ratingBar.starSize,
                    ratingBar.starSize), null);
        }
    }
}
