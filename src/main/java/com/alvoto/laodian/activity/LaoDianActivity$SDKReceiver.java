package com.alvoto.laodian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class LaoDianActivity$SDKReceiver extends BroadcastReceiver {
	final LaoDianActivity activity;

	public LaoDianActivity$SDKReceiver(LaoDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		if (s.equals("permission check error")) {
			Toast.makeText(activity, "key验证出错!请在 AndroidManifest.xml文件中检查 key 设置", Toast.LENGTH_SHORT).show();
		} else if (s.equals("network error")) {
			Toast.makeText(activity, "网络出错", Toast.LENGTH_SHORT).show();
		}
	}
}
