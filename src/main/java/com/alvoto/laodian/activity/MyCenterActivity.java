/*
 * Shows the user's personal center screen: it reads the login state and avatar path from
 * preferences, checks the server's version code on entry to show an update badge, and routes each
 * tapped row to another screen. Network callbacks post messages with the codes 110, 120 and 130 to
 * the shared handler, which shows a toast or the update dialog. Confirming that dialog downloads
 * an APK, checks its signatures against the installed package, and only then opens the installer.
 * The avatar flow chains activity results: a camera shot (2001) or gallery pick (2000) leads to
 * cropping, and a 2002 result uploads the cropped file and stores the path the server returns.
 */
package com.alvoto.laodian.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.ActivityManagerApplication;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.ShangChuanBean;
import com.alvoto.laodian.bean.UpdateBean;
import com.alvoto.laodian.util.AppUtil;
import com.alvoto.laodian.util.CacheUtil;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.ImageUtil;
import com.alvoto.laodian.util.MediaUtils;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;
import com.alvoto.laodian.util.ToastUtil;
import com.alvoto.laodian.view.PhotoPickPopup;
import com.alvoto.laodian.view.UpdateDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * One instance acts as the click listener for every row and button, and onClick tells them apart
 * by view id.
 */
public class MyCenterActivity extends BaseActivity implements OnClickListener{

	private RelativeLayout aboutLayout;
	private RelativeLayout suggestLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout loginLayout;
	private RelativeLayout clearCacheLayout;
	private LinearLayout userInfoLayout;
	private LinearLayout collectionLayout;
	private LinearLayout commentLayout;
	private ImageView backButton2;
	private ImageView settingButton;
	/**
	 * Loaded from the server on entry, and replaced with the locally decoded bitmap after a
	 * successful upload.
	 */
	ImageView avatarView;
	private TextView titleText;
	private TextView userNameText;
	/**
	 * apkName and apkDescription are set only by the manual check under update_layout, and read
	 * later when message 120 builds the dialog.
	 */
	String apkName;
	String apkDescription;
	
	/**
	 * Stays as the layout defines it unless the entry check finds a newer server version code.
	 */
	View updateBadge;
	
	private String userName;
	private boolean loggedIn;
	
	/**
	 * Pixel sizes of the default display, used only to size the download dialog.
	 */
	float screenWidth;
	float screenHeight;
	
