/*
 * Static helpers over two private SharedPreferences files. "tmqd" holds the login flag and user
 * fields written by Login; "tm_shop" holds shop identity, session id, selected address index, a
 * "/"-joined address list, delivery time, price breakdown and current store. Readers return "",
 * false or 0 for absent keys, and writers commit synchronously with commit(). The rest are
 * standalone utilities: stream reading, bitmap decoding, an HH:mm clock string, the app version
 * name and a connectivity check that toasts when offline.
 */
package com.mirinor.myshoptm.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.mirinor.myshoptm.service.Constant;
import com.mirinor.myshoptm.service.HttpConstant;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 	【我的】
 * 		【uid】【我的名字】【积分】【手机号码】
 *
 */
public class MyUtils {

	/**
	 * 获取用户名称
	 * @param mContext
	 * @return
	 */
	public static String getUsername(Activity mContext){
		SharedPreferences sp = mContext.getSharedPreferences("tmqd", Context.MODE_PRIVATE);
		// Returns "" until Login has stored a name.
		return  sp.getString(HttpConstant.SP_USERNAME, "");
	}
	
	
	/**
	 * 获取id信息
	 * @param mContext
	 * @param flag uid/shopid,shopname
	 * @return
	 */
	public static String getUid(Activity mContext,String flag){
		SharedPreferences sp = mContext.getSharedPreferences("tmqd", Context.MODE_PRIVATE);
		// flag is used as the raw preference key, e.g. the SP_UID key written by Login.
		return sp.getString(flag, "");
	}
	
