/*
 * Picture picker that lists device images from MediaStore, grouped into albums, and returns the
 * chosen file paths under intent_selected_picture. onCreate reads the limit (intent_max_num,
 * default 6) and the preselected paths, puts the all-pictures album at index 0 of albums, wires
 * the grid and the album list, then calls scanImages to fill the albums. The album list slides in
 * and out through select and hideAlbumList; choosing an entry sets currentAlbum and refreshes the
 * grid. Grid position 0 opens the camera, and a successful shot is appended to the selection and
 * returned at once.
 */
package com.alvoto.laodian.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alvoto.laodian.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;

public class SelectPictureActivity extends Activity implements View.OnClickListener {
	private ContentResolver resolver;

	/**
	 * Index 0 is always allAlbum, added in onCreate before scanImages appends one album per
	 * distinct parent folder.
	 */
	ArrayList<PictureFolder> albums = new ArrayList<PictureFolder>();

	private ImageView backView;

	private GridView imageGrid;
	private PictureFolder allAlbum;
	PictureGridAdapter imageAdapter;
	PictureFolder currentAlbum;
	private SelectPictureAdapter albumListAdapter;
	ListView albumList;

	Button doneButton;
	Button albumButton;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/**
	 * Static, so the value read in onCreate is shared by every instance; 6 is used when the extra
	 * is absent.
	 */
	static int maxNum = 6; // 最多可选择图片数

	Context context;

	/**
	 * Maps a folder path to its position in albums while scanImages groups pictures; set to null
	 * once the scan ends.
	 */
	private HashMap<String, Integer> albumIndexMap = new HashMap<String, Integer>();

	/**
	 * Holds the paths that will be returned, seeded from HAS_SELECT_PICTURE with CAMERA_PLACE
	 * entries removed.
	 */
	ArrayList<String> selectedPictures = new ArrayList<String>(); // 初始列表里已存在的图片路径列表

