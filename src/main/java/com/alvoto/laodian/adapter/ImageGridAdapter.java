/*
 * Fills a grid with remote images, one cell per relative path in urls, each cell square and just
 * under a quarter of the screen width. Cells are recycled through ImageGridHolder, and images load
 * through the shared ImageLoader with one placeholder for loading, empty and failed images.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.util.ScreenUtil;

public final class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private String [] urls;
	private DisplayImageOptions displayOptions;
	private int screenWidth;
	
	public ImageGridAdapter(Context context,String [] urls) {
		super();
		this.context=context;
		this.urls=urls;
		displayOptions= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.pic_not_default)
		.showImageForEmptyUri(R.drawable.pic_not_default)
		.showImageOnFail(R.drawable.pic_not_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();		
		// Read once at construction; every cell is sized from this value.
		screenWidth=ScreenUtil.getScreenWidth(context);

	}

	public void setUrls(String[] urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null or empty array gives zero cells.
		return urls!=null&&urls.length>0 ?  urls.length : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageGridHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_image_grid, null);
			holder = new ImageGridHolder();
			holder.container=(RelativeLayout) convertView.findViewById(R.id.conteiner);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			// Each side is screenWidth/4-1, e.g. 1080/4-1 = 269 pixels; this is set only on
			// inflation, since a recycled cell keeps its size.
			holder.container.setLayoutParams(new AbsListView.LayoutParams(screenWidth/4-1, screenWidth/4-1));
			convertView.setTag(holder);
		} else {
			holder = (ImageGridHolder) convertView.getTag();
		}

		// 去掉末尾的"/"，再拼接图片路径
		String url = "http://laodian-host.example:8888/os-manager/";
		// The base string is 44 characters, so substring(0, 43) keeps all but the trailing slash,
		// and the path is joined directly after it.
		url=url.substring(0, 43)+urls[position];
		ImageLoader.getInstance().displayImage(url,holder.image,displayOptions);
		return convertView;
	}

}
