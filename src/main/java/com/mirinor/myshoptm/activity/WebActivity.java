/*
 * Shows the page named by the "url" intent extra in a WebView under a header with a back icon and
 * the fixed title "活动". JavaScript is enabled, and file access is allowed but not from file URLs.
 * Links open inside the same WebView. The back key and the back icon both finish the screen with a
 * slide animation. Coming back to the activity after it was stopped closes it.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;

public class WebActivity extends Activity {
	private ImageView ivBack;
	private ImageView ivRight;
	private TextView tvTitle;
	private WebView myWeb;
	private Intent intent;

	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_web);
		init();
	}

	/**
	 * onRestart runs when the stopped activity comes back to the front, so leaving it and
	 * returning ends it.
	 */
	protected void onRestart() {
		super.onRestart();
		this.finish();
	}

	/**
	 * Returning true consumes the back key, so the default back handling does not also run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mContext.finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private void init() {

		mContext = this;

		myWeb = (WebView) findViewById(R.id.main_webview);
		ivBack = (ImageView) findViewById(R.id.img_left_menu);
		ivBack.setBackgroundResource(R.drawable.bt_back);
		ivRight = (ImageView) findViewById(R.id.img_right_more);
		ivRight.setVisibility(View.INVISIBLE);

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mContext.finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		tvTitle = (TextView) findViewById(R.id.tv_bar_title);
		myWeb.getSettings().setJavaScriptEnabled(true);
		myWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = myWeb.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setBuiltInZoomControls(true);
		// Returning false lets the WebView load every link itself instead of handing it to another
		// app.
		myWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		intent = getIntent();
		myWeb.loadUrl(intent.getStringExtra("url"));
		tvTitle.setText("活动");
	}
}
