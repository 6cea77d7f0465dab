/*
 * Plain holder for a code and a display name, filled by CityDao for both cities and zones.
 */
package evribex.laodian.city;

/**
 * 城市实体类
 */
public final class CityInfo {

	// 城市编号
	private String citySort;

	// 城市名称
	private String cityName;

	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final String getCitySort() {
		return citySort;
	}

	public final void setCitySort(String citySort) {
		this.citySort = citySort;
	}

}
