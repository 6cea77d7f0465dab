/*
 * Searches one city for a keyword with the Baidu POI search, gathers every result page into one
 * list, sorts it, and shows it in a paged side list with numbered map markers. onCreate reads the
 * city and keyword from the launching intent, builds the views, starts location updates and
 * requests search page 0. Each successful reply appends its results to poiinfolist and requests
 * the next page until the last one arrives. Then dataCompare sorts the list on a worker thread and
 * hands it to a PageModel on the UI thread. The page buttons, the result list and the MapUtil
 * markers all read that PageModel and the adapter's current sublist.
 */
package com.alvoto.laodian.map_activity;

import android.content.Context;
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

import evribex.laodian.mapbean.AttrationInfo;
import evribex.laodian.mapbean.MPoiInfo;
import solrivio.demo.PageModel;
import solrivio.demo.Panel;
import solrivio.demo.PoiInfoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityPoiSearchDemo extends FragmentActivity
		implements OnGetPoiSearchResultListener,View.OnClickListener {

	/**
	 * 上下文
	 */
	private Context context = null;
	/**
	 * poi搜索实例
	 */
	private PoiSearch mPoiSearch = null;
	/**
	 * 百度地图操作类
	 */
	private BaiduMap mBaiduMap = null;
	/**
	 * 地图容器
	 */
	private MapView mMapview = null;
	/**
	 * 定位
	 */
	private LocationClient mLocClient;
	/**
	 * Receives location fixes and updates mylocation on every fix, and mylatlng on the first fix
	 * only; the distance sort reads both.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set once, from the first fix. Later fixes move the location layer but not this point, so
	 * sort distances are measured from where the user was first located.
	 */
	private LatLng mylatlng ;
	
	/**
	 * 判断是否是第一次定位
	 */
	boolean isFirstLoc = true;
	/**
	 * 获取缩放等级
	 */
	private float currentZoomLevel;
	/**
	 * Starting bounds for the zoom buttons, used until the first map status change replaces them
	 * with the map's own limits.
	 */
	private float maxZoomLevel = 20;
	private float minZoomLevel = 4;
	/**
	 * 获取本机地理信息
	 */
	private BDLocation mylocation;
	
	/**
	 * 传输过来的参数
	 */
	private String city_name;
	private String keypoi;
	/**
	 * Accumulates the results of every search page. It is handed to the adapter at creation and
	 * later sorted in place on a worker thread by dataCompare.
	 */
	private List<MPoiInfo> poiinfolist = new ArrayList<MPoiInfo>();
	/**
	 * Search page index for the next request, starting at 0; goToNextPage and goToLastPage move it
	 * by one before searching again.
	 */
	private int currentpage = 0;
	/**
	 * Rows per display page given to PageModel, separate from the 50 results asked of each search
	 * request.
	 */
	private int pageSize = 15;
	
	////*****UI*****\\\\\
	private Button zoomOutBtn;
	private Button zoomInBtn;
	
	private Panel leftPanel;
	private TextView tv_sliding_title;
	private RelativeLayout rlayout_result;
	private TextView tv_pageindex;
	private TextView tv_nextpage;
	private TextView tv_lastpage;
	private LinearLayout layout_page;
	private PoiInfoAdapter adapter;
	private ListView poilistview;
	
	private MapUtil maputil;
	
	/**
	 * Assigned only by the failure path of onGetPoiResult or by the UI-thread step of dataCompare;
	 * the page buttons, updateUiState and pagebuttonState all read it.
	 */
	private PageModel pagemodel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_poisearch);

		context = this;
		city_name = getIntent().getStringExtra("CITY");
		keypoi = getIntent().getStringExtra("SEARCH_KEY");

		// initView must run first, because myLocation and searchPoiProcess use the map and the
		// search instance it creates.
		initView();	
		myLocation();
		searchPoiProcess();
		
		// Created after the search is started; the shown code reads maputil only when results are
		// displayed or clicked.
		maputil = new MapUtil(context,mBaiduMap);
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
	
		poilistview = (ListView) findViewById(R.id.poilistview);
		adapter = new PoiInfoAdapter(CityPoiSearchDemo.this,poiinfolist);
		poilistview.setAdapter(adapter);
		zoomInBtn = (Button)findViewById(R.id.bt_zoomin);
		zoomOutBtn = (Button)findViewById(R.id.bt_zoomout);
		zoomInBtn.setOnClickListener(this);
		zoomOutBtn.setOnClickListener(this);
		
		leftPanel = (Panel) findViewById(R.id.leftPanel);
		rlayout_result = (RelativeLayout) findViewById(R.id.rlayout_result);
		tv_sliding_title = (TextView) findViewById(R.id.tv_sliding_title);
		tv_sliding_title.setOnClickListener(this);
		
		layout_page = (LinearLayout)findViewById(R.id.layout_page);
		tv_nextpage = (TextView)findViewById(R.id.tv_nextpage);
		tv_nextpage.setOnClickListener(this);
		tv_lastpage = (TextView)findViewById(R.id.tv_lastpage);
		tv_lastpage.setOnClickListener(this);
		tv_pageindex = (TextView)findViewById(R.id.tv_pageindex);
		mMapview = (MapView) findViewById(R.id.map);
		mMapview.showZoomControls(false);
		mBaiduMap = mMapview.getMap();
		
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		//地图状态改变的事件
		mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
		// Starts at zoom level 10 before any result moves the camera.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(10.0f));
		
		poilistview.setOnItemClickListener(onItemClickListener);
	}

	
	/**
	 * 定位
	 */
	private void myLocation() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		//可选，设置发起定位请求的间隔，int类型，单位ms 如果设置为0，则代表单次定位，即仅定位一次，默认为0
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// With a scan span of 1000 ms, fixes arrive about once a second until onDestroy stops the
		// client.
		mLocClient.start();
	}
	
	/**
	 * 开始检索
	 */
	public void searchPoiProcess() {
		// Requests up to 50 results for page currentpage. The reply arrives in onGetPoiResult,
		// which may call this again for the following page.
		mPoiSearch.searchInCity(new PoiCitySearchOption()
				.city(city_name).keyword(keypoi).pageNum(currentpage).pageCapacity(50));
	}
	
	/**
	 * 跳转下一页
	 */
	public void goToNextPage(){
		currentpage++;
		searchPoiProcess();
	}
	
	/**
	 * 跳转上一页
	 */
	public void goToLastPage(){
		currentpage--;
		searchPoiProcess();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null reply or any error code, not-found or another, ends paging. Whatever earlier
		// pages gathered is paged unsorted, and the adapter is not refreshed.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(CityPoiSearchDemo.this, "未找到结果",
					Toast.LENGTH_LONG).show();
	
			pagemodel = new PageModel(poiinfolist,pageSize);
			pagebuttonState();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			for(PoiInfo poiInfo : result.getAllPoi()){
				MPoiInfo mPoiInfo = new MPoiInfo();
				mPoiInfo.setPoiInfo(poiInfo);
				// Results are appended rather than replaced, so the list grows across replies.
				poiinfolist.add(mPoiInfo);
			}
			int curentpage = result.getCurrentPageNum();
			int totalpage = result.getTotalPageNum();
			//移动到第一个结果的位置
			if(poiinfolist.size() > 0){
				// Sorting waits until the last page, so index 0 still holds the first result of
				// the first page and the camera recenters on the same point after each page.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(poiinfolist.get(0).getPoiInfo().location);
				mBaiduMap.animateMapStatus(u);
			}
			// With three reported pages, the replies for pages 0 and 1 each request the next page,
			// and the reply for page 2 equals totalpage - 1 and triggers the sort.
			if(curentpage<totalpage - 1){
				goToNextPage();
			}else if(curentpage == totalpage - 1){
				dataCompare(poiinfolist);
			}
		}
	}
	
	/**
	 * Sorts the gathered results off the main thread. It then switches back to the UI thread to
	 * build the page model, show the first page in the list and mark it on the map.
	 */
	private void dataCompare(final List<MPoiInfo> poiinfolist){
		new Thread(){
			public void run() {
				// 定位城市与检索城市相同时按距离排序，否则按附近景点数量排序
				if(mylocation != null && mylocation.getCity() != null && mylocation.getCity().contains(city_name)){
					// mylatlng is non-null here because the first callback that sets mylocation
					// also sets it. Results sort nearest first.
					Comparator<MPoiInfo> comparator = new Comparator<MPoiInfo>() {
						@Override
						public int compare(MPoiInfo poiInfo1, MPoiInfo poiInfo2) {
							double distance1 = DistanceUtil.getDistance(mylatlng, poiInfo1.getPoiInfo().location);
							double distance2 = DistanceUtil.getDistance(mylatlng, poiInfo2.getPoiInfo().location);
							// Compares the metre distances whole, without truncating, so
							// 1520.2 comes before 1520.7.
							return Double.compare(Math.abs(distance1), Math.abs(distance2));
						}
					};
					Collections.sort(poiinfolist, comparator );
				}else{
					// If this returns null, the list keeps its search order.
					final ArrayList<AttrationInfo> attrationInfos =  AttractionsUtil.getAttrationsOfCity(city_name);
					if(attrationInfos != null){
						Comparator<MPoiInfo> comparator = new Comparator<MPoiInfo>() {
							@Override
							public int compare(MPoiInfo poiInfo1, MPoiInfo poiInfo2) {
								attrationDistanceCompare(attrationInfos,poiInfo1);
								attrationDistanceCompare(attrationInfos,poiInfo2);
								// Each comparison recounts the attractions within 3000 m for both
								// items and puts higher counts first. For example, 4 nearby
								// against 1 gives 1 - 4 = -3, so the item with 4 sorts earlier.
								return poiInfo2.getAtinfos().size()-poiInfo1.getAtinfos().size();
							}
						};
						Collections.sort(poiinfolist, comparator );
					}
				}
				// Views, the adapter and map overlays are touched on the main thread, so the
				// display step runs through runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						pagemodel = new PageModel(poiinfolist, pageSize);
						// Shows page 1 of the sorted list, so marker numbers follow the new order.
						List<MPoiInfo> sublist = pagemodel.getObjects(1);
						adapter.setPoilist(sublist);
						updateUiState();
						
						maputil.showMark(sublist);
					}
				});
			};
		}.start();
		
	}
	/**
	 * 计算景点对poi的影响
	 */
	private void attrationDistanceCompare(ArrayList<AttrationInfo> attrationInfos, MPoiInfo poiInfo) {
		// Collects every attraction whose straight-line distance to the result is under 3000
		// metres and stores that list on the result, replacing any list from an earlier
		// comparison.
		ArrayList<AttrationInfo> atinfos = new ArrayList<AttrationInfo>();
		for(AttrationInfo attrationInfo : attrationInfos){
			double lat = attrationInfo.getLat();
			double lng = attrationInfo.getLng();
			if(DistanceUtil.getDistance(new LatLng(lat, lng), poiInfo.getPoiInfo().location) < 3000.0){
				atinfos.add(attrationInfo);
			}
		}
		poiInfo.setAtinfos(atinfos);
		
	}
	
	
	/**
	 * 地图状态改变的事件
	 */
	BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			// Reads the map's own zoom limits on every change, and keeps the clamped level in
			// currentZoomLevel for the zoom buttons.
			maxZoomLevel = mBaiduMap.getMaxZoomLevel();
			minZoomLevel = mBaiduMap.getMinZoomLevel();
			MapStatusUpdate u = null;
			// 获取缩放等级
			currentZoomLevel = mapStatus.zoom;
			if (currentZoomLevel >= maxZoomLevel) {
				currentZoomLevel = maxZoomLevel;
			} else if (currentZoomLevel <= minZoomLevel) {
				currentZoomLevel = minZoomLevel;
			}
			
			// At a limit, the map is animated to the exact limit and the button that would pass it
			// is disabled. Inside the range, both buttons are enabled again.
			if (currentZoomLevel == maxZoomLevel) {
				u = MapStatusUpdateFactory.zoomTo(currentZoomLevel);
				mBaiduMap.animateMapStatus(u);
				zoomInBtn.setEnabled(false);
			} else if (currentZoomLevel == minZoomLevel) {
				u = MapStatusUpdateFactory.zoomTo(currentZoomLevel);
				mBaiduMap.animateMapStatus(u);
				zoomOutBtn.setEnabled(false);
			} else {
				if (!zoomInBtn.isEnabled() || !zoomOutBtn.isEnabled()) {
					zoomInBtn.setEnabled(true);
					zoomOutBtn.setEnabled(true);
				}
			}
		}
	};
	
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapview == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Kept on every fix, so the sort's city check uses the latest located city.
			mylocation = location;
			location.getLatitude();
			location.getLongitude();
			location.getCity();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				//获取坐标
				mylatlng = new LatLng(location.getLatitude(),location.getLongitude());
			}
			mBaiduMap.setMyLocationEnabled(true);
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
    /**
     * 列表选择事件（聚焦到这个点上面）
     */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Closes the panel so the map is visible, then highlights the clicked row. position
			// indexes the adapter's current page, which is the list MapUtil numbers.
			if(leftPanel.isOpen()){
				leftPanel.setOpen(false, true);
			}
			List<MPoiInfo> sublist = adapter.getPoilist();
			
			maputil.ItemClick(position,sublist);
		}
	};

	/**
	 * 更新UI上的状况
	 */
	private void updateUiState() {
		// When the model has rows, it shows the result list and the count; with none, it hides the
		// list.
		if(pagemodel.getTotalRows() > 0){
			rlayout_result.setVisibility(View.VISIBLE);
			tv_sliding_title.setText("找到结果" + pagemodel.getTotalRows() + "个");
		}else{
			rlayout_result.setVisibility(View.GONE);
			tv_sliding_title.setText("抱歉，未找到结果");
		}
		pagebuttonState();
		// Shows the model's current page and page count, as in 2/8.
		tv_pageindex.setText(pagemodel.getPage() + "/" + pagemodel.getTotalPages());
		
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		switch (viewid) {
		case R.id.tv_sliding_title:
			if(leftPanel.isOpen()){
				leftPanel.setOpen(false, true);
			}else{
				leftPanel.setOpen(true, true);
			}
			break;
		case R.id.bt_zoomin:
			// Zooms in one level and re-enables zoom-out; the status listener disables zoom-in
			// once the maximum is reached.
			if (currentZoomLevel <= maxZoomLevel) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
				zoomOutBtn.setEnabled(true);
			} else {
				Toast.makeText(context, "已经最大了", Toast.LENGTH_SHORT).show();
				zoomInBtn.setEnabled(false);
			}
			break;
		case R.id.bt_zoomout:
			// Zooms out only while above the minimum level read from the map.
			if (currentZoomLevel > minZoomLevel) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
				zoomInBtn.setEnabled(true);
			} else {
				zoomOutBtn.setEnabled(false);
				Toast.makeText(context, "已经最小了", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_lastpage:
			// Previous and next pages come from pagemodel, which must already exist. Each case
			// swaps the list contents, redraws the markers for that page and refreshes the label
			// and buttons.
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
		default:
			break;
		}
	}
	
	/**
	 * 对上一页和下一页的可视状态的判断
	 */
	private void pagebuttonState(){
		// Hides the page bar when there are no rows. Each arrow is then enabled and darkened, or
		// disabled and greyed, from the model's flags.
		if(pagemodel.getTotalRows() == 0){
			layout_page.setVisibility(View.GONE);
		}else{
			layout_page.setVisibility(View.VISIBLE);
		}
		if(!pagemodel.isHasPreviousPage()){
			tv_lastpage.setEnabled(false);
			tv_lastpage.setClickable(false);
			tv_lastpage.setTextColor(getResources().getColor(R.color.tap_gray_bg));
		}else{
			tv_lastpage.setEnabled(true);
			tv_lastpage.setClickable(true);
			tv_lastpage.setTextColor(getResources().getColor(R.color.tap_black_bg));
		}
		if(pagemodel.isHasNextPage()){
			tv_nextpage.setEnabled(true);
			tv_nextpage.setClickable(true);
			tv_nextpage.setTextColor(getResources().getColor(R.color.tap_black_bg));
		}else{
			tv_nextpage.setEnabled(false);
			tv_nextpage.setClickable(false);
			tv_nextpage.setTextColor(getResources().getColor(R.color.tap_gray_bg));
		}
		
	}
	/**
	 * 销毁 onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Location updates and the search are stopped before the map view they draw on is
		// destroyed.
		mBaiduMap.setMyLocationEnabled(false);
		if (mLocClient != null)
			mLocClient.stop();
		mPoiSearch.destroy();
		mMapview.onDestroy();
		mMapview = null;
		super.onDestroy();
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

}
