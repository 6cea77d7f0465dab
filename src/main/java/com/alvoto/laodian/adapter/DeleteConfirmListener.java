/*
 * Sends the delete request for one recommendation once the dialog is confirmed. The body is JSON
 * with only the bean's sr_id, wrapped in a Prise, posted through the shared HttpUtils. The reply
 * goes to a DeleteCallback bound to the same adapter and row position.
 */
package com.alvoto.laodian.adapter;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.bean.MyrecmdBean;
import com.alvoto.laodian.bean.Prise;
import com.alvoto.laodian.util.ConfirmCallback;
import com.alvoto.laodian.util.HttpManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

final class DeleteConfirmListener implements ConfirmCallback {
    final DeleteClickListener outer;
    private final MyrecmdBean bean;
    private final int position;

    DeleteConfirmListener(DeleteClickListener outer, MyrecmdBean bean, int position) {
        this.outer = outer;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // 删除推荐
        String url = "http://api.example:8888/os-manager/restful/getData/deleteShopReferrer?v=" + System.nanoTime();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        Prise prise = new Prise();
        prise.sr_id = bean.getSr_id();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(prise), "UTF-8"));
            params.setContentType("application/json");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpManager.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new DeleteCallback(outer.adapter, position));
    }
}
