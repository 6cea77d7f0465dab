/*
 * Shows a user's souvenirs in a grid, or an empty-state layout when there are none. The user id
 * comes from the constructor or, by default, from PersonInfoActivity.userId. All work happens in
 * onActivityCreated, which binds the views and sends one GET whose failure is logged and answered
 * with a toast asking to check the connection. A "S_001" response builds a new SouvenirAdapter.
 * "U-R-0001" triggers a saved-credential login but does not repeat the request.
 */
package com.alvoto.laodian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.PersonInfoActivity;
import com.alvoto.laodian.adapter.SouvenirAdapter;
import com.alvoto.laodian.bean.Souvenir;
import com.alvoto.laodian.bean.SouvenirBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public final class SouvenirFragment extends Fragment {

  /**
   * Copies PersonInfoActivity.userId at construction, so this instance keeps that value even if
   * the field changes later.
   */
  public SouvenirFragment() {
    this.userId = PersonInfoActivity.userId;
  }

  List<Souvenir> souvenirs = new ArrayList<Souvenir>();
  GridView gridView;
  LinearLayout emptyLayout;
  private View rootView;
  Activity activity;
  SouvenirAdapter adapter;
  /**
   * Appended as u_id to the request URL, selecting whose souvenirs are fetched.
   */
  private int userId;

  public SouvenirFragment(int userId) {
    super();
    this.userId = userId;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.activity = this.getActivity();
    this.rootView = this.getView();
    this.gridView = ((GridView) this.rootView
        .findViewById(R.id.souvenir_gridview));
    this.emptyLayout = ((LinearLayout) this.rootView
        .findViewById(R.id.laodian_data_empty_layout));
    // v=nanoTime makes each URL distinct; u_id is appended after it on the next line.
    String url = "http://api-server.example:8888/os-manager/"+
        "restful/account/mySouvenir?v="
        + System.nanoTime();
    url = url + "&u_id=" + userId;
    // The params carry only the content type; every query value travels in the URL itself.
    RequestParams params = new RequestParams();
    params.setContentType("application/json");
    HttpManager.getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
        params, new RequestCallBack<String>() {

          @Override
          public void onFailure(HttpException error, String msg) {
            // Appending "" turns a null message into the text "null", so Log.e is never handed
            // null.
            Log.e( "NET_ERROR", msg + "");
            // 网络访问失败，提示重试
            Toast.makeText(activity,
                getString(R.string.toast_check_connection), Toast.LENGTH_SHORT)
                .show();
          }

          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
            String json = responseInfo.result;
            SouvenirBean data = null;
            Gson gson = new Gson();
            data = gson.fromJson(json, SouvenirBean.class);
            String rp_code = data.getRp_code();
            // rp_code decides the branch: "S_001" shows results, "U-R-0001" attempts a login, and
            // any other code leaves the grid as it was.
            if (rp_code.equals("S_001")) {
              // The field is replaced by the server's list rather than filled in place, and the
              // new adapter is built over it.
              souvenirs = data.getRp_results();
              if (souvenirs != null && souvenirs.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                // Each success creates a fresh adapter and sets it on the grid, replacing any
                // earlier one.
                adapter = new SouvenirAdapter(activity, souvenirs);
                gridView.setAdapter(adapter);
              } else {
                emptyLayout.setVisibility(View.VISIBLE);
              }
            } else if (rp_code.equals("U-R-0001")) {
              // The login result is ignored and no second request is made, so the grid stays
              // unchanged until the fragment's activity is created again.
              AutoLogin.loginWithSavedCredentials();
            }
          }
        });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_souvenir, container, false);
  }
}
