/*
 * Tells the user how many more characters the comment field needs to reach six, and hides that
 * counter once the text is long enough.
 */
package com.alvoto.laodian.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CommentCountWatcher implements TextWatcher {
	final CommentActivity activity;
	
	CommentCountWatcher(CommentActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 文字输入结束后，进行该动作
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Reads the text from the activity's commentEdit rather than from the Editable argument.
		// For example, 4 characters shows 还差2个字, and 6 or more hides the counter.
		String str = activity.commentEdit.getText().toString();
		int len = str.length();
	     		if (len<6) {
             		activity.countText.setText("还差" + (6-len) + "个字");
             		activity.countText.setVisibility(View.VISIBLE);
             	} else {
             		activity.countText.setVisibility(View.GONE);
             	}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
