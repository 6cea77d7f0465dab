/*
 * Holds a version code string and a current page number, 0 by default.
 */
package com.alvoto.laodian.bean;

public class LodingDataBean {
		public String version_code;

		public int page_current;
}
