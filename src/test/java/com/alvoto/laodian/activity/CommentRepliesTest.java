/*
 * Robolectric tests of replying to comments on the shop detail screen for shop 1. openShop builds
 * LaoDianActivity and waits for its comments, then row, replies and line walk down into one
 * comment's row and its nested reply list. The tests drive two paths: the inline box under a
 * comment, and the ResponseActivity that opens when a reply line is tapped. Outcomes are read from
 * toasts, dialogs and the backend's remarks list. The shop controller is kept in a field so a
 * later step can hand a returned intent to the same activity.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;

import backend.Backend.Remark;

/** The replies under a shop's comments on its detail screen. */
public class CommentRepliesTest extends AppTest {

	/**
	 * Kept as a field, not a local, so repliesToOnePersonInTheThread can deliver the intent
	 * ResponseActivity sends back through newIntent on the same activity.
	 */
	private ActivityController<LaoDianActivity> shop;

	/** The shop detail screen as Home opens it, once its comments are on screen. */
	private LaoDianActivity openShop(int id) throws Exception {
		shop = Robolectric.buildActivity(LaoDianActivity.class,
				new Intent(app, LaoDianActivity.class).putExtra("current_cityName", "深圳").putExtra("S_ID", id)).setup();
		// The adapter is set only after the comments load asynchronously, and the extra 100 ms
		// lets the list lay out its rows before tests read them.
		waitFor(() -> shop.get().commentAdapter != null);
		advance(100);
		return shop.get();
	}

	/** The list row of the n-th comment, scrolled to the top of the screen. */
	private static View row(LaoDianActivity shop, int n) {
		shop.listView.setSelection(n);
		advance(100);
		// getChildAt counts only the children on screen, so the list position is shifted by the
		// first visible one: with n = 1 and the list scrolled to 1, this reads child 0.
		return shop.listView.getChildAt(n - shop.listView.getFirstVisiblePosition());
	}

	/** The reply lines shown under the n-th comment. */
	private static ListView replies(LaoDianActivity shop, int n) {
		return (ListView) row(shop, n).findViewById(R.id.comment_replies_list);
	}

	private static String line(ListView replies, int i) {
		return ((TextView) replies.getChildAt(i).findViewById(R.id.reply_content_text)).getText().toString();
	}

	@Test
	public void repliesInlineUnderAComment() throws Exception {
		login();
		LaoDianActivity detail = openShop(1);
		// List position 1 holds comments.get(0), as the later waits pair them. The shown line is
		// the replier's nickname joined directly to the text, with no separator.
		assertEquals("老店迷同感，周末人很多。", line(replies(detail, 1), 0));
		View row = row(detail, 1);
		((TextView) row.findViewById(R.id.comment_reply_input)).setText("早上七点去就不用排队");
		row.findViewById(R.id.comment_reply_button).performClick();
		// The first comment starts with one reply, so a size of 2 means the inline post came back
		// and the data was refreshed.
		waitFor(() -> detail.comments.get(0).getReplyStoreRemark().size() == 2);

		assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
		// The newest remark is the last one added. parent 1 is the comment replied to, and user 1
		// is the logged-in account.
		Remark reply = backend.remarks.get(backend.remarks.size() - 1);
		assertEquals(1, reply.parent);
		assertEquals(1, reply.user);
		assertEquals("早上七点去就不用排队", reply.text);
		ListView lines = replies(detail, 1);
		assertEquals(2, lines.getChildCount());
		assertEquals("老店迷早上七点去就不用排队", line(lines, 1));
	}

