/*
 * Hosts two panels in one frame: a route search panel shown first and a route display panel
 * reached when the search reports results through ReciFrmCallBack.stateUpdate. switchContent hides
 * the current fragment and adds or shows the target, while mContent records which panel is on
 * screen. The on-screen back button and the back key both go through doback, which returns from
 * the display panel to the search panel and finishes the activity only from the search panel.
 */
package solrivio.demo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.alvoto.laodian.R;

import evribex.laodian.mapbean.MPoiInfo;

import java.util.List;

public class RoutePlanActivity extends FragmentActivity implements
		View.OnClickListener, RouteSearchFragment.ReciFrmCallBack {
	private Button btn_left;
	/**
	 * Static and read in initView to seed the search panel, so it has to be assigned before this
	 * activity is created.
	 */
	public static List<MPoiInfo> datalist;
	private int position;
	private String city_name;
	public static LatLng mylatlng;
	private RouteSearchFragment routeSearchFragment;
	private ShowRouteFragment showRouteFragment;
	private Fragment mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The panels keep their lists only in memory, so the system is kept from restoring them
		// (they would come back empty, under the new search panel): a recreated plan starts anew.
		super.onCreate(null);
		setContentView(R.layout.activity_routeplan);
		city_name = getIntent().getStringExtra("CITY");
		position = getIntent().getIntExtra("POSITION", 0);
		initView();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		// 第一个面板
		routeSearchFragment = new RouteSearchFragment(city_name, position,
				datalist);
		mContent = routeSearchFragment;
		FragmentTransaction fragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.content_frame, routeSearchFragment);
		fragmentTransaction.commit();
	}

	/**
	 * 切换面板
	 * 
	 * @param from
	 * @param to
	 */
	public void switchContent(Fragment from, Fragment to) {
		// Does nothing when the target is already on screen; a fragment is added only the first
		// time and merely shown afterwards, so a hidden panel stays in the fragment manager.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.content_frame, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	@Override
	public void stateUpdate(List<RouteLine> routeLines) {
		// The display panel is created once; later results reuse it, replacing its lines and
		// selecting the first route.
		if (showRouteFragment == null) {
			showRouteFragment = new ShowRouteFragment(routeLines);
		}else {
			showRouteFragment.setRouteLines(routeLines);
			showRouteFragment.updateRouteLine(0);
		}

		switchContent(routeSearchFragment, showRouteFragment);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			doback();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is routed to doback instead of the superclass, so the default back handling is not
		// run from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doback();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void doback() {
		if (mContent != null && mContent.equals(showRouteFragment)) {
			switchContent(showRouteFragment, routeSearchFragment);
		} else {
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
