/*
 * Lets the user pick a nearby place from the point-of-interest list of a Baidu location fix and
 * returns that place's name to the caller. init starts a LocationClient that asks for POI lists.
 * The first fix that carries a non-empty list fills places, shows it in the list view and stops
 * the client. A tap reads the name back from places by position, so list positions and places
 * indices must stay in step.
 */
package com.mirinor.myshoptm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.base.MyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 地图选点：列出当前位置附近的地点，选中一项以 Result_Finish 返回 location。
 */
public class BaiduMapActivity extends FinalActivity implements IBaseActivity {

	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.lv_adreess)
	ListView lvPlaces;
	LocationClient mLocationClient;
	/**
	 * Backs both the adapter and the click handler, and each map holds the single key name.
	 */
	private final List<Map<String, Object>> places = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		init();
	}

	@Override
	public void init() {
		title.setText("选择位置");
		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				setResult(MyData.Result_Finish, new Intent().putExtra("location", places.get(pos).get("name").toString()));
				finish();
			}
		});
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				List<Poi> list = location.getPoiList();
				// Fixes without POIs are ignored and the client keeps polling, so the list is
				// replaced only by a real result and never emptied.
				if (list != null && !list.isEmpty()) {
					places.clear();
					for (Poi poi : list) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", poi.getName());
						places.add(map);
					}
					lvPlaces.setAdapter(new SimpleAdapter(BaiduMapActivity.this, places, R.layout.item_send_time,
							new String[] { "name" }, new int[] { R.id.tv_location }));
					mLocationClient.stop();
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedLocationPoiList(true);
		// Asks for a fix every 1000 ms until a fix with POIs stops the client.
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stopped here as well, because the client is still running if no fix with POIs ever
		// arrived.
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {
	}
}
