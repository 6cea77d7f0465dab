/*
 * Callback that DialogHelper.showImageDialog runs when its dialog is cancelled.
 */
package com.alvoto.laodian.util;

public interface CancelCallback {

	/**
	 * 取消回调接口
	 */
	void onCancel();
	
}
