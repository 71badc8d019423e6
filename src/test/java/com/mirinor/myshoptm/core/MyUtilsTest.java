package com.mirinor.myshoptm.core;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirinor.myshoptm.service.HttpConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	@Test
	public void loginStoresTheUserAndQuitLogsOut() {
		assertFalse(MyUtils.isLogin(activity));
		MyUtils.Login(activity, "9", "王五", "50", "1", "139");
		assertTrue(MyUtils.isLogin(activity));
		assertEquals("王五", MyUtils.getUsername(activity));
		assertEquals("9|50|139", MyUtils.getUid(activity, HttpConstant.SP_UID) + "|"
				+ MyUtils.getUid(activity, HttpConstant.SP_Integral) + "|" + MyUtils.getUid(activity, HttpConstant.SP_PHONE));
		MyUtils.Quit(activity);
		assertFalse(MyUtils.isLogin(activity));
	}

	@Test
	public void addressesAreAddedFirstAndEditedInPlace() {
		MyUtils.AddAdreess(activity, "a~1~2", -1);
		MyUtils.AddAdreess(activity, "b~3~4", -1);
		assertEquals("b~3~4/a~1~2", MyUtils.getAdreess(activity));
		MyUtils.AddAdreess(activity, "c~5~6", 1);
		assertEquals("b~3~4/c~5~6", MyUtils.getAdreess(activity));
		assertEquals(0, MyUtils.Get_Select_Address(activity));
		MyUtils.Set_Select_Address(activity, 1);
		assertEquals(1, MyUtils.Get_Select_Address(activity));
	}

	@Test
	public void storeDiscountsDeliverySessionAndShop() {
		assertEquals("", MyUtils.get_Current_Store(activity));
		MyUtils.set_Store(activity, "3");
		assertEquals("3", MyUtils.get_Current_Store(activity));
		MyUtils.setDiscount(activity, "1.5", "2", "3", "4", "5");
		assertEquals("1.5|2|3|4|5", MyUtils.getDiscount(activity, "vip_discount_amount") + "|" + MyUtils.getDiscount(activity, "freight")
				+ "|" + MyUtils.getDiscount(activity, "activity_discount_amount") + "|" + MyUtils.getDiscount(activity, "total_price")
				+ "|" + MyUtils.getDiscount(activity, "origin_price"));
		MyUtils.Delivery_time(activity, "12:00");
		assertEquals("12:00", MyUtils.getDelivery_time(activity));
		MyUtils.Cookies_sessionid(activity, "s1");
		assertEquals("s1", MyUtils.getCookies(activity));
		MyUtils.Shop(activity, "8", "店", "c", "area");
		MyUtils.setShopName(activity, "新店");
		assertEquals("8|新店|area", MyUtils.getShop(activity, "sid") + "|" + MyUtils.getShop(activity, "name") + "|" + MyUtils.getShop(activity, "area"));
	}

	@Test
	public void versionAndNetwork() throws Exception {
		assertEquals("1.0", MyUtils.getVersionName(activity));
		assertTrue(MyUtils.isNet(activity));
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
		assertFalse(MyUtils.isNet(activity));
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
	}
}
