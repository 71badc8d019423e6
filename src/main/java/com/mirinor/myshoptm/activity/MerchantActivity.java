/*
 * Home screen listing merchants for the current location, with an auto-rotating banner and a
 * three-way sort bar above the list. The list is filled by LoadData, which fetches one page from
 * the server on a worker thread, parses the JSON rows into Merchant objects and hands them to the
 * UI thread. The sort choice (currentMethod), the next page number (pages) and the coordinates
 * (lat, lon, address) are shared fields. The Baidu location listener and the address picker's
 * result write the coordinates, and each later LoadData call reads them. init must inflate and set
 * up both header views before they are added to the list, and both are added before the first load
 * sets the list's adapter.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.adapter.MerchantAdapter;
import com.mirinor.myshoptm.adapter.SortAdapter;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.dialog.MyLoadDialog;
import com.mirinor.myshoptm.mode.Merchant;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.DensityUtil;
import com.mirinor.myshoptm.utils.toast.ShowToast;
import com.mirinor.myshoptm.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页 商家列表
 */


public class MerchantActivity extends FinalActivity implements View.OnClickListener{


	/// Header  /////
	private LinearLayout mCustomSpace = null;
	private ViewPager mViewPager = null;
	private Handler mHandler = new Handler();
	/**
	 * Banner entries keyed by "url_photo"; index i here matches index i in mImageViewList and
	 * mViewList.
	 */
	private List<Map<String, String>> list_banner = new ArrayList<Map<String,String>>();

	/**
	 * One prebuilt ImageView per banner, handed out by MyPagerAdapter instead of being inflated
	 * per page.
	 */
	private List<ImageView> mImageViewList = null;
	/**
	 * Indicator dots in banner order; onPageSelected switches their backgrounds.
	 */
	private List<View> mViewList = null;
	private MyPagerAdapter adapter = null;
	/**
	 * Set once the first loopPlay post is made, so DownLoad cannot start a second rotation loop.
	 */
	private boolean loopPlayState = false;

	private View headerView;
	private View headerTopView;
	//////////////////////////////////////////////////////
	@ViewInject(id=R.id.gview_top)
	GridView gViewTop;
	@ViewInject(id=R.id.img_left_menu)
	ImageView ivLeft;

	/**
	 * Pinned copy of the sort bar, shown only while the in-list copy has scrolled away.
	 */
	@ViewInject(id=R.id.v_top)
	View topView;
	private GridView gview;
	@ViewInject(id=R.id.view_no_order)
	View noMerchant;

	private static final int TAB_INDEX_DIALER = 0;

	private TextView tvAddress;
	private Activity mContext;
	/**
	 * Page requested by load-more; becomes page + 1 after any non-empty response and is unchanged
	 * after an empty or failed one.
	 */
	private int pages = 1;

	public MyLoadDialog mlDialog;

	private FinalBitmap fBitmap = null;

	//需要解析的list集合
	private List<Merchant> list_merchant = new ArrayList<Merchant>();

	/// 定位
	public LocationClient mLocationClient = null;
	public MyLocationListener myListener = new MyLocationListener();

	private XListView myListview;
	/**
	 * Null until the first non-empty response creates it in LoadData.
	 */
	private BaseAdapter merchantAdapter;

	/// 城市
	public String city;

	/**
	 * lon, lat and address come from the latest location fix or from the address picker. A
	 * non-null address makes LoadData use lon and lat instead of its fixed defaults.
	 */
	public double lon;

	public double lat;

	public String address;

	/**
	 * Sort code sent to the server: 4 distance, 3 rating, 5 sales. The default is distance.
	 */
	private int currentMethod = 4;

	private List<HashMap<String, Object>> data_list;

	/**
	 * One adapter serves both sort grids, so a selection made in either grid highlights the same
	 * cell in both.
	 */
	private SortAdapter sort_adapter;

