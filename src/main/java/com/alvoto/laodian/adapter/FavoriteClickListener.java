/*
 * Toggles a shop's favourite state when its icon is tapped. A login flag in preferences is checked
 * first; without it a tip dialog is shown and nothing is sent. The current state lives in the
 * enshrined field, which LaodianAdapter2 seeds from the bean. Only FavoriteAddCallback or
 * FavoriteDeleteCallback update it, after the server agrees, so each tap chooses add or delete
 * from the last confirmed state. Both branches post a JSON body built from the shop's s_id.
 */
package com.alvoto.laodian.adapter;

import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

final class FavoriteClickListener implements View.OnClickListener {
    final LaodianAdapter2 adapter;
    private final AllLaoDianBean.LaodianBean bean;
    private final LaodianViewHolder holder;
    /**
     * Greater than zero means favourited; this value alone picks which endpoint the next tap
     * calls.
     */
    int enshrined;

    FavoriteClickListener(LaodianAdapter2 adapter, int enshrined, AllLaoDianBean.LaodianBean bean, LaodianViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        this.enshrined = enshrined;
    }

    @Override
    public void onClick(View v) {
        boolean isLogin = PreferenceUtil.getBoolean2(
                BaseApplication.getContext(), "isLogin");
        if (!isLogin) {
            DialogHelper.showTipDialog(adapter.context, "亲，请登录后再收藏老店...");
            return;
        }
        // 判断商店是否被收藏，取消收藏否则添加收藏。
        if (enshrined > 0) {
            // 取消收藏
            AllLaoDianBean.LaodianBean requestBean = new AllLaoDianBean().new LaodianBean();
            // A fresh LaodianBean is built so that s_id is the only value copied from the list
            // bean into the request body. The inner class needs an AllLaoDianBean instance to be
            // created.
            requestBean.s_id = bean.s_id;
            RequestParams params = new RequestParams();
            Gson gson = new Gson();
            try {
                params.setBodyEntity(new StringEntity(gson.toJson(requestBean),
                        "UTF-8"));
                params.setContentType("application/json");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The callback receives this listener so that it can set enshrined once the server
            // reports success.
            HttpManager
                    .getHttpUtils()
                    .send(HttpRequest.HttpMethod.POST,
                            "http://api.example:8888/os-manager//restful/store/enshrine//delete",
                            params,
                            new FavoriteDeleteCallback(this, holder, bean));

        } else {
            // 添加收藏

            AllLaoDianBean.LaodianBean requestBean = new AllLaoDianBean().new LaodianBean();
            requestBean.s_id = bean.s_id;

            RequestParams params = new RequestParams();
            Gson gson = new Gson();
            try {
                params.setBodyEntity(new StringEntity(gson.toJson(requestBean),
                        "UTF-8"));
                params.setContentType("application/json");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpManager
                    .getHttpUtils()
                    .send(HttpRequest.HttpMethod.POST,
                            "http://api.example:8888/os-manager//restful/store/enshrine/add",
                            params,
                            new FavoriteAddCallback(this, holder, bean));
        }
    }
}
