/*
 * Runs a keyword search inside one city and shows the results as a paged list and as points on a
 * Baidu map. onCreate reads the city, keyword and id from the intent, sets up the map, the
 * location client and the district filter, then sends the first PoiSearch request. onGetPoiResult
 * adds each returned page to poiList and asks for the next page until the last one arrives. It
 * then sorts a copy on a worker thread, by distance from the current position or by how many
 * attractions lie within 3 km, and installs that copy on the UI thread. A PoiPager over the list
 * drives the shown page, the sort buttons and the result count. District and sort clicks replace
 * the pager or its list and send the same rows to both the list adapter and overlayManager.
 */
package evribex.laodian.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import evribex.laodian.adapter.OptionAdapter;
import evribex.laodian.adapter.PoiListAdapter;
import evribex.laodian.attraction.AttractionData;
import evribex.laodian.attraction.PoiFlagMap;
import evribex.laodian.attraction.PoiPager;
import evribex.laodian.city.CityDao;
import evribex.laodian.city.CityInfo;
import evribex.laodian.mapbean.AttrationInfo;
import evribex.laodian.mapbean.MPoiInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.alvoto.laodian.util.ScreenUtil;
import com.alvoto.laodian.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市兴趣点搜索
 */
@SuppressLint("NewApi")
public class CityPoiSearchActivity extends FragmentActivity  implements View.OnClickListener, OnGetPoiSearchResultListener {

	/**
	 * Set to the activity itself in onCreate and used for toasts, inflating the header and reading
	 * the screen height.
	 */
	private Context context = null;
	/**
	 * Created in onCreate with this activity as its result listener and released in onDestroy.
	 */
	private PoiSearch poiSearch = null;

	BaiduMap baiduMap = null;
	MapView mapView = null;
	/** 当前地址 */
	BDLocation lastLocation;
	/** 定位监听器 */
	public final CityPoiLocationListener locationListener = new CityPoiLocationListener(
			this);
	/** 第一次定位完成 */
	boolean firstLocate = true;
	/** 地图最大缩放 */
	float maxZoom = 20;
	/** 地图最小缩放 */
	float minZoom = 4;
	/** 分页 */
	PoiPager poiPager;
	/** 分页大小 */
	int pageCapacity = 15;
	/** poi列表 */
	List<MPoiInfo> poiList = new ArrayList<MPoiInfo>();
	/** 返回数据时，所在的页数 */
	private int pageNum = 0;
	/** 城市 */
	String city;
	/** 地图管理器 */
	PoiFlagMap overlayManager;

	/** 关键字 */
	private String searchKey;

    /**
     * Filled from the intent extra "S_ID", which gives 0 when absent, and passed to overlayManager
     * as a string store id.
     */
    private int searchId;

	/** 筛选项（全部 + 城区） */
	List<CityInfo> categories;
	/** 返回 */
	private ImageView backButton;
	/** 标题 */
	private TextView titleView;
	/** 筛选面板 */
	LinearLayout filterPanel;
	/** 列表 */
	private ListView poiListView;
	/** 适配器 */
	PoiListAdapter poiListAdapter;
	/** 放大 */
	Button zoomInButton;
	/** 缩小 */
	Button zoomOutButton;
	/** 地图层级 */
	float zoomLevel;
	/** 定位请求 */
	private LocationClient locationClient;
	/** 排序栏 */
	private LinearLayout resultBar;
	/** 页数显示 */
	TextView pageIndexView;
	/** 展示地标数量 */
	private TextView resultCountView;
	/** 排序按钮 */
	private TextView sortByDistanceView;
	/** 排序按钮 */
	private TextView sortByCountView;
    /** 当前位置 **/
    LatLng currentLocation;

