/*
 * Robolectric tests of the "my comments" list in CommentRecommendActivity, checked against
 * AppTest's backend. Every test logs in, starts the host, waits for the list adapter and then acts
 * on its single row. The test checks that row's name, area and text, opens the shop, edits the
 * comment, or deletes it after a confirm dialog. Edits and deletes are verified twice: on screen
 * (toast, row count) and in the backend's remark 3. The backend holds three remarks in all.
 */
package com.alvoto.laodian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.CommentActivity;
import com.alvoto.laodian.activity.CommentRecommendActivity;
import com.alvoto.laodian.activity.LaoDianActivity;

/** My comments (the first tab of CommentRecommendActivity): list, open the shop, edit, delete. */
public class MyCommentFragmentTest extends AppTest {

	/**
	 * Login must come before the host starts so that the list loads this user's comments. The
	 * adapter is only set once that load ends, so callers can read counts straight away.
	 */
	private ListView myComments() throws Exception {
		login();
		Activity host = start(CommentRecommendActivity.class);
		ListView list = (ListView) host.findViewById(R.id.lv_jigou_comment);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Null is passed as the convertView, so each call inflates a fresh row from the adapter,
	 * independent of what the ListView has laid out. Clicks on its children still reach the
	 * adapter's listeners.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsMyCommentsAndOpensTheShop() throws Exception {
		ListView list = myComments();
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("前门老烤鸭", shown(row, R.id.my_comment_name));
		assertEquals("旅游目的地:北京", shown(row, R.id.my_comment_area));
		assertEquals("鸭皮很脆，值得排队。", shown(row, R.id.my_comment_text));

		// The item click opens the shop screen for the commented shop, whose id the intent carries
		// as S_ID 4.
		list.performItemClick(row, 0, 0);
		Activity shop = startNext();
		assertEquals(LaoDianActivity.class, shop.getClass());
		assertEquals(4, shop.getIntent().getIntExtra("S_ID", 0));
		waitFor(() -> "前门老烤鸭".equals(text(shop, R.id.header_title_tv)));
	}

	@Test
	public void editsMyCommentsTextAndSpend() throws Exception {
		ListView list = myComments();
		row(list, 0).findViewById(R.id.my_comment_edit).performClick();
		CommentActivity edit = (CommentActivity) startNext();
		assertEquals("鸭皮很脆，值得排队。", text(edit, R.id.comment_edit));
		type(edit, R.id.comment_edit, "鸭皮很脆，鸭架汤也好喝。");
		type(edit, R.id.pre_capita_edit, "150");
		// The left header button saves and finishes the screen. The test waits for finishing
		// before reading the toast and the backend's updated remark.
		click(edit, R.id.header_left_btn);
		waitFor(edit::isFinishing);

		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("鸭皮很脆，鸭架汤也好喝。", backend.remark(3).text);
		assertEquals(150, backend.remark(3).consume);
	}

	@Test
	public void deletesMyCommentAfterItsConfirm() throws Exception {
		ListView list = myComments();
		row(list, 0).findViewById(R.id.my_comment_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("亲，您确定要删除这条评论吗？", ((TextView) confirm.findViewById(R.id.dialog_text)).getText().toString());
		confirm.findViewById(R.id.dialog_ok).performClick();
		// Only the dialog's OK deletes, and the list empties once the backend call returns.
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertNull(backend.remark(3));
	}

	@Test
	public void keepsMyCommentWhenTheDeleteFails() throws Exception {
		ListView list = myComments();
		// The failure is switched on after the list has loaded, so only the delete call fails. The
		// row and all three backend remarks stay.
		backend.fail = true;
		row(list, 0).findViewById(R.id.my_comment_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		waitFor(() -> "网络不可用，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(3, backend.remarks.size());
	}
}
