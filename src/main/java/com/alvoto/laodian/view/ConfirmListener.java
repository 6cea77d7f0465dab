package com.alvoto.laodian.view;

/**
 * 确认监听器
 *
 */
public interface ConfirmListener {

    /**
     * 确认
     */
    void onConfirm();

}
