/*
 * Posts the tapped row's bean to the adapter's Handler as a message with what = 133. The Handler's
 * owner then acts on that shop.
 */
package com.alvoto.laodian.adapter;

import android.os.Message;
import android.view.View;

import com.alvoto.laodian.bean.AllLaoDianBean;

final class MessageClickListener implements View.OnClickListener {
    private final AllLaoDianBean.LaodianBean bean;
    final LaodianAdapter2 adapter;

    MessageClickListener(LaodianAdapter2 adapter, AllLaoDianBean.LaodianBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // 去往留言页面。
        Message msg = new Message();
        msg.what = 133;
        msg.obj = bean;
        adapter.handler.sendMessage(msg);
    }
}
