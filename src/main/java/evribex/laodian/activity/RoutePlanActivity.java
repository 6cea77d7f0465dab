/*
 * Hosts route planning in one container and swaps between a planning fragment and a result
 * fragment by hiding and showing them. onCreate builds the planning fragment from intent extras
 * and the static sharedPoiList, so the list must be set before launch. When the planning fragment
 * reports route lines through RouteListener, the result fragment is created once, refreshed on
 * later results and then shown. Back returns from results to planning; from planning it closes the
 * activity.
 */
package evribex.laodian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoto.laodian.R;
import evribex.laodian.mapbean.MPoiInfo;
import evribex.laodian.route.RouteListener;
import evribex.laodian.route.RoutePlanFragment;
import evribex.laodian.route.RouteResultFragment;

import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

/*
 * 路径规划步骤：发起路径规划，创建PlanNode，调用search相应的方法，
 * 在路线规划结果回调中显示路径规划结果。
 */
public class RoutePlanActivity extends FragmentActivity implements
		View.OnClickListener, RouteListener {

	private Fragment currentFragment; // 当前显示的Fragment，用来频繁切换Fragment
	private ImageView backButton; // 返回按钮
	private TextView titleView; // 标题栏TextView

	private String cityName; // 城市
	private String keyword; // 关键字

	private int poiPosition; // POI的位置
	private RoutePlanFragment routePlanFragment; // 路径规划Fragment
	private RouteResultFragment routeResultFragment; // 路径规划结果Fragment

	// 共享的POI信息列表
	public static List<MPoiInfo> sharedPoiList;

	// 按下了返回按钮
	private void handleBack() {
		// Only the result fragment has a step back; from planning, or before any result exists,
		// the activity finishes.
		if (currentFragment != null
				&& currentFragment.equals(routeResultFragment)) {
			switchFragment(routeResultFragment, routePlanFragment);
		} else {
			finish();
		}
	}

	// 动态切换Fragment，显示指定操作
	private void switchFragment(Fragment fromFragment, Fragment toFragment) {
		// Does nothing when the target is already current, so repeated results do not stack
		// transactions. A fragment is added on its first switch and only shown after that, so a
		// hidden fragment keeps its views and state.
		if (currentFragment != toFragment) {
			currentFragment = toFragment;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!toFragment.isAdded()) {
				transaction.hide(fromFragment)
						.add(R.id.fragmentContainerRoute, toFragment).commit();
			} else {
				transaction.hide(fromFragment).show(toFragment).commit();
			}
		}
	}

	// 接收RoutePlanFragment回调的路径规划结果列表到达，通知更新Fragment显示路径规划结果
	@Override
	public final void onRouteLinesReceived(List<RouteLine> lines) {
		// On the first result, drawing is left to the new fragment's onActivityCreated, which runs
		// after the add in switchFragment. An existing fragment already has its map, so route 0 is
		// redrawn right away.
		if (routeResultFragment == null) { // 首次显示
			routeResultFragment = new RouteResultFragment(lines);
		} else { // 更新显示
			routeResultFragment.setRouteLines(lines);
			routeResultFragment.showRoute(0);
		}
		// 切换Fragment显示路径规划结果
		switchFragment(routePlanFragment, routeResultFragment);
	}

	@Override
	public void onClick(View view) {
		// 按下返回按钮
		if (view.getId() == R.id.backImg) {
			handleBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 规划和结果Fragment的数据只在内存中，不让系统恢复它们（恢复后数据为空，且压在新的规划
		// Fragment之下）：重建后的界面重新开始
		super.onCreate(null);
		setContentView(R.layout.route);
		/*
		 * 获取intent中的城市、关键词、POI位置信息，设置标题
		 */
		cityName = getIntent().getStringExtra("CITY");
		keyword = getIntent().getStringExtra("KEYPOI");
		// Defaults to 0 when absent; the planning fragment indexes sharedPoiList with it, so it
		// must be within that list.
		poiPosition = getIntent().getIntExtra("POSITION", 0);

		backButton = (ImageView) findViewById(R.id.backImg);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(keyword + "");

		// 显示路径规划Fragment
		routePlanFragment = new RoutePlanFragment(cityName, poiPosition,
				sharedPoiList);
		currentFragment = routePlanFragment;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.fragmentContainerRoute, routePlanFragment);
		transaction.commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back takes the same path as the title-bar button; other keys go to the default handling.
		boolean result = false;
		// keycode_back:4
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
