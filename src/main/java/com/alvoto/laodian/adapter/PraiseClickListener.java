/*
 * Sends a praise request for one shop when its praise area is tapped, with no login check. The
 * JSON body carries only the shop's s_id inside a Prise, posted with a time-based query parameter.
 */
package com.alvoto.laodian.adapter;

import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.Prise;
import com.alvoto.laodian.util.HttpManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

final class PraiseClickListener implements View.OnClickListener {
    private final AllLaoDianBean.LaodianBean bean;
    final LaodianAdapter2 adapter;
    private final int position;

    PraiseClickListener(LaodianAdapter2 adapter, AllLaoDianBean.LaodianBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 老店点赞无需判断登录
        // 点击点赞按钮
        String url = "http://api.example:8888/os-manager/restful/getData/shopPraise?v=" + System.nanoTime();
        RequestParams params = new RequestParams();

        Gson gson = new Gson();
        Prise prise = new Prise();
        prise.s_id = bean.s_id;
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(prise), "UTF-8"));
            params.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the position is passed on, so PraiseCallback updates whichever bean sits at that
        // index of laodianList when the reply arrives.
        HttpManager.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new PraiseCallback(adapter, position));
    }

}
