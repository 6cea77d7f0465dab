/*
 * Feeds a list or grid with one image per relative path in the array. Each row inflates item_url
 * once and keeps its ImageView in an ImageUrlHolder stored as the view's tag, so recycled rows
 * skip the lookup. On every bind, the shared image loader instance loads the server address built
 * for that position into the cached view.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;

public final class ImageUrlAdapter extends BaseAdapter {

	private Context context;

	private String[] urls;

	// 有参构造方法
	public ImageUrlAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// The array must not be null; its length is the row count.
		return urls.length;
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
		ImageUrlHolder holder;
		// ----------------------------创建View----------------------------
		if (view == null) {
			holder = new ImageUrlHolder(this);
			// 引入ItemView的布局文件
			view = LayoutInflater.from(context).inflate(R.layout.item_url, null);
			// 获取布局文件中的控件
			holder.imageView = (ImageView) view.findViewById(R.id.top_icon_image);

			// 为View设置Tag
			view.setTag(holder);
		} else {
			holder = (ImageUrlHolder) view.getTag();
		}
		// The full address is the first 43 characters of this base string followed by the stored
		// path for this position.
		String url = "http://cdn-server01.example:8888/os-manager/";
		url = url.substring(0, 43) + urls[position];
		ImageLoader.getInstance().displayImage(url, holder.imageView);
		return view;
	}

}
