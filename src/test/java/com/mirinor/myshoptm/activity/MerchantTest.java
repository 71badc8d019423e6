/*
 * Drives the merchant list screen through its sort tabs, footer paging, pull-to-refresh, location
 * and picked address, and auto-advancing banner. It also checks the empty view when loading fails
 * or there is no network. open builds the screen and waits for at least one merchant row. names
 * reads the merchant rows between the header rows and the footer, and it is called again inside
 * waits while rows reload.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinor.myshoptm.AppTestBase;
import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.widget.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchantTest extends AppTestBase {

	private ActivityController<MerchantActivity> screen;
	private MerchantActivity merchants;
	private XListView list;

	private void open() throws Exception {
		screen = Robolectric.buildActivity(MerchantActivity.class).setup();
		merchants = screen.get();
		list = (XListView) merchants.findViewById(R.id.lv_merchant);
		// More than four entries means at least one merchant row besides the three header rows and
		// the footer.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
	}

	/** The names of the merchant rows, after the three header rows. */
	private String names() {
		StringBuilder out = new StringBuilder();
		// Positions 0 to 2 are header rows and the last position is the footer, so only the rows
		// between them are read.
		for (int i = 3; i < list.getAdapter().getCount() - 1; i++) {
			out.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText()).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void theListIsSortedByTheTabPagedAndOpensAMerchant() throws Exception {
		open();
		assertEquals("鲜果时光 面包坊 便利小站", names());
		assertEquals("30分钟/91米", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.tv_location)).getText().toString());

		GridView sort = (GridView) merchants.findViewById(R.id.v_top).findViewById(R.id.gview_top);
		// Tapping a sort tab reloads the first page in that order; the wait ends when the first
		// name changes.
		sort.performItemClick(sort.getChildAt(2), 2, 2);
		waitFor(() -> names().startsWith("便利小站"));
		assertEquals("便利小站 鲜果时光 饮品工坊", names());
		sort.performItemClick(sort.getChildAt(1), 1, 1);
		waitFor(() -> names().startsWith("面包坊"));
		assertEquals("面包坊 鲜果时光 零食铺子", names());

		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		// The footer adds the next page: three headers, five merchants and the footer make 9
		// entries.
		waitFor(() -> list.getAdapter().getCount() == 3 + 5 + 1);
		assertEquals("面包坊 鲜果时光 零食铺子 便利小站 饮品工坊", names());
		footer.performClick();
		// A further tap finds no more rows and is expected to say so with a toast.
		waitFor(() -> "没有更多的数据了".equals(toast()));

		// Position 4 is the second merchant row, 鲜果时光 in the current order, and it should open
		// with id 1.
		tapRow(list, 4);
		Intent intent = shadowOf((Activity) merchants).getNextStartedActivity();
		assertEquals(MerchantDetaileMainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("id"));
	}

	@Test
	public void pullingDownRefreshesTheFirstPage() throws Exception {
		// Puts the instrumentation in touch mode before the screen is built.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		open();
		View header = list.getAdapter().getView(0, null, list);
		assertEquals(0, header.getMeasuredHeight());
		long now = SystemClock.uptimeMillis();
		// A DOWN at y 10, then MOVEs at 100 to 400, give deltas of 90, 100, 100 and 100. XListView
		// damps these to a header of 50 + 55 + 55 + 55 = 215 pixels.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 100; y <= 400; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
		idleFor(100);
		// An UP past the threshold starts a refresh, so the header keeps a height and shows the
		// loading text.
		assertEquals("正在加载...|", texts(header));
		assertTrue(header.getMeasuredHeight() > 0);
		idleFor(2000);
		waitFor(() -> list.getAdapter().getCount() == 3 + 3 + 1);
		assertEquals("鲜果时光 面包坊 便利小站", names());
		// Each check first advances the clock, so the header can collapse after stopRefresh.
		waitFor(() -> {
			idleFor(20);
			return header.getMeasuredHeight() == 0;
		});
	}

	@Test
	public void aFailedLoadShowsTheEmptyViewAndItsTapReloads() throws Exception {
		server.setOffline(true);
		merchants = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		View empty = merchants.findViewById(R.id.view_no_order);
		// Offline, the first load fails and the empty view appears; a tap on it reloads once the
		// server is back.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		server.setOffline(false);
		empty.performClick();
		list = (XListView) merchants.findViewById(R.id.lv_merchant);
		waitFor(() -> empty.getVisibility() == View.GONE);
		assertEquals("鲜果时光 面包坊 便利小站", names());
	}

	@Test
	public void withoutANetworkTheEmptyViewShows() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
		server.setOffline(true);
		merchants = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		// With no connected network, the empty view and its toast appear during setup, so no wait
		// is needed.
		assertEquals(View.VISIBLE, merchants.findViewById(R.id.view_no_order).getVisibility());
		assertEquals("网络未连接", toast());
	}

	@Test
	public void theLocationShowsItsFirstPlaceAndAPickedAddressReplacesIt() throws Exception {
		feedPosition();
		ActivityController<MerchantActivity> controller = Robolectric.buildActivity(MerchantActivity.class).setup();
		merchants = controller.get();
		Address place = new Address(Locale.CHINA);
		place.setLocality("青岛市");
		place.setFeatureName("五四广场");
		// The geocoder answers the fed position with this one place; a second of clock time lets
		// the lookup finish.
		shadowOf(merchants.mLocationClient.geocoder).setFromLocation(Collections.singletonList(place));
		idleFor(1000);
		TextView title = (TextView) merchants.findViewById(R.id.tv_bar_title);
		assertEquals("五四广场", title.getText().toString());
		assertEquals("青岛市", merchants.city);
		// After the first fix, the location client is expected to stop.
		assertTrue(!merchants.mLocationClient.isStarted());

		title.performClick();
		Intent pick = shadowOf((Activity) merchants).getNextStartedActivity();
		assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("青岛市", pick.getStringExtra("city"));
		// Result code 20 carries a picked address and coordinates, which are expected to replace
		// the title and lon.
		shadowOf((Activity) merchants).receiveResult(pick, 20,
				new Intent().putExtra("address", "香港中路").putExtra("lon", 120.5).putExtra("lat", 36.2));
		assertEquals("香港中路", title.getText().toString());
		assertEquals(120.5, merchants.lon, 0);
		GridView sort = (GridView) merchants.findViewById(R.id.v_top).findViewById(R.id.gview_top);
		// Sorting again by the first tab reloads with the picked position, and the first row's
		// distance changes with it.
		sort.performItemClick(sort.getChildAt(0), 0, 0);
		ListView rows = (ListView) merchants.findViewById(R.id.lv_merchant);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 4
				&& ((TextView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.tv_location)).getText().toString().equals("40分钟/7784米"));
		// Result code 60 without data is expected to start the location client again.
		shadowOf((Activity) merchants).receiveResult(pick, 60, null);
		assertTrue(merchants.mLocationClient.isStarted());
	}

	@Test
	public void theBannerHasTwoPicturesWithDotsAndAdvancesByItself() throws Exception {
		open();
		ViewPager pager = (ViewPager) list.getAdapter().getView(1, null, list).findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) list.getAdapter().getView(1, null, list).findViewById(R.id.custom_space);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertEquals(0, pager.getCurrentItem());
		// Every 3000 ms the banner moves one page, wrapping from the last of its two pages back to
		// 0.
		idleFor(3000);
		assertEquals(1, pager.getCurrentItem());
		idleFor(3000);
		assertEquals(0, pager.getCurrentItem());
		// After destroy the banner stays put, so its timer is expected to stop with the screen.
		screen.destroy();
		idleFor(3000);
		assertEquals(0, pager.getCurrentItem());
	}
}
