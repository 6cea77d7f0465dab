/*
 * Pairs a String id with a name; the id is held as text, not as an int.
 */
package com.alvoto.laodian.bean;

public class TourismType {
	
private String tt_id;
private String tt_name;
public String getTt_id() {
	return tt_id;
}
public String getTt_name() {
	return tt_name;
}
public void setTt_id(String tt_id) {
	this.tt_id = tt_id;
}
public void setTt_name(String tt_name) {
	this.tt_name = tt_name;
}

}
