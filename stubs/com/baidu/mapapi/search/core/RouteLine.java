/*
 * Stand-in for Baidu's route plan base (com.baidu.mapapi.search.core.RouteLine): the steps of one
 * plan, with its two ends (read by the stand-in's route overlays).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine<T> {

	private final LatLng starting;
	private final LatLng terminal;
	private final List<T> steps;

	protected RouteLine(LatLng starting, LatLng terminal, List<T> steps) {
		this.starting = starting;
		this.terminal = terminal;
		this.steps = steps;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}
}
