package com.alvoto.laodian.view;

/**
 * 评分改变监听
 *
 */
public interface OnRatingChangeListener {

    /**
     * 评分改变
     *
     * @param rating 新的评分
     */
    void onRatingChanged(float rating);
}
