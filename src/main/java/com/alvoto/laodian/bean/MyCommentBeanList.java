/*
 * Holds an rp_code and a list of MyCommentBean entries.
 */
package com.alvoto.laodian.bean;

import java.util.List;

public class MyCommentBeanList {
	public String rp_code;

	public List<MyCommentBean> rp_results;

	public class MyCommentBean {

		public int sr_id;

		public int s_id;

		public String logo_location;

		public String shop_name;

		public String sr_remark_date;

		public String area;

		/**
		 * Declared as Integer rather than int, so it can be null, and unboxing a null value into
		 * an int throws NullPointerException.
		 */
		public Integer is_store_enshrine;

		public String sr_remark_comment;

		public String version_code;

		public int store_enshrine_count;

	}
}
