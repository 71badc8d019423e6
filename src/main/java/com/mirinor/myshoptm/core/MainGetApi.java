/*
 * Wraps each backend call the screens use in a static method. Each method builds a parameter map
 * and passes it, with an address from HttpConstant, to Get_Result. Get_Result is the single path
 * to BaseApi, so every call goes through the same request and reply handling. The methods block
 * and throw on failure, and the screens shown call them from worker threads. Every value, page
 * numbers and coordinates included, is sent as a string.
 */
package com.mirinor.myshoptm.core;

import com.mirinor.myshoptm.service.HttpConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 各页面的后台请求：经 BaseApi 请求后由 handle 解包，返回 JSON 文本；服务端拒绝时抛出 ApiException。
 */
public class MainGetApi {

	public static String Get_Result(String url, Map<String, String> params) throws Exception {
		return BaseApi.handle(BaseApi.get(url, params));
	}

	/** keyValues: 参数名与参数值依次排列 */
	private static String request(String url, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// keyValues must have an even length: with an odd count the last key reads keyValues[i +
		// 1] past the end and throws. A repeated key keeps its last value, because HashMap.put
		// replaces the earlier one; for example ("a", "1", "a", "2") sends a=2.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return Get_Result(url, params);
	}

	public static String Get_Merchant_List(String lon, String lat, String page, String method) throws Exception {
		return request(HttpConstant.MERCHANT_URL, "lon", lon, "lat", lat, "page", page, "method", method);
	}

	public static String Treasure_Search(String keyword, String lon, String lat, String page, String method) throws Exception {
		return request(HttpConstant.SEARCH_URL, "keyword", keyword, "lon", lon, "lat", lat, "page", page, "method", method);
	}

	public static String Get_Merchant_Detailes(String storeId, String userId) throws Exception {
		return request(HttpConstant.MERCHANT_DETAILE_URL, "store", storeId, "user", userId);
	}

	public static String Get_Merchant_Goods(String storeId) throws Exception {
		return request(HttpConstant.MERCHANT_GOODS_URL, "store", storeId);
	}

	public static String Get_Treasure_Detail(String giftId) throws Exception {
		return request(HttpConstant.TREASURE_URL_DETAIL, "good", giftId);
	}

	public static String Get_Comment(String storeId, String page) throws Exception {
		return request(HttpConstant.GET_COMMENT_URL, "store", storeId, "page", page);
	}

	public static String Get_Collection(String userId, String page) throws Exception {
		return request(HttpConstant.GET_COLLECTION_URL, "user", userId, "page", page);
	}

	public static String Get_Order(String userId, String page) throws Exception {
		return request(HttpConstant.GET_ORDER_URL, "user", userId, "page", page);
	}

	public static String Get_Order_Details(String orderId) throws Exception {
		return request(HttpConstant.GET_ORDER_BYID_URL, "order", orderId);
	}

	/**
	 * isCollect is passed through unchanged, and nothing here limits which values the server gets.
	 */
	public static String Collect(String userId, String storeId, String isCollect) throws Exception {
		return request(HttpConstant.COLLECT, "user", userId, "store", storeId, "isCollect", isCollect);
	}

	public static String Change_PassWord(String password, String phone, String userId) throws Exception {
		return request(HttpConstant.CHANGE_PASSWORD, "password", password, "phone", phone, "user", userId);
	}
}
