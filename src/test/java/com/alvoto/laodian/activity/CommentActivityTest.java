/*
 * Tests the comment screen: posting stars, spend, text and photos; the local checks that stop a
 * submission or ask the user to log in; and staying on the screen when the server fails. Results
 * are read both from the backend's remarks and from the shop screen, which shows the new comment.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.view.RatingBar;

import backend.Backend.Remark;

public class CommentActivityTest extends AppTest {

	/** Touches the n-th star of a rating bar. */
	static void rate(CommentActivity activity, int id, int stars) {
		RatingBar bar = (RatingBar) activity.findViewById(id);
		// Touches the middle of star n out of five: with a width of 200, four stars gives x = 3.5
		// × 40 = 140.
		float x = (stars - 0.5f) * bar.getWidth() / 5;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
	}

	@Test
	public void postsACommentWithStarsSpendAndPhotosAndTheShopShowsIt() throws Exception {
		login();
		String first = Pictures.add(app, "DCIM/Camera/", "a.jpg"), second = Pictures.add(app, "DCIM/Camera/", "b.jpg");
		ActivityController<LaoDianActivity> shop = Robolectric.buildActivity(LaoDianActivity.class,
				new Intent(app, LaoDianActivity.class).putExtra("current_cityName", "深圳").putExtra("S_ID", 2)).setup();
		waitFor(() -> shop.get().commentAdapter != null);
		click(shop.get(), R.id.imgLaodian_comment__img);
		CommentActivity comment = (CommentActivity) startNext();

		rate(comment, R.id.rating_environment, 4);
		rate(comment, R.id.rating_service, 5);
		rate(comment, R.id.rating_other, 3);
		// The total is the average of the three ratings: (4 + 5 + 3) / 3 = 4.
		assertEquals(4f, ((RatingBar) comment.findViewById(R.id.rating_total)).getStar(), 0.01f);
		type(comment, R.id.pre_capita_edit, "35");
		type(comment, R.id.comment_edit, "鱼灯粿现做的，很香");
		GridView photos = (GridView) comment.findViewById(R.id.picture_grid);
		// The grid's first cell opens the picture chooser.
		photos.getChildAt(0).findViewById(R.id.contanerLayout).performClick();
		Pictures.pick(comment, first, second);
		shadowOf(Looper.getMainLooper()).idle();
		// Two picked photos plus the cell that adds more make three items.
		assertEquals(3, photos.getAdapter().getCount());
		// The header's left button submits the comment.
		click(comment, R.id.header_left_btn);
		waitFor(comment::isFinishing);

		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		Remark posted = backend.remarks.get(backend.remarks.size() - 1);
		assertEquals(2, posted.shop);
		assertEquals("鱼灯粿现做的，很香", posted.text);
		assertEquals(35, posted.consume);
		assertEquals(4f, posted.env, 0);
		assertEquals(5f, posted.service, 0);
		assertEquals(3f, posted.other, 0);
		assertEquals(4f, posted.total, 0.01f);
		assertEquals(2, posted.imgs.size());
		assertTrue(backend.files.get(posted.imgs.get(0)).length > 0);
		// No working photo folder is left behind in external storage after the upload.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "laodian_pic").exists());

		// Delivers the intent the comment screen started back to the open shop screen, which
		// reloads its comments.
		shop.newIntent(shadowOf(app).getNextStartedActivity());
		ListView list = shop.get().listView;
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("鱼灯粿现做的，很香", ((TextView) row.findViewById(R.id.comment_content_tv)).getText().toString());
		assertEquals(2, ((ViewGroup) row.findViewById(R.id.usercomment_images_ll)).getChildCount());
	}

	/** Fills a new comment screen for shop 2, taps submit and returns what the dialog it opens says. */
	private CommentActivity submit(String text, String spend) {
		// No login is done here, so a comment that passes every check leads to the login dialog.
		CommentActivity comment = start(CommentActivity.class, new Intent(app, CommentActivity.class).putExtra("S_ID", 2));
		type(comment, R.id.comment_edit, text);
		type(comment, R.id.pre_capita_edit, spend);
		click(comment, R.id.header_left_btn);
		return comment;
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
	}

	@Test
	public void refusesAShortTextAMissingOrTooLargeSpendAndAsksToLogIn() throws Exception {
		CommentActivity shortText = submit("好吃", "35");
		// Six characters are the minimum, so two typed characters leave four to go.
		assertEquals("还差4个字", text(shortText, R.id.count_text));
		type(shortText, R.id.comment_edit, "鱼灯粿很香");
		type(shortText, R.id.comment_edit, "鱼灯粿现做的，很香");
		// The counter hides once the text reaches six characters and shows again when it drops
		// below.
		assertEquals(View.GONE, shortText.findViewById(R.id.count_text).getVisibility());
		type(shortText, R.id.comment_edit, "鱼灯粿");
		assertEquals(View.VISIBLE, shortText.findViewById(R.id.count_text).getVisibility());
		assertEquals("还差3个字", text(shortText, R.id.count_text));
		// The dialog checked here is still the one from the first, short-text submission.
		assertEquals("亲，评论的字符不能少于6个，请重新输入", dialogText());
		submit("鱼灯粿现做的，很香", "");
		assertEquals("亲,请输入人均消费金额", dialogText());
		submit("鱼灯粿现做的，很香", "10000");
		assertEquals("亲，人均消费金额不能大于10000", dialogText());
		submit("鱼灯粿现做的，很香", "9999");
		assertEquals("请先登录", dialogText());

		// Confirming the dialog opens the login screen with LOGIN_FINISH set.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("LOGIN_FINISH", false));
		// None of the refused submissions reached the backend; three is the number of seeded
		// remarks.
		assertEquals(3, backend.remarks.size());
	}

	@Test
	public void staysOnTheScreenWhenTheServerFails() throws Exception {
		login();
		backend.fail = true;
		CommentActivity comment = submit("鱼灯粿现做的，很香", "35");
		waitFor(() -> "请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// After a failure the progress dialog is dismissed and the user can try again.
		assertTrue(!comment.isFinishing() && !comment.progressDialog.isShowing());

		// Supplying CommentId opens the screen to edit an existing remark, which fails with a
		// different message.
		CommentActivity edit = start(CommentActivity.class, new Intent(app, CommentActivity.class).putExtra("Comment", "鸭皮很脆，值得排队。")
				.putExtra("LaoDianId", 4).putExtra("LaoDianName", "前门老烤鸭").putExtra("CommentId", 3));
		type(edit, R.id.pre_capita_edit, "150");
		click(edit, R.id.header_left_btn);
		waitFor(() -> "网络连接失败，请稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!edit.isFinishing());
		// The seeded remark keeps its earlier spend of 130, not the 150 typed here.
		assertEquals(130, backend.remark(3).consume);
		assertEquals(3, backend.remarks.size());
	}
}
