/*
 * Tests the lucky-draw screen. Reached from Home's banner, the start button turns the cards face
 * down. Tapping a card asks the server for a code, flips that card to the code's image and shows a
 * prize dialog that can share its text. The result is saved in preferences under the user's phone,
 * so reopening the screen shows the prize again without a second draw. Bad answers leave the cards
 * untouched.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.fragment.UserCenterFragmentTest;
import com.alvoto.laodian.util.PreferenceUtil;

import backend.Backend;

/** Job 49: the lucky draw Home offers while the server's activity is on. */
public class LuckActivityTest extends AppTest {

	/**
	 * Returns the resource id the view's background was inflated from.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void drawFromHomeTurnsTheCardToThePrizeAndTheWinOpensAgain() throws Exception {
		Backend.Flag flag = new Backend.Flag();
		flag.user = 1;
		flag.shop = 1;
		flag.date = "2024-05-01 10:00";
		backend.flags.add(flag);
		login();
		Activity home = UserCenterFragmentTest.home();
		ViewGroup banner = (ViewGroup) home.findViewById(R.id.luck_container);
		waitFor(() -> banner.getChildCount() == 1);
		banner.getChildAt(0).performClick();
		Activity luck = startNext();
		assertEquals(LuckActivity.class, luck.getClass());
		ArrayList<View> word = new ArrayList<View>();
		luck.getWindow().getDecorView().findViewsWithText(word, "开始抽奖", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, word.size());

		click(luck, R.id.start_draw);
		assertEquals(R.drawable.card_back_started, background(luck.findViewById(R.id.luck_prize_two)));
		click(luck, R.id.luck_prize_two);
		// The draw result is stored under the phone-number key. The following advance gives the
		// card flip time to finish before its image is checked.
		waitFor(() -> PreferenceUtil.getString2(app, PHONE) != null);
		advance(1500);
		assertEquals("0003", backend.draws.get(0).code);
		assertEquals(R.drawable.card_0003, background(luck.findViewById(R.id.luck_prize_two)));
		Dialog prize = ShadowDialog.getLatestDialog();
		assertEquals(R.drawable.prize_bronze, background(prize.findViewById(R.id.dialog_image_show)));
		String shareText = ((TextView) prize.findViewById(R.id.dialog_content)).getText().toString();
		prize.findViewById(R.id.dialog_btn_ok).performClick();
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(shareText));
		// The saved entry is JSON that contains the drawn code.
		assertTrue(PreferenceUtil.getString2(app, PHONE).contains("\"a_code\":\"0003\""));

		// Reopening with a saved result shows the stored prize dialog, and the draws count stays
		// at 1, so no second request was made.
		start(LuckActivity.class);
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		assertEquals(R.drawable.prize_bronze, background(again.findViewById(R.id.dialog_image_show)));
		assertEquals(1, backend.draws.size());
	}

	@Test
	public void anErrorPageOrAnAnswerWithoutACodeLeavesTheCards() throws Exception {
		login();
		// An HTML error page and a JSON object without a code both leave the card face down and
		// save nothing.
		for (String body : new String[] { "<html><body>502 Bad Gateway</body></html>", "{}" }) {
			backend.bodies.put("activity/lyLuckyDraw", body);
			Activity luck = start(LuckActivity.class);
			click(luck, R.id.start_draw);
			click(luck, R.id.luck_prize_two);
			answerAll();
			assertEquals(R.drawable.card_back_started, background(luck.findViewById(R.id.luck_prize_two)));
			assertNull(PreferenceUtil.getString2(app, PHONE));
		}
	}
}
