/*
 * Shows one user's store remarks in a list and lets the viewer reply to them. onCreateView
 * inflates fragment_my_comment; onActivityCreated then finds the list and the empty layout in it
 * and calls loadComments. loadComments sends an asynchronous GET, parses the body with Gson and
 * either binds the results to a CommentAdapter2 or shows the empty layout. The adapter reports
 * replies through listener, which posts a JSON body and reloads on success. Both requests answer
 * the U-R-0001 code by logging in with saved credentials and repeating the same call.
 */
package com.alvoto.laodian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.PersonInfoActivity;
import com.alvoto.laodian.adapter.CommentAdapter2;
import com.alvoto.laodian.adapter.CommentSubmitListener;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.InternetCommentBeanList;
import com.alvoto.laodian.bean.InternetCommentBeanList.InternetCommentBean;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.bean.PersonCommentBean;
import com.alvoto.laodian.bean.PersonCommentData;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

@SuppressLint("ValidFragment")
public final class PersonCommentFragment extends Fragment {
  /**
   * When the system re-creates the fragment it calls this no-arg constructor, which reads the id
   * from PersonInfoActivity.userId instead of a value given to the other constructor.
   */
  public PersonCommentFragment() {
    this.userId = PersonInfoActivity.userId;
  }

  /**
   * Replaced by the result list of each S_001 response, which may be null; the code checks for
   * null before using it.
   */
  List<PersonCommentBean> comments = new ArrayList<PersonCommentBean>();
  Activity activity;
  ListView listView;
  LinearLayout emptyLayout;
  /**
   * Created on the first non-empty load and reused afterwards, so the list view gets an adapter
   * only once and later loads go through setComments.
   */
  CommentAdapter2 adapter;
  ProgressDialog progressDialog;
  private View rootView;
  private int userId;

  public PersonCommentFragment(int userId) {
    super();
    this.userId = userId;
  }

  /**
   * Returns at once; the views change later, in the xUtils callback. The v parameter carries the
   * current time, so no two requests share a URL.
   */
  public void loadComments() {
    String url = "http://api-server.example:8888/os-manager/"
        + "restful/store/remark/my?v="
        + System.currentTimeMillis()
        + "&version_code="
        + "1.4.3";
    // u_id picks whose remarks are loaded; it is the id set by whichever constructor ran.
    url += "&u_id=" + userId;
    HttpUtils httpUtils = HttpManager.getHttpUtils();
    httpUtils.send(HttpMethod.GET, url,
        new RequestCallBack<String>() {

          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
            String json = responseInfo.result;
            PersonCommentData data = null;
            Gson gson = new Gson();
            data = gson.fromJson(json, PersonCommentData.class);
            String rp_code = data.getRp_code();
            // Only S_001 changes the list; any code other than S_001 or U-R-0001 leaves the views
            // as they are.
            if (rp_code.equals("S_001")) {
              comments = data.getRp_results();
              // A null or empty result shows the empty layout and does not touch the adapter.
              if (comments != null && comments.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                if (adapter == null) {
                  adapter = new CommentAdapter2(activity, comments);
                  // The adapter reports reply submissions back through listener, defined further
                  // down in this class.
                  adapter.setListener(listener);
                  listView.setAdapter(adapter);
                } else {
                  adapter.setComments(comments);
                }
              } else {
                emptyLayout.setVisibility(View.VISIBLE);
              }
            } else if ("U-R-0001".equals(rp_code)) {
              // Reloads only when the saved-credential login returns true; a false return ends
              // here with the views unchanged.
              if (AutoLogin.loginWithSavedCredentials()) {
                loadComments();
              }
            }
          }

          @Override
          public void onFailure(HttpException error, String msg) {
          }
        });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.activity = this.getActivity();
    // getView returns the root made in onCreateView, so this relies on onCreateView having run
    // first, which the fragment lifecycle guarantees.
    this.rootView = this.getView();
    this.emptyLayout = ((LinearLayout) this.rootView
        .findViewById(R.id.laodian_data_empty_layout));
    this.listView = ((ListView) this.rootView
        .findViewById(R.id.laodian_comment_list));
    loadComments();
  }

  /**
   * Handed to CommentAdapter2. targetUserId is not put in the request; it is only passed back into
   * submitComment on a retry.
   */
  CommentSubmitListener listener = new CommentSubmitListener() {

    @Override
    public void submitComment(final int sId, int srId, int targetUserId,
        String content, final int position) {
      // When not logged in, a tip dialog is shown instead of sending anything (the else branch at
      // the end).
      if (PreferenceUtil.getBoolean2(activity, "isLogin")) {
        // The reply must have at least 6 chars: a 5-char reply only shows a toast and sends
        // nothing, and a null one is treated the same way.
        if (content == null || content.length() < 6) {
          Toast.makeText(activity, "亲，评论的字符不能少于6个，请重新输入" , Toast.LENGTH_SHORT)
              .show();
        } else {
          // Indeterminate and not cancelable, so it stays up until one of the callbacks below
          // dismisses it.
          progressDialog = ProgressDialog.show(activity, "", "正在提交评论", true,
              false);
          InternetCommentBeanList commentBeanList = new InternetCommentBeanList();
          // InternetCommentBean is an inner class, so it can only be created through an enclosing
          // InternetCommentBeanList instance.
          InternetCommentBean bean = commentBeanList.new InternetCommentBean();
          String url = "http://api-server.example:8888/os-manager/"
              + "restful/store/remark/add";
          bean.sr_remark_comment = content;
          bean.s_id = sId;
          bean.sr_id = srId;
          Gson gson = new Gson();
          RequestParams params = new RequestParams();
          try {
            // The bean, with only the three fields set above, is sent as a UTF-8 JSON body.
            params.setBodyEntity(new StringEntity(gson.toJson(bean), "UTF-8"));
            params.setContentType("application/json");
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          HttpManager.getHttpUtils().send(HttpMethod.POST, url, params,
              new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                  if (!isHidden()) {
                    progressDialog.dismiss();
                  }
                  String json = responseInfo.result;
                  LaodianResponseModel data = null;
                  Gson gson = new Gson();
                  data = gson.fromJson(json,
                      LaodianResponseModel.class);
                  String rp_code = data.rp_code;
                  if ("S_001".equals(rp_code)) {
                    Toast.makeText(activity, "回复成功！" , Toast.LENGTH_SHORT)
                        .show();
                    // position is the row index passed into submitComment, captured as final so
                    // this callback can use it.
                    adapter.clearInput(position);
                    loadComments();
                  } else if ("U-R-0001".equals(rp_code)) {
                    if (AutoLogin.loginWithSavedCredentials()) {
                      // Resubmits with the same arguments after the saved-credential login
                      // succeeds, which shows a new progress dialog and sends the POST again.
                      listener.submitComment(sId, srId, targetUserId, content,
                          position);
                    }
                  }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                  if (!isHidden()) {
                    progressDialog.dismiss();
                  }
                  // 网络访问失败，提示重试
                  Toast.makeText(BaseApplication.getContext(),
                      getString(R.string.toast_check_connection),
                      Toast.LENGTH_SHORT).show();
                }
              });
        }
      } else {
        DialogHelper.showTipDialog(activity, "亲,请登录后再回复评论" );
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    return inflater.inflate(R.layout.fragment_my_comment, container, false);
  }
}
