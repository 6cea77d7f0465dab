/*
 * Collects a start point, an end point and a travel mode, runs a route search and hands every
 * returned route line to the host activity. The end defaults to the POI chosen from the list
 * passed in and can be changed from a popup list of the same POIs. The start is filled from
 * location fixes by RoutePlanLocationListener, which writes straight into this fragment's
 * package-visible fields. The three result callbacks report errors by toast and forward successful
 * lines through RouteListener, which the host must implement.
 */
package evribex.laodian.route;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvoto.laodian.R;
import evribex.laodian.adapter.PoiListAdapter;
import evribex.laodian.mapbean.MPoiInfo;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "ValidFragment" })
public final class RoutePlanFragment extends Fragment implements
		View.OnClickListener, OnGetRoutePlanResultListener {
	// Set by the location listener from the latest accepted fix; a search uses these coordinates
	// when the start text equals userAddress.
	LatLng userLatLng;
	EditText startInput;
	EditText endInput;
	private String poiName;
	String city;
	private int poiIndex;
	// Gates the location listener. A fix is applied only while this is true, and the listener
	// clears it, so the initial start and each press of the locate button fill the start field
	// once, although fixes repeat every second.
	boolean isLocating = true;
	Context context = null;
	private PlanNode endNode = null;
	private List<MPoiInfo> poiInfos;
	private View rootView;
	private ListView poiListView;
	private PoiListAdapter poiAdapter;
	private ImageView dropdownButton;
	private RouteLine lastRouteLine = null;
	private RouteListener callback;
	String userAddress;
	private LocationClient locationClient;
	ImageView locateButton;
	PopupWindow poiPopup;
	// 1 is transit, 2 driving and 3 walking; the value picks the search call in onClick. It starts
	// as transit to match the button selected in onActivityCreated.
	private int travelMode = 1;
	private RoutePlanSearch routeSearch = null;
	private ImageView transitButton;
	private ImageView drivingButton;
	private ImageView walkingButton;
	private LinearLayout searchButton;
	ProgressBar progressBar;

	// Reads the POI at index immediately, so poiInfos must be non-null and index within bounds or
	// construction throws. The same list is kept for the popup adapter and the end-node lookup.
	public RoutePlanFragment(String city, int index, List<MPoiInfo> poiInfos) {
		// 初始化，获取POI信息
		PoiInfo poiInfo = poiInfos.get(index).getPoiInfo();
		this.city = city;
		poiIndex = index;
		this.poiInfos = poiInfos;
		poiName = poiInfo.name;
	}

	// Leaves city, the POI list and the POI name unset.
	public RoutePlanFragment() {

	}

	// Receives item clicks from the popup adapter. For message 297 it expects a PoiInfo in obj,
	// copies its name into the end field and closes the popup; other codes are ignored.
	private Handler handler = new Handler() {
		@Override
		public final void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// 297：终点列表的item被点击
			if (msg.what == 297) {
				PoiInfo poiInfo = (PoiInfo) msg.obj;
				endInput.setText(poiInfo.name);
				if (poiPopup != null) {
					poiPopup.dismiss();
				}
			}
		}
	};
	public RoutePlanLocationListener locationListener = null;


	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 获取fragment的根视图
		rootView = getView();
		// getView is non-null here because onCreateView has already returned the inflated layout.
		context = getActivity();

		// 获得起点终点输入Edittext
		startInput = (EditText) rootView.findViewById(R.id.startAddress);
		endInput = (EditText) rootView.findViewById(R.id.endAddress);

		// 设置已选取的终点
		endInput.setText(poiName);

		// 获取交通方式按钮
		transitButton = (ImageView) rootView.findViewById(R.id.transitModeBtn);
		drivingButton = (ImageView) rootView.findViewById(R.id.drivingModeBtn);
		walkingButton = (ImageView) rootView.findViewById(R.id.walkingModeBtn);

		// 为交通方式按钮添加监听器
		drivingButton.setOnClickListener(this);
		transitButton.setOnClickListener(this);
		walkingButton.setOnClickListener(this);

		// 设置默认的交通方式
		transitButton.setSelected(true);

		// 定位时的进度条
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

		// 查询路线按钮
		searchButton = (LinearLayout) rootView.findViewById(R.id.searchBtn);
		searchButton.setOnClickListener(this);

		// 获取定位按钮
		locateButton = (ImageView) rootView.findViewById(R.id.locateButton);
		locateButton.setOnClickListener(this);

		// 显示终点下拉列表的展开按钮
		dropdownButton = (ImageView) rootView.findViewById(R.id.dropdownBtn);
		dropdownButton.setOnClickListener(this);

		// 加载POIListView对应的布局
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.busline, null);
		// 获取布局中对应的ListView
		poiListView = (ListView) popupView.findViewById(R.id.busLineList);
		poiAdapter = new PoiListAdapter(context, poiInfos, handler);
		poiListView.setAdapter(poiAdapter);
		// 创建PopupWindow
		poiPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		poiPopup.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		poiPopup.setFocusable(true);

		// 创建路径规划搜索对象，设置监听器
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);

		// Location starts as soon as the views exist, with address lookup, GPS, bd09ll coordinates
		// and a fix every 1000 ms. The client runs until onDestroy, and isLocating decides which
		// fixes are used.
		locationListener = new RoutePlanLocationListener(this);
		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The callback is required, so attaching to a host without RouteListener fails at once
		// instead of silently dropping results later.
		if (activity instanceof RouteListener) {
			callback = (RouteListener) getActivity();
		} else {
			// 宿主Activity未实现回调接口时抛出异常，该Fragment需要Activity提供回调接口
			throw new IllegalStateException("ReciFrmCallBack所在的Activity必须实现ReciFrmCallBack接口");
		}
	}
	/*
	 * 使用不同的交通方式，实现路径规划的查询功能
	 */
	@Override
	public final void onClick(View view) {
		// Mode buttons only record the mode and the selection state; nothing is searched until the
		// search button is pressed.
		switch (view.getId()) {
		case R.id.transitModeBtn:
			travelMode = 1; // 公交
			transitButton.setSelected(true);
			drivingButton.setSelected(false);
			walkingButton.setSelected(false);
			break;
		case R.id.drivingModeBtn:
			travelMode = 2; // 驾车
			transitButton.setSelected(false);
			drivingButton.setSelected(true);
			walkingButton.setSelected(false);
			break;
		case R.id.walkingModeBtn:
			travelMode = 3; // 步行
			transitButton.setSelected(false);
			drivingButton.setSelected(false);
			walkingButton.setSelected(true);
			break;
		case R.id.locateButton:
			// 正在定位...
			progressBar.setVisibility(View.VISIBLE);
			locateButton.setVisibility(View.GONE);
			// 设置正在定位标志
			isLocating = true;
			// 重新启动定位
			locationClient.stop();
			// Restarting after isLocating is set lets the next fix be applied; the listener hides
			// the progress bar and restores the button when that fix arrives.
			locationClient.start();
			break;
		case R.id.dropdownBtn: // 展开终点列表倒三角被点击
			// Shows the POI list under the prompt layout; picking an item ends in the handler
			// above.
			poiPopup.showAsDropDown(rootView
					.findViewById(R.id.locationPromoteLayout));
			break;
		case R.id.searchBtn: // 点击搜索
			// 起点输入框文本
			String inputText = startInput.getText().toString().trim();
			// 终点输入框文本
			String endText = endInput.getText().toString().trim();
			// The start must be non-empty, then the end; each missing field gets its own toast.
			if (!inputText.equals("") && inputText != null) {
				if (!endText.equals("") && endText != null) {
					// 正在定位...
					if (inputText.equals(getString(R.string.locationTitle))) {
						// If the start field still shows the locating placeholder text, the search
						// is refused with a toast, and the break leaves the switch.
						Toast.makeText(context,
								getString(R.string.bad_location_search),
								Toast.LENGTH_SHORT).show();
						break;
					}
					// 发起路线搜索，创建起点节点
					PlanNode startNode = null;
					// 如果开始地址是当前位置，将当前位置坐标LatLng传入进行搜索
					if (inputText.equals(userAddress)) {
						// 创建开始节点
						startNode = PlanNode.withLocation(userLatLng);
					} else {
						// 依据名字创建开始节点
						startNode = PlanNode.withCityNameAndPlaceName(city,
								inputText);
					}
					// 获取POI信息
					PoiInfo poiInfo = poiInfos.get(poiIndex).getPoiInfo();
					// Each end uses coordinates when its text matches a known point: userAddress
					// for the start, the selected POI's name for the end. Otherwise it falls back
					// to a city plus place-name node. For example, editing the end to another name
					// drops the POI's coordinates.
					boolean endIsPoi = false;
					// 终点为POI的话，创建节点
					if (poiInfo.name.equals(endText)) {
						endNode = PlanNode.withLocation(poiInfo.location);
						endIsPoi = true;
					}
					// 否则依据名字创建终止结点
					if (!endIsPoi) {
						endNode = PlanNode.withCityNameAndPlaceName(city,
								endText);
					}
					// 公交路线规划
					if (travelMode == 1) {
						// Only transit takes the city; driving and walking get just the two nodes.
						// Results come back later on the matching result callback.
						routeSearch.transitSearch(new TransitRoutePlanOption()
								.from(startNode).city(city).to(endNode));
					} else // 驾车路径规划
					if (travelMode == 2) {
						routeSearch.drivingSearch(new DrivingRoutePlanOption()
								.from(startNode).to(endNode));
					} else // 步行路线规划
					if (travelMode == 3) {
						routeSearch.walkingSearch(new WalkingRoutePlanOption()
								.from(startNode).to(endNode));
					}
				} else {
					Toast.makeText(context.getApplicationContext(),
							getString(R.string.bad_end_search), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context.getApplicationContext(),
						getString(R.string.bad_start_search), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}


	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.routeplan, container, false);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		locationClient.unRegisterLocationListener(locationListener);
		// Stops the location client and drops it, so no more fixes reach this fragment.
		if (locationClient != null) {
			// 停止定位
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
			locationClient = null;
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// 移除监听器，此后到达的路线结果不再传递
		callback = null;
	}

	/*
	 * 如果结果异常,直接提示错误
	 * 结果正确,抽取所有的路线规划方案,传递给RouteResultFragment
	 * @see com.baidu.mapapi.search.route.OnGetRoutePlanResultListener#onGetDrivingRouteResult(com.baidu.mapapi.search.route.DrivingRouteResult)
	 */
	@Override
	public final void onGetDrivingRouteResult(DrivingRouteResult drivResult) {
		// 如果驾车路径规划结果异常，直接提示错误信息
		if (drivResult == null
				|| drivResult.error != SearchResult.ERRORNO.NO_ERROR) {
			// Any error, including an ambiguous address, ends here with a toast, so the block
			// below is reached only with NO_ERROR.
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// 如果路线规划结果信息正常，起终点或途经点地址有岐义时不处理
		if (drivResult.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
				&& drivResult.error == SearchResult.ERRORNO.NO_ERROR) {
			// 函数返回驾车路线规划结果
			// 路线方案个数
			int count = drivResult.getRouteLines().size();
			// Copies every line in result order, so lastRouteLine ends up holding the last one. An
			// empty result still forwards an empty list, and nothing is forwarded once onDetach
			// has cleared callback.
			List<RouteLine> routeLines = new ArrayList<RouteLine>();
			for (int index = 0; index < count; index++) {
				// 保存当前使用的路线方案
				lastRouteLine = drivResult.getRouteLines().get(index);
				routeLines.add(lastRouteLine);
			}
			// 使用回调接口，将所有的路线规划方案传递给RouteResultFragment
			if (callback != null) callback.onRouteLinesReceived(routeLines);
		}
	}

	@Override
	public final void onGetTransitRouteResult(
			TransitRouteResult transitResult) {
		// 如果路线规划结果异常，直接提示错误信息
		if (transitResult == null
				|| transitResult.error != SearchResult.ERRORNO.NO_ERROR) {
			// Transit follows the driving flow: an error shows a toast and returns, otherwise all
			// lines are forwarded in order.
			Toast.makeText(context, getString(R.string.route_result_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 如果路线规划结果信息正常，起终点或途经点地址有岐义时不处理
		if (transitResult.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
				&& transitResult.error == SearchResult.ERRORNO.NO_ERROR) {
			// 函数返回公交路线规划结果
			// 路线方案个数
			int count = transitResult.getRouteLines().size();
			List<RouteLine> routeLines = new ArrayList<RouteLine>();
			for (int index = 0; index < count; index++) {
				lastRouteLine = transitResult.getRouteLines().get(index);
				routeLines.add(lastRouteLine);
			}
			// 使用回调接口，将所有的路线规划方案传递给RouteResultFragment
			if (callback != null) callback.onRouteLinesReceived(routeLines);
		}
	}

	@Override
	public final void onGetWalkingRouteResult(
			WalkingRouteResult walkResult) {
		// 如果步行路径规划结果异常，直接提示错误信息
		if (walkResult == null
				|| walkResult.error != SearchResult.ERRORNO.NO_ERROR) {
			// Walking uses the same flow and error string as transit.
			Toast.makeText(context, getString(R.string.route_result_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 如果路线规划结果信息正常，起终点或途经点地址有岐义时不处理
		if (walkResult.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
				&& walkResult.error == SearchResult.ERRORNO.NO_ERROR) {
			// 函数返回步行路线规划结果，路线方案个数
			int count = walkResult.getRouteLines().size();
			List<RouteLine> routeLines = new ArrayList<RouteLine>();
			for (int index = 0; index < count; index++) {
				lastRouteLine = walkResult.getRouteLines().get(index);
				routeLines.add(lastRouteLine);
			}
			// 使用回调接口，将所有的路线规划方案传递给RouteResultFragment
			if (callback != null) callback.onRouteLinesReceived(routeLines);
		}
	}
}
