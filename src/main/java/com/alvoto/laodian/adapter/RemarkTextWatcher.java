/*
 * Copies a row's reply box text, trimmed, into CommentAdapter.remarks at the row's position after
 * every edit, so the draft survives the row being rebuilt.
 */
package com.alvoto.laodian.adapter;

import android.text.Editable;
import android.text.TextWatcher;

final class RemarkTextWatcher implements TextWatcher {
    final CommentAdapter adapter;
    private int position;

    public RemarkTextWatcher(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void afterTextChanged(Editable s) {
        String remark = s.toString().trim();
        // Position is fixed when the watcher is made; it must stay within remarks or set throws.
        this.adapter.remarks.set(this.position, remark);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
