/*
 * Stand-in for Baidu's route search service (com.baidu.mapapi.search.route.RoutePlanSearch). Each
 * search computes one plan from its two ends and posts it to the listener on the main thread after
 * the call returns. A named end is looked up in the city's places of the stand-in's place list
 * (SearchData, stubs/baidu/pois.txt; an exact name first, else the first name or address holding
 * the text); a point end is named after a listed place within 50 m of it, else 起点/终点.
 * Driving and walking: one step over the great-circle distance. Transit: walk to the nearest stop of
 * a line listed in the place list, ride it to its stop nearest the end, walk on (each walk at most
 * 3 km, the line with the least walking wins); a single walking step when walking straight there is
 * shorter and at most 3 km. RESULT_NOT_FOUND when an end can't be found or no such plan exists.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RoutePlanSearch {

	private static final double MAX_WALK = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		End from = resolve(option.from, null, "起点");
		End to = resolve(option.to, null, "终点");
		if (from == null || to == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			// The SDK's plans follow roads over many steps. This single step spans the
			// straight-line distance, so it names no roads and is never longer than a real drive.
			result.lines.add(new DrivingRouteLine(from.at, to.at, Collections.singletonList(
					new DrivingRouteLine.DrivingStep("从" + from.name + "驾车约"
							+ metres(from.distanceTo(to)) + "到达" + to.name))));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		End from = resolve(option.from, null, "起点");
		End to = resolve(option.to, null, "终点");
		if (from == null || to == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.lines.add(new WalkingRouteLine(from.at, to.at, Collections.singletonList(
					new WalkingRouteLine.WalkingStep("从" + from.name + "步行约"
							+ metres(from.distanceTo(to)) + "到达" + to.name))));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		End from = resolve(option.from, option.city, "起点");
		End to = resolve(option.to, option.city, "终点");
		List<TransitStep> steps = from == null || to == null ? null
				: transitSteps(from, to, option.city);
		if (steps == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			// There is at most one plan, with at most one ride. The SDK's transit results usually
			// offer several plans, some with transfers between lines.
			result.lines.add(new TransitRouteLine(from.at, to.at, steps));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	private static List<TransitStep> transitSteps(End from, End to, String city) {
		Set<String> lines = new LinkedHashSet<String>();
		for (SearchData.Place place : SearchData.places()) {
			if (place.inCity(city)) {
				lines.addAll(place.lines);
			}
		}
		String bestLine = null;
		End on = null;
		End off = null;
		double bestWalk = Double.MAX_VALUE;
		for (String line : lines) {
			End stopOn = nearestStop(line, city, from);
			End stopOff = nearestStop(line, city, to);
			double walkOn = from.distanceTo(stopOn);
			double walkOff = stopOff.distanceTo(to);
			if (stopOn.at != stopOff.at && walkOn <= MAX_WALK && walkOff <= MAX_WALK
					&& walkOn + walkOff < bestWalk) {
				bestLine = line;
				on = stopOn;
				off = stopOff;
				bestWalk = walkOn + walkOff;
			}
		}
		List<TransitStep> steps = new ArrayList<TransitStep>();
		double direct = from.distanceTo(to);
		if (bestLine == null || direct <= bestWalk) {
			if (direct > MAX_WALK) {
				return null;
			}
			steps.add(walk(from, to));
			return steps;
		}
		if (from.distanceTo(on) >= 10) {
			steps.add(walk(from, on));
		}
		steps.add(new TransitStep("乘坐" + bestLine + "，从" + on.name + "到" + off.name + "（约"
				+ metres(on.distanceTo(off)) + "）", bestLine.contains("地铁")
				? TransitRouteStepType.SUBWAY : TransitRouteStepType.BUSLINE,
				new VehicleInfo(bestLine)));
		if (off.distanceTo(to) >= 10) {
			steps.add(walk(off, to));
		}
		return steps;
	}

	private static TransitStep walk(End from, End to) {
		return new TransitStep("从" + from.name + "步行约" + metres(from.distanceTo(to)) + "到达"
				+ to.name, TransitRouteStepType.WALKING, null);
	}

	private static End nearestStop(String line, String city, End point) {
		End nearest = null;
		for (SearchData.Place place : SearchData.places()) {
			if (place.inCity(city) && place.lines.contains(line)) {
				End stop = new End(place.location, place.name);
				if (nearest == null || point.distanceTo(stop) < point.distanceTo(nearest)) {
					nearest = stop;
				}
			}
		}
		return nearest;
	}

	private static End resolve(PlanNode node, String city, String pointName) {
		if (node == null) {
			return null;
		}
		if (node.location != null) {
			for (SearchData.Place place : SearchData.places()) {
				if (DistanceUtil.getDistance(place.location, node.location) <= 50) {
					return new End(node.location, place.name);
				}
			}
			return new End(node.location, pointName);
		}
		String nodeCity = node.city != null ? node.city : city;
		SearchData.Place found = null;
		for (SearchData.Place place : SearchData.places()) {
			if (place.inCity(nodeCity) && place.matches(node.name)) {
				if (place.name.equals(node.name)) {
					found = place;
					break;
				}
				if (found == null) {
					found = place;
				}
			}
		}
		return found == null ? null : new End(found.location, found.name);
	}

	private static String metres(double distance) {
		return distance < 1000 ? Math.round(distance) + "米"
				: String.format(Locale.US, "%.1f公里", distance / 1000);
	}

	private static final class End {
		final LatLng at;
		final String name;

		End(LatLng at, String name) {
			this.at = at;
			this.name = name;
		}

		double distanceTo(End other) {
			return DistanceUtil.getDistance(at, other.at);
		}
	}
}
