/*
 * Tests for the screen shown after a comment is posted or edited. It shows a message, then after a
 * delay moves on by itself: back to the shop for a new comment, passing on S_ID, a flag and the
 * shop bean, or to My Comments for an edit. The back icon leaves at once and cancels that delayed
 * step.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.AllLaoDianBean;

public class CommentSuccessActivityTest extends AppTest {

	@Test
	public void showsTheNoticeThenGoesBackToTheShopOrToMyComments() throws Exception {
		// LaodianBean is an inner class, so it has to be created through an AllLaoDianBean
		// instance.
		AllLaoDianBean.LaodianBean shop = new AllLaoDianBean().new LaodianBean();
		shop.laodianName = "南园老茶楼";
		Intent intent = new Intent(app, CommentSuccessActivity.class).putExtra("S_ID", 1).putExtra("laodian_data", shop);
		Activity done = start(CommentSuccessActivity.class, intent);
		assertEquals("评论成功!", text(done, R.id.comment_success_text));
		// Nothing has started by 1900 ms but it has by 2100 ms, so the automatic step fires within
		// that window.
		advance(1900);
		assertNull(shadowOf(app).getNextStartedActivity());
		advance(200);
		assertTrue(done.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LaoDianActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("S_ID", 0));
		assertTrue(next.getBooleanExtra("isCommentSuccessActivity", false));
		assertEquals("南园老茶楼", ((AllLaoDianBean.LaodianBean) next.getSerializableExtra("laodian_data")).laodianName);

		// With isUpdate set and no shop extras, the message changes and the target becomes
		// MyCommentActivity.
		Activity edited = start(CommentSuccessActivity.class, new Intent(app, CommentSuccessActivity.class).putExtra("isUpdate", true));
		assertEquals("修改成功!", text(edited, R.id.comment_success_text));
		assertFalse(edited.isFinishing());
		advance(2000);
		assertEquals(MyCommentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBackIconLeavesOnceWithoutTheDelayedStep() throws Exception {
		Activity done = start(CommentSuccessActivity.class, new Intent(app, CommentSuccessActivity.class).putExtra("S_ID", 1));
		click(done, R.id.collectionsuccess_backicon);
		assertEquals(LaoDianActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Letting the full delay pass after the back tap shows the pending step was dropped, not
		// run a second time.
		advance(2000);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
