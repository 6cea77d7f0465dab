/*
 * Shows a list of photo paths in which the special entry "CAMERA_PLACE" stands for an add-photo
 * cell and every other entry is a picture, either on the server or a local file. Taps are reported
 * to the handler: 32 for the add cell, and 33 with the position for a delete button. Paths must
 * not be null, as getCount reads their size directly.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;

import java.util.List;

public final class PhotoAdapter extends BaseAdapter{
	private Context context;
	private List<String> paths;
	Handler handler=null;
	
	public PhotoAdapter(Context context,List<String> paths,Handler handler){
		this.context=context;
		this.handler=handler;
		this.paths=paths;
	}

	public List<String> getPaths() {
		return paths;
	}

	public void setPaths(List<String> paths) {
		this.paths = paths;
		notifyDataSetChanged();
	}

	public int getCount() {
		return paths.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoHolder holder=null;
		if (convertView==null) {
			convertView= View.inflate(context, R.layout.adapter_photo, null);
			holder=new PhotoHolder();
			holder.container=(RelativeLayout) convertView.findViewById(R.id.contanerLayout);
			holder.photo=(ImageView) convertView.findViewById(R.id.photoImageView);
			holder.deleteButton=(ImageView) convertView.findViewById(R.id.deleteButton);
			convertView.setTag(holder);
		}
		else {
			holder=(PhotoHolder) convertView.getTag();
		}
		// The sentinel entry shows the container; photo entries hide it, and as a GONE view it
		// receives no clicks from the listener set below.
		if(paths.get(position).equals("CAMERA_PLACE")){
			holder.container.setVisibility(View.VISIBLE);
		}else{
			holder.container.setVisibility(View.GONE);
			String imageUrl=paths.get(position);
			// 非服务器地址视为本地文件
			if(!imageUrl.contains("http://shop-api.example:8888/os-manager/")){
				imageUrl="file://"+imageUrl;
			}
			ImageLoader.getInstance().displayImage(imageUrl,holder.photo);
		}
		holder.container.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				handler.sendEmptyMessage(32);
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=33;
				// Sent as a boxed Integer index into paths.
				msg.obj=position;
				handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}
}
