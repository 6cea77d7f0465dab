/*
 * Envelope whose result is the nested UserBean. It holds one user's age, hometown, icon path, id,
 * mail, nickname, sex and signature.
 */
package com.alvoto.laodian.bean;

import java.io.Serializable;

/**
 * 管理用户信息rp_results里，返回的字段都在UserBean里
 *
 */
public class UserImformationBean {
	
	/**
	 * Inside this class the name UserBean means the nested class below, not the top-level
	 * com.alvoto.laodian.bean.UserBean.
	 */
	public String rp_code;
	public String rp_msg;
	public UserBean rp_results;

	/**
	 * UserBean is a non-static inner class, so creating one needs an enclosing instance, as in
	 * outer.new UserBean().
	 */
	public class UserBean implements Serializable 
	{
		
		private static final long serialVersionUID = -2716743359629554958L;
		/**
		 * Age is a String here but an int in PersonBean, so moving a value between them needs
		 * parsing, for example "25" to 25.
		 */
		public String u_age;
		public String u_hometown;
		public String u_icon_path;
		/**
		 * These fields are public and also have getters and setters, so both paths read and write
		 * the same values.
		 */
		public int u_id;
		public String u_mail;
		public String u_nickname;
		public String u_sex;
		public String u_signature;
		public String getU_age() {
			return u_age;
		}
		public String getU_hometown() {
			return u_hometown;
		}
		public String getU_icon_path() {
			return u_icon_path;
		}
		public int getU_id() {
			return u_id;
		}
		public String getU_mail() {
			return u_mail;
		}
		public String getU_nickname() {
			return u_nickname;
		}
		public String getU_sex() {
			return u_sex;
		}
		public String getU_signature() {
			return u_signature;
		}
		public void setU_age(String u_age) {
			this.u_age = u_age;
		}
		public void setU_hometown(String u_hometown) {
			this.u_hometown = u_hometown;
		}
		public void setU_icon_path(String u_icon_path) {
			this.u_icon_path = u_icon_path;
		}
		public void setU_id(int u_id) {
			this.u_id = u_id;
		}
		public void setU_mail(String u_mail) {
			this.u_mail = u_mail;
		}
		public void setU_nickname(String u_nickname) {
			this.u_nickname = u_nickname;
		}
		public void setU_sex(String u_sex) {
			this.u_sex = u_sex;
		}
		public void setU_signature(String u_signature) {
			this.u_signature = u_signature;
		}
		
	}

}
