/*
 * Robolectric tests cover browsing and buying: search with its sort tabs, the goods detail screen
 * with its add and remove stepper, the cart screen, order confirmation, payment and the delivery
 * hour list. The cart is the static ShoppingCart.content string of id/price/quantity/name lines
 * joined by ~, which tests set directly and read back after clicks. The current store is kept
 * through MyUtils; adding goods of another store while the cart holds lines asks before replacing
 * them. What the screens sent is checked by reading the server back through MainGetApi and
 * server.order.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinor.myshoptm.AppTestBase;
import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.core.ShoppingCart;
import com.mirinor.myshoptm.utils.DatePickerPopWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingTest extends AppTestBase {

	/** The names among the texts, in the order shown. */
	private static String order(String shown) {
		StringBuilder names = new StringBuilder();
		// split takes a regex, so the bar is escaped.
		for (String name : shown.split("\\|")) {
			if (name.equals("红富士苹果") || name.equals("苹果果茶") || name.equals("西瓜果切")) {
				names.append(names.length() == 0 ? "" : " ").append(name);
			}
		}
		return names.toString();
	}

	@Test
	public void searchFindsGoodsSortedByTheTabAndARowOpensItsMerchant() throws Exception {
		SearchActivity search = start(SearchActivity.class, new Intent());
		EditText keyword = (EditText) search.findViewById(R.id.tv_bar_title);
		ListView list = (ListView) search.findViewById(R.id.lv_search_treasure);
		search.findViewById(R.id.tv_right_more).performClick();
		// An empty keyword gives a toast instead of a search.
		assertEquals("请输入您需要搜素的字符", toast());

		keyword.setText("果");
		search.findViewById(R.id.tv_right_more).performClick();
		// The keyword matches three goods; each row shows name, price, store, distance and monthly
		// sales.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertTrue(texts(list).startsWith("红富士苹果|￥5.5元|鲜果时光|距离：81252米/月售120|"));
		GridView sort = (GridView) search.findViewById(R.id.gview);
		// Tabs 1 and 2 sort the same three goods into different orders; tab 0 is checked by the
		// tea row's price, store and distance.
		sort.performItemClick(sort.getChildAt(1), 1, 1);
		waitFor(() -> order(texts(list)).equals("红富士苹果 苹果果茶 西瓜果切"));
		sort.performItemClick(sort.getChildAt(2), 2, 2);
		waitFor(() -> order(texts(list)).equals("红富士苹果 西瓜果切 苹果果茶"));
		sort.performItemClick(sort.getChildAt(0), 0, 0);
		waitFor(() -> texts(list).contains("苹果果茶|￥13元|饮品工坊|距离：81692米"));

		// Row 2 opens its merchant by store id, 3 here.
		tapRow(list, 2);
		assertEquals("3", shadowOf(search).getNextStartedActivity().getStringExtra("id"));

		keyword.setText("榴莲");
		search.findViewById(R.id.tv_right_more).performClick();
		waitFor(() -> "没有匹配商品".equals(toast()));
		// No match gives a toast and leaves the list without an adapter.
		assertEquals(null, list.getAdapter());
	}

	@Test
	public void theGiftScreenShowsTheGoodAndItsStepperChangesTheCart() throws Exception {
		Intent good = new Intent(RuntimeEnvironment.getApplication(), TreasureDetaileActivity.class)
				.putExtra("Tid", "101").putExtra("Cid", "11").putExtra("Sid", "1");
		// Offline, the add button leaves the cart empty; app threads are joined before going back
		// online.
		server.setOffline(true);
		start(TreasureDetaileActivity.class, good).findViewById(R.id.btn_increase).performClick();
		assertEquals("", ShoppingCart.content);
		joinAppThreads();
		server.setOffline(false);
		ActivityController<TreasureDetaileActivity> screen = Robolectric.buildActivity(TreasureDetaileActivity.class, good).setup();
		TreasureDetaileActivity gift = screen.get();
		// The title comes from the server, so the wait is on it becoming non-empty.
		waitFor(() -> ((TextView) gift.findViewById(R.id.tv_treasure_title)).getText().length() > 0);
		assertEquals("红富士苹果|", texts(gift.findViewById(R.id.tv_treasure_title)));
		assertEquals("￥5.5|月售：120|烟台红富士，脆甜多汁|", texts(gift.findViewById(R.id.tv_treasure_price))
				+ texts(gift.findViewById(R.id.tv_treasure_number)) + texts(gift.findViewById(R.id.tv_treasure_content)));
		assertEquals(5, ((ViewPager) gift.findViewById(R.id.viewpager)).getAdapter().getCount());

		gift.findViewById(R.id.btn_increase).performClick();
		gift.findViewById(R.id.btn_increase).performClick();
		TextView count = (TextView) gift.findViewById(R.id.tv_number);
		assertEquals("2", count.getText().toString());
		// Two taps at 5.5 each make a cart price of 11.0; two reduces then remove the line, hide
		// the count and leave 0 items.
		assertEquals(11.0, ShoppingCart.getShopCartPrice(), 0);
		gift.findViewById(R.id.btn_reduce).performClick();
		gift.findViewById(R.id.btn_reduce).performClick();
		assertEquals(View.GONE, count.getVisibility());
		assertEquals(0, ShoppingCart.getShopCartNum());

		// After destroy, 50 seconds of scheduler time must leave the pager on page 0, so nothing
		// keeps turning it once the screen is gone.
		screen.destroy();
		idleFor(50000);
		assertEquals(0, ((ViewPager) gift.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void aGiftOfAnotherStoreAsksUnlessTheCartIsEmptyAndYesLeavesOnlyIt() throws Exception {
		TreasureDetaileActivity gift = start(TreasureDetaileActivity.class,
				new Intent().putExtra("Tid", "201").putExtra("Cid", "21").putExtra("Sid", "2"));
		waitFor(() -> ((TextView) gift.findViewById(R.id.tv_treasure_title)).getText().length() > 0);
		// Store 1 is current but the cart is empty, so adding from store 2 needs no dialog and
		// makes store 2 current.
		MyUtils.set_Store(gift, "1");
		gift.findViewById(R.id.btn_increase).performClick();
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals("1", ((TextView) gift.findViewById(R.id.tv_number)).getText().toString());
		assertEquals("2", MyUtils.get_Current_Store(gift));
		// Empties the cart again before the next case.
		gift.findViewById(R.id.btn_reduce).performClick();

		MyUtils.set_Store(gift, "1");
		// Now the cart holds a store 1 line, so adding asks first; yes replaces the cart with just
		// this good and makes store 2 current.
		ShoppingCart.content = "101/5.5/1/红富士苹果";
		gift.findViewById(R.id.btn_increase).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_delete_yes).performClick();
		waitFor(() -> "1".equals(((TextView) gift.findViewById(R.id.tv_number)).getText().toString()));
		assertEquals("201/2/1/矿泉水", ShoppingCart.content);
		assertEquals("2", MyUtils.get_Current_Store(gift));
	}

	@Test
	public void theCartListsItsLinesAndClearEmptiesItAfterAsking() throws Exception {
		ShoppingCart.content = "101/5.5/2/红富士苹果~102/3/1/香蕉";
		ShoppCartActivity cart = start(ShoppCartActivity.class, new Intent());
		// Total: 2 × 5.5 + 1 × 3 = 14.0.
		assertEquals("红富士苹果|2|￥5.5|香蕉|1|￥3|", texts(cart.findViewById(R.id.lv_shoppingcart)));
		assertEquals("￥14.0", ((TextView) cart.findViewById(R.id.price_totle)).getText().toString());
		// Clearing asks in a dialog; yes empties the cart and closes the screen.
		cart.findViewById(R.id.tv_right_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_yes).performClick();
		waitFor(cart::isFinishing);
		assertEquals("", ShoppingCart.content);

		ShoppCartActivity empty = start(ShoppCartActivity.class, new Intent());
		// An empty cart still gets an adapter, with no rows.
		assertEquals(0, ((ListView) empty.findViewById(R.id.lv_shoppingcart)).getAdapter().getCount());

		ShoppingCart.content = "101/5.5/2/红富士苹果";
		ShoppCartActivity again = start(ShoppCartActivity.class, new Intent());
		// Checkout closes the cart screen without changing the cart: two items remain.
		again.findViewById(R.id.btn_account).performClick();
		assertTrue(again.isFinishing());
		assertEquals(2, ShoppingCart.getShopCartNum());
	}

	@Test
	public void confirmingAnOrderCreatesItOnTheServerAndOpensPayment() throws Exception {
		ShoppingCart.content = "101/5.5/2/红富士苹果~102/3/1/香蕉";
		ConfirmationOrderActivity confirm = start(ConfirmationOrderActivity.class, new Intent().putExtra("merchant_id", "1"));
		login(confirm);
		assertEquals("红富士苹果|2|￥5.5|香蕉|1|￥3|总价|3|￥14.0|", texts(confirm.findViewById(R.id.lv_order)));
		// No address yet, so confirming is refused with a toast.
		assertEquals("点击添加", ((TextView) confirm.findViewById(R.id.tv_adreess)).getText().toString());
		confirm.findViewById(R.id.btn_account).performClick();
		assertEquals("请完善收货信息", toast());

		MyUtils.AddAdreess(confirm, "香港中路10号~张三~13800000001", -1);
		confirm.findViewById(R.id.select_address).performClick();
		Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
		assertEquals(SelectAdreessActivity.class.getName(), pick.getComponent().getClassName());
		// Code 100 with index "0" is the address picker's answer; the street of stored address 0
		// is then shown.
		shadowOf(confirm).receiveResult(pick, 100, new Intent().putExtra("index", "0"));
		assertEquals("香港中路10号", ((TextView) confirm.findViewById(R.id.tv_adreess)).getText().toString());

		confirm.findViewById(R.id.send_time).performClick();
		// The time picker is the latest popup; its time is read before confirming so the label can
		// be checked against it.
		DatePickerPopWindow picker = (DatePickerPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		String time = picker.getTime();
		picker.getContentView().findViewById(R.id.btn_confirm).performClick();
		// A short idle lets the confirm click update the label and close the popup.
		idleFor(10);
		assertEquals("送达时间：" + time, ((TextView) confirm.findViewById(R.id.tv_send_time)).getText().toString());
		assertFalse(picker.isShowing());
		((EditText) confirm.findViewById(R.id.edt_remarks)).setText("不要辣");

		confirm.findViewById(R.id.btn_account).performClick();
		waitFor(confirm::isFinishing);
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The server lists the new order first for these arguments, at 14 total and unpaid;
		// server.order gives the raw request with its time and remarks.
		JSONObject order = new JSONArray(MainGetApi.Get_Order("1", "1")).getJSONObject(0);
		assertEquals(pay.getStringExtra("order_no"), order.getString("orderId"));
		assertEquals("14", order.getString("allPrice"));
		assertEquals("未支付", order.getString("orderStatus"));
		assertEquals("鲜果时光", order.getString("storename"));
		JSONObject sent = server.order(order.getString("orderId"));
		assertEquals(time, sent.getString("deliveryTime"));
		assertEquals("不要辣", sent.getString("remarks"));
	}

	@Test
	public void payingGoesThroughThePaymentServiceAndUnpaidStaysUnpaid() throws Exception {
		// With the payment fake at its default unpaid answer, pay shows the unpaid toast and the
		// screen stays open.
		PayActivity pay = start(PayActivity.class, new Intent().putExtra("order_no", "A1"));
		assertEquals("订单号：A1", ((TextView) pay.findViewById(R.id.tv_order_no)).getText().toString());
		pay.findViewById(R.id.btn_pay).performClick();
		assertEquals("支付未完成，订单仍未支付", toast());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void theDeliveryHourListStartsWithNowAndReturnsThePick() throws Exception {
		SelectSendTimeActivity times = start(SelectSendTimeActivity.class, new Intent());
		ListView list = (ListView) times.findViewById(R.id.lv_time);
		// Rows are the send-now row then one per hour from the current hour to 23, so 25 − hour
		// rows: at hour 20, send-now, 20, 21, 22 and 23 make 5.
		int hour = Integer.parseInt(MyUtils.getTime().split(":")[0]);
		assertEquals(25 - hour, list.getAdapter().getCount());
		assertTrue(texts(list).startsWith("立即送出|" + hour + "：00|"));
		tapRow(list, 1);
		// A pick returns code 60 with the hour label, which uses a full-width colon.
		assertEquals(60, shadowOf(times).getResultCode());
		assertEquals(hour + "：00", shadowOf(times).getResultIntent().getStringExtra("time"));
	}
}
