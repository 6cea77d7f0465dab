/*
 * Runs the home screen: a sliding left menu, a paged strip of city icons and a list of shops for
 * the chosen city. onCreate starts three independent requests: the city strip (cached by a server
 * timestamp), a lucky-draw check that toggles the list header, and a version check that posts an
 * update prompt to the handler. Choosing a city, by paging the strip or by returning from the city
 * switch screen, goes through loadLaodiansByCity, which refreshes the shared laodianBeans and
 * adapter. cityIcons, cityViews and iconPath are filled together by the strip loader and read by
 * page-change handling. Shop names stored as current_cityName carry one trailing character that is
 * trimmed before display or lookup.
 */
package com.alvoto.laodian.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.LaodianAdapter2;
import com.alvoto.laodian.adapter.ViewPagerAdapter;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.AllLaoDianBean.LaodianBean;
import com.alvoto.laodian.bean.CityIcon;
import com.alvoto.laodian.bean.CityNameBean;
import com.alvoto.laodian.bean.CitySlidData;
import com.alvoto.laodian.bean.LuckEnableBean;
import com.alvoto.laodian.bean.UpdateBean;
import com.alvoto.laodian.fragment.UserCenterFragment;
import com.alvoto.laodian.util.AppUtil;
import com.alvoto.laodian.util.DensityUtil;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.ScreenUtil;
import com.alvoto.laodian.util.StringUtil;
import com.alvoto.laodian.view.ConfirmDialogHelper;
import com.alvoto.laodian.view.ConfirmListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 主功能
 *
 */
public class HomeActivity extends SlidingFragmentActivity implements OnClickListener {

	/**
	 * Base for every request and icon URL in this class; CITY_SERVICE_PATH adds the five-character
	 * suffix "city?", which updateIconSelection strips again to get back to this base.
	 */
	static final String SERVER_ROOT = "http://server.example:8888/os-manager/";
	static final String CITY_SERVICE_PATH = SERVER_ROOT + "city?";

	private String tag = HomeActivity.class.getSimpleName();
	
	
	/**
	 * Pager pages in the same order as cityIcons, so index i of one matches index i of the other;
	 * cleared and rebuilt each time the strip is loaded.
	 */
	List<View> cityViews = new ArrayList<View>() ;
	
	 /**搜索历史*/
	private ImageView menuButton, searchButton;
	/**暂无老店*/
	TextView cityNameView, emptyView;
	/**回到顶部*/
	ImageView scrollTopButton;
	/**
	 * Strip around the pager whose touches are forwarded to the pager in onCreate.
	 */
	private LinearLayout touchLayout;
	/**我发现的老店，推荐老店*/
	private TextView recommendButton;
	/**
	 * Shop list; it also carries headerView as its first row, so list positions are offset by one
	 * from adapter data.
	 */
	ListView laodianList;
	LaodianAdapter2 laodianAdapter;

	/**
	 * Replaced wholesale on every load result and handed to the adapter, not edited in place.
	 */
	List<LaodianBean> laodianBeans = new ArrayList<LaodianBean>();
	/**
	 * Comes from the launching intent or stored preferences and keeps one extra trailing
	 * character, which callers drop with substring(0, length-1).
	 */
	String currentCityName;

	/**
	 * Raw JSON of the last shop query, from the server or from the single preference cache key.
	 */
	String laodianResultJson;

	ViewPager viewPager;
	ViewPagerAdapter viewPagerAdapter;
	/**
	 * Set together with iconPath when the strip is built; null until then, and updateIconSelection
	 * reads entries of it by pager position.
	 */
	List<CityIcon> cityIcons;
	String iconPath;
	
	/**
	 * Read once in onCreate before any icon load, and used by loadIcon to pick a scale for
	 * downloaded bitmaps.
	 */
	float screenDensity;
	/**
	 * Starts at 0, so the first back press always shows the exit hint because the gap exceeds 2000
	 * ms.
	 */
	private long lastBackPressTime;

