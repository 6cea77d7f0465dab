/*
 * Opens the profile screen for one user when an avatar or nickname is tapped, but only if the
 * stored isLogin flag is true; otherwise it shows a log-in-first tip.
 */
package com.alvoto.laodian.adapter;

import android.content.Intent;
import android.view.View;

import com.alvoto.laodian.activity.PersonInfoActivity;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.PreferenceUtil;

final class UserClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private int userId;

    public UserClickListener(CommentAdapter adapter, int userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    public final void onClick(View v) {
        if (PreferenceUtil.readBoolean(this.adapter.context, "isLogin")) {
            Intent intent = new Intent();
            intent.setClass(this.adapter.context, PersonInfoActivity.class);
            // The user id is handed over through a static field on PersonInfoActivity, set before
            // the activity starts.
            PersonInfoActivity.userId = this.userId;
            this.adapter.context.startActivity(intent);
            return;
        }
        DialogHelper.showTipDialog(this.adapter.context, "请先登录");
    }
}
