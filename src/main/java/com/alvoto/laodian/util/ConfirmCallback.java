/*
 * Callback that DialogHelper's image, confirm and cancel dialogs run when the user confirms.
 */
package com.alvoto.laodian.util;

public interface ConfirmCallback {

	/**
	 * 确认回调接口
	 */
	void onConfirm();
	
}