	//图片文字
	private String[] iconName = { "距离", "评分", "销量" };


	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant);

		init();
	}
	private void init(){

		mContext = this;
		mlDialog = new MyLoadDialog(mContext);

		// Offline, the empty view is shown straight away; tapping it (view_no_order in onClick)
		// retries page 1.
		if(!MyUtils.isNet(mContext)){
			noMerchant.setVisibility(View.VISIBLE);
		}
		fBitmap = FinalBitmap.create(mContext);

		headerView = LayoutInflater.from(mContext).inflate(R.layout.header_merchant, null);
		headerTopView = LayoutInflater.from(mContext).inflate(R.layout.header_merchant_top, null);

		initPager();//广告
		gview = (GridView) headerTopView.findViewById(R.id.gview);

		initTopView();

		tvAddress = (TextView) findViewById(R.id.tv_bar_title);
		findViewById(R.id.img_right_more).setOnClickListener(this);

		tvAddress.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		noMerchant.setOnClickListener(this);
		initBaiduMap();//定位
		myListview = (XListView) findViewById(R.id.lv_merchant);
		// Two header rows come ahead of the merchant rows, which is why the item click handler in
		// LoadData subtracts an offset from the position.
		myListview.addHeaderView(headerView);
		myListview.addHeaderView(headerTopView);//添加排序
		initMerchant();

		myListview.setPullLoadEnable(true);

		myListview.setPullLoadEnable(true);
		myListview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh waits 2 seconds, then reloads page 1, which replaces the list on
				// success.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						LoadData(1, currentMethod, false, false);
					}
				}, 2000);
			}
			@Override
			public void onLoadMore() {
				// Before any load has succeeded, pages is still 1, so load-more then repeats the
				// first page.
				LoadData(pages, currentMethod, false, false);
			}
		});
		myListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Once the first visible row index reaches 2, the pinned sort bar is shown.
				// Scrolling back above that hides it, leaving only the in-list copy.
				if (firstVisibleItem>=2) {
					topView.setVisibility(View.VISIBLE);
				}else {
					topView.setVisibility(View.GONE);
				}

			}
		});

	}
	private void initTopView(){

		// Each entry holds only a "text" key, one per sort label, in the order distance, rating,
		// sales.
		data_list = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < iconName.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", iconName[i]);
			data_list.add(map);
		}

		sort_adapter = new SortAdapter(mContext, data_list);

		gViewTop.setNumColumns(3);
		gViewTop.setAdapter(sort_adapter);

		gViewTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,final int position, final long id) {

				// Grid position maps to sort code: 0→4, 1→3, 2→5. For example, tapping the third
				// cell sets currentMethod to 5 (sales).
				switch (position) {
					case 0:
						currentMethod = 4;
						break;
					case 1:
						currentMethod = 3;
						break;
					case 2:
						currentMethod = 5;
						break;
				}

				// The reload starts first and runs on a worker thread; the highlight below updates
				// at once. isTop is true only for the pinned grid, so only that path scrolls the
				// list after the load.
				upDateUI(true);

				// 用来更新点击背景的
				sort_adapter.setSeclection(position);
				sort_adapter.notifyDataSetChanged();
			}
		});

		gview.setNumColumns(3);
		gview.setAdapter(sort_adapter);

		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,final int position, final long id) {

				switch (position) {
					case 0:
						currentMethod = 4;
						break;
					case 1:
						currentMethod = 3;
						break;
					case 2:
						currentMethod = 5;
						break;
				}

				// Same mapping as the pinned grid, but isTop is false, so the list keeps its
				// scroll position after the reload.
				upDateUI(false);

				// 用来更新点击背景的
				sort_adapter.setSeclection(position);
				sort_adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Both the title and the left icon open LocationActivity with request code 10 and the
		// current city; onActivityResult handles its answer. Offline taps do nothing.
		switch (v.getId()) {
			case R.id.tv_bar_title:
				if(MyUtils.isNet(mContext)){
					startActivityForResult(new Intent(mContext,LocationActivity.class).putExtra("city", city), 10);
				}
				break;

			case R.id.img_left_menu:
				if(MyUtils.isNet(mContext)){
					startActivityForResult(new Intent(mContext,LocationActivity.class).putExtra("city", city), 10);
				}
				break;

			case R.id.img_right_more:
				if(MyUtils.isNet(mContext)){
					startActivity(new Intent(mContext,SearchActivity.class));
				}
				break;

			case R.id.view_no_order:
				mlDialog.show();
				// Retry from the empty view runs as a first load, so a fresh adapter is built.
				LoadData(1, currentMethod,false,true);
				break;
				
			default:
				break;
		}
	}

	private void initMerchant() {
		mlDialog.show();
		// isFirst is true here, so a non-empty response creates the adapter and the item click
		// listener.
		LoadData(1, currentMethod,false,true);
	}

	private void upDateUI(final boolean isTop){
		mlDialog = new MyLoadDialog(mContext);
		mlDialog.show();
		// Page 1 is requested, so a successful response clears rows loaded under the previous sort
		// before adding the new ones.
		LoadData(1,currentMethod,isTop,false);
	}

	/**
	 * @param page
	 * 页数
	 * @param method
	 * 排序方式 3评分 4距离 5销量
	 *
	 */
	private void LoadData(final int page,final int method,final boolean isTop,final boolean isFirst){

		// Network and JSON work run on a new thread, and every view change is posted back with
		// runOnUiThread. Results: a non-empty array updates the list, an empty array shows a "no
		// more data" toast, an empty string changes nothing, and any exception shows the empty
		// view. The finally block stops both list spinners and dismisses the dialog in every case.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// Fixed default coordinates, sent until address becomes non-null.
					String longitude = "120.458398";
					String latitude = "36.109445";
					// Once located, or once the user has picked an address, distances are from there.
					if (address != null) {
						longitude = lon + "";
						latitude = lat + "";
					}
					String result = MainGetApi.Get_Merchant_List(longitude, latitude, page+"", method+"");
					System.out.println("--------->result = "+result);
					if(!result.equals("")){

						JSONArray array = new JSONArray(result);

						if(array.length()>0){

							// Rows are parsed here and handed to the adapter's list on the UI thread.
							final List<Merchant> rows = new ArrayList<Merchant>();

							for (int i = 0; i < array.length(); i++) {
								// Any of these getString calls throws a JSONException if its key
								// is missing. The catch then drops the whole page, so none of its
								// rows are added.
								JSONObject obj = (JSONObject)array.opt(i);
								Merchant merchant = new Merchant();
								merchant.setName(obj.getString("name"));
								merchant.setS_volume(obj.getString("salesvolume"));
								merchant.setId(obj.getString("id"));
								merchant.setD_time(obj.getString("deliverTime"));
								merchant.setDistance(obj.getString("distance"));
								// get(...).toString() accepts lowPrice whether the server sends it
								// as a number or as a string.
								merchant.setPrice(obj.get("lowPrice").toString());
								merchant.setPhoto(obj.getString("image"));
								merchant.setLevel(obj.getString("grade"));

								rows.add(merchant);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 下一次加载更多的页数
									pages = page + 1;

									noMerchant.setVisibility(View.GONE);
									// Page 1 replaces the list; any other page appends to it.
									if(page==1){
										list_merchant.clear();
									}
									list_merchant.addAll(rows);
									// The adapter is built over list_merchant itself, so later
									// pages only need notifyDataSetChanged on the same list
									// instance.
									if (isFirst || merchantAdapter == null) {
										merchantAdapter = new MerchantAdapter(MerchantActivity.this, list_merchant);
										myListview.setAdapter(merchantAdapter);
										myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

												// Positions count the list's leading header rows, so
												// position 3 is list_merchant index 0; taps on the
												// header rows are ignored.
												if(position>=3){//要重新计算position了
													startActivity(new Intent(mContext,MerchantDetaileMainActivity.class)
															.putExtra("name",list_merchant.get(position-3).getName())
															.putExtra("id",list_merchant.get(position-3).getId()));
												}
											}
										});

									} else {
										merchantAdapter.notifyDataSetChanged();
									}
								}
							});

						}else{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ShowToast.NormalShort(mContext, "没有更多的数据了");
								}
							});

						}
					}
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							noMerchant.setVisibility(View.VISIBLE);
						}
					});

					e.printStackTrace();
				}finally{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isTop) {
								// After a reload from the pinned sort bar, the list's content is
								// shifted by -10 dp, converted to pixels.
								myListview.scrollTo(0, DensityUtil.dip2px(mContext, -10));
							}
							myListview.stopLoadMore();
							myListview.stopRefresh();
							mlDialog.dismiss();
						}
					});

				}
			}
		}).start();
	}

	/**
	 * 初始化定位
	 */
	private void initBaiduMap() {
		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		initLocation();
		mLocationClient.start();
	}

	/**
	 * 设置定位参数
	 */
	private void initLocation() {

		// Options must be set before start(). With the bd09ll coordinate type, the lat and lon
		// later sent to the server are in that system. The POI list requested here is what fills
		// address.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 可选，默认高精度
		option.setCoorType("bd09ll");
		// 可选，默认gcj02，设置返回的定位结果坐标系
		// A span of 1000 ms keeps locating repeatedly until stop() is called.
		option.setScanSpan(1000);
		// 可选，默认0，即仅定位一次，
		//设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);
		// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);
		// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true);
		// 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);
		// 可选，默认false，设置是否需要位置语义化结果，
		//可以在BDLocation.getLocationDescribe里得到，
		//结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);
		// 可选，默认false，设置是否需要POI结果，
		//可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);
		// 可选，默认true，定位SDK内部是一个service，并放到了独立进程。
		//设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);
		// 可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);
		// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		mLocationClient.setLocOption(option);
	}

	/**
	 * lat, lon and city are overwritten on every callback, whatever the result type. Only the
	 * server-error and network-exception types produce a toast.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			lat = location.getLatitude();
			lon = location.getLongitude();
			city = location.getCity();

			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				// GPS定位结果

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				// 网络定位结果


			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				// 离线定位结果

			} else if (location.getLocType() == BDLocation.TypeServerError) {
				ShowToast.NormalShort(mContext, "服务端网络定位失败");

			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				ShowToast.NormalShort(mContext, "网络不通导致定位失败，请检查网络是否通畅");

			}

			List<Poi> list = location.getPoiList();// POI的信息

			// The first callback that carries POIs sets address to the first POI's name, shows it
			// in the title and stops the client. From then on, LoadData sends lat and lon instead
			// of the defaults.
			if (list != null && !list.isEmpty()) {
				for (Poi p : list) {
					System.out.println(p.getId()+" "+p.getName()+" "+p.getRank());
				}

				address = list.get(0).getName();
				tvAddress.setText(address);

				mLocationClient.stop();
			}

		}
	}

	@Override
	protected void onDestroy() {
		// The banner loop and the location scan end with the screen.
		mHandler.removeCallbacks(loopPlay);
		mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * 打开位置选择
	 * @param view
	 */
	public void location(View view){
		// Opens the address picker with the same request code 10 as the title tap.
		startActivityForResult(new Intent(mContext,LocationActivity.class).putExtra("city", city), 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode==10){
			// Result 60 restarts location scanning; the next fix with POIs overwrites address
			// again.
			if(resultCode==60){//重启定位
				mLocationClient.start();
			}

			if(resultCode==20){//选择地址

				// Result 20 carries the chosen address and coordinates, which default to 0 if
				// absent. The list is not reloaded here; the next LoadData call uses the new
				// values.
				address = data.getStringExtra("address");
				lon = data.getDoubleExtra("lon", 0);
				lat = data.getDoubleExtra("lat", 0);

				tvAddress.setText(address);
			}

		}
	}

	public void initPager() {

		/// 广告资源
		Map<String,String> map = new HashMap<String,String>();
		// One Map object is added twice, so both banner pages point at the same image URL.
		map.put("url_photo", HttpConstant.SERVER_URL_TEXT + "images/banner_02.png");

		for (int i = 0; i < 2; i++) {
			list_banner.add(map);
		}

		mViewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
		mCustomSpace = (LinearLayout) headerView.findViewById(R.id.custom_space);
		mCustomSpace.removeAllViews();
		// The handler is replaced before DownLoad posts loopPlay, so the rotation and the refresh
		// delay both run on this handler.
		mHandler = new Handler();
		mImageViewList = new ArrayList<ImageView>();
		mViewList = new ArrayList<View>();
		adapter = new MyPagerAdapter();
		// The constructor builds the banner views synchronously; no background work is involved,
		// and the adapter is attached afterwards.
		new DownLoad();
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	private final class DownLoad {
		private String mUrl;
		private ImageView mImageView;
		public DownLoad() {
			onPostExecute();
		}
		protected void onPostExecute() {

			// The first auto-advance comes 3 seconds after page 0 is selected.
			if (!loopPlayState){
				mViewPager.setCurrentItem(0);
				mHandler.postDelayed(loopPlay, 3000);
				loopPlayState = true;
			}

			// Each banner gets an ImageView loaded by FinalBitmap and a 14×14 dot with 3-pixel
			// side margins. Every dot starts with the dot_normal background.
			for (int i = 0; i < list_banner.size(); i++) {
				ImageView iv = new ImageView(mContext);

				fBitmap.display(iv, list_banner.get(i).get("url_photo"));

				iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				iv.setOnClickListener(new ClickListener(i));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageViewList.add(iv);
				View view = new View(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
				params.setMargins(3, 0, 3, 0);
				view.setLayoutParams(params);
				view.setBackgroundResource(R.drawable.dot_normal);
				mCustomSpace.addView(view);
				mViewList.add(view);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The page object is the prebuilt ImageView itself, so isViewFromObject compares identity.
	 * instantiateItem reloads the image into that view each time it is attached.
	 */
	private final class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list_banner.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView temp = mImageViewList.get(position);
			fBitmap.display(temp, list_banner.get(position).get("url_photo"));
			container.addView(temp);

			return temp;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mImageViewList.get(position));
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	private final class ClickListener implements View.OnClickListener {

		private int mPosition;
		public ClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0, matching the page DownLoad selects first, so the first page change resets
		 * the right dot.
		 */
		private int historyPosition = 0;
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int pos, float scale, int ps) {
		}
		@Override
		public void onPageSelected(int position) {
			mViewList.get(historyPosition).setBackgroundResource(R.drawable.dot_normal);
			mViewList.get(position).setBackgroundResource(R.drawable.dot_focused);
			historyPosition = position;
		}
	}

	Runnable loopPlay = new Runnable() {

		@Override
		public void run() {
			// Advances one page and wraps from the last page to 0. With two banners the sequence
			// is 0→1→0→1…
			int position = mViewPager.getCurrentItem();
			if (position == list_banner.size() - 1){
				position = 0;
				mViewPager.setCurrentItem(position);
			}else
				mViewPager.setCurrentItem(++position);

			// The runnable reposts itself, so the loop continues until onDestroy removes it.
			mHandler.postDelayed(loopPlay, 3000);//重复执行
		}
	};

}
