/*
 * Shared string keys for intent extras and stored login state, plus two server base addresses.
 */
package com.alvoto.laodian.constant;

public interface Constant {

	/** 登录状态 */
	String IS_LOGIN = "isLogin";
	
	String CITY_NAME = "cityName";

	String LAODIAN_RESULT = "laodianResult";
	
	/** 服务器地址 */
	String SERVER = "http://203.0.113.1:8888/os-manager/";
	
	String BASE_SERVER = "http://203.0.113.2:1111/os-manager";
	
	String SELETE_CITY_POSITON = "position";
	
	String CITY_RESULT = "cityResult";
}
