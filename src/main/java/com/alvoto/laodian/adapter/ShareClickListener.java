/*
 * Opens the ShareSDK share sheet for one shop in LaodianAdapter2, with fixed text and links and
 * the shop's picture as the image.
 */
package com.alvoto.laodian.adapter;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

final class ShareClickListener implements View.OnClickListener {
    private final int position;
    final LaodianAdapter2 adapter;

    ShareClickListener(LaodianAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The picture is read at tap time from laodianList, using the position captured at bind
        // time, so it follows whichever bean sits there now.
        final String imageUrl = "http://api.example:8888/os-manager/" + adapter.laodianList.get(position).laodianPictrueUrl;
        ShareSDK.initSDK(adapter.context);
        OnekeyShare oks = new OnekeyShare();
        // text是分享文本，所有平台都需要这个字段
        oks.setText("亲们，这家老店很赞！非常有当地特色。有时间去体验哦!  " + "http://zhushou.360.cn/detail/index/soft_id/3147847");
        // 分享网络图片
        oks.setImageUrl(imageUrl);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
        // 启动分享GUI
        oks.show(adapter.context);
    }
}
