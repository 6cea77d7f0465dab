package evribex.laodian.route;

import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

/*
 * 自定义接口，作为RoutePlanActivity与RoutePlanFragment之间的回调接口，
 * RoutePlanFragment路线规划结果到达后，即可以调用该接口，向RoutePlanActivity传递规划结果。
 */
public interface RouteListener {
	// 一次传递所有的路线方案
	void onRouteLinesReceived(List<RouteLine> routeLines);
}
