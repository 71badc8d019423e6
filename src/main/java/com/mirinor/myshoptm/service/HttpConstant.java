/*
 * Collects server addresses for the app. SERVER_URL_TEXT comes from the system property
 * myshoptm.server, falling back to a fixed address, and each endpoint is that base plus "giftnow/"
 * plus a servlet name, joined once when the class loads. Photo_Path does not follow the property,
 * so setting myshoptm.server leaves image links on their own host, and Version reads a separate
 * property, myshoptm.version. TREASURE_URL_DETAIL and TREASURE_DETAILE_URL hold the same address.
 */
package com.mirinor.myshoptm.service;

/**
 * Apart from the two server strings, every field is static but not final, so any code can reassign
 * an endpoint or key at run time and all later readers see the new value.
 */
public class HttpConstant {

	
	// 服务器地址与版本地址可由系统属性 myshoptm.server / myshoptm.version 指定
	public static final String SERVER_URL_TEXT = System.getProperty("myshoptm.server", "https://203.0.113.10/");
	public static final String SERVER_URL_HOST = SERVER_URL_TEXT
			+ "giftnow/";
	
	
	/**
	 * UID starts at 1 and, being a mutable static, is one value shared by all callers.
	 */
	public static int UID = 1;
	/**
	 * These are key names for stored user fields; writer and reader must use the same constant for
	 * a value to be found again.
	 */
	public static String SP_UID = "uid";
	public static String SP_USERNAME = "username";
	public static String SP_USERICON = "usericon";
	public static String SP_PHONE = "phonenumber";
	public static String SP_Integral = "integral";
	public static String SP_USERACCOUNT = "useraccount";
	
	//图片头信息
	public static String Photo_Path = "http://203.0.113.20:8080/giftnow/images/";

	//获得寻宝列表的信息
	public static String TREASURE_URL = SERVER_URL_HOST + "GetGiftInfoByTypeServlet";
	
	//获得商家列表的信息
	public static String MERCHANT_URL = SERVER_URL_HOST + "ShowDistanceStoreServlet";
	
	//获得商家详细页面信息
	public static String MERCHANT_DETAILE_URL = SERVER_URL_HOST + "ShowStoreServlet";
	
	//获得商家各商品类别和商品列表信息
	public static String MERCHANT_GOODS_URL = SERVER_URL_HOST + "ShowStoreShopServlet";
	
	//获得寻宝商品详情
	public static String TREASURE_URL_DETAIL = SERVER_URL_HOST + "GetGiftInfoByIdServlet";
	
	//获取订单信息
	public static String GET_ORDER_URL = SERVER_URL_HOST + "SearchOrderServlet";
	
	//获取评论信息
	public static String GET_COMMENT_URL = SERVER_URL_HOST + "GetStoreDiscussServlet";
	
	//获取收藏信息
	public static String GET_COLLECTION_URL = SERVER_URL_HOST + "ShowUserCollectStoresInfoByUserId";
	
	//登陆接口
	public static String LOGIN_URL = SERVER_URL_HOST + "LoginByPhoneServlet";
	
	//在线充值接口
	public static String GET_CHARGE_URL = SERVER_URL_HOST + "OrderPay";
	
	//寻宝详情URL
	public static String TREASURE_DETAILE_URL = SERVER_URL_HOST + "GetGiftInfoByIdServlet";
	
	//修改昵称URL
	public static String CHANGE_NICK = SERVER_URL_HOST + "ChangeNickNameServlet";
	
	//收藏URL
	public static String COLLECT = SERVER_URL_HOST + "CollectStoresServlet";
	
	//修改密码URL
	public static String CHANGE_PASSWORD = SERVER_URL_HOST + "ChangePasswordServlet";
	
	//修改支付状态URL
	public static String CHANGE_PAY_STATUE = SERVER_URL_HOST + "UpdateServlet";
	
	//分类搜索（场景）
    public static String CATEGROY_SECEN = SERVER_URL_HOST + "GetSceneServlet";
		
	//（人群）
	public static String CATEGROY_PERSONAL = SERVER_URL_HOST + "GetPersonServlet";

	//添加评论
	public static String COMMENT_URL = SERVER_URL_HOST + "UserDiscussServlet";
	
	//分类搜索结果集（场景）
	public static String CATEGROY_SECEN_List = SERVER_URL_HOST + "GetGiftInfoBySceneServlet";
	
	//分类搜索结果集（人群）
	public static String CATEGROY_PERSONAL_List = SERVER_URL_HOST + "GetGiftInfoByPersonServlet";
	
	//寻宝搜索结果列表
	public static String SEARCH_URL = SERVER_URL_HOST + "SearchLikeGiftServlet";
	
	//注册Url
	public static String REGISTER_URL = SERVER_URL_HOST + "RegisterServlet";
	
	//生成订单Url
	public static String CREAT_ORDER_URL = SERVER_URL_HOST + "ProGetOrderServlet";
	
	//获取个人信息
	public static String GET_PERSONAL_URL = SERVER_URL_HOST + "GetUserInfoByUserIdServlet";
	
	//获取某个订单的详细信息
	public static String GET_ORDER_BYID_URL = SERVER_URL_HOST + "GetOrderInfoByIdServlet";

	//获取版本信息
	public static String Version = System.getProperty("myshoptm.version", "https://203.0.113.30//phpmyadmin/cp/Version.php");
}
