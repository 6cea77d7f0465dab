/*
 * Immutable point of interest: a name plus latitude and longitude, set once in the constructor and
 * read through getters.
 */
package evribex.laodian.mapbean;

/**
 * 景点：名称与坐标（纬度、经度）
 */
public class AttrationInfo {
	private String name;
	private double lat;
	private double lng;

	public AttrationInfo(String name, double lat, double lng) {
		this.name = name;
		this.lat = lat;
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
