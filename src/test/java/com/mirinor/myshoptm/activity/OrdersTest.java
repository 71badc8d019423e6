/*
 * Robolectric tests cover the order screens against the test server: the order list with its
 * paging, order details with their call, message, repay, store, complaint and comment actions,
 * payment, and the complaint form. order() places a real order the way a user would, so list,
 * details and payment tests work on data the screens themselves sent. Results are checked both on
 * screen and by reading the server back through MainGetApi. The payment fake's paid answer is a
 * shared switch, so the test that turns it on turns it off again in a finally block.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirinor.myshoptm.AppTestBase;
import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.core.ShoppingCart;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestBase {

	/** Places an order of user 1 at store 1 as the confirmation screen does; its number. */
	private static String order() throws Exception {
		// Cart lines are id/price/quantity/name joined by ~; 2 × 5.5 + 1 × 3 gives the 14 total
		// the tests expect.
		ShoppingCart.content = "101/5.5/2/红富士苹果~102/3/1/香蕉";
		ConfirmationOrderActivity confirm = start(ConfirmationOrderActivity.class, new Intent().putExtra("merchant_id", "1"));
		login(confirm);
		// The address is stored as street~name~phone, then chosen as the address picker answers:
		// code 100 with index "0".
		MyUtils.AddAdreess(confirm, "香港中路10号~张三~13800000001", -1);
		confirm.findViewById(R.id.select_address).performClick();
		shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, 100,
				new Intent().putExtra("index", "0"));
		confirm.findViewById(R.id.btn_account).performClick();
		waitFor(confirm::isFinishing);
		// Confirming starts the payment screen, whose order_no extra is the new order's number.
		return shadowOf(confirm).getNextStartedActivity().getStringExtra("order_no");
	}

	@Test
	public void ordersNeedLoginAndANetworkThenArePagedNewestFirst() throws Exception {
		OrderActivity orders = start(OrderActivity.class, new Intent());
		// Before sign-in the list shows the signed-out status.
		assertEquals("未登录", ((TextView) orders.findViewById(R.id.tv_statue)).getText().toString());

		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Both wifi and mobile are reported disconnected, so loading fails the network check and
		// the status asks to check the network.
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
		orders.LoadData(1);
		assertEquals("请检查网络", ((TextView) orders.findViewById(R.id.tv_statue)).getText().toString());
		// A connected network is restored before orders are placed.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connectivity.getActiveNetworkInfo());

		String last = null;
		// Six orders make the list span two pages; last keeps the newest number.
		for (int i = 1; i <= 6; i++) {
			last = order();
		}
		login(orders);
		orders.LoadData(1);
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		// The count is written 1 + 5 + 1: five orders of the first page plus one row before and
		// one after them; the first texts are the store and the 14 total.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 5 + 1);
		assertTrue(texts(list).startsWith("鲜果时光|￥14|"));
		assertEquals(View.INVISIBLE, orders.findViewById(R.id.view_no_order).getVisibility());
		// Clicking the last row loads the next page, bringing in the sixth order.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 + 6 + 1);
		tapRow(list, 1);
		// Row 1 is the first order, and newest first means it is the one placed last.
		assertEquals(last, shadowOf(orders).getNextStartedActivity().getStringExtra("order_id"));

		// With the server emptied, reloading shows the no-orders status and the list keeps only
		// its two extra rows.
		server.reset();
		orders.LoadData(1);
		waitFor(() -> "暂无订单".equals(((TextView) orders.findViewById(R.id.tv_statue)).getText().toString()));
		assertEquals(2, list.getCount());
	}

	@Test
	public void orderDetailsShowTheOrderAndLeadToCommentComplaintPayAndTheStore() throws Exception {
		// An unknown order id is opened first and its background work allowed to end before the
		// real order is placed.
		start(OrderDetailsActivity.class, new Intent().putExtra("order_id", "none"));
		joinAppThreads();
		String id = order();
		OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent().putExtra("order_id", id));
		ListView lines = (ListView) details.findViewById(R.id.lv_shangping);
		waitFor(() -> lines.getAdapter() != null);
		// Each line is name, quantity and unit price, then a total row with 3 items and 14.0.
		assertEquals("红富士苹果|2|￥5.5|香蕉|1|￥3|总价|3|￥14.0|", texts(lines));
		assertEquals("鲜果时光", ((TextView) details.findViewById(R.id.tv_store_name)).getText().toString());
		assertEquals("未支付", ((TextView) details.findViewById(R.id.tv_order_statue)).getText().toString());
		String rows = texts(details.findViewById(R.id.lv_xiangqing));
		assertTrue(rows, rows.contains("顾客姓名：张三|联系方式：13800000001|收货地址：香港中路10号|商家电话：0532-80000001|"));
		assertEquals(6, ((ListView) details.findViewById(R.id.lv_xiangqing)).getAdapter().getCount());

		// Call and message put the merchant phone into tel: and smsto: data.
		details.findViewById(R.id.btn_phone).performClick();
		assertEquals("tel:0532-80000001", shadowOf(details).getNextStartedActivity().getDataString());
		details.findViewById(R.id.btn_msm).performClick();
		assertEquals("smsto:0532-80000001", shadowOf(details).getNextStartedActivity().getDataString());
		// Repay passes the same order number on; tapping the store name opens store 1.
		details.findViewById(R.id.btn_repay).performClick();
		assertEquals(id, shadowOf(details).getNextStartedActivity().getStringExtra("order_no"));
		details.findViewById(R.id.tv_store_name).performClick();
		assertEquals("1", shadowOf(details).getNextStartedActivity().getStringExtra("id"));
		details.findViewById(R.id.btn_tousu).performClick();
		assertEquals(ComplaintActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		View comment = details.findViewById(R.id.btn_comment);
		assertEquals(View.VISIBLE, comment.getVisibility());
		comment.performClick();
		Intent commentIntent = shadowOf(details).getNextStartedActivityForResult().intent;
		// The comment screen is built from the intent that details started for a result, and
		// signed in since it posts as the user.
		CommentActivity commentScreen = Robolectric.buildActivity(CommentActivity.class, commentIntent).setup().get();
		login(commentScreen);
		((RatingBar) commentScreen.findViewById(R.id.star_ratingbar)).setRating(2);
		((EditText) commentScreen.findViewById(R.id.edt_content)).setText("苹果有点软");
		// Confirm is called directly with a null view; a 2-star rating and the text are sent, and
		// success finishes with code 1.
		commentScreen.Confirm(null);
		waitFor(commentScreen::isFinishing);
		assertEquals(1, shadowOf(commentScreen).getResultCode());
		// Handing code 1 back to the details screen hides its comment button.
		shadowOf(details).receiveResult(commentIntent, 1, null);
		assertEquals(View.GONE, comment.getVisibility());
		// A second comment on the same order is refused by the server, so that screen stays open.
		CommentActivity again = Robolectric.buildActivity(CommentActivity.class, commentIntent).setup().get();
		again.Confirm(null);
		waitFor(() -> "添加评论失败".equals(toast()));
		assertFalse(again.isFinishing());

		// The first comment the server returns is the one just posted, with the rating sent as
		// grade "2", and the order is now marked discussed.
		JSONArray comments = new JSONArray(MainGetApi.Get_Comment("1", "1"));
		assertEquals("苹果有点软", comments.getJSONObject(0).getString("message"));
		assertEquals("2", comments.getJSONObject(0).getString("grade"));
		assertEquals("1", new JSONArray(MainGetApi.Get_Order_Details(id)).getJSONObject(0).getString("discussStatue"));
	}

	@Test
	public void aPaidAnswerMarksTheOrderPaidOnTheServer() throws Exception {
		String id = order();
		// Makes the payment fake answer paid for this block only; finally restores the unpaid
		// answer other tests rely on, even if the wait fails.
		payment.PaidForTests.answerPaid(true);
		try {
			PayActivity pay = start(PayActivity.class, new Intent().putExtra("order_no", id));
			pay.findViewById(R.id.btn_pay).performClick();
			waitFor(pay::isFinishing);
		} finally {
			payment.PaidForTests.answerPaid(false);
		}
		assertEquals("已支付", new JSONArray(MainGetApi.Get_Order("1", "1")).getJSONObject(0).getString("orderStatus"));
	}

	@Test
	public void aComplaintNeedsFiveCharacters() {
		ComplaintActivity complaint = start(ComplaintActivity.class, new Intent().putExtra("name", "鲜果时光"));
		((EditText) complaint.findViewById(R.id.edt_content)).setText("太慢");
		complaint.Confirm(null);
		assertEquals("评论内容不得少于5个字哦", toast());
		assertFalse(complaint.isFinishing());
		((EditText) complaint.findViewById(R.id.edt_content)).setText("送餐太慢了吧");
		complaint.Confirm(null);
		assertEquals("我们的客服会尽快与您联系", toast());
		assertTrue(complaint.isFinishing());
	}
}
