package com.alvoto.laodian.activity;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.PriseBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.ImageUtil;

import java.io.File;

/**
 * Handles the upload response. Both outcomes first put the placeholder back, since onLeftClick
 * removed it before sending.
 */
final class ShopImageUploadActivity$2 extends RequestCallBack<String> {
    final ShopImageUploadActivity activity;ShopImageUploadActivity$2(ShopImageUploadActivity shopimageuploadactivity)
    {
        activity = shopimageuploadactivity;
    }
    @Override
    public final void onFailure(HttpException httpexception, String s)
    {
        Toast.makeText(activity.activity, activity.getString(R.string.internet_fail_message), 0).show();
        // The dialog is dismissed only while the activity is not finishing.
        if(!activity.isFinishing())
            activity.progressDialog.dismiss();
        activity.selectedPictures.add("CAMERA_PLACE");
    }
    @Override
    public final void onSuccess(ResponseInfo<String> responseinfo)
    {
        if(!activity.isFinishing())
            activity.progressDialog.dismiss();
        String rs = (String)responseinfo.result;
        activity.selectedPictures.add("CAMERA_PLACE");
        Gson gson = new Gson();
        // Only rp_code "S_001" together with rp_results 1 counts as a successful upload.
        PriseBean bean = (PriseBean)gson.fromJson(rs, com.alvoto.laodian.bean.PriseBean.class);
        String rp_code = bean.getRp_code();
        if("S_001".equals(rp_code))
        {
            int i = bean.getRp_results();
            if(i == 1)
            {
                // On success the whole laodian_pic folder is deleted. The album screen then opens
                // and this one finishes.
                ImageUtil.deleteFile((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append(File.separator).append("laodian_pic").toString());
                Toast.makeText(activity.activity, "\u4E0A\u4F20\u6210\u529F\uFF01", 0).show();
                Intent intent = new Intent();
                intent.setClass(activity.activity, com.alvoto.laodian.activity.ShopAlbumActivity.class);
                activity.startActivity(intent);
                activity.finish();
                return;
            } else
            {
                Toast.makeText(activity.activity, "\u4E0A\u4F20\u5931\u8D25\uFF01", 0).show();
                return;
            }
        }
        // This code triggers a re-login from saved credentials; the upload is not retried and no
        // message is shown. Any other code is ignored.
        if("U-R-0001".equals(rp_code))
            AutoLogin.loginWithSavedCredentials();
    }
}
