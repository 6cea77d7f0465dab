/*
 * Lets a logged-in user pick up to six photos for one shop and post them as a multipart upload.
 * The shared selectedPictures list drives the grid adapter. While it holds fewer than six
 * pictures, it ends with a CAMERA_PLACE entry that the grid shows as an add button.
 * PhotoGridHandler takes the adapter's messages to open SelectPictureActivity or delete a photo,
 * and onActivityResult replaces the list with the picker's result. onLeftClick strips the
 * placeholder, sends the files and hands the reply to UploadCallback, which appends a placeholder
 * again and, on success, opens the shop album.
 */
package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.PhotoGridAdapter;
import com.alvoto.laodian.bean.PriseBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.ImageUtil;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ShopImageUploadActivity extends BaseActivity {
    /**
     * Stays -1 when the S_ID extra is absent; it is sent unchanged as the s_id form field.
     */
    private int shopId = -1;
    private String shopName;
    private Handler handler;
    private NoScrollGridView photoGrid;
    LinearLayout tipLayout;
    PhotoGridAdapter adapter;
    /**
     * Paths of chosen photos, ending with the CAMERA_PLACE marker while fewer than six are chosen.
     * Several methods reassign this field, so each reassignment must be followed by
     * adapter.setPhotos or the grid keeps showing the old list.
     */
    ArrayList<String> selectedPictures = new ArrayList<String>();
    ProgressDialog progressDialog;

    // Adds the given pictures, keeps at most 6, otherwise appends the camera placeholder
    private void refreshPictures(List<String> pictures) {
        // A null or empty list leaves everything untouched. Example: 2 incoming paths on an empty
        // list give 2 plus the placeholder, 3 entries; 7 incoming give only the first 6 and no
        // placeholder, so the add button disappears at the limit.
        if (pictures != null && pictures.size() > 0) {
            selectedPictures.addAll(pictures);
            if (selectedPictures.size() >= 6) {
                ArrayList<String> hasSelectedPictures = new ArrayList<String>();
                for (int i = 0; i < 6; i++) {
                    hasSelectedPictures.add(selectedPictures.get(i));
                }
                selectedPictures = hasSelectedPictures;
                adapter.setPhotos(selectedPictures);
            } else {
                selectedPictures.add("CAMERA_PLACE");
                adapter.setPhotos(selectedPictures);
            }
            // A size of 1 would mean only the placeholder remains, the one case that shows the
            // empty-selection tip.
            if (selectedPictures.size() > 1) {
                tipLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_image_upload);
        // The handler is created before the adapter because the adapter is given it to post grid
        // events back to this activity.
        handler = new PhotoGridHandler(this);

        shopId = getIntent().getIntExtra("S_ID", -1);// 店铺id
        shopName = getIntent().getStringExtra("S_NAME");// 店铺名称
        // getExtras() must be non-null here, so the launching intent has to carry extras for the
        // HAS_SELECT_PICTURE lookup.
        Bundle b = getIntent().getExtras();
        ArrayList<String> pictures = b
                .getStringArrayList("HAS_SELECT_PICTURE");

        initViews();
        setTitleText("上传到" + shopName);
        showLeftButton();
        setLeftText(getString(R.string.upload));
        tipLayout = (LinearLayout) findViewById(R.id.tipLinearLayout);
        photoGrid = (NoScrollGridView) findViewById(R.id.shopPictureGridView);
        // The adapter starts with the still-empty list; refreshPictures below fills it and may
        // swap in a trimmed copy, which it then passes via setPhotos.
        adapter = new PhotoGridAdapter(activity, selectedPictures, handler);
        photoGrid.setAdapter(adapter);
        refreshPictures(pictures);
    }

    /**
     * Removes every CAMERA_PLACE entry through the iterator's own remove, which avoids the
     * ConcurrentModificationException that list.remove inside a for-each loop would raise.
     */
    final void removePlaceholder() {
        ListIterator<String> list = selectedPictures.listIterator();
        while (list.hasNext()) {
            if (list.next().equals("CAMERA_PLACE")) {
                list.remove();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result is handled as the picker's reply.
        if (resultCode == RESULT_OK) {
            ArrayList<String> pictures;
            pictures = (ArrayList<String>) data
                    .getSerializableExtra("intent_selected_picture");
            if (pictures != null && pictures.size() > 0) {
                // The list is cleared rather than appended to because the picker was handed the
                // current selection and returns the full new set.
                selectedPictures.clear();
                selectedPictures.addAll(pictures);
                if (selectedPictures.size() >= 6) {
                    ArrayList<String> hasSelectedPictures = new ArrayList<String>();
                    for (int i = 0; i < 6; i++) {
                        hasSelectedPictures.add(selectedPictures.get(i));
                    }
                    selectedPictures = hasSelectedPictures;
                    adapter.setPhotos(selectedPictures);
                } else {
                    selectedPictures.add("CAMERA_PLACE");
                    adapter.setPhotos(selectedPictures);
                }
                if (selectedPictures.size() > 1) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 上传店铺图片请求
    @Override
    protected final void onLeftClick() {
        super.onLeftClick();

        // Uploading requires the stored isLogin flag; without it only a tip dialog appears and no
        // request is built.
        if (!PreferenceUtil.getBoolean2(activity, "isLogin")) {
            DialogHelper.showTipDialog(activity, "请先登录");
        } else {
            progressDialog = ProgressDialog.show(this, "", "正在提交...", true,
                    false);
            RequestParams params = new RequestParams();
            params.addHeader("ContentType", "multipart/form-data");
            if (selectedPictures != null && selectedPictures.size() > 0) {

                // The adapter's list carries the placeholder when under six photos, so more than
                // one entry means at least one real photo.
                if (adapter.getPhotos().size() > 1) {
                    // The placeholder must go before the loop, or it would be treated as a file
                    // name and sent as an upload part.
                    removePlaceholder();
                    for (int i = 0; i < selectedPictures.size(); i++) {
                        String string = selectedPictures.get(i);
                        if (string != null) {

                            // Each photo is first passed to ImageUtil.scaleImage, and the part
                            // then points at the file of the same name under laodian_pic on
                            // external storage, not at the picked path. Example: /DCIM/a.jpg at
                            // index 0 becomes part img_0 with file <storage>/laodian_pic/a.jpg.
                            ImageUtil.scaleImage(string);

                            String filename = string.substring(string
                                    .lastIndexOf("/") + 1);
                            string = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath().toString()
                                   + "/laodian_pic/"
                                    + filename;
                            // Part names follow list indices, so with the placeholder removed they
                            // run img_0, img_1 and onward, skipping only indices of null entries.
                            params.addBodyParameter("img_" + i, new File(string));
                        }
                    }
                    params.addBodyParameter("s_id", shopId + "");
                    params.setMultipartEntity(true);// 传输格式
                    HttpManager
                            .getHttpUtils()
                            .send(HttpRequest.HttpMethod.POST,
                                    "http://api.example:8888/os-manager/restful/getData/uploadPhotoAlbum",
                                    params, new UploadCallback(this));
                } else {
                    // Only the placeholder is selected, so the progress dialog opened above is
                    // closed and nothing is sent.
                    Toast.makeText(activity, "请先选择上传图片", Toast.LENGTH_SHORT)
                            .show();
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * A static nested class with an explicit activity reference, so it holds no implicit outer
     * instance. It was created on the main thread in onCreate, so grid events from
     * PhotoGridAdapter run there.
     */
    static final class PhotoGridHandler extends Handler {
        final ShopImageUploadActivity activity;

        PhotoGridHandler(ShopImageUploadActivity activity)
        {
            this.activity = activity;
        }
        @Override
        public final void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // 32: camera placeholder clicked, 33: picture deleted
            if(msg.what == 32)
            {
                Intent intent = new Intent();
                intent.setClass(activity.activity, SelectPictureActivity.class);
                // The list handed to the picker still includes the placeholder if present.
                intent.putStringArrayListExtra("HAS_SELECT_PICTURE", activity.selectedPictures);
                activity.startActivityForResult(intent, 0);
                return;
            }
            if(msg.what == 33)
            {
                // msg.obj carries the tapped position as an Integer index into selectedPictures.
                int position = ((Integer)msg.obj).intValue();
                activity.selectedPictures.remove(position);
                // After the deletion, every placeholder is stripped and exactly one appended, so
                // the list again ends with the add button.
                activity.removePlaceholder();
                activity.selectedPictures.add("CAMERA_PLACE");
                activity.adapter.setPhotos(activity.selectedPictures);
                if(activity.selectedPictures.size() > 1)
                {
                    activity.tipLayout.setVisibility(View.GONE);
                    return;
                } else
                {
                    activity.tipLayout.setVisibility(View.VISIBLE);
                    return;
                }
            } else
            {
                return;
            }
        }
    }

    /**
     * Handles the upload reply. Both outcomes append CAMERA_PLACE because onLeftClick removed it
     * before sending.
     */
    static final class UploadCallback extends RequestCallBack<String> {
        final ShopImageUploadActivity activity;

        UploadCallback(ShopImageUploadActivity activity)
        {
            this.activity = activity;
        }
        @Override
        public final void onFailure(HttpException error, String msg)
        {
            Toast.makeText(activity.activity, activity.getString(R.string.internet_fail_message), Toast.LENGTH_SHORT).show();
            // The dismiss is skipped while the activity is finishing, when its window is being
            // torn down.
            if(!activity.isFinishing())
                activity.progressDialog.dismiss();
            activity.selectedPictures.add("CAMERA_PLACE");
        }
        @Override
        public final void onSuccess(ResponseInfo<String> info)
        {
            if(!activity.isFinishing())
                activity.progressDialog.dismiss();
            String result = info.result;
            activity.selectedPictures.add("CAMERA_PLACE");
            Gson gson = new Gson();
            // The reply is parsed as PriseBean; only rp_code S_001 together with rp_results 1 is
            // treated as a successful upload.
            PriseBean bean = gson.fromJson(result, PriseBean.class);
            String rp_code = bean.getRp_code();
            if("S_001".equals(rp_code))
            {
                int i = bean.getRp_results();
                if(i == 1)
                {
                    // Deletes the laodian_pic folder that held the files sent as parts, then opens
                    // ShopAlbumActivity and finishes this screen.
                    ImageUtil.deleteFile((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append(File.separator).append("laodian_pic").toString());
                    Toast.makeText(activity.activity, "\u4E0A\u4F20\u6210\u529F\uFF01", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(activity.activity, ShopAlbumActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                } else
                {
                    Toast.makeText(activity.activity, "\u4E0A\u4F20\u5931\u8D25\uFF01", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // U-R-0001 starts AutoLogin with saved credentials, but the upload is not resent. Any
            // other code shows no message.
            if("U-R-0001".equals(rp_code))
                AutoLogin.loginWithSavedCredentials();
        }
    }
}
