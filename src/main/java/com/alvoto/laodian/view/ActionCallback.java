package com.alvoto.laodian.view;

/**
 * 回调
 *
 */
public interface ActionCallback {

    /**
     * 触发事件
     *
     */
    void onAction();
}
