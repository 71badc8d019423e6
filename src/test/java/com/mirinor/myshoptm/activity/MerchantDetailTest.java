/*
 * Exercises a store's detail screens against the server's seed data. It covers the tab host with
 * its title and favourite, and the goods screen's categories, search, cart counts and totals. It
 * also covers switching carts between stores, order creation behind login, paged comments, store
 * details and failed loads. open starts the tab host for a store id and waits for three tabs;
 * goods waits for the goods list's adapter; right looks that list up again each time.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirinor.myshoptm.AppTestBase;
import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.ShoppingCart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchantDetailTest extends AppTestBase {

	private MerchantDetaileMainActivity open(String id) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MerchantDetaileMainActivity.class)
				.putExtra("id", id).putExtra("name", "?");
		MerchantDetaileMainActivity main = Robolectric.buildActivity(MerchantDetaileMainActivity.class, intent).setup().get();
		// Waits until all three tabs exist before any test reads them.
		waitFor(() -> main.getTabHost().getTabWidget().getTabCount() == 3);
		return main;
	}

	private static MerchantDetaileGoodsActivity goods(MerchantDetaileMainActivity main) throws Exception {
		// The goods tab runs as an embedded activity under the id goods.
		MerchantDetaileGoodsActivity goods = (MerchantDetaileGoodsActivity) main.getLocalActivityManager().getActivity("goods");
		waitFor(() -> ((ListView) goods.findViewById(R.id.lv_listview_three)).getAdapter() != null);
		return goods;
	}

	private static ListView right(Activity goods) {
		return (ListView) goods.findViewById(R.id.lv_listview_three);
	}

	@Test
	public void theMerchantScreenHasItsTabsTitleAndFavourite() throws Exception {
		MerchantDetaileMainActivity main = open("1");
		TabHost tabs = main.getTabHost();
		assertEquals("商家菜单|评论|商家简介|", texts(tabs.getTabWidget()));
		assertEquals("鲜果时光", ((TextView) main.findViewById(R.id.tv_bar_title)).getText().toString());

		ImageView favourite = (ImageView) main.findViewById(R.id.img_right_more);
		favourite.performClick();
		// Before login, a tap is expected to give only this toast.
		assertEquals("登录后享受更多功能", toast());

		login(main);
		favourite.performClick();
		// The favourite change is checked on the server and polled, since the request runs in the
		// background. A second tap removes it, leaving an empty list.
		waitFor(() -> MainGetApi.Get_Collection("1", "1").contains("鲜果时光"));
		favourite.performClick();
		waitFor(() -> MainGetApi.Get_Collection("1", "1").equals("[]"));
	}

	@Test
	public void goodsAreByCategoryFilteredAndCounted() throws Exception {
		MerchantDetaileGoodsActivity goods = goods(open("1"));
		ListView left = (ListView) goods.findViewById(R.id.lv_listview_two);
		assertEquals("水果|果切|", texts(left));
		// Each goods row shows its name, sold count, price and a plus button, in that order.
		assertTrue(texts(right(goods)).startsWith("红富士苹果|已售：120件|5.5元|+|香蕉|"));

		tapRow(left, 1);
		EditText search = (EditText) goods.findViewById(R.id.edt_search);
		search.setText("香蕉");
		// The search filters the list at once, with no wait.
		assertEquals(1, right(goods).getAdapter().getCount());
		goods.findViewById(R.id.tv_close).performClick();
		// Closing the search restores all three rows.
		assertEquals(3, right(goods).getAdapter().getCount());

		right(goods).getAdapter().getView(0, null, right(goods)).findViewById(R.id.btn_increase).performClick();
		right(goods).getAdapter().getView(0, null, right(goods)).findViewById(R.id.btn_increase).performClick();
		right(goods).getAdapter().getView(1, null, right(goods)).findViewById(R.id.btn_increase).performClick();
		// Lets the updates posted by the buttons run before the counts are read.
		idleFor(10);
		assertEquals("2", ((TextView) right(goods).getAdapter().getView(0, null, right(goods)).findViewById(R.id.tv_number)).getText().toString());
		assertEquals("3", ((TextView) goods.findViewById(R.id.tv_bubble)).getText().toString());
		// Two of the first item at 5.5 make 11.0, so the one second item must cost 3.0, giving
		// 14.0. The bubble counts all three.
		assertEquals("￥14.0", ((TextView) goods.findViewById(R.id.price_totle)).getText().toString());
		// The count 3 now follows the first category's name.
		assertEquals("水果|3|果切|", texts(left));

		right(goods).getAdapter().getView(1, null, right(goods)).findViewById(R.id.btn_reduce).performClick();
		idleFor(10);
		assertEquals(2, ShoppingCart.getShopCartNum());
		// Removing the second item leaves 2 × 5.5 = 11.0.
		assertEquals("￥11.0", ((TextView) goods.findViewById(R.id.price_totle)).getText().toString());

		goods.findViewById(R.id.shoppingcar).performClick();
		assertEquals(ShoppCartActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGoodOfAnotherStoreAsksAndYesLeavesOnlyIt() throws Exception {
		MerchantDetaileGoodsActivity first = goods(open("1"));
		right(first).getAdapter().getView(0, null, right(first)).findViewById(R.id.btn_increase).performClick();
		MerchantDetaileGoodsActivity second = goods(open("2"));
		right(second).getAdapter().getView(0, null, right(second)).findViewById(R.id.btn_increase).performClick();
		// Because the cart already holds the first store's item, this add is expected to raise a
		// dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_yes).performClick();
		// Yes is expected to keep only the item just added from the second store, with the bubble
		// showing 1.
		waitFor(() -> ShoppingCart.content.equals("201/2/1/矿泉水"));
		waitFor(() -> "1".equals(((TextView) second.findViewById(R.id.tv_bubble)).getText().toString()));
	}

	@Test
	public void creatingAnOrderNeedsLoginAndThenConfirmsForThisStore() throws Exception {
		MerchantDetaileGoodsActivity goods = goods(open("2"));
		right(goods).getAdapter().getView(0, null, right(goods)).findViewById(R.id.btn_increase).performClick();
		goods.findViewById(R.id.btn_account).performClick();
		// Without a login, the account button shows a toast and starts the login screen for a
		// result.
		assertEquals("登录后创建订单", toast());
		Intent loginIntent = shadowOf(goods).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		login(goods);
		// Delivers the login screen's result, code 1, after the login is stored; the screen should
		// then move on to order confirmation for store 2.
		shadowOf(goods).receiveResult(loginIntent, 1, null);
		Intent confirm = shadowOf(goods).getNextStartedActivity();
		assertEquals(ConfirmationOrderActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("2", confirm.getStringExtra("merchant_id"));

		// Once logged in, a second tap goes straight to confirmation for the same store.
		goods.findViewById(R.id.btn_account).performClick();
		assertEquals("2", shadowOf(goods).getNextStartedActivity().getStringExtra("merchant_id"));
	}

	private static MerchantCommentActivity commentTab(MerchantDetaileMainActivity main) {
		main.getTabHost().setCurrentTab(1);
		return (MerchantCommentActivity) main.getCurrentActivity();
	}

	@Test
	public void commentsArePagedNewestFirstAndNoneShowsTheEmptyView() throws Exception {
		MerchantCommentActivity comments = commentTab(open("1"));
		ListView list = (ListView) comments.findViewById(R.id.lv_merchant_comment);
		waitFor(() -> list.getAdapter() != null);
		// The later seed comment comes first, which shows newest-first order.
		assertTrue(texts(list).startsWith("用户：13800000002|送得有点慢|seed-2|2026-11-02 11:00:00|用户：13800000002|水果很新鲜|"));

		MerchantCommentActivity none = commentTab(open("3"));
		// Store 3 has no comments, so the empty view is expected to show.
		waitFor(() -> none.findViewById(R.id.view_no_order).getVisibility() == android.view.View.VISIBLE);
	}

	@Test
	public void aStoreThatCannotBeLoadedSaysSoAndItsGoodsScreenStaysUsable() throws Exception {
		start(MerchantDetaileContentActivity.class, new Intent().putExtra("id", "99"));
		// Id 99 does not load, and the detail screen is expected to report that with a toast.
		waitFor(() -> "加载失败，请检查网络".equals(toast()));

		server.setOffline(true);
		ActivityController<MerchantDetaileGoodsActivity> screen = Robolectric.buildActivity(MerchantDetaileGoodsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MerchantDetaileGoodsActivity.class).putExtra("id", "1")).setup();
		((EditText) screen.get().findViewById(R.id.edt_search)).setText("香蕉");
		// While offline, the search change starts a request; joining the app's threads and idling
		// lets its failure toast appear.
		joinAppThreads();
		assertEquals("加载失败，请检查网络", toast());
		((EditText) screen.get().findViewById(R.id.edt_search)).setText("苹果");
		// After a stop and restart, the total shows the empty-cart text, since startServer cleared
		// the cart.
		screen.stop().restart();
		assertEquals("购物车是空的哦", ((TextView) screen.get().findViewById(R.id.price_totle)).getText().toString());
	}

	@Test
	public void storeDetailsShowWhatTheServerHolds() throws Exception {
		MerchantDetaileMainActivity main = open("4");
		main.getTabHost().setCurrentTab(2);
		MerchantDetaileContentActivity content = (MerchantDetaileContentActivity) main.getCurrentActivity();
		ListView offers = (ListView) content.findViewById(R.id.lv_discuss);
		waitFor(() -> offers.getAdapter() != null);
		String shown = texts(content.getWindow().getDecorView());
		// Every field of store 4 is expected somewhere on screen; passing shown as the message
		// prints all the text if the check fails.
		assertTrue(shown, shown.contains("零食铺子|") && shown.contains("0532-80000004|") && shown.contains("辽阳路8号|")
				&& shown.contains("40|") && shown.contains("09:00|") && shown.contains("进口零食|") && shown.contains("25|"));
		assertEquals("满100减20|第二件半价|周末包邮|", texts(offers));
		// The rating bar is expected at exactly 4.0, with a tolerance of 0.
		assertEquals(4.0f, ((RatingBar) content.findViewById(R.id.star_ratingbar)).getRating(), 0);
		assertNotEquals(0, offers.getAdapter().getCount());
	}
}