	/** 列表头部（筛选项） */
	private View headerView;
	/** 筛选项网格 */
	private NoScrollGridView categoryGrid;
	/** 适配器 */
	OptionAdapter categoryAdapter;
    /**
     * Row in the list header; clicking it slides the filter panel away and puts the list's current
     * rows on the map.
     */
    private RelativeLayout showAllButton;
    /** 展开关闭标识 */
	private boolean filterExpanded = false;
	/** 筛选项的展开关闭按钮 */
	private RelativeLayout expandButton;
    /** 展开/关闭 筛选类型 */
    private boolean categoryExpanded = false;
    /** 城区数据 */
	private CityDao cityDao;
	/** 匹配的城市 */
	private List<CityInfo> matchingCities;
	/**
	 * Arrow in the header's expand button, turned from 0 to 180 degrees when the district grid
	 * opens and back when it closes.
	 */
	private ImageView arrowIcon;
	/** 标签名 */
	private TextView expandLabel;

	/**
	 * Created on the main thread and handed to PoiListAdapter in onCreate; a message whose what is
	 * 297 carries a PoiInfo in obj.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages with any other what value are ignored.
			switch (msg.what) {
			case 297:
				PoiInfo poiInfo = (PoiInfo) msg.obj;

				// Puts the chosen point on the map, then slides the filter panel down so the map
				// can be seen.
				overlayManager.showPoi(poiInfo);
				slideInPanel(filterPanel);
				break;
			}
		}

	};

	/**
	 * 按关键字在城市内分页检索POI
	 */
	private void searchPois() {
		// Each request asks for 50 results of the page held in the field pageNum; pageCapacity
		// (15) only sizes the local pages of PoiPager. Replies arrive later in onGetPoiResult.
		poiSearch.searchInCity((new PoiCitySearchOption()).city(city)
				.keyword(searchKey).pageNum(pageNum).pageCapacity(50));
	}

	/**
	 * 收起展开面板
	 * 
	 * @param panel
	 */
	private void slideInPanel(View panel) {
		// Clearing the flag first means the next back press finishes the activity. The panel moves
		// from 0 to one full screen height down in 200 ms and stays VISIBLE, only off screen.
		filterExpanded = false;
		final float fromPosition = 0;
		float toPosition = ScreenUtil.getScreenHeight(context);
		ObjectAnimator animator = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y,
				fromPosition, toPosition);
		animator.setDuration(200);
		animator.start();
		// 地标数量显示
		resultCountView.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新结果显示：count=显示结果条 + 结果个数
	 * 
	 * @param update
	 */
	private void refreshResults(boolean update) {

		// update true shows the result-count label and false hides it; its text, the sort buttons
		// and the page label are refreshed in both cases.
		if (update) {

			resultCountView.setVisibility(View.VISIBLE);
		} else {

			resultCountView.setVisibility(View.GONE);
		}
		// With results, the label shows the total through the result format string and can be
		// clicked to open the filter panel; with none, it shows the no-result text and ignores
		// clicks.
		if (poiPager.getTotalCount() > 0) {
			resultCountView.setClickable(true);
			resultCountView
					.setText(String.format(getString(R.string.result), poiPager
							.getTotalCount()));
		} else {
			resultCountView.setClickable(false);
			resultCountView.setText(getString(R.string.no_result));
		}

		// 排序按钮
		updateSortButtons();
		// 展示页数
		pageIndexView.setText(poiPager.getCurrentPage() + "/" + poiPager.totalPages);
	}

