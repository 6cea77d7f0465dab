/*
 * Holds a c_timemillis string, a list of TourismType entries and two CityPot lists,
 * city_hotspot_list and city_list. The getters return the stored list references themselves, so
 * changes made through them alter this object's lists.
 */
package com.alvoto.laodian.bean;

import java.util.List;

public class CitySwitchData {

	private String c_timemillis;
	private List<TourismType> tourism_type;
	private List<CityPot> city_hotspot_list;
	private List<CityPot> city_list;
	public String getC_timemillis() {
		return c_timemillis;
	}
	public List<CityPot> getCity_hotspot_list() {
		return city_hotspot_list;
	}
	public List<CityPot> getCity_list() {
		return city_list;
	}
	public List<TourismType> getTourism_type() {
		return tourism_type;
	}
	public void setC_timemillis(String c_timemillis) {
		this.c_timemillis = c_timemillis;
	}
	public void setCity_hotspot_list(List<CityPot> city_hotspot_list) {
		this.city_hotspot_list = city_hotspot_list;
	}
	public void setCity_list(List<CityPot> city_list) {
		this.city_list = city_list;
	}
	public void setTourism_type(List<TourismType> tourism_type) {
		this.tourism_type = tourism_type;
	}
	
	
}
