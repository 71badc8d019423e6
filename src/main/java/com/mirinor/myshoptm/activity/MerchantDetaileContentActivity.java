/*
 * Shows one merchant's details: name, contact data, hours, notice, prices, star grade and a list
 * of offers. init requests the data on a worker thread, sending the intent's "id" and the user id
 * from MyUtils.getUid. All parsing and view filling then happen on the UI thread. Each offer
 * becomes a row of a SimpleAdapter with an icon taken from imageDiscuss by its position.
 */
package com.mirinor.myshoptm.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDetaileContentActivity extends FinalActivity {
	@ViewInject(id=R.id.name)TextView tvName;//商家名字
	@ViewInject(id=R.id.phone)TextView tvPhone;//商家电话
	
	@ViewInject(id=R.id.address)TextView tvAddress;//商家地址
	@ViewInject(id=R.id.speed)TextView tvSpeed;//送达时间
	@ViewInject(id=R.id.time)TextView tvTime;//营业开始时间
	@ViewInject(id=R.id.notice)TextView tvNotice;//公告
	@ViewInject(id=R.id.low_price)TextView tvLowPrice;//起送价格
	@ViewInject(id=R.id.d_price)TextView tvDPrice;//配送费
	@ViewInject(id=R.id.lv_discuss)ListView lvDiscuss;//优惠
	
	@ViewInject(id=R.id.star_ratingbar)RatingBar starRating;
	
	/**
	 * Offer icons by position: the first two are distinct, and the rest use the third.
	 */
	private int[] imageDiscuss = 
		{
			R.drawable.rank_card_first,R.drawable.rank_card_second,
			R.drawable.rank_card_third,R.drawable.rank_card_third,
			R.drawable.rank_card_third
		};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_content);
		init();
	}
	
	private void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = MainGetApi.Get_Merchant_Detailes(getIntent().getStringExtra("id"),
							MyUtils.getUid(MerchantDetaileContentActivity.this, HttpConstant.SP_UID));
					System.out.println("---------->result = "+result);
					// The raw result goes to the UI thread unchanged, so JSON errors are caught by
					// the inner try rather than the outer one.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any missing field or bad JSON stops the fill at that point, so views
							// set before it keep their values and the offer list is left empty;
							// a toast tells the user.
							try {
								JSONArray array = new JSONArray(result);
								// Only the first element is read. An empty array throws here and
								// ends in the toast.
								JSONObject obj = array.getJSONObject(0);
								
								tvAddress.setText(obj.getString("address"));
								tvLowPrice.setText(obj.getString("lowPrice"));
								tvName.setText(obj.getString("name"));
								tvNotice.setText(obj.getString("message"));
								tvSpeed.setText(obj.getString("deliverTime"));
								tvTime.setText(obj.getString("workingBeginTime"));
								
								tvPhone.setText(obj.getString("phoneNumber"));
								
								
								// grade comes as a string; an empty or non-numeric grade (no
								// rating yet) shows no stars.
								starRating.setRating((float) obj.optDouble("grade", 0));
								JSONArray array_prefer = obj.getJSONArray("preferList");
								List<Map<String, Object>> list = new ArrayList<>();
								for (int i = 0; i < array_prefer.length(); i++) {
									Map<String, Object> map = new HashMap<>();
									JSONObject obj_prefer = (JSONObject)array_prefer.opt(i);
									map.put("content", obj_prefer.getString("message"));
									// 超出图标数量时沿用最后一个图标
									map.put("image", imageDiscuss[Math.min(i, imageDiscuss.length - 1)]);
									
									list.add(map);
								}
								
								// The keys and view ids pair by position: "content" goes to
								// tv_discuss, and the "image" resource id goes to iv_discuss.
								SimpleAdapter adapter = new SimpleAdapter(MerchantDetaileContentActivity.this, list, 
										R.layout.item_discuss,	
										new String[]{"content","image"}, 
										new int[]{R.id.tv_discuss,R.id.iv_discuss});
								lvDiscuss.setAdapter(adapter);
							} catch (JSONException e) {
								e.printStackTrace();
								ShowToast.NormalShort(MerchantDetaileContentActivity.this, "加载失败，请检查网络");
							}
						}
					});
				} catch (Exception e) {
					// This catch handles failures from the request or from reading the user id.
					// Errors inside the posted runnable happen later and do not reach it.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ShowToast.NormalShort(MerchantDetaileContentActivity.this, "加载失败，请检查网络");
						}
					});
				}
			}
		}).start();
	}

}
