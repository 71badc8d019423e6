/*
 * Lets the user pick an address by name through the platform Geocoder, or ask for a new location
 * fix. The search runs the geocoder on a worker thread because the lookup can block. It hands the
 * result back to the UI thread, which alone touches addresses and the list view. The rows are
 * built from addresses in the same order, so a tapped position indexes addresses directly. The
 * caller's city arrives as the city extra and is only displayed.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 位置选择：显示当前城市；重新定位返回 60；输入地址查找后选中一项返回 20（address、lon、lat）。
 */
public class LocationActivity extends FinalActivity implements IBaseActivity {

	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.tv_city)
	TextView tvCity;
	@ViewInject(id = R.id.edt_search)
	EditText edtSearch;
	@ViewInject(id = R.id.lv_adreess)
	ListView lvAddress;
	private Activity mContext;
	/**
	 * Matches the rows shown in lvAddress one for one, and is replaced only on the UI thread.
	 */
	private final List<Address> addresses = new ArrayList<Address>();
	Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		init();
	}

	@Override
	public void init() {
		mContext = this;
		geocoder = new Geocoder(mContext);
		title.setText("选择地址");
		tvCity.setText("当前城市：" + getIntent().getStringExtra("city"));
		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_relocate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(60);
				finish();
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(edtSearch.getText().toString());
			}
		});
		lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Address address = addresses.get(pos);
				setResult(20, new Intent().putExtra("address", address.getAddressLine(0))
						.putExtra("lon", address.getLongitude()).putExtra("lat", address.getLatitude()));
				finish();
			}
		});
	}

	private void search(final String text) {
		// Only the exact empty string is refused, so text made of spaces still goes to the
		// geocoder.
		if (text.equals("")) {
			ShowToast.NormalShort(mContext, "请输入地址");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Address> found = new ArrayList<Address>();
				try {
					// Returns at most 10 matches. An IOException leaves found empty, which the UI
					// step then reports as not found.
					List<Address> result = geocoder.getFromLocationName(text, 10);
					if (result != null) {
						found.addAll(result);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Replaced in the same UI step that sets the new adapter, so the rows and
						// addresses never get out of step.
						addresses.clear();
						addresses.addAll(found);
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						for (Address address : addresses) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("address", address.getAddressLine(0));
							list.add(map);
						}
						// The adapter is still replaced when the list is empty, which clears the
						// rows of an earlier search.
						if (list.isEmpty()) {
							ShowToast.NormalShort(mContext, "没有找到该地址");
						}
						lvAddress.setAdapter(new SimpleAdapter(mContext, list, R.layout.item_send_time,
								new String[] { "address" }, new int[] { R.id.tv_location }));
					}
				});
			}
		}).start();
	}

	@Override
	public void refresh(Object... param) {
	}
}
