/*
 * Holds a city name, a version code and a current page number.
 */
package com.alvoto.laodian.bean;

public class CityNameBean {

	public String cityName;

	public String version_code;

	public int page_current;

}
