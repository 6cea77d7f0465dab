/*
 * Drives the search screen through its keyword box, hot keyword grid and history list, checking
 * what it shows against the test backend. Each test opens a fresh SearchHistoryActivity, types or
 * taps, then polls with waitFor until the asynchronous answer lands. Results are read through the
 * list's adapter rather than its laid-out children. The backend's fail flag and a city list cached
 * in preferences set up the failure paths. History outlives a screen, so a later open of the
 * activity sees what earlier searches kept.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.AllLaoDianBean.LaodianBean;
import com.alvoto.laodian.util.PreferenceUtil;

import backend.Backend;

public class SearchTest extends AppTest {

	/**
	 * Every call starts a new activity instance, which is how the history test checks that
	 * keywords survive beyond one screen.
	 */
	private SearchHistoryActivity open() {
		return start(SearchHistoryActivity.class);
	}

	private static ListAdapter results(SearchHistoryActivity screen) {
		// Counts and items come from the adapter, so they hold whether or not rows have been laid
		// out.
		return ((ListView) screen.findViewById(R.id.listView_search)).getAdapter();
	}

	/** The shop rows of the results once an answer has come, or the "nothing found" text. */
	private static void waitForAnswer(SearchHistoryActivity screen) throws Exception {
		// Either outcome ends the wait, and the caller then asserts which one arrived; waiting on
		// a row count alone would never be met for a fruitless search.
		waitFor(() -> results(screen).getCount() > 0
				|| screen.findViewById(R.id.emptydata_layout_text).getVisibility() == View.VISIBLE);
	}

	/** Waits for the first result to be a shop whose name holds the keyword. */
	private static void waitForShop(SearchHistoryActivity screen, String keyword) throws Exception {
		// Checking the name as well as the count stops an earlier keyword's rows from ending the
		// wait; searching 糖水 right after 烤鸭 would otherwise pass on 烤鸭's rows.
		waitFor(() -> results(screen).getCount() > 0 && shopName(screen, 0).contains(keyword));
	}

	private static String shopName(SearchHistoryActivity screen, int row) {
		// The cast holds only while the adapter's items are LaodianBean instances.
		return ((LaodianBean) results(screen).getItem(row)).laodianName;
	}

	/** The history rows below the hot keywords header. */
	private static ListView history(SearchHistoryActivity screen) {
		return (ListView) screen.findViewById(R.id.lv_search_result);
	}

	/** How many keywords the history lists (its list has a header and a footer). */
	private static int kept(SearchHistoryActivity screen) {
		// Example: two kept keywords give an adapter count of 4, so this returns 2; an empty
		// history gives 0.
		return history(screen).getAdapter().getCount() - 2;
	}

	private static View historyRow(SearchHistoryActivity screen, int row) {
		ListView list = history(screen);
		// The index is shifted by one past the header, so row 0 is the first kept keyword.
		return list.getAdapter().getView(row + 1, null, list);
	}

	@Test
	public void typedKeywordFindsShopsOpensOneAndCommentsOnIt() throws Exception {
		SearchHistoryActivity screen = open();
		// Typing alone starts the search; no submit control is pressed.
		type(screen, R.id.search, "老茶");
		waitForAnswer(screen);
		assertEquals(1, results(screen).getCount());
		assertEquals("南园老茶楼", shopName(screen, 0));
		assertEquals(View.GONE, screen.findViewById(R.id.emptydata_layout).getVisibility());

		ListView list = (ListView) screen.findViewById(R.id.listView_search);
		// The row is built from the adapter and clicked directly; the same row view later supplies
		// the comment button.
		View row = list.getAdapter().getView(0, null, list);
		row.performClick();
		// advance(0) runs the posted work so the start request is recorded before it is read.
		advance(0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(LaoDianActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("S_ID", -1));

		// Logging in before the row's comment button is tapped exercises the comment flow as a
		// signed-in user.
		login();
		row.findViewById(R.id.message).performClick();
		advance(0);
		CommentActivity comment = (CommentActivity) startNext();
		type(comment, R.id.comment_edit, "从搜索来点评一下");
		type(comment, R.id.pre_capita_edit, "40");
		// The comment screen's left header button sends the remark; the test waits for that screen
		// to finish before reading the backend.
		click(comment, R.id.header_left_btn);
		waitFor(() -> comment.isFinishing());
		// The newest remark is the last entry in backend.remarks.
		Backend.Remark added = backend.remarks.get(backend.remarks.size() - 1);
		assertEquals("从搜索来点评一下", added.text);
		assertEquals(1, added.shop);
		// After the remark is posted, the next started screen is the detail of the same shop, id
		// 1.
		Intent shop = shadowOf(app).getNextStartedActivity();
		assertEquals(LaoDianActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("S_ID", -1));
	}

	@Test
	public void failedOrFruitlessSearch() throws Exception {
		SearchHistoryActivity screen = open();
		// 火锅 matches no shop, so the empty-state text shows instead of rows.
		type(screen, R.id.search, "火锅");
		waitForAnswer(screen);
		assertEquals(0, results(screen).getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptydata_layout_text).getVisibility());

		// The server fails before Home has cached a list: nothing to show.
		backend.fail = true;
		type(screen, R.id.search, "茶楼");
		// answerAll settles every pending request instead of polling, because zero rows with the
		// empty text shown already held from the previous search and a waitFor would pass at once.
		answerAll();
		assertEquals(0, results(screen).getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptydata_layout_text).getVisibility());

		// The server fails: the city's cached list from Home stands in.
		PreferenceUtil.putString(app, "currentcity_laodian_result",
				"{\"rp_code\":\"S_001\",\"laodianBeanList\":[{\"s_id\":4,\"laodianName\":\"前门老烤鸭\"}]}");
		backend.fail = true;
		type(screen, R.id.search, "烤鸭");
		// Exactly one row marks the cached answer, as against the empty state left by the previous
		// failed search.
		waitFor(() -> results(screen).getCount() == 1);
		assertEquals("前门老烤鸭", shopName(screen, 0));
		assertEquals(View.GONE, screen.findViewById(R.id.emptydata_layout).getVisibility());

		// Neither search is kept in the history.
		click(screen, R.id.back);
		assertEquals(0, kept(screen));
	}

	@Test
	public void aKeywordWithAnAmpersandReachesTheServerWhole() throws Exception {
		// The name holds an ampersand, so the search finds this shop only if the whole keyword
		// arrives.
		Backend.Shop shop = new Backend.Shop();
		shop.id = 7;
		shop.name = "陈记粥&粉";
		shop.city = "深圳";
		backend.shops.add(shop);
		SearchHistoryActivity screen = open();
		type(screen, R.id.search, "陈记粥&粉");
		waitForShop(screen, "陈记粥&粉");
		// backend.hot counts searches per keyword; one hit under the full name shows the keyword
		// arrived intact rather than cut at the ampersand.
		assertEquals(1, (int) backend.hot.get("陈记粥&粉"));
	}

	@Test
	public void hotKeywordIsSearchedWhenTapped() throws Exception {
		SearchHistoryActivity screen = open();
		GridView hot = (GridView) screen.findViewById(R.id.gridview_hotspot_keywords);
		// The test waits for the grid's adapter to be set before reading the hot keywords from it.
		waitFor(() -> hot.getAdapter() != null);
		assertEquals(3, hot.getAdapter().getCount());
		View first = hot.getAdapter().getView(0, null, hot);
		assertEquals("烤鸭", ((TextView) first.findViewById(R.id.ddpItem_tv)).getText().toString());

		hot.performItemClick(first, 0, 0);
		waitForShop(screen, "烤鸭");
		assertEquals(6, (int) backend.hot.get("烤鸭"));
	}

	@Test
	public void historyKeepsFoundKeywordsSearchesAgainDeletesAndClears() throws Exception {
		SearchHistoryActivity screen = open();
		type(screen, R.id.search, "烤鸭");
		waitForShop(screen, "烤鸭");
		type(screen, R.id.search, "糖水");
		waitForShop(screen, "糖水");
		// Clearing the box brings back the history view; advance(0) lets that change show.
		type(screen, R.id.search, "");
		advance(0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_history_title).getVisibility());
		// Kept keywords are listed in the order they were searched, oldest first.
		assertEquals("烤鸭", text(historyRow(screen, 0)));
		assertEquals("糖水", text(historyRow(screen, 1)));

		// Kept across screens: a new search screen lists them.
		screen = open();
		assertEquals(2, kept(screen));

		// Tap: searched again.
		historyRow(screen, 1).performClick();
		waitForShop(screen, "糖水");
		click(screen, R.id.back);

		// Long press: that one is gone, from the list and from history.db.
		historyRow(screen, 0).performLongClick();
		advance(0);
		assertEquals(1, kept(screen));
		assertEquals("糖水", text(historyRow(screen, 0)));
		assertEquals(1, kept(open()));

		// Clear all.
		click(screen, R.id.tv_clear);
		// Clearing empties both this screen's list and what a newly opened screen reads.
		assertEquals(0, kept(screen));
		assertEquals(0, kept(open()));
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.keyword_text)).getText().toString();
	}
}
