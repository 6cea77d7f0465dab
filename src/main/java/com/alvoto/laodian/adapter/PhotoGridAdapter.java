/*
 * Backs a photo grid whose entries are path strings. The marker entry CAMERA_PLACE shows the
 * capture tile. Any other entry is loaded as an image: from the server when the path contains the
 * base address, and from a local file otherwise. User actions go to the Handler: a tap on the
 * capture tile sends what 32, and a tap on the bottom image sends what 33 with the position.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.util.ScreenUtil;

import java.util.List;

public final class PhotoGridAdapter extends BaseAdapter {

	private Context context;

	// 定义Handler对象
	Handler handler;

	private List<String> photos;

	// 屏幕宽度，用于计算格子大小
	private int itemSize;

	/**
	 * Returns the live list, not a copy, so changes made through it show up at the next redraw.
	 */
	public List<String> getPhotos() {
		return photos;
	}

	// 有参构造方法
	public PhotoGridAdapter(Context context, List<String> photos, Handler handler) {
		// The constructor stores the full screen width in pixels; getView divides it by four to
		// size each cell.
		this.context = context;
		this.handler = handler;
		this.photos = photos;
		// 调用ScreenUtil类的静态方法
		itemSize = ScreenUtil.getScreenWidth(this.context);
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
		// 刷新图片
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return photos.size();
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
		PhotoGridHolder photoHolder;
		// 创建视图
		if (view == null) {
			// 引入ItemView的布局文件
			view = View.inflate(context, R.layout.item_photo_grid, null);
			// 创建ViewHolder对象
			photoHolder = new PhotoGridHolder();
			// 获取布局文件中的控件
			photoHolder.topLayout = (RelativeLayout) view.findViewById(R.id.top_icon_layout);
			photoHolder.bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_icon_layout);
			photoHolder.topImage = (ImageView) view.findViewById(R.id.top_icon_image);
			photoHolder.bottomImage = (ImageView) view.findViewById(R.id.bottom_icon_image);
			// Only the top layout is sized, and only when the row is first inflated. For example,
			// a 1080-pixel-wide screen gives 1080 / 4 - 1 = 269 pixels per side.
			photoHolder.topLayout.setLayoutParams(new AbsListView.LayoutParams(itemSize / 4 - 1, itemSize / 4 - 1));
			// 为View设置Tag
			view.setTag(photoHolder);
		} else {
			photoHolder = (PhotoGridHolder) view.getTag();
		}
		// 显示图片
		if (photos.get(position).equals("CAMERA_PLACE")) {
			// The marker entry loads no image. Because equals is called on the entry, entries must
			// not be null.
			photoHolder.bottomLayout.setVisibility(View.VISIBLE);
		} else {
			photoHolder.bottomLayout.setVisibility(View.GONE);
			// 如果路径不包含服务器地址，则是本地路径，使用"file://"进行本地加载
			String absolutePath = photos.get(position);
			String url = "http://cdn-server01.example:8888/os-manager/";
			if (!absolutePath.contains(url)) {
				absolutePath = "file://" + photos.get(position);
			}
			ImageLoader.getInstance().displayImage(absolutePath, photoHolder.topImage);
		}
		
		// Both listeners are reattached on each bind so that a recycled cell reports its current
		// position.
		photoHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击拍照占位，通知Handler
				handler.sendEmptyMessage(32);
			}
		});

		photoHolder.bottomImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送当前点击图片的位置
				Message message = new Message();
				message.what = 33;
				message.obj = position;
				handler.sendMessage(message);
			}
		});
		return view;
	}
}
