/*
 * Click handler for one city row: header rows do nothing, while city rows post message 101
 * carrying their CityPot to the adapter's handler.
 */
package com.alvoto.laodian.adapter;

import android.os.Message;
import android.view.View;

import com.alvoto.laodian.bean.CityPot;

final class CityClickListener implements View.OnClickListener {
	private final CityAdapter adapter;
	private CityPot city;
	
	public CityClickListener(CityAdapter adapter, CityPot city) {
		super();
		this.adapter = adapter;
		this.city = city;
	}

	public void onClick(View v) {
		if(city.getArea_py().length()!=1){
			Message msg=adapter.handler.obtainMessage();
			msg.what=101;
			msg.obj=city;
			adapter.handler.sendMessage(msg);
		}
	}

}
