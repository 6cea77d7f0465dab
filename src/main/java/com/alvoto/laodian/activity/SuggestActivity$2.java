package com.alvoto.laodian.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the too-short warning and leaves the user on the form to keep editing.
 */
final class SuggestActivity$2 implements View.OnClickListener {
    final SuggestActivity activity;
    private final Dialog alertDialog;

    SuggestActivity$2(SuggestActivity suggestactivity, Dialog dialog)
    {
        activity = suggestactivity;
        alertDialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        alertDialog.dismiss();
    }
}
