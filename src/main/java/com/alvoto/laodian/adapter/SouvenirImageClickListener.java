/*
 * Posts message 90, carrying a fixed image URL, to the owning SouvenirAdapter2's handler on each
 * tap, with a new Message for every click.
 */
package com.alvoto.laodian.adapter;

import android.os.Message;
import android.view.View;

final class SouvenirImageClickListener implements View.OnClickListener {
	private final SouvenirAdapter2 adapter;
	private String url;
	public SouvenirImageClickListener(SouvenirAdapter2 adapter,String url) {
		super();
		this.adapter=adapter;
		this.url=url;
	}

	public void onClick(View v) {
		Message msg=new Message();
		msg.what=90;
		msg.obj=url;
		adapter.handler.sendMessage(msg);
	}
}
