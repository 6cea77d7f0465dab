/*
 * Searches the city passed in the launching intent for a keyword and collects every result page
 * from the POI service. It then reorders the combined list on a background thread and shows it 15
 * rows at a time, both in a list and as numbered map markers. onCreate must run initView first,
 * because the location client, the search and MapUtil all use the map and search objects that
 * initView creates. Results arrive in onGetPoiResult, which requests page after page until the
 * last and then calls dataCompare. Its UI-thread step builds pagemodel, which pagebuttonState and
 * the page buttons in onClick read afterwards. The location listener feeds mylocation and
 * mylatlng, which decide how the sort orders the results.
 */
package solrivio.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvoto.laodian.R;
import com.alvoto.laodian.map_activity.AttractionsUtil;

import evribex.laodian.mapbean.AttrationInfo;
import evribex.laodian.mapbean.MPoiInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 在指定城市内按关键字搜索POI，结合定位结果对搜索结果排序，并分页展示在列表和地图上。
 */
public class CityPoiSearchDemo extends FragmentActivity implements OnGetPoiSearchResultListener, View.OnClickListener {
	private Context context = null;
	private PoiSearch mPoiSearch = null;
	private BaiduMap mBaiduMap = null;
	private MapUtil maputil;
	private MapView mMapview = null;
	private LocationClient mLocClient;// 定义定位相关对象变量
	/**
	 * The same instance is registered in myLocation and unregistered in onDestroy.
	 */
	public final MyLocationListenner myListener = new MyLocationListenner(this); // 定义接受传来的对象的BDLocationListener
	boolean isFirstLoc = true;// 是否首次定位
	private String city_name;
	/**
	 * Set only by the first fix, so distance sorting measures from that first position.
	 */
	private LatLng mylatlng;
	/**
	 * Replaced on every fix; dataCompare reads its city to choose which sort to use.
	 */
	private BDLocation mylocation;
	private ListView poilistview;
	private PoiInfoAdapter adapter;
	private Button zoomInBtn;
	private Button zoomOutBtn;
	private float currentZoomLevel;
	/**
	 * These starting limits are replaced by the map's own limits on each status change in
	 * mapStatusChangeListener.
	 */
	private float maxZoomLevel = 20; // 最大缩放级别
	private float minZoomLevel = 4;// 最小缩放级别
	/**
	 * Accumulates the results of every search page; it is sorted in place, and its full contents
	 * back the page model.
	 */
	private List<MPoiInfo> poiinfolist = new ArrayList<MPoiInfo>();
	private Panel leftPanel;
	/**
	 * Zero-based page sent to searchInCity; onGetPoiResult advances it until the service reports
	 * the last page.
	 */
	private int currentpage = 0;// Poi查询起始页
	private RelativeLayout rlayout_result;
	private TextView tv_sliding_title;
	private TextView tv_nextpage;
	private TextView tv_lastpage;
	private TextView tv_pageindex;

	private LinearLayout layout_page;

	private String keypoi;
	/**
	 * Stays null until onGetPoiResult fails or dataCompare finishes; pagebuttonState and the page
	 * buttons in onClick read it.
	 */
	private PageModel pagemodel;
	/**
	 * Rows per displayed page, separate from the 50 results fetched per request: 50 results make
	 * displayed pages of 15, 15, 15 and 5.
	 */
	private int pageSize = 15;// 每页展示条数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_poisearch);
		context = this;
		// The same city name is compared against the located city in dataCompare and passed on to
		// RoutePlanActivity.
		city_name = getIntent().getStringExtra("CITY");// 用来确定搜索城市
		keypoi = getIntent().getStringExtra("SEARCH_KEY");// 查询关键字
		initView(); // 初始化控件
		myLocation(); // 获取当前位置
		searchPoiProcess();// 开始查询
		maputil = new MapUtil(getApplicationContext(), mBaiduMap);
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		poilistview = (ListView) findViewById(R.id.poilistview);
		adapter = new PoiInfoAdapter(this, poiinfolist);
		poilistview.setAdapter(adapter);

		zoomInBtn = (Button) findViewById(R.id.bt_zoomin);
		zoomOutBtn = (Button) findViewById(R.id.bt_zoomout);

		zoomInBtn.setOnClickListener(this);
		zoomOutBtn.setOnClickListener(this);

		leftPanel = (Panel) findViewById(R.id.leftPanel);
		rlayout_result = (RelativeLayout) findViewById(R.id.rlayout_result);

		tv_sliding_title = (TextView) findViewById(R.id.tv_sliding_title);
		tv_sliding_title.setOnClickListener(this);

		layout_page = (LinearLayout) findViewById(R.id.layout_page);

		tv_nextpage = (TextView) findViewById(R.id.tv_nextpage);
		tv_nextpage.setOnClickListener(this);

