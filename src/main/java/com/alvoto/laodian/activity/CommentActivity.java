/*
 * Lets a user write a shop review with three sub-ratings, a per-person spend, text and up to six
 * photos, or edit the text and spend of an existing review. onCreate reads the launching intent
 * and wires each rating bar so that any change recomputes the averaged total. It also hands the
 * shared pictures list and a Handler to PhotoAdapter. The adapter's messages either open
 * SelectPictureActivity or delete a photo, and onActivityResult replaces the list with the chosen
 * paths. The title bar's left button, handled in onLeftClick, validates the form and posts either
 * a new review or an update, then acts on the result code the server returns.
 */
package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.PhotoAdapter;
import com.alvoto.laodian.application.ActivityManagerApplication;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.CommentBean;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.ImageUtil;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;
import com.alvoto.laodian.view.NoScrollGridView;
import com.alvoto.laodian.view.OnRatingChangeListener;
import com.alvoto.laodian.view.RatingBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.ListIterator;

import org.apache.http.entity.StringEntity;

/**
 * 店铺评论
 */
@SuppressLint("HandlerLeak")
public class CommentActivity extends BaseActivity {
    /**
     * Latest value reported by each sub-rating listener. All start at 0, so unrated bars count as
     * zero in the total: rating only environment at 3 gives a total of (3 + 0 + 0) / 3 = 1.0.
     */
    float environmentScore = 0.0f;
    float serviceScore = 0.0f;
    float otherScore = 0.0f;
    RatingBar ratingTotal;
    TextView totalScoreText;
    TextView countText;
    TextView environmentScoreText;
    TextView serviceScoreText;
    TextView otherScoreText;
    EditText commentEdit;
    PhotoAdapter pictureAdapter;
    /**
     * Paths shown by pictureAdapter, usually ending with one CAMERA_PLACE placeholder entry. The
     * same list goes to SelectPictureActivity and to the upload loop, so the placeholder has to be
     * stripped before uploading.
     */
    ArrayList<String> pictures = new ArrayList<String>();
    ProgressDialog progressDialog;
    private RatingBar ratingEnvironment;
    private RatingBar ratingService;
    private RatingBar ratingOther;
    private NoScrollGridView pictureGrid;
    private EditText perCapitaEdit;
    private Handler handler;
    private Intent intent;
    private int commentId;
    /**
     * Text from the "Comment" extra. When it is non-blank the screen edits that review instead of
     * adding one, and commentId (from "CommentId", -1 if absent) identifies it.
     */
    private String comment;
    /**
     * Time of the last accepted tap on the submit button, used to drop taps that come within one
     * second of it.
     */
    private long lastSubmitTime;


