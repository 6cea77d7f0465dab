package com.alvoto.laodian.bean;

/**
 * @ClassName: UpdateBean
 * @Description: 版本更新JavaBean
 *
 */
public class UpdateBean {
	
	/**
	 * versionCode below is a String. Compared as text, "10" sorts before "9".
	 */
	public int id;
	/**
	 * 版本号
	 */
	public String versionCode;
	/**
	 * 版本描述
	 */
	public String descript;
	/**
	 * apk下载名字
	 */
	public String apk_name;
	
	

}
