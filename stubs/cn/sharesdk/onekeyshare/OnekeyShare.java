/*
 * Stand-in for ShareSDK's one-key share dialog (cn.sharesdk.onekeyshare), a sharing service that can't be
 * had here. show() hands the text, and the title link when the text doesn't hold it already, to Android's own
 * share chooser (ACTION_SEND, text/plain). Images and the site link are not shared.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String text;
	private String titleUrl;

	public void setText(String text) {
		this.text = text;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	/** Not shared: the chooser gets text only. */
	public void setImageUrl(String imageUrl) {
	}

	/** Not shared: the chooser gets text only. */
	public void setImagePath(String imagePath) {
	}

	/** Not shared: the chooser gets text only. */
	public void setSiteUrl(String siteUrl) {
	}

	/** No platform sign-in happens here, so there is nothing to disable. */
	public void disableSSOWhenAuthorize() {
	}

	public void show(Context context) {
		String message = text == null ? "" : text;
		if (titleUrl != null && !message.contains(titleUrl)) {
			message = message.length() == 0 ? titleUrl : message + " " + titleUrl;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, message);
		Intent chooser = Intent.createChooser(send, null);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
