package com.alvoto.laodian.view;

/**
 * 返回字符串回调
 *
 */
public interface TextCallback {

    /**
     * 触发事件
     *
     * @param text 返回值
     */
    void onText(String text);
}
