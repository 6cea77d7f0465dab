/*
 * Stand-in for Baidu's search result base (com.baidu.mapapi.search.core.SearchResult): the error
 * code of a search.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		/**
		 * The SDK's enum has many more codes, such as NETWORK_ERROR; the searches here set only
		 * RESULT_NOT_FOUND.
		 */
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
