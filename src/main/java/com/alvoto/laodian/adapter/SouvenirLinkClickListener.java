/*
 * Posts message 91, carrying a fixed link URL, to the owning SouvenirAdapter2's handler on each
 * tap; the handler's owner decides what to open.
 */
package com.alvoto.laodian.adapter;

import android.os.Message;
import android.view.View;

final class SouvenirLinkClickListener implements View.OnClickListener {
	private final SouvenirAdapter2 adapter;
	private String url;
	public SouvenirLinkClickListener(SouvenirAdapter2 adapter,String url) {
		super();
		this.adapter=adapter;
		this.url=url;
	}

	public void onClick(View v) {
		Message msg=new Message();
		msg.what=91;
		msg.obj=url;
		adapter.handler.sendMessage(msg);
	}
}
