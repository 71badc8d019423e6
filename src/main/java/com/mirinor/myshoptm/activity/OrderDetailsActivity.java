/*
 * Shows one order's details: the store header, the customer and contact fields, the item lines
 * with a computed total, and actions to call or text the store, complain, comment, pay or open the
 * store page. init reads the order_id extra, sets up the bar and starts loadData, which fetches on
 * a worker thread and reports to mHandler. Message 1 carries the first JSON element, which fills
 * the header and detail list. Message 2 signals that list_treasure is complete. The button
 * handlers read shop_id, phoneNumber, shop_name and shop_image, which are set only when message 1
 * is handled.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.base.MyData;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.utils.DoubleArith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends FinalActivity implements IBaseActivity,View.OnClickListener {

	@ViewInject(id = R.id.img_left_menu) ImageView leftMenu;
	@ViewInject(id = R.id.img_right_more) ImageView rightMune;
	@ViewInject(id = R.id.tv_bar_title) TextView title;
	@ViewInject(id = R.id.tv_right_more) TextView tvRight;
	@ViewInject(id=R.id.lv_shangping) ListView lv_sp;
	@ViewInject(id=R.id.lv_xiangqing) ListView lv_xq;
	@ViewInject(id=R.id.btn_phone) Button btnPhone;
	@ViewInject(id=R.id.btn_msm) Button btnMsm;
	@ViewInject(id=R.id.btn_comment) Button btnComment;
	@ViewInject(id=R.id.btn_tousu) Button btnTouSu;
	@ViewInject(id=R.id.btn_repay) Button btnRepay;
	@ViewInject(id=R.id.tv_order_statue) TextView tv_statue;
	@ViewInject(id=R.id.iv_photo)ImageView ivPhoto;
	@ViewInject(id=R.id.order_scroll)ScrollView scroll;
	@ViewInject(id=R.id.tv_store_name) Button btn_mer;
	private FinalBitmap fBitmap;
	
	private Activity mContext;
	private String order_id;
	private String phoneNumber;
	private String shop_id;
	private String shop_name;
	/**
	 * Item rows built on the worker thread; each map holds name, count and price strings, and the
	 * last map is the total row.
	 */
	private List<Map<String, Object>> list_treasure = new ArrayList<Map<String, Object>>();
	private List<Map<String, String>> list_detaile = new ArrayList<Map<String, String>>();
	private String shop_image = "";
	/**
	 * Parallel to array_content: index i pairs a JSON key with its label, and message 1 walks
	 * indices 0 to 5 of both, so the two arrays must keep the same length and order.
	 */
	private String[] array_detaile = {"createTime","orderOverTime","name","phoneNumber","recieverAddress","storephone"};
	private String[] array_content = {"创建时间","完成时间","顾客姓名","联系方式","收货地址","商家电话"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		init();
	}

	public void init() {
		mContext = this;
		fBitmap = FinalBitmap.create(mContext);
		order_id = getIntent().getStringExtra("order_id");
		initBar();
		loadData();
		btnMsm.setOnClickListener(this);
		btnPhone.setOnClickListener(this);
		btnTouSu.setOnClickListener(this);
		btnRepay.setOnClickListener(this);
	}

	private void loadData() {
		// Both lists are cleared on the calling thread before the worker starts appending to them.
		list_detaile.clear();
		list_treasure.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = MainGetApi.Get_Order_Details(order_id);
					System.out.println("-------->result = " + result);
					if (!result.equals("")) {
						JSONArray array = new JSONArray(result);
						// Store and customer fields are read from the first element only (an empty
						// array throws here); every element is treated as one item line.
						JSONObject obj	= array.getJSONObject(0);
						// The first element is posted before the item loop, so the header can
						// render while the items are still being parsed.
						Message msg = new Message();
						msg.obj = obj;
						msg.what = 1;
						mHandler.sendMessage(msg);
							int count = 0;
							double price = 0;
							// Runs one index past the end: real indices add item rows and totals,
							// and the extra index adds the total row. Example: items (price 2.5,
							// count 2) and (price 1, count 3) add 5 to count and add 5.0 and 3.0
							// to price through DoubleArith.add.
							for (int i = 0; i < array.length()+1; i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								if(i == array.length()){
									map.put("name", "总价"); 	
									map.put("count",count+"");
									map.put("price", "￥"+price);
								}else{
									JSONObject obj_list	= (JSONObject)array.opt(i);
									map.put("name", obj_list.getString("giftName")); 	
									map.put("count", obj_list.getString("count"));
									map.put("price", "￥"+obj_list.getString("price"));
									// parseInt or parseDouble throw on non-numeric text; the catch
									// only logs, so message 2 is never sent and the item list
									// stays empty even though message 1 was already posted.
									count += Integer.parseInt(obj_list.getString("count"));
									price = DoubleArith.add(price, Double.parseDouble(obj_list.getString("price")) * Integer.parseInt(obj_list.getString("count")));
								}
								list_treasure.add(map);
							}
							mHandler.sendEmptyMessage(2);							
					}
				} catch (Exception e) {	
					e.printStackTrace();	
				}
			}
		}).start();
	}
	

	private void initBar() {
		title.setText("订单详情");
		leftMenu.setOnClickListener(this);
		btn_mer.setOnClickListener(this);
	}

	public void Comment(View view){
		startActivityForResult(new Intent(mContext, CommentActivity.class)
		.putExtra("id", shop_id)
		.putExtra("name",shop_name)
		.putExtra("order_id", order_id)
		.putExtra("image", shop_image), 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The comment screen reports completion with this result code; the complaint screen uses
		// the same request code 100 but sets no result, so its finish leaves the comment button.
		if(resultCode == MyData.Result_Finish){
			if(requestCode == 100)
				btnComment.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void refresh(Object... params) {
	}

	/**
	 * Created as a field on the UI thread, so both messages are handled there; this is the only
	 * place worker results reach views.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					JSONObject obj	= (JSONObject)msg.obj;
					shop_id = obj.getString("storeid");
					phoneNumber = obj.getString("storephone");
					shop_name	= obj.getString("storename");
					btn_mer.setText(obj.getString("storename"));
					shop_image = obj.getString("storeImage");
					fBitmap.display(ivPhoto, shop_image);
					tv_statue.setText(obj.getString("orderstatusName"));
					// Adds one label-and-value row per pair of array entries; a missing key throws
					// before lv_xq gets its adapter, so no detail rows appear, although the header
					// fields set above remain.
					for (int i = 0; i < 6; i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", array_content[i]+"："+obj.getString(array_detaile[i]));
						list_detaile.add(map);
					}
					SimpleAdapter adapter = new SimpleAdapter(mContext,  
							list_detaile, R.layout.item_order_sim ,  
							new String[]{"name"}, 
							new int[]{R.id.tv_item_select_school}); 
					lv_xq.setAdapter(adapter);			
					
					// The comment button is revealed for any discussStatue other than "1" and is
					// never hidden here.
					if(!obj.getString("discussStatue").equals("1"))
						btnComment.setVisibility(View.VISIBLE);
					
					// Replaces the listener set in initBar, so after loading a tap on the store
					// name opens the store page with only the id extra instead of going through
					// onClick.
					btn_mer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(mContext, MerchantDetaileMainActivity.class).putExtra("id", shop_id));
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				SimpleAdapter adapter = new SimpleAdapter(mContext,  
						list_treasure, R.layout.item_order_conf ,  
						new String[]{"name","count","price"}, 
						new int[]{R.id.order_title,R.id.order_number,R.id.order_price}); 
				lv_sp.setAdapter(adapter);
				
			default:
				break;
			}
		}
		
	};
	
	@Override
	public void onClick(View v) {
	  // Dispatches on view id; ids without a case are ignored.
	  switch (v.getId()) {
	  case R.id.btn_phone:
		  // ACTION_CALL dials at once and needs the CALL_PHONE permission; phoneNumber is null
		  // until message 1 is handled.
		  Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNumber));
		  startActivity(intent);
		break;
	  case R.id.img_left_menu:
		  finish();
			break;
	  case R.id.btn_msm:
		  // The smsto URI addresses the store number, and sms_body prefills the greeting text.
		  Uri uri = Uri.parse("smsto:"+phoneNumber);
		  Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);   
		  sendIntent.putExtra("sms_body", "您好：尊敬的商家，");       
		  startActivity(sendIntent);
		  break;
	  case R.id.btn_tousu:
			// Uses request code 100 with the same extras as Comment; onActivityResult tells the
			// two apart only by result code.
			startActivityForResult(new Intent(mContext, ComplaintActivity.class)
			.putExtra("id", shop_id)
			.putExtra("name",shop_name)
			.putExtra("order_id", order_id)
			.putExtra("image", shop_image), 100);
		  break;
	  case R.id.btn_repay: //去支付
		  // The payment screen receives the order id under the key order_no.
		  startActivity(new Intent(mContext, PayActivity.class).putExtra("order_no", order_id));
		  break;
	  case R.id.tv_store_name:
		  // Reached only before message 1 swaps in its own store-name listener.
		  startActivity(new Intent(mContext, MerchantDetaileMainActivity.class)
		  	.putExtra("name", shop_name)
		  	.putExtra("id", shop_id));
		  break;
	  }
	}
}
