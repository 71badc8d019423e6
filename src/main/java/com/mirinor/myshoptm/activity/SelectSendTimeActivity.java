/*
 * Lets the user pick a delivery time from a list built at creation, and returns the chosen label
 * with result code 60. The labels come from creatTime, which reads the current hour through
 * MyUtils. A SimpleAdapter keyed on "time" binds them to the item layout.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SelectSendTimeActivity extends FinalActivity implements IBaseActivity {
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.img_right_more)
	ImageView rightMune;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.lv_time)
	ListView lvSendTime;
	private String[] arrayTime;
	private Activity mContext;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sendtime);
		init();
	}

	@Override
	public void init() {
		mContext = this;
		initBar();
		arrayTime = creatTime();
		for (int i = 0; i < arrayTime.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			System.out.println("------------>time = " + arrayTime[i]);
			map.put("time", arrayTime[i]);
			list.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(mContext, list,
				R.layout.item_send_time, new String[] { "time" },
				new int[] { R.id.tv_location });
		lvSendTime.setAdapter(adapter);
		lvSendTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				Intent data = new Intent();
				// Returns the label text itself, so the caller receives either the immediate
				// option or an hour string.
				data.putExtra("time", list.get(pos).get("time").toString());
				setResult(60, data);
				finish();
			}
		});
	}

	// first entry is "send now", followed by every full hour from the current one
	private String[] creatTime() {
		// Takes the hour as the part of MyUtils.getTime before the first colon.
		int time_h = Integer.parseInt(MyUtils.getTime().split(":")[0]);
		// One slot for the immediate option plus one per hour up to 23. For example, at hour 20
		// the length is 5: the immediate label, then 20, 21, 22 and 23.
		String[] array = new String[25 - time_h];
		for (int i = 0; i < array.length; i++) {
			if (i == 0) {
				 array[i] = "立即送出";
			} else {
				// Each hour label uses a full-width colon before 00, e.g. "20：00".
				array[i] = time_h + "：00";
				time_h++;
			}
		}
		return array;
	}

	private void initBar() {
		title.setText("选择收货时间");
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
}
