/*
 * Click handler for the confirm dialog's positive button: it notifies whatever ConfirmListener the
 * helper holds at click time, then dismisses the dialog it was built with.
 */
package com.alvoto.laodian.view;

import android.app.Dialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialogHelper helper;
    private final Dialog dialog;

    ConfirmClickListener(ConfirmDialogHelper confirmDialogHelper, Dialog dialog) {
        helper = confirmDialogHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null listener skips notification, but the dialog is still dismissed below.
        if (null != helper.listener) {
            helper.listener.onConfirm();
        }
        dialog.dismiss();
    }
}
