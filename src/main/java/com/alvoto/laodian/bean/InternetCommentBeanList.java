/*
 * Holds a list of comment entries; each has s_id, sr_id, text, date, target_u_id, its own u_id,
 * icon path and names, plus a Targe_User with a second u_id and u_name_encrypt.
 */
package com.alvoto.laodian.bean;

import java.util.List;

public class InternetCommentBeanList {

	public List<InternetCommentBean> rp_results;

	public class InternetCommentBean {
		public Targe_User targe_user;

		public int s_id;

		public int sr_id;

		public String sr_remark_comment;

		public String sr_remark_date;

		public int target_u_id;

		public String u_icon_path;

		public int u_id;

		public String u_name_encrypt;

		public String u_nickname;
		
	}
	
	public class Targe_User {
		public int u_id;

		public String u_name_encrypt;
		
	}
}
