/*
 * Stand-in for Baidu's transit route plan (com.baidu.mapapi.search.route.TransitRouteLine): walking,
 * bus and subway steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(LatLng starting, LatLng terminal, List<TransitStep> steps) {
		super(starting, terminal, steps);
	}

	public static class TransitStep {

		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WALKING
		}

		private final String instructions;
		private final TransitRouteStepType type;
		private final VehicleInfo vehicle;

		TransitStep(String instructions, TransitRouteStepType type, VehicleInfo vehicle) {
			this.instructions = instructions;
			this.type = type;
			this.vehicle = vehicle;
		}

		public String getInstructions() {
			return instructions;
		}

		public TransitRouteStepType getStepType() {
			return type;
		}

		/** The line ridden; null for a walking step. */
		public VehicleInfo getVehicleInfo() {
			return vehicle;
		}
	}
}
