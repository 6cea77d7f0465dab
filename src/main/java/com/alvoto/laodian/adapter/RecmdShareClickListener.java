/*
 * Opens the ShareSDK one-key share sheet for a recommendation, with fixed promotional text and
 * title link and the recommendation's logo as the picture. ShareSDK is initialised with the
 * adapter's context on every tap, before the share object is built.
 */
package com.alvoto.laodian.adapter;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alvoto.laodian.util.StringUtil;

final class RecmdShareClickListener implements View.OnClickListener {
    final MyRecmdAdapter adapter;
    private final String imageUrl;

    RecmdShareClickListener(MyRecmdAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        ShareSDK.initSDK(adapter.context);
        OnekeyShare oks = new OnekeyShare();
        // text是分享文本
        oks.setText("我在这里推荐了老店，亲们，快来推荐你身边的老店吧!  " + "http://zhushou.360.cn/detail/index/soft_id/3147847");
        // 有图片地址时才分享网络图片
        if (!StringUtil.isEmpty(imageUrl)) {
            oks.setImageUrl(imageUrl);
        }
        oks.setSiteUrl("http://sharesdk.cn");
        oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
        // 启动分享GUI
        oks.show(adapter.context);
    }
}
