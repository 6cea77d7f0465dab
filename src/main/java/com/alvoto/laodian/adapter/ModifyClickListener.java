/*
 * Opens ModifyShopActivity for one recommendation, passing its sr_id under the MODIFY_ID extra.
 * The adapter's context starts the activity, so it needs to be an Activity or else the intent
 * needs a new-task flag.
 */
package com.alvoto.laodian.adapter;

import android.content.Intent;
import android.view.View;

import com.alvoto.laodian.activity.ModifyShopActivity;
import com.alvoto.laodian.bean.MyrecmdBean;

final class ModifyClickListener implements View.OnClickListener {
    private final MyrecmdBean bean;
    final MyRecmdAdapter adapter;

    ModifyClickListener(MyRecmdAdapter adapter, MyrecmdBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(adapter.context, ModifyShopActivity.class);
        // 将sr_id传入编辑页面。
        i.putExtra("MODIFY_ID", bean.getSr_id());
        adapter.context.startActivity(i);
    }
}
