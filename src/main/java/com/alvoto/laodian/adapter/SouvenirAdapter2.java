/*
 * Lists a user's collected items (Souvenir) in two row kinds: a rank row for entries with a blank
 * award code and an award row for the rest. Rank rows show a card image for ranks 1 to 9, the shop
 * logo, the name and the date, and award rows show a medal caption and a date. Taps are reported
 * to the handler as 90 with the logo URL or 91 with the award image URL. Recycled rows keep their
 * holder in the view tag, and the view-type methods make sure each row gets back a view of its own
 * kind.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.Souvenir;
import com.alvoto.laodian.util.StringUtil;

import java.util.List;

/**
 * 我的集币
 */
public final class SouvenirAdapter2 extends BaseAdapter{
	Handler handler=null;
	private Context context;
	private List<Souvenir> souvenirs;

	/**
	 * Row type ids; getViewTypeCount must stay above the largest id getItemViewType returns, here
	 * 1.
	 */
	private final int TYPE_RANK=0;
	private final int TYPE_AWARD=1;
	private final int TYPE_OTHER=2;
	public SouvenirAdapter2(Context context,List<Souvenir> souvenirs,Handler handler) {
		super();
		this.context=context;
		this.souvenirs=souvenirs;
		this.handler=handler;
	}

	public void setSouvenirs(List<Souvenir> souvenirs) {
		this.souvenirs = souvenirs;
		notifyDataSetChanged();
	}

	/**
	 * souvenirs must not be null.
	 */
	public int getCount() {
		return souvenirs.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// No award code means a rank row; e.g. a_code "0002" gives an award row.
		if (StringUtil.isBlank(souvenirs.get(position).getA_code())) {
			return TYPE_RANK;
		}else {
			return TYPE_AWARD;
		}
	}
	
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		SouvenirRankHolder rankHolder = null;
		SouvenirAwardHolder awardHolder = null;
		// Because the list knows each row's type, any convertView passed in was built for this
		// same type, so the tag casts below match.
		int type=getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_RANK:
				rankHolder = new SouvenirRankHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_souvenir_rank,null);
				rankHolder.logoImage=(ImageView) convertView.findViewById(R.id.logoImage);
				rankHolder.rankImage=(ImageView) convertView.findViewById(R.id.rankImage);
				rankHolder.actionButton=(ImageView) convertView.findViewById(R.id.actionButton);
				rankHolder.shopName=(TextView) convertView.findViewById(R.id.shopName);
				rankHolder.dateText=(TextView) convertView.findViewById(R.id.dateText);
				convertView.setTag(rankHolder);
				
				break;

			case TYPE_AWARD:
				awardHolder = new SouvenirAwardHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_souvenir_award,null);
				// The award layout reuses the ids actionButton, shopName and dateText from the
				// rank layout for its image, caption and date.
				awardHolder.awardImage=(ImageView) convertView.findViewById(R.id.actionButton);
				awardHolder.awardName=(TextView) convertView.findViewById(R.id.shopName);
				awardHolder.awardDate=(TextView) convertView.findViewById(R.id.dateText);
				convertView.setTag(awardHolder);
				break;
			case TYPE_OTHER:
				break;
			}
		} else {
			switch (type) {
			case TYPE_RANK:
				rankHolder = (SouvenirRankHolder) convertView.getTag();
				break;
			case TYPE_AWARD:
				awardHolder = (SouvenirAwardHolder) convertView.getTag();
				break;
			case TYPE_OTHER:
				break;
			}
		}

		switch (type) {
		case TYPE_RANK:	
			Souvenir rankSouvenir = souvenirs.get(position);
			if(rankSouvenir!=null){
				int iconId=R.drawable.nothing;
				// Ranks 1 to 9 map to the card images king down to five; 10, 0 and any other value
				// show the nothing image.
				switch (rankSouvenir.getSb_ranking()) {
					case 1:
						iconId=R.drawable.king;
						break;
					case 2:
						iconId=R.drawable.queen;
						break;
					case 3:
						iconId=R.drawable.jack;
						break;
					case 4:
						iconId=R.drawable.ten;
						break;
					case 5:
						iconId=R.drawable.nine;
						break;
					case 6:
						iconId=R.drawable.eight;
						break;
					case 7:
						iconId=R.drawable.seven;
						break;
					case 8:
						iconId=R.drawable.six;
						break;
					case 9:
						iconId=R.drawable.five;
						break;
					case 10:
						iconId=R.drawable.nothing;
						break;
					default:
						iconId=R.drawable.nothing;
						break;
				}
				String url="drawable://"+iconId;
				ImageLoader.getInstance().displayImage(url, rankHolder.rankImage);
				String imageUrl="http://laodian-host.example:8888/os-manager/";
				// The 44-character base minus its last character drops the trailing slash before
				// the logo path is appended.
				imageUrl=imageUrl.substring(0, 43)+rankSouvenir.getLogo_location();
				ImageLoader.getInstance().displayImage(imageUrl, rankHolder.logoImage);
				rankHolder.shopName.setText(rankSouvenir.getShop_name());
				rankHolder.dateText.setText(rankSouvenir.getSb_date());
				// The listener carries this row's logo URL, so a tap posts 90 with the image to
				// show.
				rankHolder.actionButton.setOnClickListener(new SouvenirImageClickListener(this, imageUrl));
			}
			break;
		case TYPE_AWARD:
			Souvenir awardSouvenir = souvenirs.get(position);
			if(awardSouvenir!=null){
				String text="获得";
				String path="0001.png";
				String code=awardSouvenir.getA_code();
				// Codes 0001, 0002 and 0003 add the gold, silver and bronze medal words to the
				// caption and pick the matching image file; any other non-blank code keeps the
				// bare caption and the 0001 image.
				if (code.equals("0001")) {
					text=text+"金牌";
					path="0001.png";
				}else if (code.equals("0002")) {
					text=text+"银牌";
					path="0002.png";
				}else if (code.equals("0003")) {
					text=text+"铜牌";
					path="0003.png";
				}
				awardHolder.awardName.setText(text);
				awardHolder.awardDate.setText(awardSouvenir.getA_date());
				// The file name is appended to the activity path and sent with message 91 when the
				// award image is tapped.
				String url="http://laodian-host.example:8888/os-manager/web/activity/ly/"+path;
				awardHolder.awardImage.setOnClickListener(new SouvenirLinkClickListener(this, url));
			}
			break;
		case TYPE_OTHER:
			break;
		}
		return convertView;
	}
}
