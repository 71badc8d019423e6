/*
 * Loads one gift's details on a worker thread, using the Tid intent extra, and lets the user add
 * it to or remove it from the shared cart. Once the JSON arrives, five image URLs fill
 * list_banner. The UI thread then shows the text, keeps name and price, builds the banner pager,
 * and restores the count if the cart already holds this Tid. The plus and minus buttons update
 * ShoppingCart and the count label. Adding an item from a store other than the cart's opens a
 * dialog to clear the cart first. The banner advances on its own through loopPlay on mHandler
 * until onDestroy.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.core.ShoppingCart;
import com.mirinor.myshoptm.dialog.MyDeleteDialog;
import com.mirinor.myshoptm.mode.Treasure;

import java.math.BigDecimal;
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

public class TreasureDetaileActivity extends FinalActivity implements
		IBaseActivity, View.OnClickListener {

	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.img_right_more)
	ImageView rightMune;
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.tv_treasure_content)
	TextView treasureContent;
	@ViewInject(id = R.id.tv_treasure_number)
	TextView treasureNumber;
	@ViewInject(id = R.id.tv_treasure_price)
	TextView treasurePrice;
	@ViewInject(id = R.id.tv_treasure_title)
	TextView treasureTitle;
	@ViewInject(id = R.id.tv_number)
	TextView tv_selete_number;
	@ViewInject(id = R.id.star_ratingbar)
	RatingBar treasureStar;
	@ViewInject(id = R.id.btn_increase)
	TextView tv_increase;
	@ViewInject(id = R.id.btn_reduce)
	TextView tv_reduce;

	/**
	 * Used for adding and removing; reads of the cart contents go through the static
	 * ShoppingCart.content instead.
	 */
	private ShoppingCart shop = new ShoppingCart();
	private Activity mContext;
	private String cID;
	private String tID;
	private String sID;
	private String name;
	private BigDecimal bg;
	private String price;
	private FinalBitmap finalBitmap;

	/**
	 * Makes sure loopPlay is scheduled only once for this activity.
	 */
	private boolean loopPlayState = false;
	private List<ImageView> mImageViewList = null;
	private List<View> mViewList = null;
	private Handler mHandler;
	private ViewPager mViewPager = null;
	private BannerAdapter adapter = null;
	private LinearLayout mCustomSpace = null;

	/**
	 * Filled on the worker thread before runOnUiThread, one map with key "pic" per entry of
	 * images.
	 */
	public List<Map<String, Object>> list_banner = new ArrayList<Map<String, Object>>();
	/**
	 * JSON keys read from the gift object for the banner URLs; their order sets the page order.
	 */
	private String[] images = { "image1", "image2", "image3", "image4",
			"image5" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_treasure);
		init();
	}

	@Override
	public void init() {

		mContext = this;
		finalBitmap = FinalBitmap.create(mContext);
		title.setText("商品简介");
		leftMenu.setOnClickListener(this);
		// Tid keys both the detail request and the cart entries, Cid is passed to the cart, and
		// Sid is compared with the saved current store.
		tID = getIntent().getStringExtra("Tid");
		cID = getIntent().getStringExtra("Cid");
		sID = getIntent().getStringExtra("Sid");
		loadData();
		tv_increase.setOnClickListener(this);
		tv_reduce.setOnClickListener(this);
	}

	private void loadData() {

		new Thread(new Runnable() {
			public void run() {

				try {
					// Network call, kept off the main thread by the surrounding Thread.
					String result = MainGetApi.Get_Treasure_Detail(tID);
					System.out.println("----->result = " + result);
					// An empty reply skips the whole update, leaving the screen without data and
					// price null, so + adds nothing.
					if (!result.equals("")) {
						final JSONArray array = new JSONArray(result);
						// Only the first element is used. If the array is empty this is null, and
						// the exception from getString is caught by the outer catch, so no UI
						// update happens.
						final JSONObject obj = (JSONObject) array.opt(0);

						// A missing image key throws here, before anything is posted, so the whole
						// screen stays empty.
						for (int i = 0; i < images.length; i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("pic", obj.getString(images[i]));
							list_banner.add(map);
						}

						// Views may only be touched on the UI thread, so the text, the pager and
						// the cart state are applied here.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {

									initPager();

									treasureContent.setText(obj
											.getString("message"));
									treasureNumber.setText("月售："
											+ obj.getString("sellNumber"));
									treasurePrice.setText("￥"
											+ obj.getString("price"));
									treasureTitle.setText(obj
											.getString("giftname"));
									name = obj.getString("giftname"); // 购物车商品名称
									price = obj.getString("price"); // 商品价格

									// Field 0 of each cart entry is the tid and field 2 its count.
									// For example, content "12/8.0/3/Soap~" with tID "12" shows 3
									// and reveals the reduce button.
									String[] array = ShoppingCart.content
											.split("~");
									for (int i = 0; i < array.length; i++) {
										if (array[i].split("/")[0]
												.equals(tID)) {
											tv_reduce.setVisibility(View.VISIBLE);
											tv_selete_number
													.setVisibility(View.VISIBLE);
											tv_selete_number.setText(array[i]
													.split("/")[2]);
											break;
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The cart now holds this one item (MyDeleteDialog "qkgwc"); may be called off the main thread.
	 */
	@Override
	public void refresh(Object... params) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_reduce.setVisibility(View.VISIBLE);
				tv_selete_number.setVisibility(View.VISIBLE);
				tv_selete_number.setText("1");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left_menu:
			finish();
			break;
		case R.id.btn_increase: {// 增加
			// Until the gift has loaded its price is unknown, and nothing can be added.
			if (price == null)
				break;
			// All three must hold: a saved store that differs from this gift's store, and a
			// non-empty cart. The Treasure built below carries this item into the dialog so it can
			// be added once the cart is cleared.
			if (!(sID.equals(MyUtils.get_Current_Store(mContext)))
					&& !(MyUtils.get_Current_Store(mContext).equals(""))
					&& !ShoppingCart.content.equals("")) {
				// 商家不同
				MyDeleteDialog myDialog = new MyDeleteDialog(mContext, "qkgwc",
						"您的购物车中有其他商家的商品，清空购物车才可以添加该商品，确定要清空吗？");// 弹出清空购物车选择框
				Treasure treasure = new Treasure();
				treasure.setTid(tID);
				treasure.setPrice(price);
				treasure.setCategroy(cID);
				treasure.setName(name);
				treasure.setBrandid(sID);
				myDialog.setValues(treasure);
				myDialog.show();
				return;
			} else if (MyUtils.get_Current_Store(mContext).equals("") || ShoppingCart.content.equals("")) {
				// The first item added to an empty cart binds the cart to this item's store.
				MyUtils.set_Store(mContext, sID);
			}
			// The next count comes from the label, which must hold an integer. A label of 2 gives
			// "3" with isnew false; only a label of 0 gives 1 and isnew true, marking a new cart
			// entry.
			String num = Integer.parseInt(tv_selete_number.getText().toString())
					+ 1 + "";
			boolean isnew = Integer.parseInt(num) > 1 ? false : true;
			// The cart entry key is the tid and the price joined by "/".
			shop.increaseShopingCart(mContext, tID + "/" + price, isnew, cID,
					name);
			bg = new BigDecimal(Double.parseDouble(price));

			tv_reduce.setVisibility(View.VISIBLE);
			tv_selete_number.setVisibility(View.VISIBLE);
			tv_selete_number.setText(num);
		}

			break;
		case R.id.btn_reduce: {// 减少
			// The cart changes first; when the count reaches 0, the minus button and the number
			// are hidden again.
			shop.reduceShopingCart(mContext, tID, cID);
			bg = new BigDecimal(Double.parseDouble(price));

			int num = Integer.parseInt(tv_selete_number.getText().toString()) - 1;
			if (num == 0) {
				tv_reduce.setVisibility(View.GONE);
				tv_selete_number.setVisibility(View.GONE);
			}
			tv_selete_number.setText(num + "");
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Called on the UI thread after list_banner is filled. The DownLoad constructor runs straight
	 * away, so the handler, lists and adapter must exist before it.
	 */
	public void initPager() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mCustomSpace = (LinearLayout) findViewById(R.id.custom_space);

		mHandler = new Handler();

		mImageViewList = new ArrayList<ImageView>();
		mViewList = new ArrayList<View>();

		adapter = new BannerAdapter();
		// Passes no URL; the constructor just calls onPostExecute synchronously to build the pages
		// and dots.
		new DownLoad(null);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 页卡切换监听
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Index of the dot currently marked focused, so it can be reset when another page is
		 * selected.
		 */
		private int historyPosition = 0;

		@Override
		public void onPageSelected(int position) {

			// mViewList holds one dot per banner entry, so the page position indexes both lists.
			mViewList.get(historyPosition).setBackgroundResource(
					R.drawable.dot_normal);
			mViewList.get(position).setBackgroundResource(
					R.drawable.dot_focused);
			historyPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	@Override
	protected void onDestroy() {
		// The banner loop, started once the gift has loaded, ends with the screen.
		if (mHandler != null)
			mHandler.removeCallbacks(loopPlay);
		super.onDestroy();
	}

	/**
	 * Advances one page and wraps from the last page back to 0, then reschedules itself every 50
	 * seconds until onDestroy removes it.
	 */
	Runnable loopPlay = new Runnable() {
		@Override
		public void run() {
			int index = mViewPager.getCurrentItem();
			// With five banners, index 4 wraps to 0; any other index moves forward by one.
			if (index == list_banner.size() - 1) {
				index = 0;
				mViewPager.setCurrentItem(index);
			} else {
				mViewPager.setCurrentItem(++index);
			}
			mHandler.postDelayed(loopPlay, 50000);
		}
	};

	private final class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list_banner.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the prebuilt ImageViews in mImageViewList, looked up by position and
			// detached here rather than discarded.
			container.removeView(mImageViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView temp = mImageViewList.get(position);
			// The image is requested again each time the page is instantiated.
			finalBitmap.display(temp, list_banner.get(position).get("pic")
					.toString());
			container.addView(temp);
			return temp;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the ImageView itself.
			return arg0 == arg1;
		}
	}

	private final class ClickListener implements View.OnClickListener {
		private int mPosition;

		public ClickListener() {
		}

		public ClickListener(int position) {
			mPosition = position;
		}

		public void onClick(View v) {
			if (v instanceof ImageView) {

			}
		}
	}

	private final class DownLoad {
		private String mUrl;
		private ImageView mImageView;

		public DownLoad(String url) {
			mUrl = url;
			onPostExecute();
		}

		/**
		 * Builds one full-size ImageView and one 14×14 dot for each banner entry, then notifies
		 * the adapter so getCount and the views agree.
		 */
		protected void onPostExecute() {
			// Starts at page 0 and schedules the first loopPlay; the flag stops a second schedule.
			if (!loopPlayState) {
				mViewPager.setCurrentItem(0);
				mHandler.postDelayed(loopPlay, 50000);
				loopPlayState = true;
			}
			for (int i = 0; i < list_banner.size(); i++) {
				ImageView imageView = new ImageView(mContext);
				System.out.println("---->i = "
						+ list_banner.get(i).get("pic").toString());
				finalBitmap.display(imageView, list_banner.get(i).get("pic")
						.toString());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));

				imageView.setOnClickListener(new ClickListener(i));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mImageViewList.add(imageView);

				View view = new View(mContext);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						14, 14);
				layoutParams.setMargins(3, 0, 3, 0);
				view.setLayoutParams(layoutParams);
				view.setBackgroundResource(R.drawable.dot_normal);
				mCustomSpace.addView(view);
				mViewList.add(view);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