	/**摇奖*/
	View headerView;
	/**
	 * Holds the lucky-draw image; filled at most once by the lucky-draw callback.
	 */
	LinearLayout headerContainer;
	/**
	 * Handler created with the activity, so its messages run on the main thread; LaodianAdapter2
	 * receives it in onCreate. It switches on msg.what: 110 toasts msg.obj as text, 133 and 135
	 * expect a LaodianBean in msg.obj and open the comment or shop screen, and 120 shows the
	 * update prompt from apkName and updateDescription.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				// Uses the application context so the toast does not hold the activity.
				String result = msg.obj.toString();
				Toast.makeText(BaseApplication.getContext(), result, Toast.LENGTH_SHORT).show();
				break;
			case 133:
				LaodianBean laodianBean = (LaodianBean) msg.obj;
				Intent intent = new Intent(HomeActivity.this, CommentActivity.class);
				// The shop id, name and current city label are passed as extras, and the whole
				// bean as a serializable extra under laodian_data.
				intent.putExtra("S_ID", laodianBean.s_id);
				intent.putExtra("LaoDianName", laodianBean.laodianName);
				intent.putExtra("cityName", cityNameView.getText().toString());
				Bundle bundle = new Bundle();
				bundle.putSerializable("laodian_data", laodianBean);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 120:
				final ConfirmDialogHelper confirmHelper = new ConfirmDialogHelper();
				// apkName and updateDescription must be set before message 120 is sent; the
				// version callback assigns them first.
				confirmHelper.showConfirmDialog(HomeActivity.this, apkName, updateDescription);
				confirmHelper.setListener(new ConfirmListener() {
					@Override
					public void onConfirm() {
						// Only confirming the first dialog leads to the update dialog; cancelling
						// does nothing here.
						DialogHelper.showUpdateDialog(HomeActivity.this);
					}
				});
				break;
			case 135:
				LaodianBean shopBean = (LaodianBean) msg.obj;
				Intent intent2 = new Intent(HomeActivity.this, LaoDianActivity.class);
				// Appends a space, matching the one-extra-character form of current_cityName that
				// this activity itself receives and trims.
				intent2.putExtra("current_cityName", cityNameView.getText().toString()+" ");
				intent2.putExtra("S_ID", shopBean.s_id);
				startActivity(intent2);
				break;
			}
		}
	};
	/**
	 * Mounted into the sliding menu in onCreate; the broadcast receiver and onNewIntent ask it to
	 * refresh the user state.
	 */
	UserCenterFragment menuFragment;
	
	/**
	 * 切换城市
	 */
	final void  startCitySwitch(){
		Intent intent = new Intent();
		// Passes the name untrimmed; the result returns through onActivityResult under the same
		// request code 108.
		intent.putExtra("current_cityName", currentCityName);
		intent.setClass(BaseApplication.getContext(), CitySwitchActivity.class);
		startActivityForResult(intent, 108);
	}
	
	/**
	 * 改变字体
	 * @param textView
	 */
	private void applyFont(TextView textView){
		// Loads the typeface from assets on every call; no instance is kept between calls.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/fzyt.ttf");
		textView.setTypeface(typeface);
	}

