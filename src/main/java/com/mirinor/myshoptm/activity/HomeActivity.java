/*
 * Hosts the three main screens as tabs and, on start, compares the server's version with the
 * installed one. The check makes a network request, so it runs on its own thread. On a mismatch it
 * stores the download address in updateUrl and posts the update dialog to the UI thread. Message 5
 * to handler then opens updateUrl with an ACTION_VIEW intent.
 */
package com.mirinor.myshoptm.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.dialog.MyDeleteDialog;
import com.mirinor.myshoptm.service.HttpConstant;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 启动页：首页、订单、我的三个标签；启动时检查新版本。
 */
public class HomeActivity extends TabActivity {

	private TabHost mTabHost;
	/** 新版本的下载地址 */
	private String updateUrl;

	/** 5: 打开新版本的地址 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
			}
		}
	};

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mTabHost = getTabHost();
		addTab("merchant", "首页", MerchantActivity.class);
		addTab("order", "订单", OrderActivity.class);
		addTab("setting", "我的", SettingActivity.class);
		checkVersion();
	}

	/**
	 * Each tab gets an indicator inflated from item_tab_merchant that carries its text. Its
	 * content is the given activity, started by an intent, and tag names the tab inside the
	 * TabHost.
	 */
	private void addTab(String tag, String text, Class<?> activity) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.item_tab_merchant, null);
		((TextView) indicator.findViewById(R.id.tab_txt)).setText(text);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator)
				.setContent(new Intent(this, activity)));
	}

	private void checkVersion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject obj = new JSONObject(MainGetApi.Get_Result(HttpConstant.Version,
							new HashMap<String, String>()));
					final String version = obj.getString("version");
					// Assigned before the dialog is posted, so the address is set by the time the
					// dialog is shown. Any difference between the version strings, older or newer,
					// counts as a new version.
					updateUrl = obj.getString("url");
					if (!version.equals(MyUtils.getVersionName(HomeActivity.this))) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new MyDeleteDialog(HomeActivity.this, "updata",
										"发现新版本" + version + "，是否更新？").show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
