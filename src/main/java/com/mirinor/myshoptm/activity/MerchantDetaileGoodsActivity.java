/*
 * Shows one store's goods as two linked lists, categories on the left and products on the right,
 * with a search box and a cart summary bar. onCreate inflates viewParent, init wires the views and
 * the search watcher, then initList fetches the goods for the intent's "id" on a worker thread and
 * builds both adapters on the UI thread. listThree is what the right list shows, save_groupsList
 * keeps the full copy the search filter restores from, and listTwo holds one entry per category.
 * Cart totals come from ShoppingCart and are pushed to the bar by updateUI, which mHandler message
 * 1 and onRestart also call.
 */
package com.mirinor.myshoptm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.adapter.CategroySecondAdapter;
import com.mirinor.myshoptm.adapter.CategroyThreedAdapter;
import com.mirinor.myshoptm.base.MyData;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.core.ShoppingCart;
import com.mirinor.myshoptm.dialog.MyLoadDialog;
import com.mirinor.myshoptm.mode.Treasure;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @describe 商家
 */
public class MerchantDetaileGoodsActivity extends FinalActivity implements View.OnClickListener {
	private Activity mContext;
	/** 购物车商品数量，单价，起送价, BigDecimal高精度相加运算 */
	public static int numberShopCart = 0;
	public static double currentPrice = 0;
	private int minPrice = 25;
	private BigDecimal bg;
	/**
	 * Filled by getLocationOnScreen in initAnim, with the cart icon's x at [0] and y at [1], and
	 * reused for each bubble.
	 */
	int[] shopcartLocation = new int[2];
	
	private Button btnAccount;
	private TextView tvPrice, tvBubble, tvPopThree;
	private ImageView ivShoppingCar;
	private FrameLayout viewParent;
	private MyLoadDialog myDialog;
	/** 左侧和右侧listView adapter */
	private ListAdapter leftAdapter;
	private CategroyThreedAdapter rightAdapter;
	/** listViewTwo分类数据集, listViewThree商品数据集及其备份 */
	private ListView leftListView, rightListView;
	/**
	 * One map per distinct category with keys id, name and index, in the order the categories
	 * first appear in the server response.
	 */
	private ArrayList<HashMap<String, Object>> listTwo = new ArrayList<HashMap<String, Object>>();
	private ArrayList<Treasure> listThree = new ArrayList<Treasure>();
	/**
	 * Full list of goods as loaded. listThree is rebuilt from this on each search change, so this
	 * list itself is never filtered.
	 */
	private List<Treasure> save_groupsList = new ArrayList<Treasure>();
	
	private EditText edtSearch;
	