	private void scanImages() {
		// Rows come newest first (DATE_ADDED DESC). Each folder's cover is therefore its newest
		// picture, and every album lists its images newest first.
		Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DATA }, "", null, Media.DATE_ADDED
						+ " DESC");
		if (cursor.moveToFirst()) {
			int dataIndex = cursor.getColumnIndex(Media.DATA);

			do {
				String picPath = cursor.getString(dataIndex);
				// Every picture goes into allAlbum and, when it has a parent folder, a separate
				// PictureItem goes into that folder's album. For example, /a/1.jpg, /a/2.jpg and
				// /b/3.jpg give albums [all(3), /a(2, cover 1.jpg), /b(1, cover 3.jpg)].
				allAlbum.images.add(new PictureItem(this, picPath));
				File folder = new File(picPath).getParentFile();
				if (folder != null) {
					String path = folder.getAbsolutePath();
					// This local shadows the currentAlbum field, which the scan leaves pointing at
					// allAlbum.
					PictureFolder currentAlbum;
					if (!albumIndexMap.containsKey(path)) {
						currentAlbum = new PictureFolder(this);
						currentAlbum.setPath(path);
						currentAlbum.setCoverPath(picPath);
						albums.add(currentAlbum);
						albumIndexMap.put(path, albums.indexOf(currentAlbum));
					} else {
						currentAlbum = albums.get(albumIndexMap.get(path));
					}
					currentAlbum.images.add(new PictureItem(this, picPath));
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		albumIndexMap = null;
	}
	
	/**
	 * 隐藏album列表
	 */
	public void hideAlbumList() {
		// Slides the list down by its own full height over 200 ms; it is set GONE only when the
		// animation ends, so it stays visible while moving.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		ta.setDuration(200);
		albumList.startAnimation(ta);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				albumList.setVisibility(View.GONE);
			}

		});
	}

	private String cameraImagePath = null; // 拍照保存图片本地路径
	/**
	 * 打开相机拍照
	 */
	protected void openCamera() {
		// The photo would add one more picture, so with maxNum 6 and 6 already selected the camera
		// is refused with a toast.
		if (selectedPictures.size() + 1 > maxNum) {
			Toast.makeText(context, "最多选择" + maxNum + "张", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Intent cameraintent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Night");
		// If the public Pictures/Night folder can't be created, EXTRA_OUTPUT is null and
		// cameraImagePath keeps its earlier value.
		Uri outputUri;
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.d("MyCameraApp", "failed to create directory");
			outputUri = null;
		} else {
			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			File mediaFile;
			// The file is named IMG_yyyyMMdd_HHmmss.jpg. Its absolute path is kept in
			// cameraImagePath for onActivityResult, since the camera writes to the URI and does
			// not hand back this path.
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
			cameraImagePath = mediaFile.getAbsolutePath();
			outputUri = Uri.fromFile(new File(mediaFile.getAbsolutePath()));
		}
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		int mRequestCode = 520;
		startActivityForResult(cameraintent, mRequestCode);
	}

	/**
	 * 返回
	 */
	public void back(View v) {
		onBackPressed();
	}

	/**
	 * 确定选择照片
	 */
	public void ok(View v) {
		// Returns the current selection with RESULT_OK as a serializable string list under
		// intent_selected_picture.
		Intent intent = new Intent();
		intent.putExtra("intent_selected_picture", selectedPictures);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted. Only RESULT_OK with a known path appends the photo and
		// finishes with the whole list.
		if (resultCode == Activity.RESULT_OK && cameraImagePath != null) {
			selectedPictures.add(cameraImagePath);
			Intent intent = new Intent();
			intent.putExtra("intent_selected_picture", selectedPictures);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_select_picture_activity_back:
			// Finishes without setResult, so the caller receives RESULT_CANCELED.
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_select_picture);
		maxNum = getIntent().getIntExtra("intent_max_num", 6);
		ArrayList<String> preselected = getIntent().getExtras().getStringArrayList(
				"HAS_SELECT_PICTURE");
		if (preselected != null && preselected.size() > 0) {
			selectedPictures.addAll(preselected);
		}
		// CAMERA_PLACE entries are removed through the iterator, which allows removal during
		// iteration without a ConcurrentModificationException.
		for (ListIterator<String> it = selectedPictures.listIterator(); it
				.hasNext();) {
			String s = it.next();
			if (s.equals("CAMERA_PLACE")) it.remove();
		}
		this.context = this;
		this.resolver = getContentResolver();

		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = (new DisplayImageOptions.Builder())
				.showImageOnLoading(R.drawable.album_default)
				.showImageForEmptyUri(R.drawable.album_default)
				.showImageOnFail(R.drawable.album_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		this.backView = (ImageView) findViewById(R.id.iv_select_picture_activity_back);
		this.backView.setOnClickListener(this);

		this.doneButton = (Button) findViewById(R.id.btn_select_picture_activity_done);
		this.albumButton = (Button) findViewById(R.id.btn_select_picture_activity_folder);

		// Shows the count over the limit; for example, two preselected paths with the default
		// limit give 完成2/6.
		this.doneButton.setText("完成" + selectedPictures.size() + "/"
				+ maxNum);

		this.allAlbum = new PictureFolder(this);
		this.allAlbum.setPath("/所有图片");
		this.currentAlbum = allAlbum;

		// Added before scanImages, so the all-pictures album keeps index 0.
		albums.add(allAlbum);

		this.imageGrid = (GridView) findViewById(R.id.gv_select_picture_activity_images);
		this.imageAdapter = new PictureGridAdapter(this);
		this.imageGrid.setAdapter(this.imageAdapter);
		this.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only position 0 reacts; other grid cells do nothing in this listener.
				if (position == 0)
					openCamera();
			}

		});

		this.albumList = (ListView) findViewById(R.id.lv_select_picture_activity_folders);
		this.albumListAdapter = new SelectPictureAdapter(this);
		this.albumList.setAdapter(this.albumListAdapter);
		this.albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes albums directly. The grid adapter is then notified
				// and the button shows the album's name.
				currentAlbum = albums.get(position);
				Log.d("SelectPicture",position+"-------"+currentAlbum.getName()+"----"+currentAlbum.images.size());
				hideAlbumList();
				imageAdapter.notifyDataSetChanged();
				albumButton.setText(currentAlbum.getName());
			}

		});

		// Runs last in onCreate, on the main thread, once allAlbum exists to receive every image.
		scanImages();

	}
	
	/**
	 * 切换albums列表
	 */
	public void select(View v) {
		
		// Toggles the album list. Showing it slides it up from below over 200 ms and refreshes its
		// adapter.
		if(albumList.getVisibility() == View.VISIBLE) {
			hideAlbumList();
		} else {
			albumList.setVisibility(View.VISIBLE);
			TranslateAnimation ta = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			ta.setDuration(200);
			albumList.startAnimation(ta);
			albumListAdapter.notifyDataSetChanged();
		}
	}

}
