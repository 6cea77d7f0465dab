/*
 * Checks the screen listing the logged-in user's own comments: a remark seeded into the test
 * backend must appear on top, and its row must open the shop, open the editor and, once confirmed,
 * delete the remark. Without a login the list must stay empty.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;

import backend.Backend;

public class MyCommentActivityTest extends AppTest {

	@Test
	public void listsMyCommentsNewestFirstOpensEditsAndDeletesThem() throws Exception {
		// Remark 9 for shop 2 by user 1 joins one the backend already holds for that user, which
		// is why the list counts 2 and, after the delete, 1 with remark 3 left.
		Backend.Remark mine = new Backend.Remark();
		mine.id = 9;
		mine.shop = 2;
		mine.user = 1;
		mine.text = "鱼灯粿还是小时候的味道。";
		backend.remarks.add(mine);
		login();
		MyCommentActivity comments = start(MyCommentActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.commentListView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// getView with a null convertView builds a fresh row through the adapter; row 0 is the
		// seeded remark, so its name and buttons belong to shop 2 and remark 9.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("沙头角鱼灯粿", ((TextView) row.findViewById(R.id.view_comment_item_text_name)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent shop = shadowOf(app).getNextStartedActivity();
		assertEquals(LaoDianActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(2, shop.getIntExtra("S_ID", 0));

		// The edit intent must carry the remark's id under CommentId, its shop under LaoDianId and
		// its current text under Comment.
		row.findViewById(R.id.view_comment_item_image_edit).performClick();
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(9, edit.getIntExtra("CommentId", 0));
		assertEquals(2, edit.getIntExtra("LaoDianId", 0));
		assertEquals(mine.text, edit.getStringExtra("Comment"));

		row.findViewById(R.id.view_comment_item_image_delete).performClick();
		// The remark goes only after the dialog's OK; the count then drops from 2 to 1, the
		// backend no longer finds remark 9, and remark 3 stays.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertNull(backend.remark(9));
		assertEquals(3, backend.remark(3).id);
	}

	@Test
	public void loggedOutShowsTheEmptyView() throws Exception {
		MyCommentActivity comments = start(MyCommentActivity.class);
		// Logged out, the empty view becomes visible and the list never gets an adapter.
		waitFor(() -> comments.findViewById(R.id.emptyView_comment).getVisibility() == View.VISIBLE);
		assertNull(((ListView) comments.findViewById(R.id.commentListView)).getAdapter());
	}
}
