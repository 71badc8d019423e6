/*
 * Gathers app-wide values: names of preference stores and keys, result and menu codes, a cache
 * directory on external storage, and app IDs and OAuth settings for Sina Weibo and WeChat.
 * IS_LOGIN and isCompanyCreated are static but not final, so any code can change them and every
 * later reader sees the change.
 */
package com.mirinor.myshoptm.service;

import android.os.Environment;

public class Constant {
	
	/*tag for debug*/
	public static final String debugTAG = "debugTAG";
	
	public static final String MENU_TAG = "menu_tag";
	public static final String ADREESS_PREFERENCES = "tm_adreess";
	public static final String SHOP_PREFERENCES = "tm_shop";
	public static final String ORDER_PREFERENCES = "tm_order";
	public static final String DISCOUNT_PREFERENCES = "discount";
	public static final String PHONE_PREFERENCES = "tm_phone";
	public static final String DELIVERT_PREFERENCES = "delivery_time";
	
	public static String IS_LOGIN = "isLogin";
	
	/**
	 * CAN_MODIFY and CANOT_MODIFY share the values 1 and -1 with RESULT_SUCCESS and RESULT_FAIL,
	 * so an int alone does not show which pair it came from.
	 */
	public static final int CAN_MODIFY = 1;
	public static final int CANOT_MODIFY = -1;
	/* 1表示结果正确返回； -1表示结果错误返回*/
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAIL = -1;
	/**
	 * Menu codes run from 1 to 6, so PERSON_CENTER equals RESULT_SUCCESS and CAN_MODIFY in value.
	 */
	public static final int PERSON_CENTER = 1;
	public static final int MY_SHOW = 2;
	public static final int TRADE_SHOW_CLOUD = 3;
	public static final int FIND = 4;
	public static final int ABOUT_US = 5;
	public static final int SUGGEST = 6;
	
	/* cache path */
	public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/TradeShowCloud/";
	
	/* shared preferences name */
	public static final String SHARED_PREFERENCES = "tmqd";
	
	/* sina constant*/
	public static final String SINA_APP_ID = "YOUR_SINA_APP_ID";
	public static final String SINA_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * The scope pieces are concatenated into one comma-separated list with no spaces between
	 * entries.
	 */
	public static final String SINA_SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
	        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
	        + "follow_app_official_microblog," + "invitation_write";
	
	/* weChat constant */
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	
	public static boolean isCompanyCreated = false;
	
	
	
	
	
}