	/**
	 * Downloads url through the shared ImageLoader and, when a target view is given, resizes it to
	 * the bitmap scaled by density bands before showing it. With a null target the listener skips
	 * all view work. Example: a 300x150 bitmap at density 2.5 falls in the 2 to 3 band and gets
	 * 200x150*2/3, i.e. 200x100; at density 3 or more it keeps 300x150; below 1 the existing
	 * layout params are left unchanged.
	 */
	final void loadIcon(final String url, final ImageView la_city_icon) {

		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (la_city_icon != null) {
					// The size uses integer division, so odd sizes round down, e.g. 151/2 gives
					// 75.
					int bmpWidth = loadedImage.getWidth();
					int bmpHeight = loadedImage.getHeight();
					ViewGroup.LayoutParams layoutParams = la_city_icon.getLayoutParams();
					if(3 <= screenDensity){
						layoutParams.width = bmpWidth;
						layoutParams.height = bmpHeight;
					}else if(2 <= screenDensity && screenDensity < 3){
						layoutParams.width = bmpWidth*2/3;
						layoutParams.height = bmpHeight*2/3;
					}else if(1 <= screenDensity && screenDensity < 2){
						layoutParams.width = bmpWidth/2;
						layoutParams.height = bmpHeight/2;
					}
					
					la_city_icon.setLayoutParams(layoutParams);
					la_city_icon.setImageBitmap(loadedImage);
				}
			}
		});

	}
	
	/**通过当前城市名称，从城市列表索引*/
	final int findCityIndex(String currentCityName){
		int position = 0 ;
		for (int i = 0; i < cityIcons.size(); i++) {
			String currentCityNameStr = currentCityName.substring(0, currentCityName.length()-1);
			if(currentCityNameStr.equals(cityIcons.get(i).getC_name())){
				position = i;
			}
		}
		return position;
	}
	/**
	 * Filled by the version check callback and read by handler message 120.
	 */
	String apkName;
	String updateDescription;

	/**
	 * Restyles every page after the pager selects position. The selected page gets its selected
	 * icon, large orange text and a grow animation. Its name goes into cityNameView and its shops
	 * are reloaded, so any page change triggers a network request. The direct neighbours get their
	 * normal icons. Every other page gets small grey text and a shrink animation. c_list must be
	 * index-aligned with cityViews.
	 */
	@SuppressLint("NewApi")
	
	/**更新视图 */
	public final void updateIconSelection(int position, List<CityIcon> c_list, String c_icon_path) {

		for (int i = 0; i < cityViews.size(); i++) {
			if (i == position) {
				CityIcon cityIcon = c_list.get(i);
				// Rebuilds SERVER_ROOT by cutting the five characters "city?" off
				// CITY_SERVICE_PATH, then adds the icon folder and file name.
				String normalUrl = CITY_SERVICE_PATH.substring(0, CITY_SERVICE_PATH.length() - 5)
						+ c_icon_path + cityIcon.getC_icon_selected();
				View view_CENTER = cityViews.get(i);
				TextView textView = (TextView) view_CENTER.findViewById(R.id.city_name_text);
				// Names longer than two characters use 27 instead of 30 so they fit; the selected
				// icon goes into the plain image view for "s" items, or into the e2 view for
				// "e"/"w" items.
				if(textView.getText().length()>2){
					textView.setTextSize(27);	
				}else{
					textView.setTextSize(30);
				}

				textView.setTextColor(Color.parseColor("#FF5A00"));

				if (cityIcon.getC_positioning().equals("s")) {
					ImageView imgView = (ImageView) view_CENTER.findViewById(R.id.city_icon_img);
					loadIcon(normalUrl, imgView);
				} else {
					if (cityIcon.getC_positioning().equals("e") || cityIcon.getC_positioning().equals("w")) {
						ImageView imgViewE = (ImageView) view_CENTER.findViewById(R.id.city_icon_img_e2);
						ImageView imgViewN = (ImageView) view_CENTER.findViewById(R.id.city_icon_img_n2);
						imgViewN.setVisibility(View.GONE);
						imgViewE.setVisibility(View.VISIBLE);
						loadIcon(normalUrl, imgViewE);
					}
				}
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(textView, View.SCALE_X, 1.0f, 1.1f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(textView, View.SCALE_Y, 1.0f, 1.1f);
				AnimatorSet animationSet = new AnimatorSet();
				animationSet.setDuration(400);
				animationSet.setInterpolator(new LinearInterpolator());
				animationSet.playTogether(scaleX, scaleY);
				animationSet.start();
				Log.e("position==CENTER", "Y");
				/**当前城市*/
				cityNameView.setText(cityIcon.getC_name());
				loadLaodiansByCity(cityNameView.getText().toString());
			} else {
				String normalUrl = CITY_SERVICE_PATH.substring(0, CITY_SERVICE_PATH.length() - 5)
						+ c_icon_path;
				// The left neighbour always shows its n2 image, and its positioning is rewritten
				// to "w" in c_list; this lasting change decides which view is used the next time
				// that page is restyled.
				if (position - 1 >=0 && i == position - 1) {
					CityIcon cityIcon = c_list.get(position - 1);
					if (!cityIcon.getC_positioning().equals("e") && !cityIcon.getC_positioning().equals("w")) {
						ImageView imgView = (ImageView) cityViews.get(position - 1).findViewById(R.id.city_icon_img);

						loadIcon(normalUrl + cityIcon.getC_icon(), imgView);
					} else {
						View view_Left = cityViews.get(position - 1);
						ImageView imgViewN = (ImageView) view_Left.findViewById(R.id.city_icon_img_n2);
						ImageView imgViewE = (ImageView) view_Left.findViewById(R.id.city_icon_img_e2);
						imgViewN.setVisibility(View.VISIBLE);
						imgViewE.setVisibility(View.GONE);
						loadIcon(normalUrl + cityIcon.getC_icon(), imgViewN);
						c_list.get(position - 1).setC_positioning("w");
					}
					Log.d("position==LEFT", "Y");
				}
				// The right neighbour shows its e2 image and is rewritten to "e", mirroring the
				// left side.
				if (i == position + 1 && position + 1 <= cityViews.size()) {
					CityIcon cityIcon = c_list.get(position + 1);
					if (cityIcon.getC_positioning().equals("w") || cityIcon.getC_positioning().equals("e")) {
							View view_Right = cityViews.get(position + 1);
							ImageView imgViewN = (ImageView) view_Right.findViewById(R.id.city_icon_img_n2);
							ImageView imgViewE = (ImageView) view_Right.findViewById(R.id.city_icon_img_e2);
							imgViewN.setVisibility(View.GONE);
							imgViewE.setVisibility(View.VISIBLE);
							loadIcon(normalUrl + cityIcon.getC_icon(), imgViewE);
							c_list.get(position + 1).setC_positioning("e");
					} else {
						ImageView imgView = (ImageView) cityViews.get(position + 1).findViewById(R.id.city_icon_img);
						loadIcon(normalUrl + cityIcon.getC_icon(), imgView);
					}
					Log.d("position==RIGHT", "Y");
				}
				// Runs for every page that is not selected, neighbours included: text size 24,
				// grey colour, and a shrink from 1.1 back to 1.0 scale.
				TextView textView_left = (TextView) cityViews.get(i).findViewById(R.id.city_name_text);
				textView_left.setTextSize(24);
				textView_left.setTextColor(Color.parseColor("#BABABA"));
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(textView_left, View.SCALE_X, 1.1f,1.0f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(textView_left, View.SCALE_Y, 1.1f,1.0f);
				AnimatorSet animationSet = new AnimatorSet();
				animationSet.setDuration(400);
				animationSet.setInterpolator(new LinearInterpolator());
				animationSet.playTogether(scaleX, scaleY);
				animationSet.start();
			}
		}

	}

	/**
	 * Posts the city name as a JSON body to the area query. On success the raw response is stored
	 * under one fixed preference key and shown. On failure that stored JSON is shown instead.
	 * Because the key is shared, the fallback list belongs to whichever city last loaded, not
	 * necessarily cityName. Both paths make the list visible and hide the empty view.
	 */
	public final void loadLaodiansByCity(String cityName) {
		CityNameBean cityNameObject = new CityNameBean();
		cityNameObject.cityName = cityName;
		cityNameObject.version_code = "1.4.1";

		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		try {
			// StringEntity throws UnsupportedEncodingException only for an unknown charset; if it
			// did, the request would go out without the JSON body.
			params.setBodyEntity(new StringEntity(gson.toJson(cityNameObject),"UTF-8"));
			params.setContentType("application/json");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		HttpUtils httpUtils = HttpManager.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, SERVER_ROOT + "restful/getData/queryArea", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						/**本地缓存读取*/
						 laodianResultJson = PreferenceUtil.getString2(BaseApplication.getContext(), "currentcity_laodian_result");

						 // A null cache means nothing was ever stored, so the list is left as it
						 // was.
						 if(laodianResultJson!=null){
							 laodianBeans = new Gson().fromJson(laodianResultJson,AllLaoDianBean.class).laodianBeanList;
							 laodianList.setVisibility(View.VISIBLE);
							 emptyView.setVisibility(View.GONE);
							 laodianAdapter.setLaodianList(laodianBeans);
						 }
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						laodianResultJson = responseInfo.result;
						// The cache is written before parsing, so it is updated even when the
						// response then fails to parse.
						PreferenceUtil.putString(HomeActivity.this.getApplicationContext(), "currentcity_laodian_result", laodianResultJson);
						 laodianBeans = new Gson().fromJson(laodianResultJson,AllLaoDianBean.class).laodianBeanList;
							laodianList.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
							laodianAdapter.setLaodianList(laodianBeans);
					}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 108 pairs with startCitySwitch; a cancelled result or missing extra changes nothing.
		if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
			String selectCityName = data.getStringExtra("SELECT_CITY_NAME");

			if (selectCityName != null) {
				cityNameView.setText(selectCityName);
				// Adds a space because findCityIndex drops the last character, so the bare name is
				// what gets compared.
				int position = this.findCityIndex(selectCityName+" ");
				// Moving the pager fires onPageSelected, which also reloads shops, so this path
				// can send the query twice.
				viewPager.setCurrentItem(position);
				loadLaodiansByCity(selectCityName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.btn_left:
			// Opens or closes the sliding menu; this button is the only way to open it, since
			// touch mode above is none.
			toggle();
			break;

		case R.id.btn_search:
			intent.setClass(HomeActivity.this, SearchHistoryActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_recommend:
			intent.setClass(HomeActivity.this, RecommendActivity.class);
			startActivity(intent);
			break;

		case R.id.current_city:
			startCitySwitch();
			break;

		case R.id.scroll_top_btn:
			// Scrolls to the header row at position 0.
			laodianList.smoothScrollToPosition(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window background is made transparent before the layout is set.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.main_view);
		
		screenDensity = ScreenUtil.getScreenDensity(getApplicationContext());
		// Menu layout setup comes first, because the fragment transaction below targets
		// R.id.btn_menu inside it.
		setBehindContentView(R.layout.menu_layout);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		menuFragment = new UserCenterFragment();
		t.replace(R.id.btn_menu, menuFragment);
		t.commit();
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setShadowWidth(150);
		sm.setShadowDrawable(null);
		// Behind offset in pixels; it is the width of the main content left visible while the menu
		// is open.
		int offsetRight = 233;
		sm.setBehindOffset(offsetRight);
		sm.setFadeDegree(0.35f);

		// With TOUCHMODE_NONE a swipe cannot open the menu; only toggle() does.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.setBehindScrollScale(0.0f);
		headerView = LayoutInflater.from(this).inflate(R.layout.head_view, null);
		headerContainer = (LinearLayout)headerView.findViewById(R.id.luck_container);
		menuButton = (ImageView) findViewById(R.id.btn_left);
		searchButton = (ImageView) findViewById(R.id.btn_search);
		recommendButton = (TextView) findViewById(R.id.btn_recommend);
		cityNameView = (TextView) findViewById(R.id.current_city);
		emptyView = (TextView) findViewById(R.id.empty_view);
		scrollTopButton = (ImageView) findViewById(R.id.scroll_top_btn);
		laodianList = (ListView) findViewById(R.id.laodian_list_view);
		// Added before setAdapter, so the header is part of the list from the start.
		laodianList.addHeaderView(headerView);
		touchLayout = (LinearLayout) findViewById(R.id.touch_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// Fixes the pager height at 83 dp and leaves its width to wrap its content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dipToPx(this, 83), LinearLayout.LayoutParams.WRAP_CONTENT);
		viewPager.setLayoutParams(params);
		
		// The adapter shares the laodianBeans list and posts to handler (messages 110, 133, 135).
		laodianAdapter = new LaodianAdapter2(this, laodianBeans, handler);
		currentCityName = this.getIntent().getStringExtra("current_cityName");
		// Stored timestamp of the cached strip; empty on first run, so the server reply will not
		// match it.
		final String timeMillis = PreferenceUtil.getStringWithDefault(HomeActivity.this.getApplicationContext(), "HEADCITY_TIME_MILLIS", "");
		
		RequestParams cityParams = new RequestParams();
		cityParams.setContentType("application/json");
		cityParams.addQueryStringParameter("method", "findCityAndIcon");
		cityParams.addQueryStringParameter("c_timemillis", timeMillis);
		
		// Uses a fresh HttpUtils rather than HttpManager's shared one. The callback picks the data
		// source: on failure the cached strip JSON; on success the cache if the server timestamp
		// equals the stored one, otherwise the response, which is then cached with its timestamp.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, CITY_SERVICE_PATH, cityParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String failResultJson) {
						/**如果本地有城市头像缓存就用，用本地缓存*/
						failResultJson = PreferenceUtil.getString2(HomeActivity.this.getApplicationContext(), "HEADCITY_CACHE_DATA");
						// A null cache with no network shows an error toast and leaves the strip
						// empty.
						if(failResultJson!=null){
								try {
									CitySlidData citySlidData = new Gson().fromJson(failResultJson,CitySlidData.class);
									// Only rp_code S_001 is acted on; any other code leaves the
									// strip unbuilt without a message.
									if(citySlidData.getRp_code().equals("S_001")){
										String c_icon_path2 = citySlidData.getRp_results().getC_icon_path();
										List<CityIcon> c_list2 = citySlidData.getRp_results().getC_list();
										if(c_list2!=null){
												cityIcons = c_list2;
												iconPath = c_icon_path2;
												View view = null;
												cityViews.clear();
												int length = c_list2.size();
												for (int i = 0; i < length; i++) {
													CityIcon cityIcon = c_list2.get(i);
													String location = cityIcon.getC_positioning();
													String selectedUrl = SERVER_ROOT
															+ c_icon_path2 + cityIcon.getC_icon_selected();
													String normalUrl = SERVER_ROOT
															+ c_icon_path2 + cityIcon.getC_icon();
													// "s" items use the single-image layout; "e" and "w"
													// use the two-image layout with only one image
													// visible.
													if (location.equals("s")) {
														view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.city_icon_item, null);
														ImageView imgView = (ImageView) view.findViewById(R.id.city_icon_img);
														loadIcon(normalUrl, imgView);
													} else {
														if (location.equals("e")) {
															view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.city_icon_item2, null);
															ImageView imgViewN = (ImageView) view.findViewById(R.id.city_icon_img_n2);
															ImageView imgViewE = (ImageView) view.findViewById(R.id.city_icon_img_e2);
															imgViewN.setVisibility(View.GONE);
															imgViewE.setVisibility(View.VISIBLE);
															loadIcon(normalUrl, imgViewE);
														} else if (location.equals("w")) {
															view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.city_icon_item2, null);
															ImageView imgViewN = (ImageView) view.findViewById(R.id.city_icon_img_n2);
															ImageView imgViewE = (ImageView) view.findViewById(R.id.city_icon_img_e2);
															imgViewN.setVisibility(View.VISIBLE);
															imgViewE.setVisibility(View.GONE);
															loadIcon(normalUrl, imgViewN);
														} else {
															view = null;
														}
													}

													// The tag records the page index; each page also
													// requests its selected icon with a null target.
													view.setTag(i);
													loadIcon(selectedUrl, null);
													TextView textView = (TextView) view.findViewById(R.id.city_name_text);

													textView.setText(cityIcon.getC_name());
													textView.setTextColor(Color.parseColor("#BABABA"));
													textView.setText(cityIcon.getC_name());
													applyFont(textView);

													view.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															startCitySwitch();
															}
														});
													cityViews.add(view);
												}
												
												// Keeps three pages alive on each side of the
												// current one, and page views are reused for
												// restyling by index.
												viewPager.setOffscreenPageLimit(3);
												viewPager.setPageMargin(10);
												viewPagerAdapter = new ViewPagerAdapter(HomeActivity.this, cityViews);
												viewPager.setAdapter(viewPagerAdapter);
												
												// Needs currentCityName with its extra trailing
												// character, both here and in the trim on the next
												// shop load.
												int cityPosition = HomeActivity.this.findCityIndex(currentCityName);
												/**第一次加载，索引默认当前城市*/
												viewPager.setCurrentItem(cityPosition);
												/**加载老店*/
												loadLaodiansByCity(currentCityName.substring(0, currentCityName.length()-1));
											}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
						}else{
							Toast.makeText(HomeActivity.this.getApplicationContext(), HomeActivity.this.getString(R.string.load_city_head_error_tip), Toast.LENGTH_SHORT).show();
						}
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						/**保存城市icon cache*/
						String resultJson = responseInfo.result;
						if (resultJson != null) {
							try {
								CitySlidData citySlidData = new Gson().fromJson(resultJson,CitySlidData.class);
								if(citySlidData.getRp_code().equals("S_001")){
									String c_timemillis = citySlidData.getRp_results().getC_timemillis();
									// An equal timestamp means the strip is unchanged, so it is
									// rebuilt from the stored JSON instead of this response.
									if(c_timemillis.equals(timeMillis)){
										String failResultJson = PreferenceUtil.getString2(HomeActivity.this.getApplicationContext(), "HEADCITY_CACHE_DATA");
										if(failResultJson!=null){
												CitySlidData citySlidData2 = new Gson().fromJson(failResultJson,CitySlidData.class);
												if(citySlidData2.getRp_code().equals("S_001")){
													String c_icon_path2 = citySlidData2.getRp_results().getC_icon_path();
													List<CityIcon> c_list2 = citySlidData2.getRp_results().getC_list();
													if(c_list2!=null){
														cityIcons = c_list2;
														iconPath = c_icon_path2;
														View view = null;
														cityViews.clear();
														int length = c_list2.size();
														for (int i = 0; i < length; i++) {
															CityIcon cityIcon = c_list2.get(i);
															String location = cityIcon.getC_positioning();
															String selectedUrl = SERVER_ROOT
																	+ c_icon_path2 + cityIcon.getC_icon_selected();
															String normalUrl = SERVER_ROOT
																	+ c_icon_path2 + cityIcon.getC_icon();
															if (location.equals("s")) {
																view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.city_icon_item, null);
																ImageView imgView = (ImageView) view.findViewById(R.id.city_icon_img);
																loadIcon(normalUrl, imgView);
															} else {
																if (location.equals("e")) {
																	view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.city_icon_item2, null);
																	ImageView imgViewN = (ImageView) view.findViewById(R.id.city_icon_img_n2);
																	ImageView imgViewE = (ImageView) view.findViewById(R.id.city_icon_img_e2);
																	imgViewN.setVisibility(View.GONE);
																	imgViewE.setVisibility(View.VISIBLE);
																	loadIcon(normalUrl, imgViewE);
																} else if (location.equals("w")) {
																	view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.city_icon_item2, null);
																	ImageView imgViewN = (ImageView) view.findViewById(R.id.city_icon_img_n2);
																	ImageView imgViewE = (ImageView) view.findViewById(R.id.city_icon_img_e2);
																	imgViewN.setVisibility(View.VISIBLE);
																	imgViewE.setVisibility(View.GONE);
																	loadIcon(normalUrl, imgViewN);
																} else {
																	view = null;
																}
															}

															view.setTag(i);
															loadIcon(selectedUrl, null);
															TextView textView = (TextView) view.findViewById(R.id.city_name_text);

															textView.setText(cityIcon.getC_name());
															textView.setTextColor(Color.parseColor("#BABABA"));
															textView.setText(cityIcon.getC_name());
															applyFont(textView);

															view.setOnClickListener(new OnClickListener() {
																@Override
																public void onClick(View v) {
																	startCitySwitch();
																	}
																});
															cityViews.add(view);
														}
														
														viewPager.setOffscreenPageLimit(3);
														viewPager.setPageMargin(10);
														viewPagerAdapter = new ViewPagerAdapter(HomeActivity.this, cityViews);
														viewPager.setAdapter(viewPagerAdapter);
														
														int cityPosition = HomeActivity.this.findCityIndex(currentCityName);
														/**第一次加载，索引默认当前城市*/
														viewPager.setCurrentItem(cityPosition);
														/**加载老店*/
														loadLaodiansByCity(currentCityName.substring(0, currentCityName.length()-1));
													}
												}
										}
									}else{
										// A new timestamp: the strip is built from this response,
										// and the response and timestamp are stored afterwards for
										// later launches.
										String c_icon_path = citySlidData.getRp_results().getC_icon_path();
										List<CityIcon> c_list = citySlidData.getRp_results().getC_list();
										if(c_list!=null){
											cityIcons = c_list;
											iconPath = c_icon_path;
											View view = null;
											cityViews.clear();
											int length = c_list.size();
											for (int i = 0; i < length; i++) {
												CityIcon cityIcon = c_list.get(i);
												String location = cityIcon.getC_positioning();
												String selectedUrl = SERVER_ROOT
														+ c_icon_path + cityIcon.getC_icon_selected();
												String normalUrl = SERVER_ROOT
														+ c_icon_path + cityIcon.getC_icon();
												if (location.equals("s")) {
													view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.city_icon_item, null);
													ImageView imgView = (ImageView) view.findViewById(R.id.city_icon_img);
													loadIcon(normalUrl, imgView);
												} else {
													if (location.equals("e")) {
														view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.city_icon_item2, null);
														ImageView imgViewN = (ImageView) view.findViewById(R.id.city_icon_img_n2);
														ImageView imgViewE = (ImageView) view.findViewById(R.id.city_icon_img_e2);
														imgViewN.setVisibility(View.GONE);
														imgViewE.setVisibility(View.VISIBLE);
														loadIcon(normalUrl, imgViewE);
													} else if (location.equals("w")) {
														view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.city_icon_item2, null);
														ImageView imgViewN = (ImageView) view.findViewById(R.id.city_icon_img_n2);
														ImageView imgViewE = (ImageView) view.findViewById(R.id.city_icon_img_e2);
														imgViewN.setVisibility(View.VISIBLE);
														imgViewE.setVisibility(View.GONE);
														loadIcon(normalUrl, imgViewN);
													} else {
														view = null;
													}
												}

												view.setTag(i);
												loadIcon(selectedUrl, null);
												TextView textView = (TextView) view.findViewById(R.id.city_name_text);

												textView.setText(cityIcon.getC_name());
												textView.setTextColor(Color.parseColor("#BABABA"));
												textView.setText(cityIcon.getC_name());
												applyFont(textView);

												view.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														startCitySwitch();
														}
													});
												cityViews.add(view);
											}
											
											viewPager.setOffscreenPageLimit(3);
											viewPager.setPageMargin(10);
											viewPagerAdapter = new ViewPagerAdapter(HomeActivity.this, cityViews);
											viewPager.setAdapter(viewPagerAdapter);
											
											int cityPosition = HomeActivity.this.findCityIndex(currentCityName);
											/**第一次加载，索引默认当前城市*/
											viewPager.setCurrentItem(cityPosition);
											/**加载老店*/
											loadLaodiansByCity(currentCityName.substring(0, currentCityName.length()-1));
										}
										
										// These writes run even when c_list is null, as long as
										// rp_code was S_001.
										PreferenceUtil.putString(HomeActivity.this.getApplicationContext(), "HEADCITY_CACHE_DATA", resultJson);
										PreferenceUtil.putString(HomeActivity.this.getApplicationContext(), "HEADCITY_TIME_MILLIS", c_timemillis);
										}
									}
								}
								 catch(Exception e){
									e.printStackTrace();
									// Clearing the stored timestamp means the next successful
									// reply will not match it and will be built and cached again.
									PreferenceUtil.putString(HomeActivity.this.getApplicationContext(), "HEADCITY_TIME_MILLIS", "");
								}
								}
						}
				});
		
		/**老店摇奖活动*/
		String requestUrl = SERVER_ROOT + "restful/activity/lyCheck" + "?v=" + System.nanoTime();
		
		// The lucky-draw check runs in parallel with the strip request; neither waits for the
		// other.
		HttpUtils httpUtils = HttpManager.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e(tag, "net error");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultJson = responseInfo.result;
				        // Empty or null bodies leave the header as inflated; otherwise S_001 shows
				        // the header with its image, and any other code hides it.
				        if(resultJson!=null&&!"".equals(resultJson)){
							LuckEnableBean enableBean = new Gson().fromJson(resultJson,LuckEnableBean.class);
							if(enableBean.getRp_code().equals("S_001")){
								headerView.setVisibility(View.VISIBLE);
								ImageView luckImageView = new ImageView(HomeActivity.this);
								luckImageView.setBackgroundResource(R.drawable.luck_home);
								luckImageView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The isLogin flag in preferences gates the lucky-draw
										// screen; without it a tip dialog is shown instead.
										boolean isLogined = PreferenceUtil.readBoolean(HomeActivity.this,"isLogin");
										if(isLogined){
											Intent intent = new Intent();
											intent.setClass(HomeActivity.this, LuckActivity.class);
											HomeActivity.this.startActivity(intent);
										}else{
											DialogHelper.showTipDialog(HomeActivity.this, "请先登录！");
										}
										
									}
								});
								// Adds the image only when the container is empty, so a repeated
								// callback does not stack images.
								if(headerContainer.getChildCount()==0){
									headerContainer.addView(luckImageView);
								}
							}else{
								headerView.setVisibility(View.GONE);
							}
				        }
					}
				});
				
		/**更新检测*/
		HttpUtils httpUtils2 = HttpManager.getHttpUtils();
		httpUtils2.send(HttpRequest.HttpMethod.GET, SERVER_ROOT + "restful/version/getVersion", new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultJson = responseInfo.result;
						// versionCode must parse as an integer; a newer server code than the
						// installed one stores the texts and posts message 120.
						UpdateBean resultBean = new Gson().fromJson(resultJson,UpdateBean.class);
							if(Integer.parseInt(resultBean.versionCode)>AppUtil.getVersionCode(HomeActivity.this.getApplicationContext())){
								updateDescription = resultBean.descript;
								apkName = resultBean.apk_name;
								Message msg = Message.obtain();
						        msg.what = 120;
								handler.sendMessage(msg);
							}
						
					}
				});

		menuButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		// The list is bound here, after the three requests have started; their callbacks only
		// change data and views.
		laodianList.setAdapter(laodianAdapter);

		laodianList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// firstVisibleItem counts the header as item 0, so the button shows once ten rows,
				// header included, have scrolled off.
				if ((firstVisibleItem >= 10)) {
					scrollTopButton.setVisibility(View.VISIBLE);
				} else {
					scrollTopButton.setVisibility(View.INVISIBLE);
				}
			}

		});

		// A missing intent extra falls back to stored preferences. If that is also blank, onCreate
		// returns early: the city label, scroll button, touch forwarding, page listener and
		// broadcast receiver are never wired.
		if (currentCityName == null){
			currentCityName = PreferenceUtil.getString2(BaseApplication.getContext(), "current_cityName");
			if (StringUtil.isBlank(currentCityName)) {
				return;
			} 
			
		}
		// Drops the extra trailing character before display and query.
		cityNameView.setText(currentCityName.substring(0, currentCityName.length()-1));
		loadLaodiansByCity(currentCityName.substring(0, currentCityName.length()-1));
		cityNameView.setOnClickListener(this);
		applyFont(cityNameView);
		scrollTopButton.setOnClickListener(this);

		// touches on the strip around the pager are forwarded to the pager
		touchLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hands the strip's touch events straight to the pager, so drags outside the
				// pager's own narrow area still page it.
				return viewPager.dispatchTouchEvent(event);
			}
		});
		
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Uses cityIcons and iconPath as they stand; both are filled only once a strip
				// load has finished.
				updateIconSelection(position, cityIcons, iconPath);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		

        IntentFilter intentFilter = new IntentFilter();
        // Later "UDATE_HOME_DATA" broadcasts reload the shops and the menu's user state.
        intentFilter.addAction("UDATE_HOME_DATA");
        registerReceiver(updateReceiver, intentFilter);
	}
	
    /**
     * Reloads the shop list for the displayed city, then refreshes the menu fragment. It creates a
     * new fragment only if the field is null. Exceptions are printed rather than passed to the
     * caller.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
            try {
    			loadLaodiansByCity(cityNameView.getText().toString());
    			if(menuFragment==null){
    				menuFragment = new UserCenterFragment();
    			}
    			menuFragment.refreshUserState();
            } catch (Exception e) {
                e.printStackTrace();
            }
		}};
    	
		@Override
		protected void onDestroy() {
			super.onDestroy();
			try {
				// Wrapped in try because the early return in onCreate can skip registration, and
				// unregistering an unregistered receiver throws.
				unregisterReceiver(updateReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
	        long currentTime = System.currentTimeMillis();
	        // Two back presses within 2000 ms exit; a slower press only shows the hint and
	        // restarts the window.
	        if ( (currentTime - lastBackPressTime)>2000 ){
	    		Toast.makeText(this, getString(R.string.quit_current_pop), Toast.LENGTH_SHORT).show();
	            lastBackPressTime = currentTime;
	        }
	        else{
				// Exiting also clears the stored login flag, so the next launch starts logged out.
				PreferenceUtil.putBoolean(BaseApplication.getContext(), "isLogin", false);
				// 退出
				finish();
	        }
			// Back is always consumed here, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        try {
			// Same refresh as the broadcast receiver, for when the activity is brought back with a
			// new intent.
			loadLaodiansByCity(cityNameView.getText().toString());
			if(menuFragment==null){
				menuFragment = new UserCenterFragment();
			}
			menuFragment.refreshUserState();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
