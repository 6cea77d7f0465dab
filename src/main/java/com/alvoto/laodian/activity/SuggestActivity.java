/*
 * Collects written feedback, checks it and posts it as JSON for the logged-in user. onClick is the
 * entry point: text under 10 characters after trimming gets a warning dialog, and a missing login
 * opens LoginActivity. Otherwise a SuggestionBean with the stored phone and the text is sent.
 * SuggestionCallback reads the reply as SuggestBean. Status SUCCESS opens a dialog whose confirm
 * button, through SuccessConfirmListener, goes to HomeActivity and closes this screen.
 */
package com.alvoto.laodian.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.SuggestBean;
import com.alvoto.laodian.bean.SuggestionBean;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.ScreenUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class SuggestActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout sendButton;
	private EditText contentEdit;

	// Shows the confirmation dialog after a successful submit; confirming goes back home
	static void showSubmitSuccessDialog(SuggestActivity activity) {
		final Dialog alertDialog = new Dialog(activity, R.style.tip_dialog);
		View root = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_toast, null);

		TextView tv = (TextView) root.findViewById(R.id.message);
		tv.setText("\u63d0\u4ea4\u6210\u529f,\u611f\u8c22\u60a8\u7684\u5b9d\u8d35\u5efa\u8bae...");

		LinearLayout contentLayout = (LinearLayout) root.findViewById(R.id.contentLayout);
		// The panel width is five sixths of the screen, computed in integer math; a 1080 px wide
		// screen gives 900 px. The short-text warning in onClick uses the same sizing.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(activity)*5/6, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(params);

		TextView confirmTv = (TextView) root.findViewById(R.id.confirmTextView);
		confirmTv.setOnClickListener(new SuccessConfirmListener(activity, alertDialog));
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.setContentView(root);
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.activity_suggest);
		
		initViews();
		setTitleText(getString(R.string.suggest));
		sendButton = (LinearLayout) findViewById(R.id.sendLinearLayout);
		sendButton.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.contentEditText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendLinearLayout:
			Gson gson = new Gson();
			String content = contentEdit.getText().toString().trim();
			// Length is counted on the trimmed text in UTF-16 units, so 9 characters padded with
			// spaces still fail and open the warning dialog.
			if(content.length()<10){
				final Dialog alertDialog = new Dialog(this,R.style.tip_dialog);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
				View root = inflater.inflate(R.layout.dialog_toast, null);
				
				TextView tv = (TextView) root.findViewById(R.id.message);
				tv.setText("\u4e3a\u66f4\u597d\u7684\u4e3a\u60a8\u670d\u52a1\uff0c\u53cd\u9988\u5185\u5bb9\u4e0d\u5c11\u4e8e10\u4e2a\u5b57\u7b26...");
				
				LinearLayout contentLayout = (LinearLayout) root.findViewById(R.id.contentLayout);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(this)*5/6, LinearLayout.LayoutParams.WRAP_CONTENT);
				contentLayout.setLayoutParams(params);
				
				TextView  confirmTv = (TextView) root.findViewById(R.id.confirmTextView);
				confirmTv.setOnClickListener(new WarningDismissListener(this, alertDialog));
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.setCancelable(true);
				alertDialog.setContentView(root);
				alertDialog.show();
				
				return;
			}else if (PreferenceUtil.getBoolean2(BaseApplication.getContext(), "isLogin")) {
				// userPhone defaults to null when unset, and Gson by default leaves null fields
				// out of the JSON it writes.
				String userName = PreferenceUtil.getStringWithDefault(
						BaseApplication.getContext(), "userPhone", null);
				SuggestionBean bean = new SuggestionBean();

				bean.userName = userName;
				bean.content = content;

				RequestParams params = new RequestParams();
				try {
					StringEntity en = new StringEntity(gson.toJson(bean), "UTF-8");
					params.setBodyEntity(en);
					params.setContentType("application/json");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpManager.getHttpUtils()
						.send(HttpRequest.HttpMethod.POST,
								"http://api.example:8888/os-manager//restful/account/suggestion", params,
								new SuggestionCallback(this));
			} else {
				// The isSuggestActivity extra is set to true; this activity is not finished, so it
				// stays on the back stack beneath the login screen.
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("isSuggestActivity", true);
				startActivity(intent);
				return;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reply handler holding the activity explicitly. On failure only a toast appears, and the
	 * typed text stays in the editor for another try.
	 */
	static final class SuggestionCallback extends RequestCallBack<String> {
		final SuggestActivity activity;
		SuggestionCallback(SuggestActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onFailure(HttpException error, String msg)
		{
			Toast.makeText(BaseApplication.getContext(), activity.getString(R.string.internet_fail_message), Toast.LENGTH_SHORT).show();
		}

		@Override
		public final void onSuccess(ResponseInfo<String> info)
		{
			String rs = info.result;
			SuggestBean bean = new Gson().fromJson(rs, SuggestBean.class);
			// Only status SUCCESS counts; any other status shows the server's msg field as a
			// toast.
			if("SUCCESS".equals(bean.status))
			{
				SuggestActivity.showSubmitSuccessDialog(activity);
				return;
			} else
			{
				Toast.makeText(BaseApplication.getContext(), bean.msg, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	/**
	 * Confirm button of the short-text warning. It only dismisses the dialog, leaving the entered
	 * text in place.
	 */
	static final class WarningDismissListener implements View.OnClickListener {
		final SuggestActivity activity;
		private final Dialog alertDialog;

		WarningDismissListener(SuggestActivity activity, Dialog dialog)
		{
			this.activity = activity;
			alertDialog = dialog;
		}

		@Override
		public final void onClick(View view)
		{
			alertDialog.dismiss();
		}
	}

	/**
	 * Confirm button of the success dialog. After dismissing, it starts HomeActivity and finishes
	 * this screen, so Back does not return to the submitted form.
	 */
	static final class SuccessConfirmListener implements View.OnClickListener {
		final SuggestActivity activity;
		private final Dialog alertDialog;
		SuccessConfirmListener(SuggestActivity activity, Dialog dialog)
		{
			this.activity = activity;
			alertDialog = dialog;
		}

		@Override
		public final void onClick(View view)
		{
			alertDialog.dismiss();
			Intent intent = new Intent(activity,  HomeActivity.class );
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
