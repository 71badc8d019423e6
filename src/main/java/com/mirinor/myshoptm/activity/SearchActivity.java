/*
 * Runs a keyword product search: the search button or one of three sort tabs reads the text box,
 * shows a loading dialog and calls LoadData with the current sort code. LoadData fetches and
 * parses rows on a worker thread, then hands them to mHandler. mHandler either swaps them into the
 * shared list and binds a fresh SearchAdapter, or shows a no-match toast and clears the list view.
 * The dialog is dismissed on the UI thread after every fetch, whether it succeeded or failed.
 * Tapping a result opens the merchant detail screen with that row's store id.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.adapter.SearchAdapter;
import com.mirinor.myshoptm.adapter.SortAdapter;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.dialog.MyLoadDialog;
import com.mirinor.myshoptm.mode.Treasure;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends FinalActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	@ViewInject(id = R.id.img_left_menu)
	ImageView ivBack;
	@ViewInject(id = R.id.tv_right_more)
	TextView tvSearch;
	/**
	 * The bar title view is bound as the search input, so the layout must give this id an editable
	 * view.
	 */
	@ViewInject(id = R.id.tv_bar_title)
	EditText editText;
	public ListView listView;
	public Intent intent;
	public String url;
	public Activity mContext;
	private GridView gview;
	private List<HashMap<String, Object>> data_list;
	private SortAdapter sort_adapter;
	private SearchAdapter adapter;
	public MyLoadDialog mlDialog;
	public int mPosition;
	/**
	 * Sent as the page number; no shown code changes it, so every search asks for page 1.
	 */
	public int pages = 1;
	public String id, id_name;
	public List<Treasure> list = new ArrayList<Treasure>();
	/**
	 * Sort code sent with each search; it starts at 4, which the search button uses until a sort
	 * tab is tapped. After a tap, the tab's code also sticks for later button searches.
	 */
	private int currentMethod = 4;
	private String[] iconName = { "距离", "销量", "价格" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Runs after setContentView because FinalActivity only fills the injected fields once the
		// layout is set.
		init();
	}

	private void init() {
		mContext = this;
		mlDialog = new MyLoadDialog(mContext);
		ivBack.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_search_treasure);
		gview = (GridView) findViewById(R.id.gview);
		initSortView();
		listView.setOnItemClickListener(this);
	}

	private void initSortView() {
		data_list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < iconName.length; i++) {
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", iconName[i]);
			data_list.add(map);
		}
		sort_adapter = new SortAdapter(mContext, data_list);
		// Three columns so the three sort labels sit in one row.
		gview.setNumColumns(3);
		gview.setAdapter(sort_adapter);
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				String content = editText.getText().toString();
				// With empty text no request is made and the highlighted tab does not move.
				if (content.equals("")) {
					ShowToast.NormalShort(mContext, "请输入您需要搜素的字符");
				} else {
					// map the selected sort tab to the server's sort method code
					switch (pos) {
					// For example, tapping the first tab sends code 2, the second sends 1 and the
					// third sends 3.
					case 0:
						currentMethod = 2;
						break;
					case 1:
						currentMethod = 1;
						break;
					case 2:
						currentMethod = 3;
						break;
					}
					mlDialog.show();
					// The highlight moves only when a search actually starts.
					sort_adapter.setSeclection(pos);
					sort_adapter.notifyDataSetChanged();
					LoadData(content, currentMethod);
				}

			}
		});
	}

	/**
	 * Parses the rows on a worker thread; message 1 replaces the shared list with them and shows it
	 * in the same step on the UI thread.
	 */
	private void LoadData(final String content, final int method) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocking network call, so it must stay off the UI thread; the page and sort
					// code are sent as strings.
					String result = MainGetApi
							.Treasure_Search(content, "120.123", "36.789",
									pages + "", method + "");
					System.out.println("------>result = " + result);
					// An empty result counts as no match and gives message 2.
					JSONArray array = result.equals("") ? new JSONArray() : new JSONArray(result);
					if (array.length() > 0) {
						// Rows are parsed here and handed to the adapter's list on the UI thread.
						final List<Treasure> rows = new ArrayList<Treasure>();
						for (int i = 0; i < array.length(); i++) {
							Treasure treasure = new Treasure();
							JSONObject object = (JSONObject) array.opt(i);
							// Any missing key throws, and the whole search is dropped with no
							// message sent; the list keeps the last search.
							treasure.setName(object.getString("giftName"));
							treasure.setPrice(object.getString("price"));
							treasure.setStoreName(object.getString("storeName"));
							treasure.setBrandid(object.getString("storeId"));
							treasure.setPhoto_url(object
									.getString("storeImage"));
							treasure.setDistance(object
									.getString("distance"));
							treasure.setNumber(object.getString("sellNumber"));
							rows.add(treasure);
						}
						// The parsed rows travel as the message object, so the shared list is only
						// touched on the UI thread.
						mHandler.obtainMessage(1, rows).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success, no match and failure alike, so the dialog does not stay
					// open after a fetch.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mlDialog.dismiss();
						}
					});
				}
			}
		}).start();
	}

	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Clearing and refilling keeps the same list instance that onItemClick indexes
				// into.
				list.clear();
				list.addAll((List<Treasure>) msg.obj);
				adapter = new SearchAdapter(mContext, list);
				listView.setAdapter(adapter);
				break;
			case 2:
				ShowToast.NormalShort(mContext, "没有匹配商品");
				// Removing the adapter empties the screen; the list field still holds the old
				// rows, but none can be tapped.
				listView.setAdapter(null);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left_menu:
			finish();
			break;
		case R.id.tv_right_more:
			mlDialog = new MyLoadDialog(mContext);
			String content = editText.getText().toString();
			if (!content.equals("")) {
				mlDialog.show();
				LoadData(content, currentMethod);
			} else {
				ShowToast.NormalShort(mContext, "请输入您需要搜素的字符");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position matches the list index because the adapter was built over this same list.
		startActivity(new Intent(mContext, MerchantDetaileMainActivity.class)
				.putExtra("id", list.get(position).getBrandid()));
	}
}
