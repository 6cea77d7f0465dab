/*
 * Holds a keyword string and an integer _id, reachable both as public fields and through the
 * getters and setters declared before them.
 */
package com.alvoto.laodian.bean;

public class KeywordBean {

	public String getKeyword() {
		return keyword;
	}

	public int get_id() {
		return _id;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String keyword;
	public int _id;
}