    /**
     * Submit handler for the title bar's left button. Checks run in order: text shorter than 6
     * characters, blank spend, spend of 10000 or more, then the mode choice; the first failing
     * check shows a dialog and nothing is sent. Taps closer than 1000 ms to the previous one are
     * ignored. lastSubmitTime is refreshed at the end whether validation passed or not, so taps at
     * 0 ms and 400 ms yield only one attempt.
     */
    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        if (System.currentTimeMillis() - lastSubmitTime > 1000L) {
            String comment = commentEdit.getText().toString().trim();
            String perCapita = perCapitaEdit.getText().toString().trim();
            if (comment.length() < 6) {
                DialogHelper.showMessageDialog(this, "亲，评论的字符不能少于6个，请重新输入");
            } else if (StringUtil.isBlank(perCapita)) {
                DialogHelper.showMessageDialog(this, "亲,请输入人均消费金额");
            } else if (Integer.parseInt(perCapita) >= 10000) {
                DialogHelper.showMessageDialog(this, "亲，人均消费金额不能大于10000");
            } else if (StringUtil.isBlank(this.comment)) {//评论
                // Login state comes from the stored isLogin flag; without it only a tip dialog
                // appears and no request is made.
                if (!PreferenceUtil.getBoolean2(getApplicationContext(), "isLogin")) {
                    DialogHelper.showTipDialog(CommentActivity.this, "请先登录");
                } else {
                    // Non-cancelable progress dialog; both network callbacks dismiss it unless the
                    // activity is already finishing.
                    progressDialog = ProgressDialog.show(CommentActivity.this, "", "正在提交评论", true,
                            false);
                    String userComment = commentEdit.getText().toString().trim();
                    float environmentStar = ratingEnvironment.getStar();
                    float serviceStar = ratingService.getStar();
                    float otherStar = ratingOther.getStar();
                    float totalStar = ratingTotal.getStar();
                    if (PreferenceUtil.getBoolean2(getApplicationContext(), "isLogin")) {//已登录走网络
                        Gson gson = new Gson();
                        // UserComment is an inner class, so it is built through a CommentBean
                        // instance. The star values are written into its nested rqStoreremarkStar
                        // object, and the shop id comes from the S_ID extra (-1 if missing).
                        CommentBean.UserComment addRemarkModel = new CommentBean().new UserComment();
                        addRemarkModel.s_id = intent.getIntExtra("S_ID", -1);
                        addRemarkModel.sr_remark_comment = userComment;
                        addRemarkModel.sr_percapita_consume = Integer.valueOf(perCapitaEdit.getText().toString());
                        addRemarkModel.rqStoreremarkStar.srs_environment = environmentStar;
                        addRemarkModel.rqStoreremarkStar.srs_service = serviceStar;
                        addRemarkModel.rqStoreremarkStar.srs_other = otherStar;
                        addRemarkModel.rqStoreremarkStar.srs_total = totalStar;
                        RequestParams params = new RequestParams();
                        String requestUrl = "http://server.example:8888/os-manager/restful/store/remark/add";
                        if (pictures != null && pictures.size() > 0) {
                            // The placeholder is removed first so it is not uploaded. If it was
                            // the only entry, the list becomes empty here, and the size check
                            // below then sends the JSON body instead.
                            removeCameraPlaceholder();
                            for (int i = 0; i < pictures.size(); i++) {
                                String pictrue = pictures.get(i);
                                // Each selected image is passed to ImageUtil.scaleImage, but the
                                // file attached is the one with the same name in laodian_pic on
                                // external storage, not the selected path. Parts are named img_0,
                                // img_1 and so on, in list order.
                                ImageUtil.scaleImage(pictrue);
                                String filename = pictrue.substring(pictrue.lastIndexOf("/") + 1);
                                String absolutePath = new StringBuilder(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath().toString())
                                        .append("/laodian_pic/").append(filename)
                                        .toString();
                                params.addBodyParameter("img_" + i, new File(absolutePath));
                            }
                        }
                        // Without photos the review goes as a UTF-8 JSON body to the add endpoint.
                        // With photos it is sent as multipart to the newAddRemark endpoint, with
                        // the JSON carried in a form field named parameter.
                        if (pictures.size() == 0) {
                            try {
                                params.setBodyEntity(new StringEntity(gson.toJson(addRemarkModel), "UTF-8"));
                                params.setContentType("application/json");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            requestUrl = "http://server.example:8888/os-manager/restful/store/remark/newAddRemark";
                            params.addBodyParameter("parameter", gson.toJson(addRemarkModel));
                        }
                        HttpUtils httpUtils = HttpManager.getHttpUtils();
                        httpUtils.send(HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Toast.makeText(BaseApplication.getContext(), getString(R.string.request_err), Toast.LENGTH_SHORT)
                                        .show();
                                if (!isFinishing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (!isFinishing()) {
                                    progressDialog.dismiss();
                                }
                                String result = responseInfo.result;

                                Gson gson = new Gson();
                                LaodianResponseModel resultModel = gson.fromJson(result, LaodianResponseModel.class);
                                String resCode = resultModel.rp_code;
                                // S_001 is the only code handled as success: the laodian_pic
                                // directory is deleted, the shop screen for the same S_ID opens
                                // and this screen finishes. U-R-0001 triggers a login with saved
                                // credentials.
                                if ("S_001".equals(resCode)) {
                                    ImageUtil.deleteFile(new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                                            .append(File.separator).append("laodian_pic").toString());
                                    Toast.makeText(activity, "评论成功！", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setClass(activity, LaoDianActivity.class);
                                    // getIntent() is the activity's launching intent; the local
                                    // variable named intent above shadows the intent field.
                                    intent.putExtra("S_ID", getIntent().getIntExtra("S_ID", -1));
                                    startActivity(intent);
                                    finish();
                                } else if ("U-R-0001".equals(resCode)) {
                                    AutoLogin.loginWithSavedCredentials();
                                }

                            }
                        });
                    } else {
                        DialogHelper.showTipDialog(CommentActivity.this, "亲,请登录后再评论");
                    }
                }
            } else {
                //修改评论,暂时人均、评论

                Gson gson = new Gson();
                // Edit mode sends only the text, the spend, the shop id from the LaoDianId extra
                // and sr_id = commentId. Stars and photos are not sent, and no progress dialog is
                // shown.
                CommentBean.UserComment addRemarkModel = new CommentBean().new UserComment();
                addRemarkModel.s_id = intent.getIntExtra("LaoDianId", -1);
                addRemarkModel.sr_remark_comment = commentEdit.getText().toString();
                addRemarkModel.sr_percapita_consume = Integer.valueOf(perCapitaEdit.getText().toString());
                addRemarkModel.sr_id = commentId;
                RequestParams params = new RequestParams();
                String requestUrl = "http://server.example:8888/os-manager/restful/store/remark/update";
                try {
                    params.setBodyEntity(new StringEntity(gson.toJson(addRemarkModel), "UTF-8"));
                    params.setContentType("application/json");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                HttpUtils httpUtils = HttpManager.getHttpUtils();
                httpUtils.send(HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "网络连接失败，请稍后再试...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        Gson gson = new Gson();
                        LaodianResponseModel resultModel = gson.fromJson(result, LaodianResponseModel.class);
                        String resCode = resultModel.rp_code;
                        // On S_001 the screen only finishes, returning to whatever launched it;
                        // U-R-0001 logs in again with saved credentials.
                        if ("S_001".equals(resCode)) {
                            Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT).show();

                            finish();
                        } else if ("U-R-0001".equals(resCode)) {
                            AutoLogin.loginWithSavedCredentials();
                        }

                    }
                });
            }
            lastSubmitTime = System.currentTimeMillis();
        }

    }


    /**
     * Colours a score label yellow at 5 or more and gray otherwise. For the averaged total,
     * ratings of 5, 5 and 4 give 4.67 and stay gray, so the total turns yellow only once the
     * average reaches 5.
     */
    private void updateScoreColor(float star, TextView view) {
        if (star >= 5)
            view.setTextColor(getResources().getColor(R.color.yellow));
        else
            view.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Receives the photo selection. Only RESULT_OK with a non-empty list replaces pictures. At six
     * or more entries the first six are kept with no placeholder; otherwise the placeholder is
     * appended. For example, 3 picks give 4 entries and 8 picks give 6.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ArrayList<String> selectedPictures = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            if (selectedPictures != null && selectedPictures.size() > 0) {
                pictures.clear();
                pictures.addAll(selectedPictures);
                if (pictures.size() >= 6) {
                    ArrayList<String> paths = new ArrayList<String>();
                    for (int i = 0; i < 6; i++) {
                        paths.add(pictures.get(i));
                    }
                    // pictures now points to a new list, so the adapter must be handed the new
                    // reference through setPaths or it would keep showing the old one.
                    pictures = paths;
                    pictureAdapter.setPaths(pictures);
                } else {
                    pictures.add("CAMERA_PLACE");
                    pictureAdapter.setPaths(pictures);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_comment);
        // Receives messages from PhotoAdapter, which gets this Handler in its constructor below.
        // what 32 opens SelectPictureActivity with the current list for a result; what 33 removes
        // the photo at the position carried in obj.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 32) {
                    Intent intent = new Intent();
                    intent.setClass(activity, SelectPictureActivity.class);
                    intent.putStringArrayListExtra("HAS_SELECT_PICTURE", pictures);
                    startActivityForResult(intent, 0);
                } else if (msg.what == 33) {
                    int position = (Integer) msg.obj;
                    pictures.remove(position);
                    // Removing and then re-appending keeps exactly one placeholder at the end,
                    // even after the list was capped at six without one. For example, [a, b,
                    // CAMERA_PLACE] minus position 0 becomes [b, CAMERA_PLACE].
                    removeCameraPlaceholder();
                    pictures.add("CAMERA_PLACE");
                    pictureAdapter.setPaths(pictures);
                }
            }
        };
        intent = getIntent();
        comment = intent.getStringExtra("Comment");
        commentId = intent.getIntExtra("CommentId", -1);
        // The list starts with only the placeholder and must be filled before the adapter is built
        // on it below.
        pictures.add("CAMERA_PLACE");
        initViews();
        setTitleText(getString(R.string.comment));
        showLeftButton();
        setLeftText(getString(R.string.submit_comment));
        ratingEnvironment = (RatingBar) findViewById(R.id.rating_environment);
        ratingService = (RatingBar) findViewById(R.id.rating_service);
        ratingOther = (RatingBar) findViewById(R.id.rating_other);
        ratingTotal = (RatingBar) findViewById(R.id.rating_total);
        environmentScoreText = (TextView) findViewById(R.id.environment_score_text);
        serviceScoreText = (TextView) findViewById(R.id.service_score_text);
        otherScoreText = (TextView) findViewById(R.id.other_score_text);
        totalScoreText = (TextView) findViewById(R.id.total_score_text);
        perCapitaEdit = (EditText) findViewById(R.id.pre_capita_edit);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        countText = (TextView) findViewById(R.id.count_text);
        pictureGrid = (NoScrollGridView) findViewById(R.id.picture_grid);
        pictureAdapter = new PhotoAdapter(this, pictures, handler);
        pictureGrid.setAdapter(pictureAdapter);
        BaseApplication.getContext();
        ActivityManagerApplication.registerActivity(this, "CommentActivity");
        // In edit mode the existing review text is prefilled; the spend field is left empty.
        if (!StringUtil.isBlank(comment)) {
            commentEdit.setText(comment);
        }
        commentEdit.addTextChangedListener(new CommentCountWatcher(this));
        // All three listeners follow one pattern: store the new value in its field, set
        // ratingTotal to the average of the three fields, then recolour the total and the changed
        // label.
        ratingEnvironment.setOnCheckChange(new OnRatingChangeListener() {

            @Override
            public void onRatingChanged(float rating) {
                Log.e("ratingBar1===", new StringBuilder().append(rating).toString());
                environmentScore = rating;
                float star = (environmentScore + serviceScore + otherScore) / 3;
                ratingTotal.setRating(star);
                updateScoreColor(star, totalScoreText);
                updateScoreColor(rating, environmentScoreText);
            }
        });
        ratingService.setOnCheckChange(new OnRatingChangeListener() {

            @Override
            public void onRatingChanged(float rating) {
                Log.e("ratingBar2===", new StringBuilder().append(rating).toString());
                serviceScore = rating;
                float star = (environmentScore + serviceScore + otherScore) / 3;
                ratingTotal.setRating(star);
                updateScoreColor(star, totalScoreText);
                updateScoreColor(rating, serviceScoreText);
            }
        });
        ratingOther.setOnCheckChange(new OnRatingChangeListener() {

            @Override
            public void onRatingChanged(float rating) {
                Log.e("ratingBar3===", new StringBuilder().append(rating).toString());
                otherScore = rating;
                float star = (environmentScore + serviceScore + otherScore) / 3;
                ratingTotal.setRating(star);
                updateScoreColor(star, totalScoreText);
                updateScoreColor(rating, otherScoreText);
            }
        });
    }

    /**
     * 去除占位符加号
     */
    void removeCameraPlaceholder() {
        // Iterator.remove lets entries be deleted during the loop without a
        // ConcurrentModificationException. Every CAMERA_PLACE entry is removed, not just the
        // first.
        for (ListIterator<String> iterator = pictures.listIterator(); iterator.hasNext(); ) {
            String path = iterator.next();
            if (path.equals("CAMERA_PLACE")) {
                iterator.remove();
            }

        }
    }
}
