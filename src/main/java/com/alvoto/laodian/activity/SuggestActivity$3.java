package com.alvoto.laodian.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Confirm button of the success dialog. It closes the dialog, opens HomeActivity and finishes the
 * form, so back does not return to it.
 */
final class SuggestActivity$3 implements View.OnClickListener {
    final SuggestActivity activity;
    private final Dialog alertDialog;SuggestActivity$3(SuggestActivity suggestactivity, Dialog dialog)
    {
        activity = suggestactivity;
        alertDialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        alertDialog.dismiss();
        Intent intent = new Intent(activity,  HomeActivity.class );
        activity.startActivity(intent);
        activity.finish();
    }
}
