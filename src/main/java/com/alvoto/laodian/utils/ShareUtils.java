/*
 * Shows the ShareSDK one-key share dialog, filled with the given text and image path.
 */
package com.alvoto.laodian.utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {

	
	public static void showShare(Context context,String shareContent,String imgPath){
		// The SDK is initialized on every call, before the share dialog is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize();
		  
		oks.setText(shareContent);
		oks.setImagePath(imgPath);
		// 启动分享GUI
		 oks.show(context);
	}
}
