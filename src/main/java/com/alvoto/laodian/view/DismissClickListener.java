/*
 * Click handler for the confirm dialog's negative button; clicking it dismisses the dialog it was
 * built with and notifies no ConfirmListener.
 */
package com.alvoto.laodian.view;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ConfirmDialogHelper helper;
    private final Dialog dialog;

    DismissClickListener(ConfirmDialogHelper confirmDialogHelper, Dialog dialog) {
        helper = confirmDialogHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
