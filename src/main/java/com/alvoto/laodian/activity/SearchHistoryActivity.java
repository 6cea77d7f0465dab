/*
 * Search screen that swaps two fragments in R.id.fl_content: a KeywordSearchFragment showing past
 * keywords and a SearchShopFragment showing shop results. Every edit of the search box either
 * starts a new shop search or, when the text is blank, returns to the refreshed history. Picking a
 * history keyword through KeywordSelectListener also starts a search. currentFragment records
 * which fragment is shown and drives both switchFragment and goBack. Both fragments are created in
 * onCreate, but only the history one is added at first.
 */
package com.alvoto.laodian.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvoto.laodian.R;
import com.alvoto.laodian.fragment.KeywordSearchFragment;
import com.alvoto.laodian.fragment.KeywordSelectListener;
import com.alvoto.laodian.fragment.SearchShopFragment;
import com.alvoto.laodian.util.StringUtil;

public class SearchHistoryActivity extends FragmentActivity implements View.OnClickListener, KeywordSelectListener {
	
	private Context context;
	private ImageView backButton;

	/**
	 * Starts null because onCreate adds the history fragment without setting it, so goBack treats
	 * the screen as showing history until the first switch.
	 */
	private Fragment currentFragment;

	KeywordSearchFragment historyFragment;
	SearchShopFragment resultFragment;
	
	EditText searchEdit;
	
	/**
	 * Back from the results returns to the history. Back from the history closes both
	 * fragments' history stores and the screen.
	 */
	private void goBack() {
		if(currentFragment != null && currentFragment.equals(resultFragment)) {
			switchFragment(resultFragment, historyFragment);
			historyFragment.refreshHistory();
		} else {
			historyFragment.closeHistory();
			resultFragment.closeHistory();
			finish();
		}
	}
	
	/**
	 * Hides from, then adds to on its first use or shows it afterwards, so each fragment instance
	 * and its state are reused rather than replaced. A call whose target is already current does
	 * nothing. Because currentFragment starts null, the first call always runs a transaction.
	 */
	public void switchFragment(Fragment from, Fragment to) {
		if (currentFragment != to) {
			currentFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.fl_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}
	
	@Override
	public void onKeywordSelected(String keyword) {
		if(resultFragment == null) resultFragment = new SearchShopFragment();
		switchFragment(historyFragment, resultFragment);
		// The static SearchShopFragment.reset() is called before each searchShops, the same order
		// afterTextChanged uses.
		SearchShopFragment.reset();
		resultFragment.searchShops(keyword);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			goBack();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.setContentView(R.layout.activity_search_history);
		context = this;
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search);

		historyFragment = new KeywordSearchFragment();
		resultFragment = new SearchShopFragment();

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.fl_content, historyFragment);
		transaction.commit();
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so typing "tea" starts three searches: "t", "te", then
				// "tea". Text that StringUtil.isBlank accepts as blank switches back to the
				// history and refreshes it.
				String keyword = searchEdit.getText().toString();
				if(!StringUtil.isBlank(keyword)) {
					if(keyword.length() > 0) {
						if(resultFragment == null) resultFragment = new SearchShopFragment();
						switchFragment(historyFragment, resultFragment);
						SearchShopFragment.reset();
						resultFragment.searchShops(keyword);
					}
				} else {
					if(resultFragment == null) resultFragment = new SearchShopFragment();
					switchFragment(resultFragment, historyFragment);
					historyFragment.refreshHistory();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to goBack instead of super.onKeyDown, so the screen closes only when
		// goBack finishes it.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
