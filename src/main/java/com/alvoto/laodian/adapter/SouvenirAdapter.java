/*
 * Lists souvenir entries, each row showing a rank icon, the shop logo, the shop name and a date.
 * Rows are inflated once, with their views cached in a SouvenirHolder tag. The rank number picks
 * one of nine drawables, and both the rank icon and the server logo are loaded through the shared
 * image loader.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.Souvenir;

import java.util.List;

public final class SouvenirAdapter extends BaseAdapter {

	private Context context;

	private List<Souvenir> souvenirs;

	// 有参构造方法
	public SouvenirAdapter(Context context, List<Souvenir> souvenirs) {
		this.context = context;
		this.souvenirs = souvenirs;
	}

	@Override
	public int getCount() {
		return souvenirs.size();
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
		SouvenirHolder holder;
		// ----------------------------创建View----------------------------
		if (view == null) {
			holder = new SouvenirHolder(this);
			// 引入ItemView的布局文件
			view = LayoutInflater.from(context).inflate(R.layout.item_souvenir, null);
			// 获取布局文件中的控件
			holder.logoView = (ImageView) view.findViewById(R.id.souvenir_logo_image);
			holder.rankIcon = (ImageView) view.findViewById(R.id.rank_icon);
			holder.shopNameView = (TextView) view.findViewById(R.id.souvenir_shop_text);
			holder.dateView = (TextView) view.findViewById(R.id.souvenir_date_text);

			// 为View设置Tag
			view.setTag(holder);
		} else {
			holder = (SouvenirHolder) view.getTag();
		}
		Souvenir souvenir = souvenirs.get(position);
		// A null entry skips all binding, and the view is returned as it is.
		if (souvenir != null) {
			// Ranks 1 to 9 step through the drawables in three groups of bronze, silver and gold.
			// Any other rank keeps the default icon; for example, rank 5 gives icon_divine_silver.
			int iconResource = R.drawable.icon_rank_default;
			switch (souvenir.getSb_ranking()) {
			case 1:
				iconResource = R.drawable.icon_bronze;
				break;
			case 2:
				iconResource = R.drawable.icon_silver;
				break;
			case 3:
				iconResource = R.drawable.icon_gold;
				break;
			case 4:
				iconResource = R.drawable.icon_divine_bronze;
				break;
			case 5:
				iconResource = R.drawable.icon_divine_silver;
				break;
			case 6:
				iconResource = R.drawable.icon_divine_gold;
				break;
			case 7:
				iconResource = R.drawable.icon_supreme_bronze;
				break;
			case 8:
				iconResource = R.drawable.icon_supreme_silver;
				break;
			case 9:
				iconResource = R.drawable.icon_supreme_gold;
				break;
			default:
				break;
			}
			String absolutePath = "drawable://" + iconResource;
			ImageLoader.getInstance().displayImage(absolutePath, holder.rankIcon);
			String url = "http://cdn-server01.example:8888/os-manager/";
			// The logo address is the first 43 characters of the base string followed by the
			// stored location.
			absolutePath = url.substring(0, 43) + souvenir.getLogo_location();
			ImageLoader.getInstance().displayImage(absolutePath, holder.logoView);
			holder.shopNameView.setText(souvenir.getShop_name());
			holder.dateView.setText(souvenir.getSb_date());
		}
		return view;
	}
}
