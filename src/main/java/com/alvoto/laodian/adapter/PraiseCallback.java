/*
 * Applies the server's answer to a praise tap to the row at the stored position. A result of 1
 * marks the shop as praised and adds one to its count; -1 clears the mark and subtracts one.
 * Either change is followed by notifyDataSetChanged, so getView redraws the icon and number. The
 * server decides which way the tap went, and no toggle is kept on the client.
 */
package com.alvoto.laodian.adapter;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.bean.PriseBean;
import com.alvoto.laodian.util.AutoLogin;

final class PraiseCallback extends RequestCallBack<String> {
    final LaodianAdapter2 adapter;
    private final int position;

    PraiseCallback(LaodianAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        PriseBean bean = new Gson().fromJson(result, PriseBean.class);
        String code = bean.getRp_code();
        if ("S_001".equals(code)) {
            // 代表赞成功或取消赞成功。
            if (bean.getRp_results() == 1) {

                // 点赞成功
                adapter.laodianList.get(position).s_current_praise = 1;

                // Example: a count of 12 becomes 13 after a result of 1, and returns to 12 after a
                // later -1.
                adapter.laodianList.get(position).s_praise_count++;

                adapter.notifyDataSetChanged();
            } else if (bean.getRp_results() == -1) {
                // 取消赞成功
                adapter.laodianList.get(position).s_current_praise = 0;

                adapter.laodianList.get(position).s_praise_count--;

                adapter.notifyDataSetChanged();
            }
        } else if ("U-R-0001".equals(code)) {
            AutoLogin.loginWithSavedCredentials();
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.e("LaodianAdapter---error", error.getExceptionCode() + "");

    }

}
