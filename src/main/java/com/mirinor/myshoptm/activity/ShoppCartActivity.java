/*
 * Shows the cart as a list built from the shared ShoppingCart.content string, with the total from
 * ShoppingCart.getShopCartPrice(). Both are read once, when the screen is created. The header's
 * left icon and the account button close the screen, and the right header text opens a
 * confirmation dialog for clearing the cart. A message with what 1 sent to mHandler also closes
 * it.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.core.ShoppingCart;
import com.mirinor.myshoptm.dialog.MyDeleteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ShoppCartActivity extends FinalActivity {

	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.btn_account)
	Button btnAccont;// 结算
	@ViewInject(id = R.id.price_totle)
	TextView tvPrice;
	@ViewInject(id = R.id.tv_right_more)
	TextView rightMune;
	@ViewInject(id = R.id.lv_shoppingcart)
	ListView lvShopCart;

	private Activity mContext;

	/**
	 * Row data for the SimpleAdapter; the keys "name", "count" and "price" in each map must match
	 * the from-array in initListView.
	 */
	private List<Map<String, Object>> list_treasure = new ArrayList<Map<String, Object>>();

	/**
	 * Created with the activity, so it is bound to that thread's looper; what 1 finishes the
	 * screen and any other code is ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ShoppCartActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shoppcart);
		init();
	}

	private void init() {
		// Set before initBar and initListView, since the dialog and the adapter both take it.
		mContext = this;
		initBar();
		initListView();

		btnAccont.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShoppCartActivity.this.finish();
			}
		});
	}

	private void initListView() {

		// Each cart entry in ShoppingCart.content is separated by "~" and its fields by "/"; an
		// entry must have at least four fields or indexing [3] throws. An empty cart splits into
		// one empty entry, which gives no row.
		String[] array = ShoppingCart.content.split("~");
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(""))
				continue;
			Map<String, Object> map = new HashMap<String, Object>();
			// Field 3 is the name, field 2 the count and field 1 the price; field 0 is not shown
			// here. For example, the entry "7/12.5/2/Tea" gives the row Tea, 2, ￥12.5.
			String[] array_02 = array[i].split("/");
			map.put("name", array_02[3]);
			map.put("count", array_02[2]);
			map.put("price", "￥" + array_02[1]);

			list_treasure.add(map);
		}

		// The from-keys and the to-ids pair up by position, so name goes to order_title, count to
		// order_number and price to order_price.
		SimpleAdapter adapter = new SimpleAdapter(mContext, list_treasure,
				R.layout.item_shopcart, new String[] { "name", "count", "price" },
				new int[] { R.id.order_title, R.id.order_number,
						R.id.order_price });

		lvShopCart.setAdapter(adapter);
	}

	private void initBar() {
		title.setText("购物车");
		rightMune.setText("清空");
		rightMune.setVisibility(View.VISIBLE);
		// Read once here, so the label does not follow later changes to the cart while the screen
		// is open.
		tvPrice.setText("￥" + ShoppingCart.getShopCartPrice());

		leftMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShoppCartActivity.this.finish();
			}
		});

		rightMune.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDeleteDialog myDialog = new MyDeleteDialog(mContext,
						"qkgwc_02", "您确定要清空购物车吗？");// 弹出清空购物车选择框
				myDialog.show();
			}
		});
	}
}
