/*
 * Handles the reply to a remove-favourite request, the reverse of FavoriteAddCallback. On the
 * success code it restores the unfavourited icon and resets both the listener's enshrined flag and
 * the bean's is_store_enshrine to 0, so the next tap adds again. The other recognised code starts
 * an automatic login with saved credentials. A network failure is ignored, so the icon and flags
 * keep their earlier values.
 */
package com.alvoto.laodian.adapter;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.util.AutoLogin;

final class FavoriteDeleteCallback extends RequestCallBack<String> {
    private final LaodianViewHolder holder;
    private final AllLaoDianBean.LaodianBean bean;
    final FavoriteClickListener outer;

    FavoriteDeleteCallback(FavoriteClickListener outer, LaodianViewHolder holder, AllLaoDianBean.LaodianBean bean) {
        this.outer = outer;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        LaodianResponseModel model = new Gson().fromJson(result, LaodianResponseModel.class);
        String responseCode = model.rp_code;
        if ("S_001".equals(responseCode)) {
            holder.favoriteView.setImageResource(R.drawable.app_66);
            outer.enshrined = 0;
            bean.is_store_enshrine = 0;
        } else if ("U-R-0001".equals(responseCode)) {
            AutoLogin.loginWithSavedCredentials();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

}