	@Test
	public void anExpiredSessionWhoseSilentLoginFailsAsksToLogIn() throws Exception {
		login();
		LaoDianActivity detail = openShop(1);
		// Clearing the sessions forces a silent re-login on the next request, and the changed
		// password makes that login fail.
		backend.sessions.clear();
		backend.user(PHONE).pwd = "0";
		View row = row(detail, 1);
		((TextView) row.findViewById(R.id.comment_reply_input)).setText("早上七点去就不用排队");
		row.findViewById(R.id.comment_reply_button).performClick();
		answerAll();
		assertEquals("亲,请登录后再回复评论",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		// The refused reply never reaches the comment, so its reply count stays at the original
		// one.
		assertEquals(1, detail.comments.get(0).getReplyStoreRemark().size());
	}

	@Test
	public void repliesToOnePersonInTheThread() throws Exception {
		// The test logs in as a second account, so the new remark's user is 2 and its target is 1,
		// the author of the tapped reply.
		login("13900000000", PASSWORD);
		LaoDianActivity detail = openShop(1);
		replies(detail, 1).getChildAt(0).findViewById(R.id.reply_content_text).performClick();
		ResponseActivity response = (ResponseActivity) startNext();
		assertEquals("回复  老店迷", text(response, R.id.header_title_tv));
		type(response, R.id.et_response_activity_content, "人多也值得等一等");
		click(response, R.id.header_left_btn);
		waitFor(response::isFinishing);

		assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
		Remark reply = backend.remarks.get(backend.remarks.size() - 1);
		assertEquals(1, reply.parent);
		assertEquals(2, reply.user);
		assertEquals(1, reply.target);
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(1, back.getIntExtra("S_ID", -1));
		shop.newIntent(back);
		waitFor(() -> detail.comments.get(0).getReplyStoreRemark().size() == 2);
		// A reply to a person renders as replier, then 回复, then target, a full-width colon and the
		// text.
		assertEquals("街坊阿梅回复老店迷：人多也值得等一等", line(replies(detail, 1), 1));
	}

	@Test
	public void copiesAReplysTextOnLongPress() throws Exception {
		LaoDianActivity detail = openShop(1);
		replies(detail, 1).getChildAt(0).findViewById(R.id.reply_content_text).performLongClick();
		TextView copy = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
		assertEquals("复制", copy.getText().toString());
		copy.performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the reply alone, without the nickname prefix the line shows.
		assertEquals("同感，周末人很多。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** Types a reply into the n-th comment's box and taps its button. */
	private static void replyInline(LaoDianActivity shop, int n, String text) {
		View row = row(shop, n);
		((TextView) row.findViewById(R.id.comment_reply_input)).setText(text);
		row.findViewById(R.id.comment_reply_button).performClick();
	}

	/** Taps the first reply under the n-th comment, types into the screen it opens and taps send. */
	private ResponseActivity replyTo(LaoDianActivity shop, int n, String text) throws Exception {
		replies(shop, n).getChildAt(0).findViewById(R.id.reply_content_text).performClick();
		ResponseActivity response = (ResponseActivity) startNext();
		type(response, R.id.et_response_activity_content, text);
		click(response, R.id.header_left_btn);
		return response;
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
	}

	@Test
	public void asksToLogInFirstAndRefusesShortReplies() throws Exception {
		LaoDianActivity detail = openShop(1);
		replyInline(detail, 1, "早上七点去就不用排队");
		assertEquals("亲,请登录后再回复评论", dialogText());
		// The reply screen still opens while logged out; the login check only happens on send, and
		// it shows its own wording.
		replyTo(detail, 1, "人多也值得等一等");
		assertEquals("请先登录", dialogText());

		login();
		replyInline(detail, 1, "好吃");
		assertEquals("亲，评论的字符不能少于6个，请重新输入", ShadowToast.getTextOfLatestToast());
		// Resetting makes sure the second assertion sees a fresh toast and not the one left by the
		// inline attempt.
		ShadowToast.reset();
		replyTo(detail, 1, "好吃");
		assertEquals("亲，评论的字符不能少于6个，请重新输入", ShadowToast.getTextOfLatestToast());
		// Neither refused reply reached the server, so the remarks list keeps the three it started
		// with.
		assertEquals(3, backend.remarks.size());
	}

	@Test
	public void keepsTheReplyWhenTheServerFails() throws Exception {
		login();
		LaoDianActivity detail = openShop(1);
		// With every request failing, the inline path keeps the typed text in its box. The reply
		// screen stays open and hides its progress dialog. Each path reports the failure with its
		// own toast wording.
		backend.fail = true;
		replyInline(detail, 1, "早上七点去就不用排队");
		waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("早上七点去就不用排队", ((TextView) row(detail, 1).findViewById(R.id.comment_reply_input)).getText().toString());

		ResponseActivity response = replyTo(detail, 1, "人多也值得等一等");
		waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!response.isFinishing() && !response.progressDialog.isShowing());
		assertEquals(3, backend.remarks.size());
	}
}
