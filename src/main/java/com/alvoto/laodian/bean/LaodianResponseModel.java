/*
 * Keeps rp_results as an untyped Object and converts it on demand by writing it to JSON with Gson
 * and parsing that JSON back as the requested type.
 */
package com.alvoto.laodian.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class LaodianResponseModel<VO> {
	public String rp_code;
	public String rp_msg;
	public Object rp_results;
	
	
	/**
	 * Round-trips rp_results through JSON into one classOfVo instance; a null rp_results becomes
	 * the text null and parses back as null.
	 */
	public <VO extends Serializable>VO sTOvo(Class<VO> classOfVo) {
		Gson gson = new Gson(); 
		//把对象转换成json字符串 
		String jsonStr = gson.toJson(rp_results);
		
		VO vo = gson.fromJson(jsonStr, classOfVo);
		return vo;
	}
	
	/**
	 * Same round trip, but builds the List type with TypeToken, so elements become classOfVo
	 * objects rather than maps.
	 */
	public <VO extends Serializable>List<VO> sTOListVo(Class<VO> classOfVo) {
		Gson gson = new Gson();
		//把对象转换成json字符串
		String jsonStr = gson.toJson(rp_results);

		List<VO> lvo = gson.fromJson(jsonStr, TypeToken.getParameterized(List.class, classOfVo).getType());

		return lvo;
	}
}
