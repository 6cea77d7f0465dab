/*
 * Shows a list of keywords and reports user actions to the caller's Handler instead of acting on
 * them. Each row is inflated once, with its TextView cached in a KeywordHolder tag. Every bind
 * sets the keyword text and replaces both listeners. A tap posts the keyword text with what 98,
 * and a long press posts the row position with what 99, so the Handler's owner decides what
 * follows.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.KeywordBean;

import java.util.ArrayList;

public final class KeywordAdapter extends BaseAdapter {

	private Context context;

	// 定义Handler对象
	Handler handler;

	// 创建ArrayList集合
	private ArrayList<KeywordBean> keywords;

	// 有参构造方法
	public KeywordAdapter(Context context, ArrayList<KeywordBean> keywords, Handler handler) {
		this.context = context;
		this.keywords = keywords;
		this.handler = handler;
	}

	// 改变设置数据方法
	public void setKeywords(ArrayList<KeywordBean> keywords) {
		// Swaps in a new list and redraws; a null or empty list gives zero rows.
		this.keywords = keywords;
		// 刷新集合数组
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keywords != null && keywords.size() != 0 ? keywords.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		KeywordHolder holder;
		// ----------------------------创建View----------------------------
		if (view == null) {
			holder = new KeywordHolder(this);
			// 引入ItemView的布局文件
			view = LayoutInflater.from(context).inflate(R.layout.item_speech_keyword, null);
			// 获取布局文件中的控件
			holder.keywordView = (TextView) view.findViewById(R.id.keyword_text);

			// 为View设置Tag
			view.setTag(holder);

		} else {
			// 获取holder（cacheView）
			holder = (KeywordHolder) view.getTag();
		}
		// 设置热词
		final KeywordBean bean = keywords.get(position);
		String keyword = bean.keyword;
		holder.keywordView.setText(keyword);
		// Listeners are set again on each bind so that a recycled row reports the keyword and
		// position it now shows, not the ones it showed before.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送被点击的热词
				Message message = new Message();
				message.what = 98;
				message.obj = bean.keyword;
				handler.sendMessage(message);
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 发送被长按热词的位置
				Message message = new Message();
				message.what = 99;
				message.obj = position;
				handler.sendMessage(message);
				// Returning true consumes the long press, so the plain click listener does not
				// also fire.
				return true;
			}
		});
		return view;
	}

}
