package com.alvoto.laodian.activity;

import android.os.Handler;
import android.os.Message;

import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.ImagePagerAdapter;

import java.util.ArrayList;

final class LaoDianActivity$1 extends Handler {
	final LaoDianActivity activity;

	LaoDianActivity$1(LaoDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 120:
            activity.setTitleText(activity.shopBean.laodianName);
            activity.showRightButton();
            activity.perCapitaView.setText(String.valueOf(activity.shopBean.sr_percapita_consume));
            activity.enshrineButton.setImageResource(activity.shopBean.is_store_enshrine > 0 ? R.drawable.collection_yes : R.drawable.collection_no);
            if(activity.shopBean.s_current_praise > 0)
                activity.praiseIcon.setBackgroundResource(R.drawable.praise_yes);
            else
                activity.praiseIcon.setBackgroundResource(R.drawable.praise_no);
            activity.praiseCountView.setText((new StringBuilder(String.valueOf(activity.shopBean.s_praise_count))).toString());
            activity.pictureUrls = new ArrayList<String>();
            activity.pictureUrls.add((new StringBuilder("http://shop-server.example:8888/os-manager/")).append(activity.shopBean.laodianPictrueUrl).toString());
            ImagePagerAdapter adapter = new ImagePagerAdapter(activity.pictureUrls);
            activity.viewPager.setAdapter(adapter);
            activity.describeView.setText((new StringBuilder("\t\t")).append(activity.shopBean.describe).toString());
            activity.featureView.setText((new StringBuilder("\t\t")).append(activity.shopBean.feature).toString());
            break;
        }
    }
}
