/*
 * Shows a list of CityPot entries in which entries whose pinyin is a single letter act as group
 * headers and the rest act as selectable cities. getView picks the layout for each entry and
 * attaches a CityClickListener, which reports taps on cities through the shared handler.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.CityPot;

import java.util.List;

/**城市适配器*/
public final class CityAdapter extends BaseAdapter{
	private Context context;
	private List<CityPot> cities;
	/**
	 * Package-visible so CityClickListener can post its messages to it.
	 */
	Handler handler;
	
	public CityAdapter(Context context,List<CityPot> cities,Handler handler){
		this.context=context;
		this.cities=cities;
		this.handler=handler;
	}
	
	public List<CityPot> getCities() {
		return cities;
	}

	public int getCount() {
		return cities.size();
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		CityPot city=cities.get(position);	
		// A new row is inflated on every call instead of reusing convertView, so the row's layout
		// always matches its entry kind.
		View view=null;
		// 拼音只有一个字母的是分组标签
		if(city.getArea_py().length()==1){
			 view = LayoutInflater.from(context).inflate(R.layout.adapter_city_tag, null);
		}else{
			 view = LayoutInflater.from(context).inflate(R.layout.adapter_city, null);	
		}
		
		TextView nameText=(TextView) view.findViewById(R.id.nameTextView);
		nameText.setText(city.getArea());
		view.setOnClickListener(new CityClickListener(this, city));
		
		return view;
	}

}
