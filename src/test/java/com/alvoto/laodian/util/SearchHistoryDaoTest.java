package com.alvoto.laodian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvoto.laodian.bean.KeywordBean;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

	private static KeywordBean keyword(String text) {
		KeywordBean k = new KeywordBean();
		k.setKeyword(text);
		return k;
	}

	@Test
	public void keepsListsAndDeletesKeywords() {
		SearchHistoryDao dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
		dao.insert(keyword("烤鸭"));
		dao.insert(keyword("茶馆"));
		List<KeywordBean> all = dao.queryAll();
		assertEquals(2, all.size());
		assertTrue(dao.exists("茶馆"));

		dao.deleteById(all.get(0).get_id());
		assertFalse(dao.exists("烤鸭"));
		assertEquals("茶馆", dao.queryAll().get(0).keyword);

		dao.deleteAll();
		assertEquals(0, dao.queryAll().size());
		dao.close();
	}
}
