/*
 * Holds old-shop entries in two list fields, laodianBeanList and rp_results, beside an rp_code
 * string, matching the code-plus-results layout of the other response classes here.
 */
package com.alvoto.laodian.bean;

import java.io.Serializable;
import java.util.List;

public class AllLaoDianBean {
	/**
	 * 老店数据结构
	 * 
	 */
	public List<LaodianBean> laodianBeanList;

	public String rp_code;

	public List<LaodianBean> rp_results;

	/**
	 * Non-static inner class, so code that builds one directly needs an enclosing instance, as in
	 * outer.new LaodianBean().
	 */
	public class LaodianBean implements Serializable {

		/**
		 * 老店内部字段
		 */
		private static final long serialVersionUID = -2060129752222991907L;
		public String laodianName;
		public String laodianPictrueUrl;
		public int sr_percapita_consume;

		public Integer s_id;
		public String describe;
		public String feature;
		
		public int s_current_praise;
		public int s_praise_count;
		
		public String remark_count;
		
		public String old_type;
		/**
		 * “1”表示已收藏，“0”表示未收藏
		 */
		public int is_store_enshrine;
		public String area;
		public int store_enshrine_count;
	}

}
