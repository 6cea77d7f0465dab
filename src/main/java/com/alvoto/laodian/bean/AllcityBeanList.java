/*
 * Carries a list of cities, each with a name and picture URL.
 */
package com.alvoto.laodian.bean;

import java.util.List;

public class AllcityBeanList {
	public List<CityBean> cityBeanList;

	public class CityBean {
		public String cityName;
		public String cityPictrueUrl;
	}
}
