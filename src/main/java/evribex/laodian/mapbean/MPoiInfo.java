/*
 * Pairs a Baidu map PoiInfo with a list of AttrationInfo entries.
 */
package evribex.laodian.mapbean;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

public class MPoiInfo {
	private PoiInfo poiInfo;
	/**
	 * Stays null until setAtinfos is called, so readers must check for null.
	 */
	private ArrayList<AttrationInfo> atinfos = null;
	public ArrayList<AttrationInfo> getAtinfos() {
		return atinfos;
	}
	public PoiInfo getPoiInfo() {
		return poiInfo;
	}
	public void setAtinfos(ArrayList<AttrationInfo> atinfos) {
		this.atinfos = atinfos;
	}
	public void setPoiInfo(PoiInfo poiInfo) {
		this.poiInfo = poiInfo;
	}
	
}
