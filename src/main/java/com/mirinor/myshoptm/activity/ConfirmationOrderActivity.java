/*
 * Builds the order-confirmation screen from the static ShoppingCart: one row per cart item plus a
 * totals row, the selected delivery address, a delivery time and a remarks box. The cart string is
 * parsed twice, once for the list and once for the JSON order body in creatJson. The account
 * button URL-encodes that body and hands it to MainPostApi.creatOrder. Results come back through
 * mHandler, whose message codes open the payment or order screens or fill the discount rows. The
 * address picker and time changes return through onActivityResult.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MainPostApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.core.ShoppingCart;
import com.mirinor.myshoptm.dialog.MyLoadDialog;
import com.mirinor.myshoptm.dialog.MyNormalDialog;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.DatePickerPopWindow;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationOrderActivity extends FinalActivity implements
		IBaseActivity, View.OnClickListener {

	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.img_right_more)
	ImageView rightMune;

	@ViewInject(id = R.id.tv_adreess)
	TextView tvAdreess;
	@ViewInject(id = R.id.tv_phone)
	TextView tvPhone;
	@ViewInject(id = R.id.lv_order)
	ListView myListview;
	@ViewInject(id = R.id.price_totle)
	TextView tvPrice;
	@ViewInject(id = R.id.discount)
	TextView tvDisCount;
	@ViewInject(id = R.id.vip_discount)
	TextView tvVipDisCount;

	@ViewInject(id = R.id.layout_discount)
	View layDiscount;
	@ViewInject(id = R.id.layout_vip_discount)
	View layVipDisCount;

	@ViewInject(id = R.id.tv_send_time)
	TextView tvTime;
	@ViewInject(id = R.id.send_time)
	View sendTime;

	@ViewInject(id = R.id.edt_remarks)
	EditText edtRemarks;

	@ViewInject(id = R.id.btn_account)
	Button btnAccount;
	/**
	 * One map per list row, keyed "name", "count" and "price", matching the from-array given to
	 * the SimpleAdapter.
	 */
	private List<Map<String, Object>> list_treasure = new ArrayList<Map<String, Object>>();
	private MyLoadDialog myDialog;
	private Activity mContext;

	private String strStoreId;
	/**
	 * Address, phone and name are filled by initAdreess from the saved address list and copied
	 * into the order body by creatJson.
	 */
	private String strPhone = "";
	private String strAdreess = "";
	private String strName;
	/**
	 * Starts as the immediate-delivery text set in init and is replaced by a picked time from
	 * onActivityResult or mHandler case 2; creatJson sends whatever value it holds at submit time.
	 */
	private String strDeliveryTime = "";

	/**
	 * Set by creatJson when an order body is built and read by mHandler case 1 to pass to
	 * PayActivity, so the handler must only see case 1 after a body was built.
	 */
	private String order_no = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confrimation_order);
		init();
	}

	@Override
	public void init() {
		mContext = this;
		initBar();
		initListView();
		initDisCount();
		// The merchant id from the Intent is sent as "stroeId" in the order body.
		strStoreId = getIntent().getStringExtra("merchant_id");
		edtRemarks.clearFocus();
		strDeliveryTime = "立即送出";
		tvTime.setText("送达时间：" + strDeliveryTime);
		// The header price comes from the same ShoppingCart total that creatJson sends as
		// allPrice.
		tvPrice.setText("￥" + ShoppingCart.getShopCartPrice());
		sendTime.setOnClickListener(this);
		btnAccount.setOnClickListener(this);

		findViewById(R.id.select_address).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request code 20 opens the address picker; onActivityResult checks only
						// the result code, 100, to read the chosen index.
						startActivityForResult(new Intent(mContext,
								SelectAdreessActivity.class), 20);
					}
				});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initListView() {
		// Cart items are separated by "~" and their fields by "/" in the order
		// giftId/price/count/giftName, as creatJson also reads them.
		String[] gift_array = ShoppingCart.content.split("~");
		// The loop runs one step past the item count so the final pass adds the totals row. For
		// example, "7/12.5/2/Tea~9/3/1/Cake" gives the rows Tea 2 ￥12.5, Cake 1 ￥3, then the total
		// row.
		for (int j = 0; j < gift_array.length + 1; j++) {
			Map<String, Object> map_treasure = new HashMap<String, Object>();
			if (j == gift_array.length) {
				map_treasure.put("name", "总价");
				map_treasure.put("count", "" + ShoppingCart.getShopCartNum());
				map_treasure.put("price", "￥" + ShoppingCart.getShopCartPrice());
			} else {
				String[] gift_array_02 = gift_array[j].split("/");
				map_treasure.put("name", gift_array_02[3]);
				map_treasure.put("count", gift_array_02[2]);
				map_treasure.put("price", "￥" + gift_array_02[1]);
			}
			list_treasure.add(map_treasure);
		}

		SimpleAdapter adapter = new SimpleAdapter(mContext, list_treasure,
				R.layout.item_order_conf, new String[] { "name", "count",
						"price" }, new int[] { R.id.order_title,
						R.id.order_number, R.id.order_price });
		myListview.setAdapter(adapter);
	}

	private void initDisCount() {
	}

	private void initAdreess(int index_address) {
		// Saved addresses are separated by "/" and each is "address~name~phone". For example, with
		// index 1 of "A~Li~111/B~Wu~222", the address is "B", the name "Wu" and the phone "222".
		String str_address = MyUtils.getAdreess(mContext);
		if (!str_address.equals("")) {
			String[] adress_array = str_address.split("/");
			strAdreess = adress_array[index_address].split("~")[0];
			strPhone = adress_array[index_address].split("~")[2];
			strName = adress_array[index_address].split("~")[1];
			tvAdreess.setText(strAdreess);
			tvPhone.setText(strName + "          " + strPhone);
		} else {
			tvAdreess.setText("点击添加");
			tvPhone.setText("暂无收货地址");
		}
	}

	private void initBar() {
		title.setText("确认订单");
		// Called from initBar, so the address views are filled as soon as the screen opens, using
		// the index saved as the current selection.
		initAdreess(MyUtils.Get_Select_Address(mContext));
		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_time:
			Date date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

			// The popup is given the current time in yyyyMMddHHmmss form as its starting value.
			DatePickerPopWindow mPopDatePK = new DatePickerPopWindow(this,
					df.format(date));
			// The window is dimmed to half opacity while the date popup is shown; the dismiss
			// listener below sets it back to fully opaque.
			WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取窗口当前的参数值
			p.alpha = 0.5f; // 设置本身透明度
			getWindow().setAttributes(p);
			mPopDatePK.showAtLocation((View) findViewById(R.id.sc_center),
					Gravity.CENTER, 0, 0);

			mPopDatePK.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取窗口当前的参数值
					p.alpha = 1f; // 设置本身透明度
					getWindow().setAttributes(p);
				}
			});

			break;
		case R.id.btn_account:
			// Submission needs at least one saved address; otherwise only a toast asks the user to
			// fill in the receiving details.
			if (!MyUtils.getAdreess(mContext).equals("")) {
				try {
					myDialog = new MyLoadDialog(mContext);
					myDialog.show();
					// The loading dialog is dismissed in the handler's case 1, or below when the
					// body can't be built; any other reply leaves it visible.
					MainPostApi.creatOrder(mContext,
							URLEncoder.encode(creatJson("NON"), "UTF-8"),
							new MyNormalDialog(mContext));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					myDialog.dismiss();
					ShowToast.NormalShort(mContext, "订单提交失败");
				}
			} else {
				ShowToast.NormalShort(mContext, "请完善收货信息");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 comes with the chosen address index as a string extra, and 60 comes with
		// a delivery time. The request code is not checked.
		if (resultCode == 100) {
			initAdreess(Integer.parseInt(data.getStringExtra("index")));
		}
		if (resultCode == 60) {
			strDeliveryTime = data.getStringExtra("time");
			tvTime.setText("配送时间：" + data.getStringExtra("time"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each cart item becomes an object with giftId, price, count and giftName, gathered into the
	 * "gift" array. Order totals, address, phone, name, time and remarks go on the top-level
	 * object. Key spellings such as "stroeId" and "recieveraddress" are the names actually sent.
	 * On a JSONException it returns null.
	 */
	private String creatJson(String pay_method) {
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObj = new JSONObject();
			JSONObject jsonStone;
			String[] gift_array = ShoppingCart.content.split("~");
			for (int i = 0; i < gift_array.length; i++) {
				jsonStone = new JSONObject();
				jsonStone.put("giftId", gift_array[i].split("/")[0]);
				jsonStone.put("price", gift_array[i].split("/")[1]);
				jsonStone.put("count", gift_array[i].split("/")[2]);
				jsonStone.put("giftName", gift_array[i].split("/")[3]);
				jsonArray.put(jsonStone);
			}
			// A new order number is made each time a body is built, and the field is updated so
			// the handler can forward this exact number.
			order_no = creatOrderId();
			jsonObj.put("orderid", order_no);
			jsonObj.put("userId", MyUtils.getUid(mContext, HttpConstant.SP_UID));
			jsonObj.put("stroeId", strStoreId);
			jsonObj.put("recieveraddress", strAdreess);
			jsonObj.put("reciverphonenumber", strPhone);
			jsonObj.put("paystatus", "0");
			jsonObj.put("paymethod", pay_method);
			jsonObj.put("allPrice", ShoppingCart.getShopCartPrice());
			jsonObj.put("allMount", ShoppingCart.getShopCartNum());
			jsonObj.put("userName", strName);
			jsonObj.put("deliveryTime", strDeliveryTime);
			jsonObj.put("remarks", edtRemarks.getText().toString());
			jsonObj.put("gift", jsonArray);
			return jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 生成15位随机订单号
	private String creatOrderId() {
		// Ten date digits "MMddHHmmss" plus five random digits (10000-99999), e.g. "0312143005"
		// + "12345" gives "031214300512345".
		SimpleDateFormat simpleDate = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String time = simpleDate.format(date);
		Random rand = new Random();
		String orderId = time + (10000 + rand.nextInt(90000));
		// The date part is always 10 digits and the random part always 5, so the string is already
		// 15 characters and substring leaves it unchanged.
		return orderId.substring(0, 15);
	}

	/**
	 * Message codes: 1 opens PayActivity with the current order number and closes this screen. 2
	 * sets the delivery time from msg.obj. 3 shows a success toast and opens OrderActivity. 4
	 * fills the two discount rows from values saved under the two discount keys.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				myDialog.dismiss();
				startActivity(new Intent(mContext, PayActivity.class)
						.putExtra("order_no", order_no));
				finish();
				break;
			case 2:
				strDeliveryTime = msg.obj.toString();
				tvTime.setText("送达时间：" + msg.obj.toString());
				break;
			case 3:
				ShowToast.NormalLong(mContext, "提交订单成功");
				Intent it = new Intent();
				it.setClass(mContext, OrderActivity.class);
				mContext.startActivity(it);
				finish();
				break;
			case 4:
				// A VIP discount that is "", "0" or "0.00" hides its row. Any other value is shown
				// with a minus sign, for example "5.00" becomes "-5.00".
				if (MyUtils.getDiscount(mContext, "vip_discount_amount")
						.equals("")
						|| MyUtils.getDiscount(mContext, "vip_discount_amount")
								.equals("0")
						|| MyUtils.getDiscount(mContext, "vip_discount_amount")
								.equals("0.00")) {
					tvVipDisCount.setText("暂无");
					layVipDisCount.setVisibility(View.GONE);
				} else {
					tvVipDisCount.setText("-"
							+ MyUtils.getDiscount(mContext,
									"vip_discount_amount"));
				}

				// The activity discount follows the same rule: an empty or zero value hides the
				// row, and any other value is shown negated.
				if (MyUtils.getDiscount(mContext, "activity_discount_amount")
						.equals("")
						|| MyUtils.getDiscount(mContext,
								"activity_discount_amount").equals("0")
						|| MyUtils.getDiscount(mContext, "activity_discount_amount")
								.equals("0.00")) {
					tvDisCount.setText("暂无");
					layDiscount.setVisibility(View.GONE);
				} else {
					tvDisCount.setText("-"
							+ MyUtils.getDiscount(mContext,
									"activity_discount_amount"));
				}

				break;
			}
		}
	};
}
