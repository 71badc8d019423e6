/*
 * Shows saved delivery addresses and, when opened for choosing, returns the tapped one to the
 * caller. The list is built only when a stored address string exists, and it is rebuilt in
 * onRestart so an address added through the add button appears on return. A tap records the index
 * with MyUtils and finishes with result code 100.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.adapter.AddressAdapter;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MyUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SelectAdreessActivity extends FinalActivity implements
		IBaseActivity, AdapterView.OnItemClickListener {
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.tv_right_more)
	TextView rightMune;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.lv_adreess)
	ListView myListView;
	@ViewInject(id = R.id.add_adreess)
	View btnAdd;
	private BaseAdapter adapter;
	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_adreess);
		init();
	}

	public void selectAddress(View v) {

	}

	@Override
	public void init() {
		mContext = this;
		initBar();
		initListView();
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, AddAdreessActivity.class)
						.putExtra("add", true));
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the adapter on return so addresses added meanwhile are listed.
		initListView();
	}

	private void initListView() {
		// With no stored address the list gets no adapter and stays empty.
		if (!MyUtils.getAdreess(mContext).equals("")) {
			adapter = new AddressAdapter(mContext);
			myListView.setAdapter(adapter);
			// The extra defaults to true, so callers must pass false, as the settings screen does,
			// to show addresses without making them selectable.
			if (getIntent().getBooleanExtra("clicked", true)) {
				myListView.setOnItemClickListener(this);
			}
		}

	}

	private void initBar() {
		title.setText("选择收货地址");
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
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent data = new Intent();
		// The index goes back as a string under "index" and is also saved through MyUtils.
		data.putExtra("index", pos + "");
		MyUtils.Set_Select_Address(mContext, pos);
		setResult(100, data);
		finish();
	}

}
