/*
 * Lists the user's own comments and lets the user open the commented shop or delete a comment
 * through showDeleteDialog and DeleteCommentClickListener. loadComments GETs the comment list and
 * stores it in list. It then attaches the MyCommentAdapter, or posts message 100 to the handler to
 * reveal the empty view when nothing came back. After a delete succeeds,
 * DeleteCommentClickListener works on the same list and adapter fields. The activity registers
 * itself under the name MyCommentActivity and finishes when the top close button is tapped.
 */
package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.ActivityManagerApplication;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.MyCommentBeanList;
import com.alvoto.laodian.bean.MyCommentBeanList.MyCommentBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.ScreenUtil;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.view.BounceListView;

import java.util.List;

/**
 * 我的评论
 */
public class MyCommentActivity extends BaseActivity implements OnClickListener {

	BounceListView listView;
	/**
	 * Package-visible so DeleteCommentClickListener can remove a deleted comment from list and
	 * call notifyDataSetChanged on this adapter.
	 */
	MyCommentAdapter adapter;
	List<MyCommentBean> list ;
	TextView emptyView;
	private ImageView closeButton; 
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				emptyView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycomment);

		listView = (BounceListView) findViewById(R.id.commentListView);
		closeButton = (ImageView) findViewById(R.id.top_close);
		emptyView = (TextView) findViewById(R.id.emptyView_comment);
		
		// Created before loading, but attached to listView only once a non-empty list arrives.
		adapter = new MyCommentAdapter(this);
		
		loadComments();
		
		BaseApplication.getActivityManager();
		ActivityManagerApplication.registerActivity(this, "MyCommentActivity");

		closeButton.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				
				// Rows map to list in reverse: with 5 comments, row 0 reads index 4 and row 4
				// reads index 0.
				MyCommentBean commentBean = list.get(list.size() - 1 - pos);
				Intent intent = new Intent(MyCommentActivity.this, LaoDianActivity.class);
				intent.putExtra("S_ID",commentBean.s_id);
				intent.putExtra("cityName",commentBean.area);
				startActivity(intent);
				
			}
		});

	}

	// 删除评论前的确认对话框
	void showDeleteDialog(int position, MyCommentBean bean) {
		Dialog dialog = new Dialog(this, R.style.dialog);
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_confirm, null);
		((TextView) view.findViewById(R.id.dialog_text)).setText("亲，您确定要删除这条评论吗？");
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_layout);
		// The dialog body spans five sixths of the screen width, e.g. 1080 px gives 900 px.
		int width = ScreenUtil.getScreenWidth(this) * 5 / 6;
		layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		((TextView) view.findViewById(R.id.dialog_ok))
				.setOnClickListener(new DeleteCommentClickListener(this, position, bean, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
	}

	final void loadComments( ) {
	
		String url = "http://server.example:8888/os-manager/restful/store/remark/my?v="+System.currentTimeMillis();
		HttpUtils httpUtils = HttpManager.getHttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("v", System.currentTimeMillis() + "");
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
  			@Override
  			public void onFailure(HttpException error, String msg) {
  			}
  			@Override
  			public void onSuccess(ResponseInfo<String> info) {
  				
  				String json = info.result;  
  				Gson gson = new Gson();
  				
  				MyCommentBeanList response = gson.fromJson(json, MyCommentBeanList.class);  
  				// U-R-0001 causes a login with saved credentials; once it succeeds the comments are
  				// requested again, else the empty view shows.
  				if ("U-R-0001".equals(response.rp_code)) {
					if (AutoLogin.loginWithSavedCredentials()) {
						loadComments();
					} else {
						handler.sendEmptyMessage(100);
					}
  				} else {
  					//加载数据
  	  				
  	  				MyCommentActivity.this.list = response.rp_results;
  	  				// A null or empty result shows the empty view and leaves listView without an
  	  				// adapter.
  	  				if(MyCommentActivity.this.list==null||MyCommentActivity.this.list.size()==0){
  	  					Message msg = Message.obtain();
  						msg.what = 100;
  						handler.sendMessage(msg);
  	  				}else{
  	  				listView.setAdapter(adapter);
  	  			}
  				}
  				
  				
  			}
  		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_close:
			this.finish();
			break;

		default:
			break;
		}
	}
	
}