	/**
	 * 更新排序按钮状态
	 */
	final void updateSortButtons() {
		// 按距离排序以当前位置为准
		poiPager.setLocation(currentLocation);
		// 无结果
		if (poiPager.getTotalCount() == 0) {
			// The pager receives currentLocation just before this so that canSortByDistance below
			// sees it; the sort bar is hidden only when the pager holds zero points.
			resultBar.setVisibility(View.GONE);
		} else {
			resultBar.setVisibility(View.VISIBLE);
		}
		// 签到排序
		if (!poiPager.canSortByCount()) {
			// A sort the pager cannot do is disabled and drawn in tab_select_btn, one it can do is
			// enabled and drawn in tab_pressed_btn; the distance button below follows the same
			// rule.
			sortByCountView.setEnabled(false);
			sortByCountView.setClickable(false);
			sortByCountView.setTextColor(getResources().getColor(
					R.color.tab_select_btn));
		} else {
			sortByCountView.setEnabled(true);
			sortByCountView.setClickable(true);
			sortByCountView.setTextColor(getResources().getColor(
					R.color.tab_pressed_btn));
		}
		// 距离排序
		if (!poiPager.canSortByDistance()) {
			sortByDistanceView.setEnabled(false);
			sortByDistanceView.setClickable(false);
			sortByDistanceView.setTextColor(getResources().getColor(
					R.color.tab_select_btn));
		} else {
			sortByDistanceView.setEnabled(true);
			sortByDistanceView.setClickable(true);
			sortByDistanceView.setTextColor(getResources().getColor(
					R.color.tab_pressed_btn));
		}
	}

	/**
	 * Back first closes an open filter panel and finishes the activity only when the panel is
	 * already down.
	 */
	@Override
	public void onBackPressed() {
		// 如果过滤面板展开，收起
		if (filterExpanded) {
			slideInPanel(filterPanel);
		} else {
			finish();
		}
	}

