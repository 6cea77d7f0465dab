/*
 * Lists shops (LaodianBean) with picture, name, description, favourite count and an icon showing
 * whether the shop is favourited. Tapping that icon opens a confirmation dialog; confirming posts
 * message 230 with the row position to the handler, which owns the actual unfavouriting. Rows are
 * recycled through LaodianHolder.
 */
package com.alvoto.laodian.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean.LaodianBean;
import com.alvoto.laodian.util.ScreenUtil;

import java.util.List;

/**老店适配器*/
public final class LaodianAdapter extends BaseAdapter{
	/**
	 * Used for the dialog and its inflater; rows themselves are inflated with the application
	 * context.
	 */
	Context context;
	private List<LaodianBean> laodians;
	Handler handler;
	private DisplayImageOptions displayOptions;
	
	public LaodianAdapter(Context context,List<LaodianBean> laodians,Handler handler){
		this.context=context;
		this.laodians=laodians;
		this.handler=handler;
		displayOptions= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.pic_defalut_loading)
		.showImageForEmptyUri(R.drawable.pic_defalut_loading)
		.showImageOnFail(R.drawable.pic_defalut_loading)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();	
	}

	/**
	 * Replacing the list and notifying redraws every visible row with the new data.
	 */
	public void setLaodians(List<LaodianBean> laodians) {
		this.laodians = laodians;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list yields zero rows; getView assumes the list is set.
		return laodians!=null ? laodians.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LaodianHolder holder = null;
		LaodianBean laodian = laodians.get(position);
		final int is_store_enshrine=laodian.is_store_enshrine;
		
		if (convertView == null) {
			convertView = View.inflate(BaseApplication.getContext(), R.layout.adapter_laodian, null);
			holder = new LaodianHolder();
			holder.image=(ImageView) convertView.findViewById(R.id.laodianImage);
			holder.name=(TextView) convertView.findViewById(R.id.laodianNameTextView);
			holder.describe=(TextView) convertView.findViewById(R.id.describeText);
			holder.enshrineIcon=(ImageView) convertView.findViewById(R.id.enshrineIcon);
			holder.enshrineCount=(TextView) convertView.findViewById(R.id.enshrineCountText);
			convertView.setTag(holder);
		} else {
			holder = (LaodianHolder) convertView.getTag();
		}
		
		// A positive is_store_enshrine selects shoucang1, while zero or less selects shoucang2,
		// e.g. 1 gives shoucang1 and 0 gives shoucang2. Setting the icon on every bind keeps a
		// recycled row from showing the previous shop's state.
		int imageRes=is_store_enshrine>0?R.drawable.laodian_shoucang1:R.drawable.laodian_shoucang2;
		holder.enshrineIcon.setImageResource(imageRes);
		holder.name.setText(laodian.laodianName);
		// Converted with String.valueOf because an int passed to setText would be read as a string
		// resource id.
		holder.enshrineCount.setText(String.valueOf(laodian.store_enshrine_count));		
		// The picture path is appended straight after the base URL's trailing slash.
		String url="http://laodian-host.example:8888/os-manager/"+laodian.laodianPictrueUrl;
		ImageLoader.getInstance().displayImage(url,holder.image);
		
		imageRes=is_store_enshrine<=0?R.drawable.laodian_shoucang2:R.drawable.laodian_shoucang1;
		holder.enshrineIcon.setImageResource(imageRes);
		holder.describe.setText(laodian.describe);
		// A new listener is set on every bind, so a recycled row confirms for its current
		// position, not the one it was first created for.
		holder.enshrineIcon.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The dialog is built afresh on each tap, closes on outside touch or back, and its
				// content is five sixths of the screen width, e.g. 1080 gives 900 pixels.
				final Dialog dialog=new Dialog(context,R.style.Transparent);
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view =inflater.inflate(R.layout.popwin_laodian_comfirm,null);
				TextView contentText=(TextView) view.findViewById(R.id.contentText);
				contentText.setText("亲,您确定要取消收藏该老店吗？");
				LinearLayout popLinearLayout=(LinearLayout) view.findViewById(R.id.popLinearLayout);
				int width=ScreenUtil.getScreenWidth(context)*5/6;
				popLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
				TextView comfirmButton=(TextView) view.findViewById(R.id.comfirmButton);
				comfirmButton.setOnClickListener(new View.OnClickListener(){
				
					public void onClick(View v) {
						Message msg=new Message();
						msg.what=230;
						// Sent as a boxed Integer, so the receiver gets a list index rather than
						// the shop itself.
						msg.obj=position;
						handler.sendMessage(msg);
						dialog.dismiss();
					}
				});
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				dialog.setContentView(view);
				dialog.show();
			}
		});
		return convertView;
	}

}