		tv_lastpage = (TextView) findViewById(R.id.tv_lastpage);
		tv_lastpage.setOnClickListener(this);

		tv_pageindex = (TextView) findViewById(R.id.tv_pageindex);

		mMapview = (MapView) findViewById(R.id.map);// 获取地图对象
		mMapview.showZoomControls(false);
		mBaiduMap = mMapview.getMap();// 获取地图

		// 初始化搜索函数,对搜索进行监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		// 对百度地图当前缩放级别进行监听
		mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(10f));
		poilistview.setOnItemClickListener(onItemClickListener);

	}

	/**
	 * 获取我的位置
	 */
	private void myLocation() {
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getApplicationContext());// 定位初始化
		mLocClient.registerLocationListener(myListener);// 注册监听函数

		LocationClientOption option = new LocationClientOption();
		// Address data is requested because dataCompare reads the located city name from the fix.
		option.setIsNeedAddress(true);
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms, so onReceiveLocation keeps firing until onDestroy
		// stops the client.
		option.setScanSpan(1000);

		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 查询当前城市所有mPoi
	 **/
	public void searchPoiProcess() {
		// Each request fetches 50 results, and currentpage picks which block; the reply arrives in
		// onGetPoiResult.
		mPoiSearch.searchInCity((new PoiCitySearchOption())
				.city(city_name)
				.keyword(keypoi).pageNum(currentpage).pageCapacity(50));
	}

	/*
	 * 跳转到下一页
	 */
	public void goToNextPage() {
		// Called from onGetPoiResult so fetching continues page by page; each reply adds to
		// poiinfolist rather than replacing it.
		currentpage++;
		searchPoiProcess();
	}

	/*
	 * 跳转到上一页
	 */
	public void goToLastPage() {
		currentpage--;
		searchPoiProcess();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Any error code, not-found or another, ends here. A page model is still built from
		// whatever was gathered, so pagebuttonState always has one. With an empty list, the page
		// bar is hidden.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			pagemodel = new PageModel(poiinfolist, pageSize);
			pagebuttonState();
			return;
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Results are appended, so after the last page poiinfolist holds every page in service
			// order.
			for (PoiInfo poiInfo : result.getAllPoi()) {
				MPoiInfo mPoiInfo = new MPoiInfo();
				mPoiInfo.setPoiInfo(poiInfo);
				poiinfolist.add(mPoiInfo);
			}
			int curentpage = result.getCurrentPageNum();// 当前搜索页码
			int totalpage = result.getTotalPageNum();// 总页码
			if (poiinfolist.size() > 0) { // 以第一个结果为地图中心
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(poiinfolist.get(0).getPoiInfo().location);
				mBaiduMap.animateMapStatus(u);
			}
			// Every page except the last triggers the next request. Only the last page sorts and
			// shows the whole set.
			if (curentpage < totalpage - 1) {// 先把结果都搜到，最后一页时再比较结果，更新UI
				goToNextPage();
			} else if (curentpage == totalpage - 1) {
				dataCompare(poiinfolist);
			}
		}
	}

	/**
	 * 根据一些参数重新排序
	 * 
	 * @param poiinfolist
	 */
	private void dataCompare(final List<MPoiInfo> poiinfolist) {
		// Sorting runs off the UI thread, where each comparison walks the whole attraction list
		// computing distances; views are touched only inside runOnUiThread below.
		new Thread() {
			@Override
			public void run() {
				// Any located city whose name contains city_name counts as a match; distances are
				// then measured from mylatlng, the first fix.
				if (mylocation != null && mylocation.getCity() != null && mylocation.getCity().contains(city_name)) {// 定位所获得城市与选择城市一样时
					// 1、根据与我的距离排序
					final ArrayList<AttrationInfo> attrationInfos = AttractionsUtil.getAttrationsOfCity(city_name);
					// When the attraction lookup returns null, the list keeps its service order,
					// yet the UI step below still runs.
					if (attrationInfos != null) {// 有数据可对比
						Comparator<MPoiInfo> comparator2 = new Comparator<MPoiInfo>() {
							@Override
							public int compare(MPoiInfo poiInfo1, MPoiInfo poiInfo2) {
								double distance1 = DistanceUtil.getDistance(mylatlng, poiInfo1.getPoiInfo().location);// 得到两点之间距离，单位为米，直线距离
								double distance2 = DistanceUtil.getDistance(mylatlng, poiInfo2.getPoiInfo().location);

								// Fills each entry's atinfos as a side effect of comparing; the
								// distance order itself does not use those counts.
								attrationDistanceCompare(attrationInfos, poiInfo1);
								attrationDistanceCompare(attrationInfos, poiInfo2);

								// The metre distances are compared whole, without truncating,
								// so 1200.2 comes before 1200.7.
								return Double.compare(Math.abs(distance1), Math.abs(distance2));
							}
						};
						Collections.sort(poiinfolist, comparator2);// 排序
					}
				} else {
					// 2、与中心点的景点个数排序
					final ArrayList<AttrationInfo> attrationInfos = AttractionsUtil.getAttrationsOfCity(city_name);
					if (attrationInfos != null) {// 有数据可对比
						Comparator<MPoiInfo> comparator3 = new Comparator<MPoiInfo>() {
							@Override
							public int compare(MPoiInfo poiInfo1, MPoiInfo poiInfo2) {
								attrationDistanceCompare(attrationInfos, poiInfo1);
								attrationDistanceCompare(attrationInfos, poiInfo2);

								// Descending by count: A with 5 and B with 2 give 2 - 5 = -3, so A
								// sorts ahead of B. Equal counts keep their prior order, since
								// Collections.sort is stable.
								return poiInfo2.getAtinfos().size() - poiInfo1.getAtinfos().size();
							}
						};
						Collections.sort(poiinfolist, comparator3);
					}
				}
				runOnUiThread(new Runnable() {// runOnUiThread是在子线程中执行UI操作必须得方法
							@Override
							public void run() {
								if (!CityPoiSearchDemo.this.isFinishing()) {// 当Activity结束的时候，仍在运行的子线程所做的UI操作导致系统崩溃
									// Pages the sorted full list locally at pageSize rows and
									// shows page 1 first; that one slice feeds both the adapter
									// and the markers.
									pagemodel = new PageModel(poiinfolist, pageSize);// 模拟分页
									List<MPoiInfo> sublist = pagemodel.getObjects(1);
									adapter.setPoilist(sublist);
									updateUiState();
									maputil.showMark(sublist);
								}
							}
						});
			}
		}.start();
	}

	/**
	 * 比较景点个数
	 * 
	 * @param attrationInfos
	 * @param poiInfo
	 */
	private void attrationDistanceCompare(ArrayList<AttrationInfo> attrationInfos, MPoiInfo poiInfo) {
		// A fresh list is built per call, so comparing the same entry again replaces its atinfos
		// rather than adding to it.
		ArrayList<AttrationInfo> atinfos = new ArrayList<AttrationInfo>();
		for (AttrationInfo attrationInfo : attrationInfos) {
			double lat = attrationInfo.getLat();
			double lng = attrationInfo.getLng();
			double distance_2attraction = DistanceUtil.getDistance(new LatLng(lat, lng), poiInfo.getPoiInfo().location);
			// Example: an attraction 2999 m away counts, while one at exactly 3000 m does not.
			if (distance_2attraction < 3000) {// 3000米内算1个，以poiInfo为中心计算
				atinfos.add(attrationInfo);
			}
		}
		poiInfo.setAtinfos(atinfos);
	}

	/**
	 * 更新UI展示
	 */
	private void updateUiState() {
		// Counts rows across the whole sorted list, not only the shown page.
		if (pagemodel.getTotalRows() > 0) {// 全部结果数大于0
			rlayout_result.setVisibility(View.VISIBLE);
			tv_sliding_title.setText("找到结果" + pagemodel.getTotalRows() + "个");
		} else {
			rlayout_result.setVisibility(View.GONE);
			tv_sliding_title.setText("抱歉，未找到结果");
		}
		pagebuttonState();
		// Shows the current page over the total, for example 2/4 for 50 results at 15 per page.
		tv_pageindex.setText(pagemodel.getPage() + "/" + pagemodel.getTotalPages());// 适用于模拟分页
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	// 百度定位函数
	public static class MyLocationListenner implements BDLocationListener {
		private final WeakReference<CityPoiSearchDemo> mActivity;

		public MyLocationListenner(CityPoiSearchDemo activity) {
			mActivity = new WeakReference<CityPoiSearchDemo>(activity);
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			CityPoiSearchDemo ac = mActivity.get();
			if (ac != null) {
				// Fixes are dropped once onDestroy has set mMapview to null.
				if (location == null || ac.mMapview == null) {
					return;
				}
				MyLocationData locData = new MyLocationData.Builder().latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				ac.mylocation = location;// 动态的更加信息
				ac.mBaiduMap.setMyLocationData(locData);
				// Only the first fix sets mylatlng, while mylocation and the blue dot keep
				// following each later fix.
				if (ac.isFirstLoc) {
					ac.isFirstLoc = false;
					ac.mylatlng = new LatLng(location.getLatitude(), location.getLongitude());
				}
				ac.mBaiduMap.setMyLocationEnabled(true);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/*
	 * 列表Item点击时，带上城市与位置跳转到路线规划页面
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter holds only the current page slice, so position indexes within that page,
			// not within the full sorted list.
			List<MPoiInfo> sublist = adapter.getPoilist();
			// The list is handed over through a static field on RoutePlanActivity rather than the
			// intent, so it must be set before startActivity.
			RoutePlanActivity.datalist = sublist;// 存储覆盖物Item实体
			Intent intent = new Intent();
			intent.putExtra("CITY", city_name);
			intent.putExtra("POSITION", position);
			intent.setClass(getApplicationContext(), RoutePlanActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * 
	 * 对百度地图当前缩放级别进行监听
	 */
	BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			// The limits are read from the map on each change, replacing the starting values of 20
			// and 4.
			maxZoomLevel = mBaiduMap.getMaxZoomLevel();
			minZoomLevel = mBaiduMap.getMinZoomLevel();
			currentZoomLevel = mapStatus.zoom;

			// 对当前级别大于最大级别或小于最小级别时的处理
			if (currentZoomLevel >= maxZoomLevel) {
				currentZoomLevel = maxZoomLevel;
			} else if (currentZoomLevel <= minZoomLevel) {
				currentZoomLevel = minZoomLevel;
			}
			if (currentZoomLevel == maxZoomLevel) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(currentZoomLevel);
				mBaiduMap.animateMapStatus(u);
				zoomInBtn.setEnabled(false);
			} else if (currentZoomLevel == minZoomLevel) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(currentZoomLevel);
				mBaiduMap.animateMapStatus(u);
				zoomOutBtn.setEnabled(false);
			} else {
				// Between the limits both buttons are re-enabled, undoing a disable made at either
				// end.
				if (!zoomInBtn.isEnabled() || !zoomOutBtn.isEnabled()) {
					zoomInBtn.setEnabled(true);
					zoomOutBtn.setEnabled(true);
				}
			}
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
		}
	};

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		switch (viewid) {
		case R.id.tv_sliding_title:
			if (leftPanel.isOpen()) {
				leftPanel.setOpen(false, true);
			} else {
				leftPanel.setOpen(true, true);
			}
			break;
		case R.id.bt_zoomin:
			if (currentZoomLevel <= maxZoomLevel) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
				zoomOutBtn.setEnabled(true);
			} else {
				Toast.makeText(context, "已经最大了", Toast.LENGTH_SHORT).show();
				zoomInBtn.setEnabled(false);
			}
			break;
		case R.id.bt_zoomout:
			// Zooms out only while above the minimum; at the minimum the button is disabled and a
			// toast is shown.
			if (currentZoomLevel > minZoomLevel) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
				zoomInBtn.setEnabled(true);
			} else {
				zoomOutBtn.setEnabled(false);
				Toast.makeText(context, "已经最小了", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_lastpage:
			// Page moves use pagemodel only, with no new search: the slice feeds the list and the
			// markers, then the labels and buttons refresh.
			List<MPoiInfo> sublist_last = pagemodel.getPreviousPage();
			adapter.setPoilist(sublist_last);
			maputil.showMark(sublist_last);
			updateUiState();
			break;
		case R.id.tv_nextpage:
			List<MPoiInfo> sublist_next = pagemodel.getNextPage();
			adapter.setPoilist(sublist_next);
			maputil.showMark(sublist_next);
			updateUiState();
			break;
		}
	}

	/*
	 * 分页切换时，当有上一页/下一页时，改变按钮状态，反之亦然
	 */
	private void pagebuttonState() {
		// With no rows the whole page bar is hidden; the previous and next states below are still
		// set.
		if (pagemodel.getTotalRows() == 0) {
			layout_page.setVisibility(View.GONE);
		} else {
			layout_page.setVisibility(View.VISIBLE);
		}
		// Each button is disabled, made unclickable and grayed out when its direction has no page,
		// and is restored otherwise.
		if (!pagemodel.isHasPreviousPage()) {
			tv_lastpage.setEnabled(false);
			tv_lastpage.setClickable(false);
			tv_lastpage.setTextColor(getResources().getColor(R.color.tap_gray_bg));
		} else {
			tv_lastpage.setEnabled(true);
			tv_lastpage.setClickable(true);
			tv_lastpage.setTextColor(getResources().getColor(R.color.tap_black_bg));
		}
		if (!pagemodel.isHasNextPage()) {
			tv_nextpage.setEnabled(false);
			tv_nextpage.setClickable(false);
			tv_nextpage.setTextColor(getResources().getColor(R.color.tap_gray_bg));
		} else {
			tv_nextpage.setEnabled(true);
			tv_nextpage.setClickable(true);
			tv_nextpage.setTextColor(getResources().getColor(R.color.tap_black_bg));
		}
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mBaiduMap.setMyLocationEnabled(false);
		mLocClient.unRegisterLocationListener(myListener);
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient = null;
		}
		mPoiSearch.destroy();
		// Destroyed and nulled after the location client stops; any late fix then sees the null
		// mMapview and returns early in onReceiveLocation.
		mMapview.onDestroy();
		mMapview = null;
		super.onDestroy();
	}
}
