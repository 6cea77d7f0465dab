/*
 * Collects a start and a destination for a route search in one city, lets the user pick transit,
 * driving or walking, and sends the request to the Baidu route planner; each successful answer's
 * route lines go to the hosting activity through ReciFrmCallBack. The constructor supplies the
 * city, a list of points of interest and the index whose name prefills the destination; that list
 * also feeds the dropdown and turns a matching destination name into coordinates. After the views
 * are built a location client starts, and its weakly held listener writes the first fix's address
 * into the start field when it lies in the city.
 */
package solrivio.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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
import com.alvoto.laodian.R;

import evribex.laodian.mapbean.MPoiInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is silenced because the data arrives through the argument constructor rather than
 * a Bundle; a framework recreation goes through the empty constructor, which leaves city_name,
 * datalist and pointName null.
 */
@SuppressLint("ValidFragment")
public class RouteSearchFragment extends Fragment implements
        OnGetRoutePlanResultListener, View.OnClickListener {
    private EditText editSt;// 起点输入框
    private EditText editEn;// 终点输入框
    private View mParent;// fragment的根view
    private Button btn_search;//搜索按钮
    private ImageView btn_location;

    private ImageView transit, drive, walk;// 公交，自驾，步行的view

    /**
     * Route modes held in routeState; the values are only compared with one another when the
     * search button is pressed.
     */
    private static final int TRANSIT = 1;
    private static final int DRIVE = 2;
    private static final int WALK = 3;
    /**
     * Gate for the location listener: only a fix arriving while this is true is applied, the
     * listener clears it at once, and the relocate button sets it again.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    public MyLocationListenner myListener = null;
    private Context context = null;
    /**
     * Address text of the last applied fix; a start entry equal to it is searched by mylatlng
     * instead of by name.
     */
    private String addressDetail;

    private RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    private PlanNode enNode = null;// 路径的终点
    private LatLng mylatlng;// 起点的经纬度
    private RouteLine route = null;// 路线
    private int routeState = TRANSIT;// 路线的类型(公交、自驾、步行)
    private ProgressBar progressBar;
    private LocationClient mLocClient;
    private ImageView btn_dropdown;
    private ListView listview;
    private PoiInfoAdapter adapter;
    private int position;
    private PopupWindow popupWindow;
    private String city_name;
    private List<MPoiInfo> datalist;
    private String pointName;

    public RouteSearchFragment() {
    }

    /**
     * position must be a valid index into datalist, or the lookup throws before any field is set;
     * only the entry's name is kept, as the destination field's starting text.
     */
    public RouteSearchFragment(String city_name, int position, List<MPoiInfo> datalist) {
        final PoiInfo mPoiInfo = datalist.get(position).getPoiInfo();
        this.city_name = city_name;
        this.datalist = datalist;
        this.pointName = mPoiInfo.name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_search, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mParent = getView();// 获取fragment的根view
        // 获取fragment所在Activity的上下文context
        context = getActivity();
        initView();// 初始化控件
        // Started only after initView, since the location listener writes into editSt, progressBar
        // and btn_location.
        myLocation();// 获取地址信息
    }

    private void initView() {
        // 控件的实例化
        editSt = (EditText) mParent.findViewById(R.id.start);
        editEn = (EditText) mParent.findViewById(R.id.end);
        editEn.setText(pointName);
        transit = (ImageView) mParent.findViewById(R.id.transit);
        drive = (ImageView) mParent.findViewById(R.id.drive);
        walk = (ImageView) mParent.findViewById(R.id.walk);
        drive.setOnClickListener(this);
        transit.setOnClickListener(this);
        walk.setOnClickListener(this);

        // Preselected to agree with routeState's initial TRANSIT value.
        transit.setSelected(true);

        progressBar = (ProgressBar) mParent.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        btn_search = (Button) mParent.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        btn_location = (ImageView) mParent.findViewById(R.id.btn_location);
        btn_location.setOnClickListener(this);

        btn_dropdown = (ImageView) mParent.findViewById(R.id.btn_dropdown);
        btn_dropdown.setOnClickListener(this);
        initPopupWindown();

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * 作用：驾车搜索结果回调
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error code, ambiguous addresses included, toasts and returns here,
        // so only NO_ERROR results reach the copy below.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            // Lines are copied in the planner's order and route ends up holding the last one; an
            // answer with no lines hands on an empty list.
            int Length = result.getRouteLines().size();
            List<RouteLine> list = new ArrayList<RouteLine>();
            for (int i = 0; i < Length; i++) {
                route = result.getRouteLines().get(i);
                list.add(route);
            }
            // Lines of all three modes arrive through this same stateUpdate call, so their runtime
            // type is what tells them apart.
            if (mReciFrmCallBack != null) mReciFrmCallBack.stateUpdate(list);
        }
    }

    /**
     * 作用：公交车搜索结果回调
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // Same handling as the driving callback, for transit lines.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            int Length = result.getRouteLines().size();
            List<RouteLine> list = new ArrayList<RouteLine>();
            for (int i = 0; i < Length; i++) {
                route = result.getRouteLines().get(i);
                list.add(route);
            }
            if (mReciFrmCallBack != null) mReciFrmCallBack.stateUpdate(list);
        }
    }

    /**
     * 作用：步行搜索结果回调
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            int Length = result.getRouteLines().size();
            List<RouteLine> list = new ArrayList<RouteLine>();
            for (int i = 0; i < Length; i++) {
                route = result.getRouteLines().get(i);
                list.add(route);
            }
            if (mReciFrmCallBack != null) mReciFrmCallBack.stateUpdate(list);
        }
    }

    @Override
    public void onClick(View v) {
        // The mode icons only record a choice; nothing is searched until btn_search, which reads
        // routeState at that moment.
        switch (v.getId()) {
            case R.id.transit:// 公交路线搜索
                // Exactly one of the three icons stays selected, mirroring routeState.
                routeState = TRANSIT;
                transit.setSelected(true);
                drive.setSelected(false);
                walk.setSelected(false);
                break;
            case R.id.drive:// 驾车路线搜索
                routeState = DRIVE;
                transit.setSelected(false);
                drive.setSelected(true);
                walk.setSelected(false);
                break;
            case R.id.walk:// 步行路线搜索
                routeState = WALK;
                transit.setSelected(false);
                drive.setSelected(false);
                walk.setSelected(true);
                break;
            case R.id.btn_search:// 启动路线搜索
                // Both fields are trimmed, so text made only of spaces counts as empty and stops
                // the search with a toast.
                String startName = editSt.getText().toString().trim();
                String endName = editEn.getText().toString().trim();
                if (startName.equals("") || startName == null) {
                    Toast.makeText(context.getApplicationContext(),
                            "请输入起点！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (endName.equals("") || endName == null) {
                    Toast.makeText(context.getApplicationContext(),
                            "请输入终点！", Toast.LENGTH_SHORT).show();
                    return;
                }

                PlanNode stNode;

                // A start equal to the R.string.mylocation text is refused with a location-failure
                // toast; only text matching addressDetail becomes coordinates, and any other text
                // is looked up by name within city_name.
                if (startName.equals(getString(R.string.mylocation))) {
                    Toast.makeText(context, "获取位置信息失败！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (startName.equals(addressDetail)) {
                    // 设置起始点：当前位置，
                    stNode = PlanNode.withLocation(mylatlng);
                } else {
                    // 设置起始点：起始节点node
                    stNode = PlanNode.withCityNameAndPlaceName(city_name,
                            startName);
                }

                // The destination is matched by exact name against datalist, first match wins; a
                // name picked from the dropdown hits and uses that point's stored coordinates,
                // while a typed name differing by one character falls back to a city and
                // place-name lookup.
                boolean isExist = false;
                for (int i = 0; i < datalist.size(); i++) {
                    MPoiInfo mPoiInfo = datalist.get(i);
                    if (mPoiInfo.getPoiInfo().name.equals(endName)) {
                        isExist = true;
                        enNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
                        break;
                    }
                }

                if (!isExist)
                    enNode = PlanNode.withCityNameAndPlaceName(city_name, endName);

                // routeState only ever holds one of the three modes, so exactly one request goes
                // out; only the transit request is also given city_name.
                if (routeState == TRANSIT) {
                    // 发起公交路线搜索
                    mSearch.transitSearch((new TransitRoutePlanOption())
                            .from(stNode).city(city_name).to(enNode));
                } else if (routeState == DRIVE) {
                    // 发起驾驶路线搜索
                    mSearch.drivingSearch((new DrivingRoutePlanOption())
                            .from(stNode).to(enNode));
                } else if (routeState == WALK) {
                    // 发起步走路线搜索
                    mSearch.walkingSearch((new WalkingRoutePlanOption())
                            .from(stNode).to(enNode));
                }
                break;
            case R.id.btn_location:
                // Relocate: the spinner replaces the button until the listener applies a fix and
                // swaps them back; resetting isFirstLoc and restarting the client makes the next
                // fix count as a first one.
                progressBar.setVisibility(View.VISIBLE);
                btn_location.setVisibility(View.GONE);
                isFirstLoc = true;
                mLocClient.stop();
                mLocClient.start();
                break;
            case R.id.btn_dropdown:
                // Opens below the destination row, full width as set in initPopupWindown.
                popupWindow.showAsDropDown(mParent.findViewById(R.id.rl_end));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the destination dropdown once from datalist; choosing a row only fills the
     * destination field, and the search later maps that name back to coordinates.
     */
    private void initPopupWindown() {
        View popview = LayoutInflater.from(context).inflate(R.layout.dropdown_view, null);
        listview = (ListView) popview.findViewById(R.id.listview);
        adapter = new PoiInfoAdapter(context, datalist);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row index is used directly as an index into datalist, the list the
                // adapter was built from.
                PoiInfo mPoiInfo = datalist.get(position).getPoiInfo();
                editEn.setText(mPoiInfo.name);

                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable lets the popup close on an outside touch
        // or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        /**
         * 当该fragment被添加到组件上时回调，保证Activity一定实现了ReciFrmCallBack接口
         */
        if (activity instanceof ReciFrmCallBack) {
            mReciFrmCallBack = (ReciFrmCallBack) getActivity();
        } else {
            throw new IllegalStateException("ReciFrmCallBack所在的Activity必须实现ReciFrmCallBack接口");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment keeps no hold on a detached activity. A route
        // result that arrives after this is not handed on.
        mReciFrmCallBack = null;
    }

    /**
     * 作用：回调接口，用于从此fragment回调到它所在的activity时的数据传递
     * 返回搜索到的路线
     */
    public interface ReciFrmCallBack {
        void stateUpdate(List<RouteLine> list);
    }

    /**
     * Set in onAttach and cleared in onDetach; each result callback checks it for null before use.
     */
    private ReciFrmCallBack mReciFrmCallBack;
    /**
     * 作用：开始定位
     */
    private void myLocation() {
        // Called once from onActivityCreated; the client is kept in mLocClient so the relocate
        // button can restart it and onDestroy can stop it.
        myListener = new MyLocationListenner(this);
        // 声明LocationClient类
        mLocClient = new LocationClient(context.getApplicationContext());
        // 注册监听函数
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // Address lookup is requested so each fix carries the address and city that the listener
        // reads.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Fixes keep coming about once a second; the listener ignores all but the first unless
        // relocate is pressed.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocClient.unRegisterLocationListener(myListener);
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient = null;
        }
    }

    /**
     * 定位回调
     */
    public static class MyLocationListenner implements BDLocationListener {
        /**
         * Held weakly so a running location client does not keep a destroyed fragment alive; once
         * it is collected, fixes are ignored.
         */
        private final WeakReference<RouteSearchFragment> fragmentRef;

        public MyLocationListenner(RouteSearchFragment fragment) {
            fragmentRef = new WeakReference<RouteSearchFragment>(fragment);
        }
        @Override
        public void onReceiveLocation(BDLocation location) {
            RouteSearchFragment fm = fragmentRef.get();
            if (fm != null && location != null) {

                // The flag is cleared before the fields are written, so the fixes that follow
                // every second leave the start field alone.
                if (fm.isFirstLoc) {// 只处理第一次定位结果
                    fm.isFirstLoc = false;
                    // 用于设置起始点
                    fm.mylatlng = new LatLng(location.getLatitude(),
                            location.getLongitude());

                    // The start field is given this same string, which is what lets the search
                    // recognise an unchanged start as the current position.
                    fm.addressDetail = location.getAddrStr();
                    String city = location.getCity();

                    // Accepts an exact city match or a located city name that contains city_name;
                    // for example, a located city "X City" matches a city_name of "X". A fix
                    // without a city counts as outside it.
                    if (city != null && (city.equals(fm.city_name) || city.contains(fm.city_name))) {
                        fm.editSt.setText(fm.addressDetail);
                    } else {
                        fm.editSt.setText("");
                        Toast.makeText(fm.context.getApplicationContext(),
                                "您不在旅游目的地,请输入始发地点",
                                Toast.LENGTH_SHORT).show();
                    }

                    // Undoes the swap made by the relocate button; on the very first fix the
                    // spinner was already hidden by initView.
                    fm.progressBar.setVisibility(View.GONE);
                    fm.btn_location.setVisibility(View.VISIBLE);
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