    /**
     * 监听选中种类，按地址中包含的城区过滤结果
     */
    AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {

        // Positions index into categories, whose entry 0 is the "all" item; the collapsed grid
        // shows the first four items of categories, so positions still match.
        @Override
        public final void onItemClick(AdapterView<?> adapterview, View view, int position,
                                      long id) {
            categoryAdapter.setSelected(position);
            if (position != 0) {
                // A point is kept when its address contains the district name as a substring.
                // poiList itself is not changed, so choosing entry 0 later brings back every
                // point.
                String district = categories.get(position).getCityName();
                List<MPoiInfo> pageList = new ArrayList<MPoiInfo>();
                for (MPoiInfo mpoi : poiList) {
                    // 过滤
                    if (mpoi.getPoiInfo().address.contains(district)) {
                        pageList.add(mpoi);
                    }
                }
                // The new pager replaces the current one, so a sort made afterwards works only on
                // the filtered points.
                poiPager = new PoiPager(pageList, pageCapacity);
                // 显示第一页
                List<MPoiInfo> presetLists = poiPager.getPage(1);
                // When nothing matches, the empty filtered list itself is shown instead of the
                // pager's page 1.
                if (pageList.size() == 0)
                    presetLists = pageList;
                poiListAdapter.setPoiInfos(presetLists);
                updateSortButtons();
                pageIndexView.setText(poiPager.getCurrentPage() + "/" + poiPager.totalPages);
                // 显示矢量点
                overlayManager.showPoiList(presetLists);
            } else {
                // Entry 0 rebuilds the pager over the full poiList, and refreshResults(false)
                // refreshes the count text, sort buttons and page label while hiding the count
                // label.
                poiPager = new PoiPager(poiList, pageCapacity);
                List<MPoiInfo> presetLists = poiPager.getPage(1);
                poiListAdapter.setPoiInfos(presetLists);
                refreshResults(false);
                // 显示矢量点
                overlayManager.showPoiList(presetLists);
            }
        }
    };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        // 收起筛选面板，在地图上显示列表中的点
        case R.id.show_all_poi: {
            // The map gets exactly the rows the adapter holds now, so the current page, filter or
            // sort carries over to the map.
            slideInPanel(filterPanel);
            List<MPoiInfo> presetLists = poiListAdapter.getPoiInfos();
            // 显示矢量点
            overlayManager.showPoiList(presetLists);
            break;
        }
        // 展开/折叠筛选菜单
        case R.id.expand_button: {
            // Expanding gives the adapter every category and changes the label to the shrink text.
            if (!categoryExpanded) {
                categoryAdapter.setItems(categories);
                categoryExpanded = true;
                ObjectAnimator animator = ObjectAnimator.ofFloat(arrowIcon, View.ROTATION, 0f,
                        180f);
                animator.setDuration(300);
                animator.start();
                expandLabel.setText(getString(R.string.shrink_option));
            } else {
                // 收起时只显示前四项，并选中第一项
                List<CityInfo> firstFour = categories.subList(0, 4);
                // subList(0, 4) needs at least four categories, and the expand button is made
                // visible only when there are more than four. Collapsing also moves the grid
                // selection back to entry 0.
                categoryAdapter.setSelected(0);
                categoryAdapter.setItems(firstFour);
                categoryExpanded = false;
                ObjectAnimator animator = ObjectAnimator.ofFloat(arrowIcon, View.ROTATION, 180f,
                        0f);
                animator.setDuration(300);
                animator.start();
                expandLabel.setText(getString(R.string.expand_option));
            }
            break;
        }
		case R.id.back_btn: {
			finish();
			break;
		}
		case R.id.button_zoom_in: {
			// zoomLevel comes from mapStatusListener; this button only asks the map to step in one
			// level. Once zoomLevel is past maxZoom it shows a toast and disables itself, and the
			// listener enables it again when the zoom is back between the limits.
			if (zoomLevel <= maxZoom) {
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
				zoomOutButton.setEnabled(true);
			} else {
				Toast.makeText(context, "已经最大了", Toast.LENGTH_SHORT).show();
				zoomInButton.setEnabled(false);
			}
			break;
		}
		case R.id.button_zoom_out: {
			if (zoomLevel > minZoom) {
				baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
				zoomInButton.setEnabled(true);
			} else {
				zoomOutButton.setEnabled(false);
				Toast.makeText(context, "已经最小了", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// 按距离排序
		case R.id.sort_by_distance: {
			// sortByDistance uses the position the pager last got in updateSortButtons. The
			// returned list feeds both the list and the map, and refreshResults(false) then hides
			// the count label.
			List<MPoiInfo> storeList = poiPager.sortByDistance();
			poiListAdapter.setPoiInfos(storeList);
			overlayManager.showPoiList(storeList);
			refreshResults(false);
			break;
		}
		// 按签到排序
		case R.id.sort_by_count: {
			// 排序
			List<MPoiInfo> storeList = poiPager.sortByCount();
			// Same flow as the distance sort, using the pager's ordering by count.
			poiListAdapter.setPoiInfos(storeList);
			overlayManager.showPoiList(storeList);
			refreshResults(false);
			break;
		}
		// 筛选视图
		case R.id.result_count: {
			// 逐步展示
			LinearLayout panel = filterPanel;
			// Opening is the reverse of slideInPanel: the panel is made visible and slides up from
			// one screen height below to 0 in 200 ms, and the count label stays hidden while it is
			// open.
			panel.setVisibility(View.VISIBLE);
			// 隐藏地标数量
			resultCountView.setVisibility(View.GONE);

			// 逐步展开
			final float fromPosition = ScreenUtil.getScreenHeight(context);
			float toPosition = 0;
			ObjectAnimator animator = ObjectAnimator.ofFloat(panel,
					View.TRANSLATION_Y, fromPosition, toPosition);
			animator.setDuration(200);
			animator.start();
			// 展开标识
			filterExpanded = true;
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The first searchPois call comes after overlayManager, the list adapter and the sort views
	 * exist, because onGetPoiResult uses all of them once a reply arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消加载背景，显示Activity下的背景
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.activity_poi_search);
		this.context = this;

		// 城市
		city = getIntent().getStringExtra("CITY");

		// 关键字
		searchKey = getIntent().getStringExtra("SEARCH_KEY");

        // CITY and SEARCH_KEY are null when absent; searchKey is used both as the title and as the
        // search keyword.
        searchId = getIntent().getIntExtra("S_ID", 0);

        // Inflated without a parent and added below as the list header, so the district grid and
        // its buttons scroll with the results.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.filter_panel, null);
        categoryGrid = (NoScrollGridView) headerView.findViewById(R.id.cate_grid);
        showAllButton = (RelativeLayout) headerView.findViewById(R.id.show_all_poi);
        showAllButton.setOnClickListener(this);
        expandButton = (RelativeLayout) headerView.findViewById(R.id.expand_button);
        expandButton.setOnClickListener(this);
        expandLabel = (TextView) headerView.findViewById(R.id.expand_button_label);
        arrowIcon = (ImageView) headerView.findViewById(R.id.arrow_icon);

		// 返回
		backButton = (ImageView) this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		// 标题
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText(searchKey);

		// 筛选面板
		filterPanel = (LinearLayout) findViewById(R.id.filter_phon);

		// 列表
		poiListView = (ListView) findViewById(R.id.search_result_list);
		poiListView.addHeaderView(headerView);

		// 适配器
		poiListAdapter = new PoiListAdapter(this, poiList, messageHandler);
		// poiList is given to the adapter only here; later lists reach it through setPoiInfos.
		poiListView.setAdapter(poiListAdapter);

		// 地图缩放按钮
		zoomInButton = (Button) findViewById(R.id.button_zoom_in);
		zoomOutButton = (Button) findViewById(R.id.button_zoom_out);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);

		// 筛选条件的标题按钮
		resultCountView = (TextView) findViewById(R.id.result_count);
		resultCountView.setOnClickListener(this);
		// 排序按钮
		resultBar = (LinearLayout) findViewById(R.id.result_bar);
		sortByDistanceView = (TextView) findViewById(R.id.sort_by_distance);
		sortByDistanceView.setOnClickListener(this);
		sortByCountView = (TextView) findViewById(R.id.sort_by_count);
		sortByCountView.setOnClickListener(this);
		// 展示页数
		pageIndexView = (TextView) findViewById(R.id.off_on_text);

		// 百度地图视图
		mapView = (MapView) findViewById(R.id.map_view);
		// 去掉缩放控件
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// POI检索实例
		poiSearch = PoiSearch.newInstance();
		// Replies to every searchPois call come back to this activity's onGetPoiResult.
		poiSearch.setOnGetPoiSearchResultListener(this);
		// 地图层级改变
		baiduMap.setOnMapStatusChangeListener(mapStatusListener);
		// 比例尺11
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(11));
		// 地图管理器
		overlayManager = new PoiFlagMap(this, this.baiduMap);
		// The overlay receives the city, the keyword and the store id before any result is drawn.
		overlayManager.setCity(city);
		overlayManager.setKeyPoi(searchKey);
        overlayManager.setStoreId(searchId + "");

		baiduMap.setMyLocationEnabled(true);
		// 定位
		locationClient = new LocationClient(this.getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		// 定位参数
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);// 不设置，通过返回值获取不到地址信息
		option.setOpenGps(true);// 是否打开GPS
		option.setCoorType("bd09ll");// 设置坐标类型
		// Asks for a new fix every 10000 ms for as long as the client runs; the address fields
		// give lastLocation a city name for the sort choice in onGetPoiResult.
		option.setScanSpan(10000);
		locationClient.setLocOption(option);
		locationClient.start();

		// 查询POI
		searchPois();
		// 查询城区等

        List<CityInfo> firstFour;
        // categories always starts with the "all" item; after it come the districts of the first
        // matching city, looked up through that city's getCitySort value.
        String currentCity = city;
        categories = new ArrayList<CityInfo>();
        CityInfo info = new CityInfo();
        info.setCityName(getString(R.string.search_for_all));
        categories.add(info);
        cityDao = new CityDao(this);
        matchingCities = cityDao.searchCitiesByName(currentCity);
        // When no city matches, categories holds only the "all" item and the grid shows just that.
        if (matchingCities.size() > 0) {
            List<CityInfo> currentZones = cityDao.getZonesByCityId(matchingCities.get(0).getCitySort());
            categories.addAll(currentZones);
        }
        // With more than four items the grid starts with the first four and shows the expand
        // button; otherwise it shows them all and hides the button. For example, 1 + 9 districts
        // gives 10 items, 4 shown.
        if (categories.size() > 4) {
            firstFour = categories.subList(0, 4);
            expandButton.setVisibility(View.VISIBLE);
        } else {
            firstFour = categories;
            expandButton.setVisibility(View.GONE);
        }
        // Entry 0 starts selected, which matches the unfiltered list that onGetPoiResult installs.
        categoryAdapter = new OptionAdapter(context, firstFour);
        categoryAdapter.setSelected(0);
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(categoryClickListener);
	}