	/**
	 * 保存用户信息
	 * @param mContext
	 * @param uid
	 * @param username
	 * @param Integral
	 * @param isVip
	 * @param phone
	 */
	public static void Login(Activity mContext,String uid,String username,String Integral,String isVip,String phone){
		// The login flag and four user fields are written in one commit, so readers see them
		// together.
		SharedPreferences sp = mContext.getSharedPreferences("tmqd", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(Constant.IS_LOGIN, true);
		editor.putString(HttpConstant.SP_UID, uid);
		editor.putString(HttpConstant.SP_USERNAME, username);
		editor.putString(HttpConstant.SP_Integral, Integral);
		editor.putString(HttpConstant.SP_PHONE, phone);
		editor.commit();
	}
	
	/**
	 * 退出登录
	 * @param mContext
	 */
	public static void  Quit(Activity mContext){
		SharedPreferences sp = mContext.getSharedPreferences("tmqd", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Only the flag is cleared; uid, name, points and phone stay stored, so getUid still
		// returns them after logout.
		editor.putBoolean(Constant.IS_LOGIN, false);
		editor.commit();
	}
	
	public static boolean isLogin(Activity mContext){
		SharedPreferences sp = mContext.getSharedPreferences("tmqd", Context.MODE_PRIVATE);
		return  sp.getBoolean(Constant.IS_LOGIN, false);
	}
	
	public static String getTime() {
		// 24-hour clock in the device's default time zone, e.g. "14:05".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        // Returns null for null bytes, and BitmapFactory itself returns null for undecodable data;
        // null opts selects the overload without options.
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }
	
	
	
	public static String convertStreamToString(InputStream is) {
		// Uses the platform default charset and adds "\n" after each line; a read error is printed
		// and the text read so far is returned, and the stream is closed in finally.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int len = -1;
		// Copies in 1024-byte chunks until read returns -1, then closes both streams.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}
	
	/**
	 * 
	 * 	【商家】
	 * 		【sid】【名称】【收藏标识】【街道】
	 *
	 */

	public static void Shop(Activity mContext,String sid,String name,String content,String area){
		
		// sid and name share keys with setShopId and setShopName, so whichever runs last wins.
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("sid",sid);
		editor.putString("name",name );
		editor.putString("content",content);
		editor.putString("area",area);
		
		editor.commit();
	}
	
	public static void Cookies_sessionid(Activity mContext,String sessionid){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("sessionid",sessionid);
		editor.commit();
	}
	
	public static String getCookies(Activity mContext){
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		
		return sp.getString("sessionid", "");
	}
	
	public static void Set_Select_Address(Activity mContext,int index){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("select_address",index);
		editor.commit();
	}
	public static int Get_Select_Address(Activity mContext){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		
		// Defaults to 0 when no address has been selected.
		return sp.getInt("select_address",0);
	}
	
	
	/**
	 * 设置商户sid
	 * @param mContext
	 * @param sid
	 */
	
	public static void setShopId(Activity mContext,String sid){
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("sid", sid);
		editor.commit();
	}
	
	/**
	 * 设置name
	 * @param mContext
	 * @param name
	 */
	public static void setShopName(Activity mContext,String name){
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("name", name);
		editor.commit();
	}
	
	
	/**
	 * 获取id信息
	 * @param mContext
	 * @param flag uid/shopid,shopname
	 * @return
	 */
	public static String getShop(Activity mContext,String flag){
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		return sp.getString(flag, "");
	}
	
	
	/**
	 * Addresses live in one string under "tm_adreess", joined by "/". index -1 inserts content in
	 * front; any other index must lie within the stored list and replaces that entry. With "A/B"
	 * stored, adding "C" at -1 gives "C/A/B", and "D" at 1 gives "A/D".
	 */
	public static void AddAdreess(Activity mContext,String content,int index){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// "/" 是地址之间的分隔符，地址文字里的 "/" 换成全角，以免一条地址被拆成几条
		content = content.replace("/", "／");
		String str = sp.getString("tm_adreess", "");
		// First address ever: stored alone and index is ignored.
		if(str.equals("")){
			
			editor.putString("tm_adreess", content);
			
		}else{
			
			String [] array = str.split("/");
			if(index==-1){
				
				
				
				// One slot larger: the new address takes slot 0 and the old entries shift up by
				// one.
				String [] array_new = new String[array.length+1];
				
				for(int i = 0 ; i<array_new.length;i++){
					
					if(i==0){
						array_new[i] =  content;
					}else{
						array_new[i] =array[i-1];
					}
					
					
				}
				editor.putString("tm_adreess", toString(array_new,"/"));
				
			}else{
				array[index] = content;
				editor.putString("tm_adreess", toString(array,"/"));
			}
			
			
			
			
			
		}
		editor.commit();
	}
	
	
	public static String getAdreess(Activity mContext){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		
		
		
		// Returns the raw joined string; callers split on "/" themselves.
		return sp.getString("tm_adreess", "");
		
	}
	public static String getDelivery_time(Activity mContext){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		
		
		
		return sp.getString("delivery_time", "");
		
	}
	
	public static void Delivery_time(Activity mContext,String delivery_time){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("delivery_time", delivery_time);
		editor.commit();
	}
	
	public static String getDiscount(Activity mContext,String flag){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		// flag is one of the keys setDiscount writes, such as "freight" or "total_price".
		return sp.getString(flag, "");
	}
	
	/**
	 * All five amounts are stored as given, without parsing or checking.
	 */
	public static  void setDiscount(Activity mContext,String vip_discount_amount,String freight,String activity_discount_amount,String total_price,String origin_price){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("vip_discount_amount", vip_discount_amount);
		editor.putString("freight", freight);
		editor.putString("activity_discount_amount", activity_discount_amount);
		editor.putString("total_price", total_price);
		editor.putString("origin_price", origin_price);
		editor.commit();
	}
	
	
	
public static String get_Current_Store(Activity mContext){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		// An absent key returns "" early; getString's own default is also "".
		if(!sp.contains("current_store")){
			
			return "";
		}
		return sp.getString("current_store", "");
	}
	
	public static void set_Store(Activity mContext,String id){
		
		SharedPreferences sp = mContext.getSharedPreferences("tm_shop", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("current_store", id);
		editor.commit();
	}
	

	/**
	 * 将字符串数组以分隔符分隔转换为字符串
	 * 
	 * @param array
	 * @param flag
	 * @return
	 */
	private static String toString(String[] array, String flag) {

		if (!array.toString().equals("")) {
			
			String str = "";
			// Joins the non-empty entries with flag between them, so {"A","","B"} with "/" gives
			// "A/B".
			for (int i = 0; i < array.length; i++) {

				if (!array[i].equals("")&&i!=array.length-1) {

					str += array[i] + flag;

				}

				if(!array[i].equals("")&&i==array.length-1){
					str += array[i];
				}
			}

			// trim only affects the ends of the whole result, not each entry.
			return str.trim();
		}
		return "";

	}
	
	
	
	public static String getVersionName(Activity mContext) throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(
				mContext.getPackageName(), 0);
		// versionName comes from the installed package's manifest.
		return packInfo.versionName;
	}
	
	public static boolean isNet(Activity mContext){
		
			// True only for Wi-Fi or mobile networks that are connected or connecting; any other
			// state shows the "网络未连接" toast and returns false.
			ConnectivityManager con = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();  
			boolean internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();  
			if (wifi | internet) {  
				return true;
			}  
			else{  
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_LONG).show();
				return false;
			}
			
		
		
		
	}
	
	
	

}
