/*
 * Handles the server's reply to deleting one of the user's recommendations, and on success removes
 * that row from the shared list of MyRecmdAdapter and redraws it. The reply is parsed with Gson
 * into a PriseBean. The success code with a result of 1 counts as deleted; the other recognised
 * code shows a login prompt instead.
 */
package com.alvoto.laodian.adapter;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.bean.MyrecmdBean;
import com.alvoto.laodian.bean.PriseBean;
import com.alvoto.laodian.util.DialogHelper;

final class DeleteCallback extends RequestCallBack<String> {
    final MyRecmdAdapter adapter;
    private final MyrecmdBean item;

    DeleteCallback(MyRecmdAdapter adapter, int position) {
        this.adapter = adapter;
        // The item is looked up once, when the request is sent, so position must be a valid index
        // into recmdList at that moment or get throws.
        this.item = adapter.recmdList.get(position);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        PriseBean bean = new Gson().fromJson(result, PriseBean.class);
        String code = bean.getRp_code();
        if ("S_001".equals(code)) {
            // 删除成功
            if (bean.getRp_results() == 1) {

                Toast.makeText(adapter.context, "删除成功！", Toast.LENGTH_SHORT).show();

                // The deleted row itself is removed, wherever earlier deletes have moved it.
                adapter.recmdList.remove(item);

                adapter.notifyDataSetChanged();
            }

        } else if ("U-R-0001".equals(code)) {
            DialogHelper.showTipDialog(adapter.context, "亲，请登录后再删除");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failure is only logged with its exception code; the list and the screen stay as they
        // were.
        Log.e("MyRecmdAdapter---error", error.getExceptionCode() + "");

    }

}
