package com.alvoto.laodian.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.SuggestBean;

/**
 * Callback for the suggestion post. Only a reported success leads to the dialog that returns home.
 */
final class SuggestActivity$1 extends RequestCallBack<String> {
    final SuggestActivity activity;
    SuggestActivity$1(SuggestActivity suggestactivity) {
        activity = suggestactivity;
    }

    @Override
    public final void onFailure(HttpException httpexception, String s)
    {
        // Uses the application context rather than the activity for the toast.
        Toast.makeText(BaseApplication.getContext(), activity.getString(R.string.internet_fail_message), 0).show();
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseinfo)
    {
        String rs = (String)responseinfo.result;
        SuggestBean bean = (SuggestBean)new Gson().fromJson(rs, com.alvoto.laodian.bean.SuggestBean.class);
        // Only status "SUCCESS" counts as success. Any other status shows the server's msg as a
        // toast, and the form stays open.
        if("SUCCESS".equals(bean.status))
        {
            SuggestActivity.showSubmitSuccessDialog(activity);
            return;
        } else
        {
            Toast.makeText(BaseApplication.getContext(), bean.msg, 0).show();
            return;
        }
    }
}
