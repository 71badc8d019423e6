/*
 * Hosts a store's screens as tabs. The goods and comment tabs are added at once in onCreate, each
 * launched with the store id from this activity's intent, and the introduction tab is added later,
 * once a worker thread has loaded the store details. That load also sets the title to the store
 * name and the favourite icon from isCollect, after which isCollection holds the state as "1" or
 * "0". Tapping the favourite icon flips isCollection and sends the new value in the background.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @describe 商家详情-TabHost容器 含商品评论
 * 
 */
public class MerchantDetaileMainActivity extends TabActivity implements TabHost.OnTabChangeListener ,android.view.View.OnClickListener {
	/**
	 * Index of the first tab added, which is the goods tab because of the call order in onCreate.
	 */
	private final static int TAB_INDEX_DIALER = 0;
	private TabHost mTabHost;
	private Context mContext;
	private TextView tvTitle;
	private ImageView ivBack,ivCollect;
	/**
	 * Favourite state as the server's string, "1" or "0". It stays "1" until the details load.
	 */
	private String isCollection="1",storeName="";
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mContext=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_merchant_main);
		ivBack=(ImageView) findViewById(R.id.img_left_menu);
		ivCollect=(ImageView) findViewById(R.id.img_right_more);
		tvTitle=(TextView)findViewById(R.id.tv_bar_title);
		// The passed name is shown until the loaded store name replaces it.
		tvTitle.setText(getIntent().getStringExtra("name"));
		
		ivBack.setOnClickListener(this);
		ivCollect.setOnClickListener(this);
		mTabHost = getTabHost();
		mTabHost.setOnTabChangedListener(this);
		// Goods is added first so it becomes tab 0, the one setCurrentTab selects.
		setupGoodsTab();
		setupCommentTab();
		setupContentTab();
		setCurrentTab(intent);
	}
	
	/**
	 * 商家评论
	 */
	private void setupCommentTab() {
		View view_personal = LayoutInflater.from(this).inflate(R.layout.item_tab_merchant, null);
		Intent intent = new Intent();
		intent.putExtra("id", getIntent().getStringExtra("id"));
		intent.setClass(this, MerchantCommentActivity.class);
		((TextView) view_personal.findViewById(R.id.tab_txt)).setText("评论");
		mTabHost.addTab(mTabHost.newTabSpec("comment").setIndicator(view_personal).setContent(intent));
	}
	
	/**
	 * 商家菜单
	 */
	private void setupGoodsTab() {
		View view_personal = LayoutInflater.from(this).inflate(R.layout.item_tab_merchant, null);
		Intent intent = new Intent();
		intent.putExtra("id", getIntent().getStringExtra("id"));
		intent.setClass(this, MerchantDetaileGoodsActivity.class);
		((TextView) view_personal.findViewById(R.id.tab_txt)).setText("商家菜单");
		mTabHost.addTab(mTabHost.newTabSpec("goods").setIndicator(view_personal).setContent(intent));
	}
	
	/**
	 * 商家简介
	 */
	private void setupContentTab() {
		new Thread(new Runnable() {
			@Override public void run() {
				try {
					// Sends the store id and the saved user id. An empty reply or any exception
					// leaves out the introduction tab and keeps the passed title.
					String result = MainGetApi.Get_Merchant_Detailes(getIntent().getStringExtra("id"), MyUtils.getUid(MerchantDetaileMainActivity.this, HttpConstant.SP_UID));
					System.out.println("----------->result = " + result);
					if (!result.equals("")) {
						JSONArray mjsonArray = new JSONArray(result);
						final JSONObject obj = (JSONObject) mjsonArray.opt(0);
						final String collect = obj.getString("isCollect");
						storeName=obj.getString("name");
						runOnUiThread(new Runnable() {
							@Override public void run() {
								// Set here, on the UI thread, where the favourite tap reads and flips it.
								isCollection = collect;
								// With "1" the on icon is set only for a logged-in user. Any other
								// value sets the selected icon.
								if(isCollection.equals("1")){
									if(MyUtils.isLogin(MerchantDetaileMainActivity.this))
									ivCollect.setBackgroundResource(R.drawable.icon_fav_on_2);
								}else{
									ivCollect.setBackgroundResource(R.drawable.icon_fav_selected);
								}
								tvTitle.setText(storeName);
								
								View view_personal = LayoutInflater.from(MerchantDetaileMainActivity.this).inflate(R.layout.item_tab_merchant, null);
								Intent intent = new Intent();
								intent.putExtra("id", getIntent().getStringExtra("id"));
								intent.setClass(MerchantDetaileMainActivity.this, MerchantDetaileContentActivity.class);
								((TextView) view_personal.findViewById(R.id.tab_txt)).setText("商家简介");
								mTabHost.addTab(mTabHost.newTabSpec("content").setIndicator(view_personal).setContent(intent));
							}
						});
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	private void setCurrentTab(final Intent intent) {
		// Closes the options menu of whichever child activity is current before switching.
		final Activity current = getLocalActivityManager().getActivity(mTabHost.getCurrentTabTag());
		if (current != null) {
			current.closeOptionsMenu();
		}
		intent.putExtra("", true);
		final String intentClassName = intent.getComponent().getClassName();
		final String currentClassName = this.getClass().getName();
		// Selects tab 0 only when the intent names this class and was not relaunched from history.
		// The intent must carry a component, or getClassName has nothing to read.
		if (currentClassName.equals(intentClassName) && ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)) {
			mTabHost.setCurrentTab(TAB_INDEX_DIALER);
		}
	}
	
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left_menu:
			finish();
			break;
		case R.id.img_right_more:
			// When not logged in, the tap only shows a toast and leaves the state unchanged.
			if(!MyUtils.isLogin(this)){
				ShowToast.NormalShort(mContext, "登录后享受更多功能");
				return;
			}
			// "1" becomes "0" with the selected icon and "0" becomes "1" with the on icon, the
			// same pairing used when the details load. The icon changes before the request,
			// whatever the server replies.
			if(isCollection.equals("1")){
				ivCollect.setBackgroundResource(R.drawable.icon_fav_selected);
				isCollection="0";
			}else{
				ivCollect.setBackgroundResource(R.drawable.icon_fav_on_2);
				isCollection="1";
			}
			// The new value is taken now, so a fast second tap can't change what this request posts.
			final String collect = isCollection;
			new Thread(new Runnable() {
				@Override public void run() {
					try {
						String result=MainGetApi.Collect(MyUtils.getUid((Activity) mContext, HttpConstant.SP_UID), getIntent().getStringExtra("id"), collect);
						System.out.println("---------->result = "+result);
						if(!result.equals("")){
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}).start();
			break;
		}
	}
	
	/** 当切换到某个Tab之后调用此方法，保证还原Activity的生命周期 */
	@Override
	public void onTabChanged(String tabId) {
		// Calls onWindowFocusChanged(true) on the child activity registered under tabId, if that
		// activity exists yet.
		final Activity current = getLocalActivityManager().getActivity(tabId);
		if (current != null) {
			current.onWindowFocusChanged(true);
		}
	}
	
}