	private DisplayImageOptions displayOptions;
	/**
	 * The server's version code as a string, later compared through Integer.parseInt, so a
	 * non-numeric value throws there.
	 */
	String latestVersion;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mycenter);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// The same placeholder drawable covers loading, empty URI and failure, and EXIF
		// orientation is applied when decoding.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.singer)
		.showImageForEmptyUri(R.drawable.singer)
		.showImageOnFail(R.drawable.singer)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
		
		aboutLayout = (RelativeLayout) findViewById(R.id.instructions_layout);
		suggestLayout = (RelativeLayout) findViewById(R.id.suggest_layout);
		updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
		updateBadge = (View) findViewById(R.id.update_badge);
		backButton2 = (ImageView) findViewById(R.id.back_button2);
		avatarView = (ImageView) findViewById(R.id.myInfo_avatar);
		settingButton = (ImageView) findViewById(R.id.setting);
		loginLayout = (RelativeLayout) findViewById(R.id.gotoLogin);
		userInfoLayout = (LinearLayout) findViewById(R.id.myInfo_info_layout);
		collectionLayout = (LinearLayout) findViewById(R.id.my_collection_layout);
		commentLayout = (LinearLayout) findViewById(R.id.my_comment_layout);
		titleText = (TextView) findViewById(R.id.center_title);
		userNameText = (TextView) findViewById(R.id.myInfo_info_text);
		
		// Login state is read once here, so logging in or out while this activity lives is not
		// reflected until it is recreated.
		loggedIn = PreferenceUtil.getBoolean2(BaseApplication.getContext(), "isLogin");
		
		userName = PreferenceUtil.getString2(BaseApplication.getContext(), "userName");
		// When not logged in, the login row keeps its layout visibility and the user info block is
		// left unchanged.
		if( loggedIn ){
			loginLayout.setVisibility(View.GONE);
			titleText.setText("我的");
			userNameText.setText(userName);
			userInfoLayout.setVisibility(View.VISIBLE);
			
			// The stored relative icon path is appended to the server base; the image is requested
			// only when that stored path is non-blank, otherwise the view keeps its layout image.
			String iconURL = "http://api.example:8888/os-manager/" + PreferenceUtil.getString2(BaseApplication.getContext(), "u_icon_path");
			
			if( !(StringUtil.isBlank(PreferenceUtil.getString2(BaseApplication.getContext(), "u_icon_path"))) ){
			    ImageLoader.getInstance().displayImage(iconURL, avatarView, displayOptions);
			}
		}
		
		//进入后先判断是否有更新
		HttpUtils httpUtils = HttpManager.getHttpUtils();
		// The entry check only toggles the badge; it does not fill apkName or apkDescription, so
		// message 120 is never posted from here.
		httpUtils.send(HttpMethod.GET, 
				"http://api.example:8888/os-manager/restful/version/getVersion", new RequestCallBack<String>() {
		            
		            @Override
		            public void onFailure(HttpException error, String msg) {
		            	Message msgMessage = Message.obtain();
		            	msgMessage.what = 110;
		            	msgMessage.obj = "网络连接失败，请稍后再试...";
		            	handler.sendMessage(msgMessage);
		            }
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						// Example: the server returns "12" and the installed version code is 11,
						// so 12 > 11 and the badge is shown; an equal or lower code leaves it as
						// it was.
						String versioncode = new Gson().fromJson(result, UpdateBean.class).versionCode;
						latestVersion = versioncode;
						if( Integer.parseInt(latestVersion) > AppUtil.getVersionCode(getApplicationContext()) ){
		            		updateBadge.setVisibility(View.VISIBLE);
		            	}
					}
		        });
		
		// All listeners point to this activity, so a new clickable view also needs a case in
		// onClick.
		backButton2.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		suggestLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		
		BaseApplication.getActivityManager();
		// Registered under the name "MyCenterActivity" with the application's activity manager.
		ActivityManagerApplication.registerActivity(this, "MyCenterActivity");
	}
	
	/**
	 * Callbacks send message codes here: 110 shows msg.obj as a toast, 120 opens the update
	 * dialog, 130 reports that the app is current.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				// msg.obj must be non-null, because its toString() is the toast text.
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 120:
				// Title and message come from the fields the last manual update check filled in.
				final UpdateDialog updateDialog = new UpdateDialog(MyCenterActivity.this);
				updateDialog.setTitle(apkName);
				updateDialog.setMessage(apkDescription);
				updateDialog.setCancelListener(new OnClickListener() {
					public void onClick(View v) {
						updateDialog.dismissDialog();
					}
				});
				updateDialog.setConfirmListener(new View.OnClickListener() {
		    		public void onClick(View v) {
		    			// The download dialog cannot be cancelled by the user; only the download's
		    			// failure or success dismisses it.
		    			final com.alvoto.laodian.view.DownloadDialog dialog = new com.alvoto.laodian.view.DownloadDialog(MyCenterActivity.this);
		    			dialog.setCancelable(false);
		    			dialog.show();
		    			// Targets 85% of the screen width and 13% of its height, e.g. 1080x1920
		    			// gives 918x249, with a y offset of -160.
		    			android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  
		    		    //设置对话框宽
		    		    params.width = (int) (screenWidth * 0.85);
		    		    //设置对话框高
		    		    params.height = (int) (screenHeight * 0.13);
		    		    //y表示控件的位置，值越大控件就越往下移
		    		    params.y=-160;
		    			HttpUtils utils = new HttpUtils();
		    			// Prefixing the current time in milliseconds gives each download a new
		    			// file name in external storage, so earlier downloads are not overwritten.
		    			final String target = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()+"LaoDian.apk").getAbsolutePath();
		    			utils.download("http://api.example:8888/os-manager//restful/version/updateVersion", target, new RequestCallBack<File>() {
		    				public void onFailure(HttpException error, String msg) {
		    					error.printStackTrace();
		    					dialog.dismiss();
		    				}
		    				public void onLoading(long total, long current, boolean isUploading) {
		    					// Progress max and value are the byte counts cast to int.
		    					dialog.setMax((int) total);
		    					dialog.setProgress((int) current);
		    				}
		    				public void onSuccess(ResponseInfo<File> info) {
		    					dialog.dismiss();
		    					// The downloaded file is deleted and a 110 toast is posted when
		    					// hasSameSignature rejects it, so the installer is only opened for
		    					// an archive signed like this app.
		    					if (!hasSameSignature(target)) {
		    						new File(target).delete();
		    						Message failMessage = Message.obtain();
		    						failMessage.what = 110;
		    						failMessage.obj = "安装包校验失败";
		    						handler.sendMessage(failMessage);
		    						return;
		    					}
		    					Intent intent = new Intent();
		    					intent.setAction("android.intent.action.VIEW");
		    					intent.addCategory("android.intent.category.DEFAULT");
		    					intent.setDataAndType(Uri.parse("file:" + target),
		    					"application/vnd.android.package-archive");
		    					// Request code 100 has no case in onActivityResult, so the
		    					// installer's result is ignored.
		    					startActivityForResult(intent, 100);
		    				}
		    			});
		    			// The confirm dialog closes as soon as the download starts, leaving only
		    			// the progress dialog on screen.
		    			updateDialog.dismissDialog();
		    		}
		    	});
				break;
			case 130:
				Toast.makeText(BaseApplication.getContext(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
					break;

			default:
				break;
			}
		}; 
	};
	
	@Override
	public void onClick(View v) {
		// Each case either opens another activity, runs a network check, clears the cache or shows
		// the photo popup.
		switch (v.getId()) {
		case R.id.back_button2:
			finish();
			break;
		case R.id.setting:
			startActivity( new Intent(MyCenterActivity.this, UserInfoSettingAcitivity.class) );
			break;
		case R.id.my_collection_layout:
			startActivity( new Intent(MyCenterActivity.this, MyCollectionActivity.class) );
			break;
		case R.id.my_comment_layout:
			startActivity( new Intent(MyCenterActivity.this, MyCommentActivity.class) );
			break;
		case R.id.gotoLogin:
			startActivity( new Intent(MyCenterActivity.this, LoginActivity.class) );
			break;
		case R.id.instructions_layout:
			startActivity( new Intent(MyCenterActivity.this, AboutWeActivity.class) );
			break;
		case R.id.suggest_layout:
			startActivity( new Intent(MyCenterActivity.this, SuggestActivity.class) );
			break;
		// Unlike the entry check, this one stores the APK name and description and always posts
		// either 120 or 130.
		case R.id.update_layout:
			HttpUtils httpUtils = HttpManager.getHttpUtils();
			httpUtils.send(HttpMethod.GET, 
					"http://api.example:8888/os-manager//restful/version/getVersion", new RequestCallBack<String>() {
			            
			            @Override
			            public void onFailure(HttpException error, String msg) {
			            	Message msgMessage = Message.obtain();
			            	msgMessage.what = 110;
			            	msgMessage.obj = "网络连接失败，请稍后再试...";
			            	handler.sendMessage(msgMessage);
			            }
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							String result = info.result;
							UpdateBean bean = new Gson().fromJson(result, UpdateBean.class);
							String versioncode = bean.versionCode;
							apkName = bean.apk_name;
							apkDescription = bean.descript;
							latestVersion = versioncode;
			            	// Example: server "12" and installed 12 are equal, so 130 is posted
			            	// and the "already latest" toast shows.
			            	if( Integer.parseInt(latestVersion) > AppUtil.getVersionCode(getApplicationContext()) ){
			            		Message msgMessage = Message.obtain();
			            		msgMessage.what = 120;
				            	handler.sendMessage(msgMessage);
			            	}
			            	else{
			            		Message msgMessage = Message.obtain();
			            		msgMessage.what = 130;
				            	handler.sendMessage(msgMessage);
			            	}
						}
			        });
			break;
		case R.id.clear_cache_layout:
			// Runs synchronously on the click, and the success toast is shown right after it
			// without checking any result.
			CacheUtil.clearCache(BaseApplication.getContext());
			Toast.makeText(BaseApplication.getContext(), "成功清理缓存", Toast.LENGTH_SHORT).show();
			break;
		case R.id.myInfo_avatar:
			// A new popup is built on every avatar tap, and popupClickListener dismisses it
			// through this field.
			photoPopup = new PhotoPickPopup(MyCenterActivity.this, popupClickListener);
	        photoPopup.showAtLocation((View) findViewById(R.id.myInfo_avatar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
	                0, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name, and its signature set equals the installed one. Comparing HashSets
	 * ignores order and duplicates. A missing installed package or null installed signatures gives
	 * false.
	 */
	private boolean hasSameSignature(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Must be assigned before any popup button fires, since the listener dereferences it.
	 */
	PhotoPickPopup photoPopup;
	private OnClickListener popupClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup closes first, then nothing starts while MediaUtils.isPickBlocked() is
            // true.
            photoPopup.dismiss();
            if(!MediaUtils.isPickBlocked()) {
                switch (v.getId()) {
                case R.id.photograph:
                    // Without camera access a toast is shown and no capture intent is sent.
                    if (!MediaUtils.canUseCamera(MyCenterActivity.this)) {
                        Toast.makeText(MyCenterActivity.this, MyCenterActivity.this.getResources().getString(R.string.permisson_camera_error),
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its full-size image to the file
                    // ImageUtil.getRawPhotoFile() returns; the 2001 branch decodes the raw photo
                    // by name from the app image directory.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageUtil.getRawPhotoFile()));
                    cameraIntent.putExtra("orientation", ExifInterface.ORIENTATION_UNDEFINED);
                    startActivityForResult(cameraIntent, 2001);
                    break;
                case R.id.picture:
                    // The result comes back as request code 2000 with the chosen image's URI in
                    // data.
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
                    galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(galleryIntent, 2000);
                    break;
                }
            }
        }
    };
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 2000 and 2001 lead to cropping, while 2002 uploads the result; any other
		// code is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

        // cropped photo: upload it as the new avatar
        case 2002:
            if (resultCode != RESULT_OK) {
                break;
            }
            // The path to the cropped image that gets uploaded; the same name is deleted once the
            // upload response arrives.
            final String imgPath = ImageUtil.getAppImageDir() + "user_photo_temp.jpg";
            final File localFile = new File(imgPath);
            HttpUtils uploadIconUtils = HttpManager.getHttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("u_icon_path", localFile);
            uploadIconUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8888/os-manager/restful/account/uploadIcon", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                	Toast.makeText(BaseApplication.getContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    ShangChuanBean bean = new Gson().fromJson(result, ShangChuanBean.class);
                    // Only the exact success string in rp_msg updates the stored path and the
                    // avatar; any other message shows nothing, but the temp files are still
                    // deleted.
                    if( bean.rp_msg.equals("成功") ){
                    	Toast.makeText(BaseApplication.getContext(), "头像上传成功", Toast.LENGTH_SHORT).show();
                    	// The returned path is what onCreate later appends to the server base to
                    	// load the avatar.
                    	PreferenceUtil.putString(BaseApplication.getContext(), "u_icon_path", bean.rp_results);
                    	Bitmap bitMap = BitmapFactory.decodeFile(imgPath);
        				avatarView.setImageBitmap(bitMap);
                    }
                    
                    // Both temp images are removed only in onSuccess; after a failed upload they
                    // stay on disk.
                    ImageUtil.deleteFile(ImageUtil.getAppImageDir() + "user_photo_temp.jpg");
                    ImageUtil.deleteFile(ImageUtil.getAppImageDir() + "user_photo_raw.jpg");
                }
            });
            break;
        // photo taken with the camera: fix its rotation, then crop it
        case 2001:
            if(resultCode == RESULT_OK) {
            	BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension before rotating, e.g. 4000x3000 decodes
                // to 2000x1500, which cuts memory by four.
                options.inSampleSize = 2;
                ImageUtil.saveRawPhoto(ImageUtil.rotateBitmap(ImageUtil.getExifRotation(ImageUtil.getAppImageDir() + "user_photo_raw.jpg"),
                        BitmapFactory.decodeFile(ImageUtil.getAppImageDir() + "user_photo_raw.jpg", options)));
                MediaUtils.cropImage(this, Uri.fromFile(ImageUtil.getRawPhotoFile()));
            }
            break;
        // photo picked from the gallery: crop it
        case 2000:
            if(resultCode == RESULT_OK) {
                // Without a URI there is nothing to crop, so a "photo not found" toast is shown
                // instead.
                if (data.getData() != null) {
                    MediaUtils.cropImage(this, data.getData());
                } else {
                	ToastUtil.showToast(this, getString(R.string.photo_not_exist));
                }
            }
            break;
    }
		
	}
}
