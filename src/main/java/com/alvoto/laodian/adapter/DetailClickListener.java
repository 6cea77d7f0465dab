/*
 * Turns a tap on a whole shop row into a Handler message with what = 135 and the row's bean as
 * obj. Whoever owns the adapter's Handler decides how the detail page is opened.
 */
package com.alvoto.laodian.adapter;

import android.os.Message;
import android.view.View;

import com.alvoto.laodian.bean.AllLaoDianBean;

final class DetailClickListener implements View.OnClickListener {
    private final AllLaoDianBean.LaodianBean bean;
    final LaodianAdapter2 adapter;

    DetailClickListener(LaodianAdapter2 adapter, AllLaoDianBean.LaodianBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 135;
        msg.obj = bean;
        adapter.handler.sendMessage(msg);
    }
}
