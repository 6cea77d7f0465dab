/*
 * Shows a list of route lines and draws the selected one on a Baidu map. The lines come from the
 * constructor or setRouteLines; initView draws index 0 and a row tap redraws with that row's
 * index, choosing a driving, transit or walking overlay by the line's runtime type. Every redraw
 * also restarts a location client, whose weakly held listener moves the my-location marker on each
 * fix. onDestroy turns location off, stops the client and destroys the map view, after which the
 * listener ignores fixes.
 */
package solrivio.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.alvoto.laodian.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Lint is silenced for the argument constructor; a framework recreation goes through the empty one
 * and leaves routeLines null.
 */
@SuppressLint("ValidFragment")
public class ShowRouteFragment extends Fragment {
    private Activity context;
    private View mParent;// fragment的根view

    private MapView mMapView = null;
    private BaiduMap mBaidumap = null;

    boolean isFirstLoc = true;// 是否首次定位
    public MyLocationListenner myListener = null;

    private ListView routeListView;
    private RouteAdapter adapter;
    private List<RouteLine> routeLines;
    private LocationClient mLocClient;

    public ShowRouteFragment() {
    }

    public ShowRouteFragment(List<RouteLine> list) {

        this.routeLines = list;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_showroute, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        mParent = getView();// 获取fragment的根view
        initView();// 初始化控件

    }

    private void initView() {

        // 获取地图控件引用
        mMapView = (MapView) mParent.findViewById(R.id.map);
        mMapView.showZoomControls(false);
        mBaidumap = mMapView.getMap();

        myListener = new MyLocationListenner(this);
        routeListView = (ListView) mParent.findViewById(R.id.routeListView);
        adapter = new RouteAdapter(context, routeLines);
        routeListView.setAdapter(adapter);
        RouteItemClickListener clickListener = new RouteItemClickListener();
        routeListView.setOnItemClickListener(clickListener);

        // routeLines must hold at least one line by now, since index 0 is drawn straight away.
        updateRouteLine(0);

    }

    /**
     * 更新路线。
     * @param index 选中的路线的索引号
     */
    public void updateRouteLine(int index) {

        // Clearing first removes the overlay and markers of the previously shown route, so only
        // the selected one remains.
        mBaidumap.clear();

        // 通过路线覆盖物将选中的路线在地图显示
        RouteLine routeLine = routeLines.get(index);

        // A line of none of the three types is not drawn, though the map is still cleared and
        // location still restarts.
        if (routeLine instanceof DrivingRouteLine) {

            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaidumap);
            // The overlay becomes the map's marker click handler, replacing the one set by the
            // previous draw.
            mBaidumap.setOnMarkerClickListener(overlay);
            overlay.setData((DrivingRouteLine) routeLine);
            overlay.addToMap();
            // Moves the camera to fit the whole route.
            overlay.zoomToSpan();

        } else if (routeLine instanceof TransitRouteLine) {

            TransitRouteOverlay overlay = new TransitRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            overlay.setData((TransitRouteLine) routeLine);
            overlay.addToMap();
            overlay.zoomToSpan();

        } else if (routeLine instanceof WalkingRouteLine) {

            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            overlay.setData((WalkingRouteLine) routeLine);
            overlay.addToMap();
            overlay.zoomToSpan();

        }
        // Hands the adapter the same list it was built with, or the one set through setRouteLines
        // since.
        adapter.setRouteLines(routeLines);
        myLocation(); // 定位
    }

    private class RouteItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            updateRouteLine(position);
        }
    }

    /**
     * Only replaces the reference; nothing is redrawn until initView or updateRouteLine next runs.
     */
    public void setRouteLines(List<RouteLine> list) {
        this.routeLines = list;
    }

    /**
     * 定位SDK监听函数
     */
    public static class MyLocationListenner implements BDLocationListener {
        /**
         * Weak, so pending fixes cannot keep a destroyed fragment alive.
         */
        private final WeakReference<ShowRouteFragment> fragmentRef;

        public MyLocationListenner(ShowRouteFragment fragment) {
            fragmentRef = new WeakReference<ShowRouteFragment>(fragment);
        }
        @Override
        public void onReceiveLocation(BDLocation location) {
            ShowRouteFragment fm = fragmentRef.get();
            if (fm == null || location == null || fm.mMapView == null)
                return;
            // map view 销毁后不在处理新接收的位置
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Unlike the route search listener, every fix here is applied, so the marker follows
            // the user once per scan.
            fm.mBaidumap.setMyLocationData(locData);
            if (fm.isFirstLoc) {
                fm.isFirstLoc = false;

            }
            fm.mBaidumap.setMyLocationEnabled(true);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    /**
     * 作用：开始定位
     */
    private void myLocation() {
        mBaidumap.setMyLocationEnabled(true);
        // Each selected route calls this again: the client started before is stopped first.
        if (mLocClient != null) mLocClient.stop();
        // 声明LocationClient类
        mLocClient = new LocationClient(context.getApplicationContext());
        // 注册监听函数
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Fixes are requested about once a second, each one moving the marker through the
        // listener.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        mBaidumap.setMyLocationEnabled(false);
        mLocClient.unRegisterLocationListener(myListener);
        if (mLocClient != null) {
            // Stops the one-second updates started by the latest myLocation call.
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient = null;
        }
        // 在fragment执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The listener checks this field, so fixes still arriving after destruction are ignored.
        mMapView = null;
    }
}
