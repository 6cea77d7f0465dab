/*
 * Fetches the user's integral balance and its rules from a REST endpoint when the screen is
 * created. Gson parses the response into IntegralData. On a success code the balance fills one
 * text view, and a title plus the rules fill the other. On the session code the activity tries to
 * log in with saved credentials and, if that succeeds, repeats the whole request. Network failures
 * are only logged.
 */
package com.alvoto.laodian.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.IntegralBean;
import com.alvoto.laodian.bean.IntegralData;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    String tag = IntegralActivity.class.getSimpleName();

    TextView integralView;
    TextView ruleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_integral);
        initViews();
        setTitleText(getString(R.string.str_account_integral));
        integralView = (TextView) findViewById(R.id.info);
        ruleView = (TextView) findViewById(R.id.rules);

        loadIntegral();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftCommonBtn:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Kept as a separate method so the session branch can call it again after re-login, and each
     * call sends a new asynchronous GET.
     */
    final void loadIntegral() {

        // Appending System.nanoTime() gives every call a distinct query string.
        String url = "http://api.example:8888/os-manager/restful/account/myIntegral?v=" + System.nanoTime();

        HttpUtils httpUtils = HttpManager.getHttpUtils();

        httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;

                // A null or empty body is ignored, and neither view changes.
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
                    IntegralData data = gson.fromJson(result, IntegralData.class);
                    String rp_code = data.getRp_code();

                    if (rp_code.equals("S_001")) {
                        IntegralBean integralObject = data.getRp_results();

                        // Concatenating with an empty string turns the value into a String, so
                        // setText always receives text, whatever type getIntegral returns.
                        integralView.setText(integralObject.getIntegral() + "");
                        String[] ruleStrings = integralObject.getRule();

                        // The rules text is the title line followed by one rule per line, each
                        // ending in a newline. For example, rules {"a","b"} give title, a and b on
                        // three lines with a trailing newline.
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(getString(R.string.integral_rule_title) + "\n");
                        for (int i = 0; i < ruleStrings.length; i++) {

                            buffer.append(ruleStrings[i] + "\n");
                        }

                        ruleView.setText(buffer.toString());
                    } else if ("U-R-0001".equals(rp_code)) {
                        // session expired: log in again, then retry if that worked
                        if (AutoLogin.loginWithSavedCredentials()) {
                            loadIntegral();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The views keep whatever text they already held, so the user sees no error
                // message.
                Log.e(tag, "net error");
            }
        });
    }

}
