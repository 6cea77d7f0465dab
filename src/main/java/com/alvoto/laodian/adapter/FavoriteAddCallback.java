/*
 * Handles the reply to an add-favourite request from FavoriteClickListener. On the success code it
 * shows the favourited icon and sets both the listener's enshrined flag and the bean's
 * is_store_enshrine to 1. As a result, the next tap on that listener sends a delete, and a later
 * redraw of the row keeps the new state. The other recognised code starts an automatic login from
 * saved credentials.
 */
package com.alvoto.laodian.adapter;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.util.AutoLogin;

final class FavoriteAddCallback extends RequestCallBack<String> {
    private final LaodianViewHolder holder;
    private final AllLaoDianBean.LaodianBean bean;
    final FavoriteClickListener outer;

    FavoriteAddCallback(FavoriteClickListener outer, LaodianViewHolder holder, AllLaoDianBean.LaodianBean bean) {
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
            holder.favoriteView.setImageResource(R.drawable.app_67);
            outer.enshrined = 1;
            bean.is_store_enshrine = 1;
        } else if ("U-R-0001".equals(responseCode)) {
            AutoLogin.loginWithSavedCredentials();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure only shows the favorite_error string as a toast; no flag or icon
        // changes.
        Toast.makeText(outer.adapter.context,
                outer.adapter.context.getString(R.string.favorite_error), Toast.LENGTH_SHORT).show();
    }

}
