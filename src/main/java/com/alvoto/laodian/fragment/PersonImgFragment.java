/*
 * Shows a user's images in a grid fetched from the server, or an empty-state layout when there are
 * none. The user id comes from the constructor argument or, with the no-argument constructor, from
 * PersonInfoActivity.userId. onCreateView inflates the layout, then onActivityCreated looks up the
 * views and calls loadImages. That order matters because the response callback writes to
 * emptyLayout and gridView. When the server answers "U-R-0001", loadImages logs in with saved
 * credentials and requests again.
 */
package com.alvoto.laodian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.PersonInfoActivity;
import com.alvoto.laodian.adapter.ImageUrlAdapter;
import com.alvoto.laodian.bean.PersonImgData;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;

@SuppressLint("ValidFragment")
public final class PersonImgFragment extends Fragment {
  /**
   * Copies PersonInfoActivity.userId as it stands when the fragment is built, so a later change to
   * that static field is not seen by this instance.
   */
  public PersonImgFragment() {
    this.userId = PersonInfoActivity.userId;
  }

  private int userId;
  LinearLayout emptyLayout;
  GridView gridView;
  ImageUrlAdapter adapter;
  private View rootView;
  Activity activity;

  public PersonImgFragment(int userId) {
    super();
    this.userId = userId;
  }

  /**
   * Needs the views from onActivityCreated to be bound first, because the callback writes to them
   * directly.
   */
  final void loadImages() {
    // The v parameter carries the current time, so each request URL is distinct.
    String url = "http://api-server.example:8888/os-manager/"
        + "/restful/account/myImg?v=" + System.currentTimeMillis();
    url = url + "&u_id=" + userId;
    HttpManager.getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
        new RequestCallBack<String>() {

          @Override
          public void onFailure(HttpException error, String msg) {
          }

          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
            String json = responseInfo.result;
            PersonImgData data = null;
            Gson gson = new Gson();
            // The whole response body is mapped onto PersonImgData, and rp_code picks the branch
            // below.
            data = gson.fromJson(json, PersonImgData.class);

            String rp_code = data.getRp_code();
            if (rp_code.equals("S_001")) {
              String[] imgUrls = data.getRp_results();
              if (imgUrls != null && imgUrls.length > 0) {
                emptyLayout.setVisibility(View.GONE);
                // Each success builds a fresh adapter over the returned URL array and replaces
                // whatever adapter the grid had.
                adapter = new ImageUrlAdapter(activity, imgUrls);
                gridView.setAdapter(adapter);
              } else {
                emptyLayout.setVisibility(View.VISIBLE);
              }
            } else if ("U-R-0001".equals(rp_code)) {
              // The request is repeated only when the saved-credential login reports true, so a
              // refused login ends the attempt here.
              if (AutoLogin.loginWithSavedCredentials()) {
                loadImages();
              }
            }
          }
        });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity = this.getActivity();
    this.rootView = this.getView();
    // getView returns the layout that onCreateView inflated, which is why these lookups can only
    // happen once the view exists.
    emptyLayout = (LinearLayout) rootView
        .findViewById(R.id.laodian_data_empty_layout);
    gridView = (GridView) this.rootView.findViewById(R.id.souvenir_gridview);
    loadImages();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_person_img, container, false);
  }
}
