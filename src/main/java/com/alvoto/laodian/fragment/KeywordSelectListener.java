/*
 * Callback through which the search host receives a chosen keyword.
 */
package com.alvoto.laodian.fragment;

/**
 * @ClassName: KeywordSelectListener
 * @Description:用户点击关键词后的回调接口
 * 
 */
public interface KeywordSelectListener {
	 public void onKeywordSelected(String keyword);
}
