/*
 * Draws five empty stars itself and puts a RatingStarView child over them to paint the filled
 * ones, using 20 dp stars with 4 dp gaps. setRating stores star and passes the child that value
 * less one stepSize. Touch is handled only once a listener is set: the x position, measured in
 * stars, goes to the child, and the child's stars plus partialStar are read back as the new
 * rating. The listener fires only when that value differs from star.
 */
package com.alvoto.laodian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alvoto.laodian.R;

/**
 * 星级评分条：底层画空星，上层的RatingStarView画实星。
 * 设置了监听器的评分条可以触摸评分，其余只用于显示。
 */
public class RatingBar extends FrameLayout {

    /** 评分步进，1为整星 */
    float stepSize = 1.0f;
    /** 相邻两星左边缘的距离(px) */
    int starDistance;
    /** 星的边长(px) */
    int starSize;
    /** 实星图片 */
    Bitmap starBitmap;

    private final Bitmap emptyBitmap;
    private final int starNumber = 5;
    private final RatingStarView starView;
    private float star;
    private OnRatingChangeListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 20 dp rounded, 60 px at density 3; starDistance adds a 4 dp gap (12 px), giving 72 px.
        starSize = (int) (20 * density + 0.5f);
        starDistance = starSize + (int) (4 * density + 0.5f);
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rating_star_on);
        emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rating_star_off);
        // ViewGroups skip onDraw by default; clearing this flag lets the empty stars be drawn.
        setWillNotDraw(false);
        starView = new RatingStarView(this, context, stepSize);
        // Children are drawn after onDraw, so this full-size child paints its filled stars over
        // the empty ones.
        addView(starView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 当前评分
     */
    public float getStar() {
        return star;
    }

    /**
     * 显示评分，按步进向下取整显示，不触发监听
     */
    public void setRating(float rating) {
        star = rating;
        // RatingStarView fills up to the step after the value it gets, so it is given one step less.
        starView.setRating(rating - stepSize);
    }

    public void setOnCheckChange(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four gaps plus one star: with 60 px stars 72 px apart, the bar is 4 * 72 + 60 = 348 px
        // wide and 60 px high, whatever size the parent offers.
        int width = starDistance * (starNumber - 1) + starSize;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < starNumber; i++) {
            canvas.drawBitmap(emptyBitmap, null, new Rect(i * starDistance, 0,
                    i * starDistance + starSize, starSize), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches get FrameLayout's default handling and the rating does not
        // change.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // The touched star and every star left of it are filled.
        float touched = Math.max(0, Math.min(event.getX() / starDistance, starNumber - 0.01f));
        starView.setRating(touched);
        // The value the child derived from the touch, not the raw position, becomes the rating.
        float rating = starView.stars + starView.partialStar;
        if (rating != star) {
            star = rating;
            listener.onRatingChanged(rating);
        }
        // Returning true keeps the MOVE events of the gesture coming, so dragging goes on updating
        // the rating.
        return true;
    }
}
