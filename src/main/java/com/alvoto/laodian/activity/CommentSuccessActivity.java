/*
 * Shows a confirmation after a comment is posted or edited, then sends the user on to the next
 * page. onCreate builds the view, reads the isUpdate, isLoginActivity and laodian_data extras, and
 * then picks one of three routes: after an edit it opens MyCommentActivity, when the user came
 * through login it just finishes, and otherwise it reopens LaoDianActivity with the shop data.
 * Each delayed route runs 2000 ms later on the application handler, and tapping the back icon runs
 * the same route at once.
 */
package com.alvoto.laodian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoto.laodian.R;
import com.alvoto.laodian.application.ActivityManagerApplication;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;

/**
 * 评论成功界面
 */
public class CommentSuccessActivity extends Activity {

	private TextView comment_success_text;
	private ImageView backicon;
	//从乐店页面来 到了登录界面在进行评论
	private boolean isLoginActivity;
	private boolean isUpdate;
	private Handler myHandler;
	private Intent mIntent;
	private AllLaoDianBean.LaodianBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initAction writes into comment_success_text, and
		// initData must run before initAction because the branch reads the flags it sets.
		initView();
		initData();
		initAction();
	}
	private void initData() {
		myHandler = BaseApplication.getHandler();
		mIntent = getIntent();
		isUpdate = mIntent.getBooleanExtra("isUpdate", false);
		bean = (AllLaoDianBean.LaodianBean) mIntent.getSerializableExtra("laodian_data");
		isLoginActivity = mIntent.getBooleanExtra("isLoginActivity", false);
	}
	private void initAction() {
		BaseApplication.getActivityManager();
		// Asks the activity manager to destroy the page registered as "LaoDianActivity" before any
		// route below starts a new one.
		ActivityManagerApplication.destoryActivity("LaoDianActivity");
		if(isUpdate){
			comment_success_text.setText("修改成功!");
			myHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// 已用返回键离开时不再跳转
					if (isFinishing()) {
						return;
					}
		        	Intent intent = new Intent(CommentSuccessActivity.this,MyCommentActivity.class);
					startActivity(intent);
					finish();
				}
			},2000);
		}else if(isLoginActivity){
			 // The login case finishes at once with no delay and no new page, so whatever lies
			 // beneath this activity is shown.
			 finish();
		}else{
			myHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// 已用返回键离开时不再跳转
					if (isFinishing()) {
						return;
					}
		        	// Reuses the incoming intent so its extras carry over, then points it at
		        	// LaoDianActivity and adds the isCommentSuccessActivity flag.
		        	Intent intent = getIntent();
					intent.setClass(CommentSuccessActivity.this, LaoDianActivity.class);
					intent.putExtra("isCommentSuccessActivity", true);
					Bundle bundle = new Bundle();
					// Puts back the same bean that initData read, under the same laodian_data key.
					bundle.putSerializable("laodian_data", bean);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			},2000);
		}
	}
	private void initView() {
		setContentView(R.layout.activity_comment_success);
		comment_success_text = (TextView) findViewById(R.id.comment_success_text);
		backicon = (ImageView) findViewById(R.id.collectionsuccess_backicon);
		backicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        // Runs the same three-way routing as initAction but without waiting for the timer.
		        if(isUpdate){
					comment_success_text.setText("修改成功!");
		        	Intent intent = new Intent(CommentSuccessActivity.this,MyCommentActivity.class);
					startActivity(intent);
					finish();
		        }else if(isLoginActivity){
					 finish();
		        }else{
		        	Intent intent = getIntent();
					intent.setClass(CommentSuccessActivity.this, LaoDianActivity.class);
					intent.putExtra("isCommentSuccessActivity", true);
					Bundle bundle = new Bundle();
					bundle.putSerializable("laodian_data", bean);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
		        }
			}
		});
	}
}