	/**
	 * 百度地图监听器
	 */
	BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {

		}

		// Each status change reads the map's real limits, replacing the defaults of 20 and 4, and
		// clamps the zoom into them. For example, with limits 3 and 21 a zoom of 21.4 becomes 21,
		// the map animates to 21 and zoom-in is disabled.
		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			// 最大层级
			maxZoom = baiduMap.getMaxZoomLevel();
			// 最小层级
			minZoom = baiduMap.getMinZoomLevel();
			// 当前层级
			zoomLevel = mapStatus.zoom;
			if (zoomLevel >= maxZoom) {
				zoomLevel = maxZoom;
			} else if (zoomLevel <= minZoom) {
				zoomLevel = minZoom;
			}

			if (zoomLevel == maxZoom) {

				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
				baiduMap.animateMapStatus(u);
				// 去除放大
				zoomInButton.setEnabled(false);
			} else if (zoomLevel == minZoom) {
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
				baiduMap.animateMapStatus(u);
				// 去除缩小
				zoomOutButton.setEnabled(false);
			} else {
				// Between the limits, both buttons are enabled again, but only if one of them is
				// off.
				if (!zoomInButton.isEnabled() || !zoomOutButton.isEnabled()) {
					// 重置可用
					zoomInButton.setEnabled(true);
					zoomOutButton.setEnabled(true);
				}
			}
		}
	};

	/**
	 * Location is shut down first: the my-location layer is turned off and the listener removed,
	 * then the client is stopped and cleared. The search object and the map view are released
	 * after that, and the superclass last.
	 */
	@Override
	protected void onDestroy() {
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		// 注销位置监听
		locationClient.unRegisterLocationListener(locationListener);

		if (locationClient != null) {
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
			locationClient = null;
		}
		poiSearch.destroy();
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * No detail search is started in this activity, so this callback has nothing to do.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	/**
	 * POI搜索
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {

		// 无结果
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// Also reached with a null result or any other error code. The pager is rebuilt from
			// whatever poiList already holds, and updateSortButtons hides the result bar when
			// that is empty.
			Toast.makeText(this, getString(R.string.no_result),
					Toast.LENGTH_LONG).show();
			// 分页数据
			poiPager = new PoiPager(poiList, pageCapacity);
			// 刷新排序栏
			updateSortButtons();
			return;
		}
		// 有结果
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// 结果
			List<PoiInfo> tmpList = result.getAllPoi();

			// 合并
			for (PoiInfo poi : tmpList) {
				// 标记信息
				MPoiInfo mpoi = new MPoiInfo();
				// Each result is wrapped in an MPoiInfo and appended, so poiList keeps growing
				// across all pages of this search.
				mpoi.setPoiInfo(poi);
				poiList.add(mpoi);
			}
			// 当前页
			int pageNum = result.getCurrentPageNum();
			// 总页数
			int pageCount = result.getTotalPageNum();
			// 移动到第一个点
			if (poiList.size() > 0) {
				// 百度地图视图移动到附近
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(poiList.get(0).getPoiInfo().location);
				// The map centres on the first point collected so far; this runs after every page
				// and always targets that same first point.
				baiduMap.animateMapStatus(u);
			}

			// 结果未完
			if (pageNum < pageCount - 1) {
				// 继续获取
				this.pageNum++;
				// Pages are fetched one after another: the field pageNum, not the local copy read
				// above, is advanced and the next request is sent. With 3 pages in total, the
				// replies for pages 0 and 1 each send a request, and the reply for page 2 (3 - 1)
				// goes to the sorting branch.
				searchPois();
				return;
			} else if (pageNum == pageCount - 1) {
				// 这里处理搜索结果，以便分页
				// 开启线程排序
				final List<MPoiInfo> poiList_ = new ArrayList<MPoiInfo>(poiList);
				// Sorting runs off the UI thread because each comparison scans the whole
				// attraction list twice. poiList_ is a copy, so the UI thread may read poiList
				// meanwhile; the sorted copy takes its place on the UI thread.
				new Thread() {
					// Distance order is used only when a location has arrived and its city name
					// contains the searched city; otherwise points are ranked by nearby
					// attractions. If AttractionData returns null, the copy keeps the search
					// order.
					public void run() {
						// 有定位且在当前城市时，按距离排序
						if (lastLocation != null && lastLocation.getCity() != null
								&& lastLocation.getCity().contains(city)) {
                            // 景点列表
                            final ArrayList<AttrationInfo> attractions = AttractionData
                                    .cityAttractions(city);
							// 是否为空
							if (attractions != null) {
								// 根据地点的距离进行排序
								Comparator<MPoiInfo> byDistance = new Comparator<MPoiInfo>() {

									@Override
									public int compare(MPoiInfo poiInfo1, MPoiInfo poiInfo2) {

										// Distances are measured from currentLocation as it stands
										// when each comparison runs.
										double distance1 = DistanceUtil.getDistance(currentLocation,
												poiInfo1.getPoiInfo().location);
										double distance2 = DistanceUtil.getDistance(currentLocation,
												poiInfo2.getPoiInfo().location);

                                        // 附近景点列表
                                        ArrayList<AttrationInfo> attractionInfos = new ArrayList<AttrationInfo>();
                                        // 循环景点判断距离
                                        for (AttrationInfo attractionInfo : attractions) {
                                            // 景点位置
                                            double sightLatitude = attractionInfo.getLat();
                                            double sightLongitude = attractionInfo.getLng();
                                            LatLng sightLocation = new LatLng(
                                                    sightLatitude, sightLongitude);
                                            // 计算距离
                                            double tmpDistance = DistanceUtil
                                                    .getDistance(sightLocation, poiInfo1.getPoiInfo().location);
                                            // 小于3公里
                                            if (tmpDistance < 3000.0) {
                                                attractionInfos.add(attractionInfo);
                                            }
                                        }
                                        // Every comparison also recomputes the attractions closer
                                        // than 3000 m and stores them on both points, so after
                                        // sorting each point holds the list from the last
                                        // comparison that included it.
                                        poiInfo1.setAtinfos(attractionInfos);

                                        ArrayList<AttrationInfo> attractionInfos2 = new ArrayList<AttrationInfo>();
                                        // 循环景点判断距离
                                        for (AttrationInfo attractionInfo : attractions) {
                                            // 景点位置
                                            double sightLatitude = attractionInfo.getLat();
                                            double sightLongitude = attractionInfo.getLng();
                                            LatLng sightLocation = new LatLng(
                                                    sightLatitude, sightLongitude);
                                            // 计算距离
                                            double tmpDistance = DistanceUtil
                                                    .getDistance(sightLocation, poiInfo2.getPoiInfo().location);
                                            // 小于3公里
                                            if (tmpDistance < 3000.0) {
                                                attractionInfos2.add(attractionInfo);
                                            }
                                        }
                                        poiInfo2.setAtinfos(attractionInfos2);

                                        // The metre distances are compared whole, without
                                        // truncating: 1200.2 comes before 1200.7.
                                        return Double.compare(Math.abs(distance1), Math
												.abs(distance2));
									}
								};
								// 排序
								Collections.sort(poiList_, byDistance);
							}
						} else {
							// 按附近景点的个数排序
                            // 景点列表
                            final ArrayList<AttrationInfo> attractions = AttractionData
                                    .cityAttractions(city);
                            // 是否为空
                            if (attractions != null) {
                                // 根据附近景点的数量进行排序
                                Comparator<MPoiInfo> byAttractionCount = new Comparator<MPoiInfo>() {

                                    @Override
                                    public int compare(MPoiInfo poiInfo1, MPoiInfo poiInfo2) {
                                        // Same 3000 m scan as in the distance comparator, done for
                                        // both points; the stored lists are what the ranking below
                                        // reads.
                                        ArrayList<AttrationInfo> attractionInfos = new ArrayList<AttrationInfo>();
                                        // 循环景点判断距离
                                        for (AttrationInfo attractionInfo : attractions) {
                                            // 景点位置
                                            double sightLatitude = attractionInfo.getLat();
                                            double sightLongitude = attractionInfo.getLng();
                                            LatLng sightLocation = new LatLng(
                                                    sightLatitude, sightLongitude);
                                            // 计算距离
                                            double tmpDistance = DistanceUtil
                                                    .getDistance(sightLocation, poiInfo1.getPoiInfo().location);
                                            // 小于3公里
                                            if (tmpDistance < 3000.0) {
                                                attractionInfos.add(attractionInfo);
                                            }
                                        }
                                        poiInfo1.setAtinfos(attractionInfos);

                                        ArrayList<AttrationInfo> attractionInfos2 = new ArrayList<AttrationInfo>();
                                        // 循环景点判断距离
                                        for (AttrationInfo attractionInfo : attractions) {
                                            // 景点位置
                                            double sightLatitude = attractionInfo.getLat();
                                            double sightLongitude = attractionInfo.getLng();
                                            LatLng sightLocation = new LatLng(
                                                    sightLatitude, sightLongitude);
                                            // 计算距离
                                            double tmpDistance = DistanceUtil
                                                    .getDistance(sightLocation, poiInfo2.getPoiInfo().location);
                                            // 小于3公里
                                            if (tmpDistance < 3000.0) {
                                                attractionInfos2.add(attractionInfo);
                                            }
                                        }
                                        // The return value is the second count minus the first, so
                                        // points with more attractions come first: 5 against 2
                                        // gives 2 - 5 = -3, and the point with 5 goes earlier.
                                        poiInfo2.setAtinfos(attractionInfos2);

                                        // 对比结果
										return poiInfo2.getAtinfos().size()
												- poiInfo1.getAtinfos().size();
									}
								};
								// 排序
								Collections.sort(poiList_, byAttractionCount);
							}
						}
						// On the UI thread, poiList and the pager are replaced together, so the
						// list, count, page label and map all show page 1 of the sorted copy.
						runOnUiThread(new Runnable() {
							public void run() {
								// Nothing is installed once the activity is finishing.
								if (!isFinishing()) {
									poiList = poiList_;
									// 分页数据
									poiPager = new PoiPager(poiList_,
											pageCapacity);
									// 显示第一页
									List<MPoiInfo> presetLists = poiPager
											.getPage(1);
									// 设置列表
									poiListAdapter.setPoiInfos(presetLists);
									// true shows the count label again, which the user can click
									// to open the filter panel.
									refreshResults(true);
									// 地图展示商家
									overlayManager.showPoiList(presetLists);
								}
							}
						});
					}
				}.start();
			}
		}
	}

}