	/** 1: 刷新列表和购物车, 2: 添加小球并执行动画, 5: 右侧列表回到顶部 */
	public Handler mHandler = new Handler() {
		// The Handler is created while the activity is constructed, so it runs on the UI thread
		// and each case may touch views.
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
			// Needs both adapters, which exist only after initList's UI runnable has run.
			case 1:
				((CategroySecondAdapter) leftAdapter).notifyDataSetChanged();
				rightAdapter.notifyDataSetChanged();
				updateUI();
				break;
			case 2:
				TextView tv_bulle = new TextView(mContext);
				tv_bulle.setBackgroundResource(R.drawable.ebpay_pwdpay_radio_sel);
				// The bubble is a 10dp square. arg1 and arg2 give its start point, and 110dp is
				// taken off arg2 for both the margin and the animation start so the two agree.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(com.mob.tools.utils.R.dipToPx(mContext, 10), com.mob.tools.utils.R.dipToPx(mContext, 10));
				params.setMargins(msg.arg1, msg.arg2 - com.mob.tools.utils.R.dipToPx(mContext, 110), 0, 0);
				tv_bulle.setLayoutParams(params);
				viewParent.addView(tv_bulle);
				initAnim(tv_bulle, msg.arg1, msg.arg2 - com.mob.tools.utils.R.dipToPx(mContext, 110));
				break;
			case 5:
				// Jumps the goods list back to its first row.
				rightListView.setSelection(0);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The inflated FrameLayout is kept as viewParent because init looks up every view in it
		// and the cart bubbles are added to it as children.
		viewParent = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_merchant_detaile, null);
		setContentView(viewParent);
		// init must run first, since initList shows myDialog and later sets adapters on the list
		// views that init finds.
		init();
		initList();
	}
	
	public void init() {
		myDialog = new MyLoadDialog(mContext);
		btnAccount = (Button) viewParent.findViewById(R.id.btn_account);
		tvPrice = (TextView) viewParent.findViewById(R.id.price_totle);
		tvBubble = (TextView) viewParent.findViewById(R.id.tv_bubble);
		ivShoppingCar = (ImageView) viewParent.findViewById(R.id.shoppingcar);
		tvPopThree = (TextView) viewParent.findViewById(R.id.pop_three);
		leftListView = (ListView) viewParent.findViewById(R.id.lv_listview_two);
		rightListView = (ListView) viewParent.findViewById(R.id.lv_listview_three);
		edtSearch=(EditText) viewParent.findViewById(R.id.edt_search);
		edtSearch.clearFocus();
		
		btnAccount.setOnClickListener(this);
		ivShoppingCar.setOnClickListener(this);
		edtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Until the goods are shown there is nothing to filter.
				if (rightAdapter == null)
					return;
				// Each change starts again from save_groupsList, so deleting characters widens the
				// result. Names that don't contain the text are collected and removed; with goods
				// "cola" and "green tea" and the text "tea", "cola" is removed. When no name
				// matches, tempList equals the whole list and nothing is removed, so all goods
				// stay shown.
				if(s.toString().length()!=0){
					listThree.clear();
					listThree.addAll(save_groupsList);
					List<Treasure> tempList =new ArrayList<Treasure>();
					for(Treasure ts:listThree){
						if(!ts.getName().contains(s)){
							tempList.add(ts);
						}
					}
					if(tempList.size()!=listThree.size()){
						listThree.removeAll(tempList);
					}
					rightAdapter.notifyDataSetChanged();
				}else{
					listThree.clear();
					listThree.addAll(save_groupsList);
					rightAdapter.notifyDataSetChanged();
				}
			}
			
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override public void afterTextChanged(Editable s) {
			}
		});
		viewParent.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			
			@Override public void onClick(View v) {
				// Emptying the box fires onTextChanged with length 0, which restores the full
				// list.
				edtSearch.setText("");
			}
		});
		
	}
	
	/**
	 * Returning from another screen, the cart may have changed, so the bar is redrawn and both
	 * lists rebind.
	 */
	@Override protected void onRestart() {
		super.onRestart();
		updateUI();
		// Both adapters exist only once the goods have loaded.
		if (rightAdapter != null) {
			((CategroySecondAdapter) leftAdapter).notifyDataSetChanged();
			rightAdapter.notifyDataSetChanged();
		}
		
	}
	
	// 展示菜单数据
	private void initList() {
		myDialog.show();
		new Thread(new Runnable() {
			@Override public void run() {
				try {
					// This runs on a worker thread and must not touch views directly. Adapter
					// creation and list wiring are posted through runOnUiThread, and the goods are
					// handed to listThree there, where the search watcher reads it.
					final List<Treasure> goods = new ArrayList<Treasure>();
					// Fetches the goods for the store id in the launching intent. An empty reply
					// skips parsing, so neither list gets an adapter.
					String result = MainGetApi.Get_Merchant_Goods(getIntent().getStringExtra("id"));
					System.out.println("-------->result = " + result);
					if (!result.equals("")) {
						JSONArray mjsonArray = new JSONArray(result);
						// For rows with categories [c1, c1, c2], listTwo gets c1 with index 0 and
						// c2 with index 2, because judgeObj skips category ids already added.
						for (int i = 0; i < mjsonArray.length(); i++) {
							JSONObject obj = (JSONObject) mjsonArray.opt(i);
							if (!judgeObj(obj.getString("categoryId"))) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("id", obj.getString("categoryId"));
								map.put("name", obj.getString("categoryname"));
								// The index is the product's position in the full list, which
								// rightListView shows once a category tap clears the search filter.
								map.put("index", i);
								listTwo.add(map);
							}
							Treasure item = new Treasure();
							item.setName(obj.getString("name"));
							item.setNumber(obj.getString("sellNumber"));
							item.setPrice(obj.getString("price"));
							item.setTid(obj.getString("giftid"));
							item.setPhoto_url(obj.getString("image1"));
							item.setCategroy(obj.getString("categoryId"));
							item.setBrandid(getIntent().getStringExtra("id"));
							goods.add(item);
						}
						
						runOnUiThread(new Runnable() {
							@Override public void run() {
								listThree.addAll(goods);
								// Copied after listThree is filled, so the search filter has the
								// full set to restore from.
								save_groupsList.addAll(listThree);
								// 加载二级菜单分类内容
								leftAdapter = new CategroySecondAdapter(mContext, listTwo);
								leftListView.setAdapter(leftAdapter);
								leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
										// Taps are ignored while MyData.clickable is false.
										if (MyData.clickable) {
											((CategroySecondAdapter) leftAdapter).setSeclection(position);
											((CategroySecondAdapter) leftAdapter).notifyDataSetChanged();
											// The index is in the full list, so a search filter is cleared first.
											edtSearch.setText("");
											// The index is stored as an Integer, so it goes
											// through toString before parseInt.
											rightListView.setSelection(Integer.parseInt(listTwo.get(position).get("index").toString()));
										}
									}
								});
								// 加载商品列表
								rightAdapter = new CategroyThreedAdapter(mContext, listThree);
								rightListView.setAdapter(rightAdapter);
								// Called here because the cart may already hold items when the
								// screen opens.
								updateUI();
								rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
									@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
									}
									@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
									}
								});
							}
						});
					}
				} catch (Exception e) {
					// Any network or JSON failure, such as a missing key, lands here and shows a
					// toast. Goods parsed before the failure are dropped, because goods is only
					// handed to listThree on success.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override public void run() {
							ShowToast.NormalShort(mContext, "加载失败，请检查网络");
						}
					});
				} finally {
					// Runs on every path, including an empty reply or an exception, so the dialog
					// shown at the start is always dismissed.
					runOnUiThread(new Runnable() {
						@Override public void run() {
							myDialog.dismiss();
						}
					});
				}
			}
		}).start();
	}
	
	// 判断分类list里是否已经有该分类id
	private boolean judgeObj(String str) {
		// Linear scan, so checking n rows against k categories costs up to n times k comparisons.
		// An empty list gives false.
		if (!listTwo.isEmpty()) {
			for (int i = 0; i < listTwo.size(); i++) {
				if (listTwo.get(i).get("id").equals(str))
					return true;
			}
			return false;
		} else {
			return false;
		}
	}
	
	// 购物车抛物线动画
	private void initAnim(final View view, int x, int y) {
		AnimationSet animationSet = new AnimationSet(true);
		ivShoppingCar.getLocationOnScreen(shopcartLocation);
		// The X end offset is cart x minus start x plus 20dp. With the cart at x 40, the bubble at
		// 300 and 20dp equal to 60px, the offset is -200px, a move to the left. Y likewise uses
		// cart y minus start y minus 35dp.
		Animation animX = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, shopcartLocation[0] - x + com.mob.tools.utils.R.dipToPx(mContext, 20), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		Animation animY = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, shopcartLocation[1] - y - com.mob.tools.utils.R.dipToPx(mContext, 35));
		Animation animAlpha = new AlphaAnimation(1, 0);
		animX.setInterpolator(new DecelerateInterpolator());
		// X finishes at 300ms while Y and alpha run for 500ms, so the bubble reaches the cart's
		// column before its row and traces a curve as it fades.
		animX.setDuration(300);
		animY.setDuration(500);
		animAlpha.setDuration(500);
		animationSet.addAnimation(animX);
		animationSet.addAnimation(animY);
		animationSet.addAnimation(animAlpha);
		view.startAnimation(animationSet);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
			}
			@Override public void onAnimationRepeat(Animation animation) {
			}
			// The whole set has the listener, so the bubble is hidden once the 500ms Y and alpha
			// tracks reach the cart, then taken out of viewParent after this drawing pass.
			@Override public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				viewParent.post(new Runnable() {
					@Override public void run() {
						viewParent.removeView(view);
					}
				});
			}
		});
	}
	
	/** 动画完成后更新购物车价格数字，添加按钮背景，文字 */
	public void updateUI() {
		// Stores the count in the static numberShopCart before using it. With 3 items the bubble
		// shows 3 and the price reads ￥ plus the cart total in red at 18sp. At 0 the bubble is
		// hidden and the grey empty-cart text shows at 15sp.
		numberShopCart = ShoppingCart.getShopCartNum();
		if (numberShopCart > 0) {
			tvBubble.setText(numberShopCart + "");
			tvBubble.setVisibility(View.VISIBLE);
			tvPrice.setText("￥" + ShoppingCart.getShopCartPrice());
			tvPrice.setTextSize(18);
			tvPrice.setTextColor(getResources().getColor(R.color.red));
			if (numberShopCart > 0) {
				btnAccount.setBackgroundResource(R.drawable.btn_orange);
				ivShoppingCar.setBackgroundResource(R.drawable.ic_shoppingcart_s);
				btnAccount.setText("创建订单");
			} else {
				btnAccount.setBackgroundResource(R.drawable.btn_order_status_gray_pressed);
				ivShoppingCar.setBackgroundResource(R.drawable.ic_shopping_cart);
			}
		} else {
			tvBubble.setVisibility(View.INVISIBLE);
			tvPrice.setText("购物车是空的哦");
			tvPrice.setTextColor(Color.GRAY);
			tvPrice.setTextSize(15);
			ivShoppingCar.setBackgroundResource(R.drawable.ic_shopping_cart);
			btnAccount.setBackgroundResource(R.drawable.btn_order_status_gray_pressed);
			btnAccount.setText("创建订单");
		}
	}
	
	/** 结算按钮与购物车图标的点击 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right_more:
			startActivityForResult(new Intent(mContext, SearchActivity.class), 10);
			break;
		case R.id.btn_account:
			// Re-read here so the check uses the current cart, not the value from the last
			// updateUI. With an empty cart the button does nothing, whether or not the user is
			// logged in.
			numberShopCart = ShoppingCart.getShopCartNum();
			if (MyUtils.isLogin(mContext)) {
				if (numberShopCart >= 1) {
					startActivityForResult(new Intent(mContext, ConfirmationOrderActivity.class).putExtra("merchant_id", getIntent().getStringExtra("id")), 35);
				}
			}else{
				if (numberShopCart >= 1) {
					ShowToast.NormalShort(mContext, "登录后创建订单");
					// Request code 100 lets onActivityResult go on to order confirmation once
					// login succeeds.
					startActivityForResult(new Intent(mContext, LoginActivity.class), 100);
				}
			}
			break;
		case R.id.shoppingcar:
			// The cart screen opens only when the total price is above zero.
			if (ShoppingCart.getShopCartPrice() > 0) {
				startActivity(new Intent(mContext,ShoppCartActivity.class));
			}
			break;
		}
	}
	
	@SuppressLint("NewApi") @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the login screen. A successful login goes straight on to order
		// confirmation for this store, as the direct path does.
		if(requestCode==100&&resultCode==MyData.Result_Finish){
			Intent intent=new Intent();
			intent.setClass(mContext, ConfirmationOrderActivity.class);
			intent.putExtra("merchant_id", getIntent().getStringExtra("id"));
			mContext.startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
}
