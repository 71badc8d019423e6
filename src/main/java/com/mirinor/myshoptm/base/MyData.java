/*
 * Holds app-wide static state that any class can read and change: key names for banner and order
 * records, a shared shop list and flags.
 */
package com.mirinor.myshoptm.base;

import java.util.List;
import java.util.Map;

public class MyData {
	
	/**
	 * Key names used for a banner record's fields.
	 */
	public static String[] Mode_Banner = new String[]{"id","title","url_photo","url_web"};
	
	public static String[] Mode_Order_Statue = new String[]{
		
	};
	
	public static String[] Mode_Order_Base = new String[]{
		"id","name","address","delivery_time","create_time","order_status"
	};
	
	public static String[] Mode_Order_Pay = new String[]{
		
	};
	
	public static int Result_Finish = 1;
	
	/**
	 * Null until some code assigns it; GetListShop returns this same reference.
	 */
	public static List<Map<String,Object>> list_shop;
	public static List<Map<String,Object>> GetListShop()
	{
		return list_shop;
	}
	
	
	public static int XListViewHeader = 0;
	
	/**
	 * Starts true and is shared by every reader of MyData.
	 */
	public static boolean clickable = true;
}
