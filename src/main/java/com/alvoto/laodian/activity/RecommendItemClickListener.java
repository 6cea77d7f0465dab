/*
 * Opens RecommendDetailActivity for a tapped row of RecommendActivity's list, passing the chosen
 * RecommendBean's sr_id as the RECOMMEND_SR_ID extra. The tapped position indexes recommendList
 * directly, so that list has to match the rows the view shows.
 */
package com.alvoto.laodian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alvoto.laodian.bean.RecommendBean;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {

	 final RecommendActivity activity;
	 
	 RecommendItemClickListener(RecommendActivity activity) {
		 this.activity = activity;
	 }
		@Override
		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			RecommendBean recommendBean = activity.recommendList.get(position);
			Intent intent = new Intent();			
			intent.setClass(activity.activity, RecommendDetailActivity.class);
			intent.putExtra("RECOMMEND_SR_ID", recommendBean.getSr_id());
			activity.startActivity(intent);
		}

}
