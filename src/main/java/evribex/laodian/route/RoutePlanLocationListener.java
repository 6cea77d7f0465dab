/*
 * Applies a location fix to a RoutePlanFragment's start field only while the fragment's isLocating
 * flag is set, and clears that flag so later periodic fixes are ignored until the locate button
 * sets it again. The fix's city must equal or contain the fragment's city. Otherwise the start
 * field is emptied and a toast is shown, though the coordinates and address are still stored.
 */
package evribex.laodian.route;

import android.view.View;
import android.widget.Toast;

import com.alvoto.laodian.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

import java.lang.ref.WeakReference;

public final class RoutePlanLocationListener implements BDLocationListener {
	private final WeakReference<RoutePlanFragment> fragmentRef;

	public RoutePlanLocationListener(RoutePlanFragment fragment) {
		fragmentRef = new WeakReference<RoutePlanFragment>(fragment);
	}

	@Override
	public final void onReceiveLocation(BDLocation bdLocation) {
		RoutePlanFragment fragment = fragmentRef.get();
		if (fragment != null) {
			// Both branches end by hiding the progress bar and showing the locate button again.
			if (bdLocation != null && fragment.isLocating) {
				// 设置正在定位为false
				fragment.isLocating = false;
				// 创建覆盖物的坐标
				fragment.userLatLng = new LatLng(bdLocation.getLatitude(),
						bdLocation.getLongitude());
				// 设置用户位置
				fragment.userAddress = bdLocation.getAddrStr();
				// 地址城市
				String city = bdLocation.getCity();
				// 如果定位的城市与从城市列表传过来的城市不一致,提示错误
				if (city == null
						|| (!city.equals(fragment.city) && !city.contains(fragment.city))) {
					// 将输入框设置为空字符串
					fragment.startInput.setText("");
					Toast.makeText(
							fragment.context.getApplicationContext(),
							fragment.context.getString(R.string.bad_geo_location),
							Toast.LENGTH_SHORT).show();
				} else { // 城市没有问题
							// 将详细地址填充到起点中
					fragment.startInput.setText(fragment.userAddress);
				}
				// 进度条消失
				fragment.progressBar.setVisibility(View.GONE);
				// 定位按钮再次显示
				fragment.locateButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
