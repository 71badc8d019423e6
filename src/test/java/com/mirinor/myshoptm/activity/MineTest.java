/*
 * Robolectric tests drive the account-side screens through their views: the personal page before
 * and after sign-in, login against the test server, profile and password change, the about page,
 * collections, coupons, addresses, the map and location pickers, and the web page. Tests start
 * activities through the shared base class, type into fields with type, read them back with text,
 * and check toasts, started intents and result codes. Sign-in state is set either by login or by
 * MyUtils.Login, and later screens read it, so within a test the order of sign-in and screen start
 * matters. Place answers are faked: the map test feeds its geocoder shadow directly, while the
 * location test installs PlacesByName, whose static list must be filled before the search is
 * tapped.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinor.myshoptm.AppTestBase;
import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.core.MyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

	/**
	 * Reads the shown text of the view with this id; EditText extends TextView, so input fields
	 * can be read the same way.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Replaces the field's whole text, so passing an empty string clears it, as the address edit
	 * below does.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void minePageLoggedOutAndLoggedIn() throws Exception {
		// Started with no one signed in, so the page shows its signed-out labels and the first
		// menu row is refused with a toast.
		SettingActivity mine = start(SettingActivity.class, new Intent());
		assertEquals("未登录", text(mine, R.id.nickname));
		assertEquals("点击登陆", text(mine, R.id.integral));
		ListView menu = (ListView) mine.findViewById(R.id.lv_menu);
		assertEquals("我的收藏|我的优惠券|收货地址|", texts(menu));
		tapRow(menu, 0);
		assertEquals("登录之后使用更多功能", toast());
		mine.findViewById(R.id.jifen_shop).performClick();
		assertEquals("敬请期待", toast());
		mine.findViewById(R.id.share).performClick();
		// The share button wraps its send intent in a chooser; the shared text sits in the inner
		// intent's EXTRA_TEXT, hence the unwrapping on the next line.
		Intent share = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("分分达购物平台"));
		mine.findViewById(R.id.img_right_more).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		mine.findViewById(R.id.nickname).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		// initPresonal is called again after signing in so the page picks up the new user; the
		// name shows at once while the points line arrives later, hence waitFor.
		login(mine);
		mine.initPresonal();
		assertEquals("张三", text(mine, R.id.nickname));
		waitFor(() -> text(mine, R.id.integral).equals("积分：120"));
		tapRow(menu, 1);
		assertEquals(CouponsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		tapRow(menu, 2);
		// getBooleanExtra defaults to true here, so this passes only if the address screen is
		// started with clicked explicitly set to false.
		assertFalse(shadowOf(mine).getNextStartedActivity().getBooleanExtra("clicked", true));
		// The header click is repeated inside the wait until the started intent carries the
		// fetched points, 120, as its grade extra.
		waitFor(() -> {
			mine.findViewById(R.id.headmark).performClick();
			return "120".equals(shadowOf(mine).getNextStartedActivity().getStringExtra("grade"));
		});

		// Signing in again with other values: once app threads finish, the points line must read
		// 7, the third value passed to Login here.
		MyUtils.Login(mine, "9", "王五", "7", "0", "13800000009");
		mine.initPresonal();
		joinAppThreads();
		assertEquals("积分：7", text(mine, R.id.integral));
	}

	@Test
	public void loginChecksThePhoneAndPasswordOnTheServer() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// An empty form is refused with a toast right away, with no waiting needed.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("手机号和密码不能为空", toast());
		type(login, R.id.edt_username, "13800000002");
		type(login, R.id.edt_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// A wrong password is judged by the server, so the toast is awaited and the user must
		// still be signed out afterwards.
		waitFor(() -> "手机号或密码错误".equals(toast()));
		assertFalse(MyUtils.isLogin(login));
		type(login, R.id.edt_password, "654321");
		login.findViewById(R.id.btn_login).performClick();
		// The right password finishes the screen with result code 1 and stores a name and uid that
		// come from the server's answer, since the form held only phone and password.
		waitFor(login::isFinishing);
		assertEquals(1, shadowOf(login).getResultCode());
		assertTrue(MyUtils.isLogin(login));
		assertEquals("李四", MyUtils.getUsername(login));
		assertEquals("2", MyUtils.getUid(login, "uid"));
	}

	@Test
	public void personalShowsTheUserChangesThePasswordAndLogsOut() throws Exception {
		SettingActivity mine = start(SettingActivity.class, new Intent());
		login(mine);
		// The grade extra given here is what the points line of the personal screen shows.
		PersonalActivity personal = start(PersonalActivity.class, new Intent().putExtra("grade", "120"));
		assertEquals("张三|13800000001|积分：120|", texts(personal.findViewById(R.id.tv_name)) + texts(personal.findViewById(R.id.tv_phone))
				+ texts(personal.findViewById(R.id.integral)));
		personal.findViewById(R.id.btn_change_password).performClick();
		ChangePasswordActivity change = next(personal, ChangePasswordActivity.class);
		// The change screen is prefilled with the signed-in user's phone number.
		assertEquals("13800000001", text(change, R.id.edt_username));
		// Checks run empty first, then length: 12345 has five characters and is refused, abcdef
		// has six and is sent.
		change.findViewById(R.id.btn_compelet).performClick();
		assertEquals("新密码不能为空", toast());
		type(change, R.id.edt_password, "12345");
		change.findViewById(R.id.btn_compelet).performClick();
		assertEquals("新密码不能小于6位数", toast());
		type(change, R.id.edt_password, "abcdef");
		change.findViewById(R.id.btn_compelet).performClick();
		waitFor(change::isFinishing);
		assertEquals("重置成功", toast());

		// Signing in with the new password shows the server stored it.
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.edt_username, "13800000001");
		type(login, R.id.edt_password, "abcdef");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);

		// Quit signs the user out and closes the personal screen.
		personal.findViewById(R.id.btn_quit).performClick();
		assertFalse(MyUtils.isLogin(personal));
		assertTrue(personal.isFinishing());
	}

	@Test
	public void aboutShowsTheNameAndVersion() {
		AboutActivity about = start(AboutActivity.class, new Intent());
		assertEquals("MyShop|版本：1.0|", texts(about.findViewById(R.id.name)) + texts(about.findViewById(R.id.tv_version)));
	}

	@Test
	public void collectionListsTheUsersStoresFromTheServer() throws Exception {
		SettingActivity mine = start(SettingActivity.class, new Intent());
		// The collection screen loads the stores saved by the signed-in uid, here 2; its first row
		// shows store, monthly sales, price and delivery time.
		MyUtils.Login(mine, "2", "李四", "30", "1", "13800000002");
		MyCollectActivity collect = start(MyCollectActivity.class, new Intent());
		ListView list = (ListView) collect.findViewById(R.id.lv_collect);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(texts(list), texts(list).startsWith("饮品工坊|月售：220件|￥12|25分钟|"));
		tapRow(list, 0);
		// Tapping a store row opens that store by id, 3 for the first row.
		assertEquals("3", shadowOf(collect).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void couponsShowTheirBarAndBackCloses() {
		CouponsActivity coupons = start(CouponsActivity.class, new Intent());
		assertEquals("优惠券", text(coupons, R.id.tv_bar_title));
		coupons.findViewById(R.id.img_left_menu).performClick();
		assertTrue(coupons.isFinishing());
	}

	@Test
	public void addressesAreAddedEditedAndPicked() throws Exception {
		// With add set the form is a new address; saving with only a name gives the
		// incomplete-form toast.
		AddAdreessActivity add = start(AddAdreessActivity.class, new Intent().putExtra("add", true));
		type(add, R.id.edt_name, "张三");
		add.findViewById(R.id.compelet).performClick();
		assertEquals("请完善信息", toast());
		type(add, R.id.edt_phonenumber, "13800000001");
		((TextView) add.findViewById(R.id.edt_address)).setText("香港中路");
		type(add, R.id.edt_address_02, "10号");
		add.findViewById(R.id.compelet).performClick();
		assertTrue(add.isFinishing());
		assertEquals("香港中路10号~张三~13800000001", MyUtils.getAdreess(add));

		// With clicked false the list is for managing only, so a row tap must not finish it,
		// unlike the picker further down.
		SelectAdreessActivity shown = start(SelectAdreessActivity.class, new Intent().putExtra("clicked", false));
		ListView list = (ListView) shown.findViewById(R.id.lv_adreess);
		// Each row shows name and phone in one text, spaced apart, then the full street.
		assertEquals("张三          13800000001|香港中路10号|", texts(list));
		// The edit icon sits inside the row view, so the row is built through the adapter to click
		// it.
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_edit).performClick();
		AddAdreessActivity edit = next(shown, AddAdreessActivity.class);
		assertEquals("编辑地址", text(edit, R.id.tv_bar_title));
		type(edit, R.id.edt_name, "李四");
		// Blanking the house-number field leaves the saved street unchanged, since on edit the
		// joined street is in the first field; only the name changes.
		type(edit, R.id.edt_address_02, "");
		edit.findViewById(R.id.compelet).performClick();
		assertEquals("香港中路10号~李四~13800000001", MyUtils.getAdreess(edit));
		tapRow(list, 0);
		assertFalse(shown.isFinishing());

		// Started without the extra, the list is a picker: a row tap returns result code 100 with
		// the row index as a string.
		SelectAdreessActivity pick = start(SelectAdreessActivity.class, new Intent());
		tapRow((ListView) pick.findViewById(R.id.lv_adreess), 0);
		assertEquals(100, shadowOf(pick).getResultCode());
		assertEquals("0", shadowOf(pick).getResultIntent().getStringExtra("index"));
	}

	@Test
	public void theMapPickFillsTheAddressField() throws Exception {
		feedPosition();
		AddAdreessActivity add = start(AddAdreessActivity.class, new Intent());
		// Tapping the address field starts the map screen for a result; that screen is then built
		// by hand from the same intent.
		add.findViewById(R.id.edt_address).performClick();
		Intent mapIntent = shadowOf(add).getNextStartedActivityForResult().intent;
		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, mapIntent).setup().get();
		Address first = new Address(Locale.CHINA);
		first.setFeatureName("五四广场");
		Address second = new Address(Locale.CHINA);
		second.setFeatureName("音乐广场");
		// The map screen's location lookup is answered through the geocoder shadow; each address's
		// feature name becomes one row.
		shadowOf(map.mLocationClient.geocoder).setFromLocation(Arrays.asList(first, second));
		// One second of scheduler time lets the screen run the lookup and fill its list.
		idleFor(1000);
		ListView places = (ListView) map.findViewById(R.id.lv_adreess);
		assertEquals("五四广场|音乐广场|", texts(places));
		tapRow(places, 1);
		// The map's result is handed back to the address form by hand, since the two activities
		// are not linked in the test.
		shadowOf(add).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("音乐广场", text(add, R.id.edt_address));
	}

	/** Android's Geocoder, whose blocking name search Robolectric leaves unanswered, finding the places a test gives. */
	@Implements(Geocoder.class)
	public static class PlacesByName {
		/**
		 * Returned for every name search regardless of the name or limit, so a test sets it before
		 * tapping search.
		 */
		static List<Address> places;

		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			return places;
		}
	}

	@Test
	@Config(shadows = PlacesByName.class)
	public void locationScreenRelocatesOrReturnsAFoundAddress() throws Exception {
		// The city extra is shown as the current city.
		LocationActivity location = start(LocationActivity.class, new Intent().putExtra("city", "青岛市"));
		assertEquals("当前城市：青岛市", text(location, R.id.tv_city));
		Address found = new Address(Locale.CHINA);
		found.setAddressLine(0, "香港中路10号");
		found.setLatitude(36.06);
		found.setLongitude(120.38);
		// One found place with coordinates; picking its row returns its first address line and its
		// longitude.
		PlacesByName.places = Collections.singletonList(found);
		type(location, R.id.edt_search, "香港中路");
		location.findViewById(R.id.btn_search).performClick();
		ListView places = (ListView) location.findViewById(R.id.lv_adreess);
		waitFor(() -> places.getAdapter() != null);
		tapRow(places, 0);
		// A picked place finishes with result code 20, while relocating below finishes with 60.
		assertEquals(20, shadowOf(location).getResultCode());
		Intent data = shadowOf(location).getResultIntent();
		assertEquals("香港中路10号", data.getStringExtra("address"));
		// Delta 0 demands the exact double that went into the intent.
		assertEquals(120.38, data.getDoubleExtra("lon", 0), 0);

		LocationActivity again = start(LocationActivity.class, new Intent());
		again.findViewById(R.id.btn_relocate).performClick();
		assertEquals(60, shadowOf(again).getResultCode());
	}

	@Test
	public void theWebPageLoadsItsUrlAndBackCloses() {
		WebActivity web = start(WebActivity.class, new Intent().putExtra("url", "http://127.0.0.1:18765/images/banner_02.png"));
		// The url extra is loaded unchanged into the web view, which the shadow records as its
		// last loaded url.
		assertEquals("http://127.0.0.1:18765/images/banner_02.png", shadowOf((WebView) web.findViewById(R.id.main_webview)).getLastLoadedUrl());
		web.findViewById(R.id.img_left_menu).performClick();
		assertTrue(web.isFinishing());
	}
}
