/*
 * Shows the saved merchants for the user id stored under HttpConstant.SP_UID and opens a
 * merchant's detail screen when a row is tapped. onCreate sets the layout and calls init, which
 * shows the loading dialog and starts LoadData. A worker thread fetches and parses the JSON, then
 * posts the rows to the UI thread. There a page-1 call builds the adapter, and other pages only
 * notify it. The dialog is dismissed after every load, whatever the outcome.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.adapter.CollectionAdapter;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.dialog.MyLoadDialog;
import com.mirinor.myshoptm.mode.Merchant;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectActivity extends FinalActivity implements IBaseActivity{

	@ViewInject(id = R.id.img_left_menu) ImageView leftMenu;
	@ViewInject(id = R.id.img_right_more) ImageView rightMune;
	@ViewInject(id = R.id.tv_bar_title) TextView title;
	private Activity mContext;
	
	@ViewInject(id = R.id.lv_collect) ListView myListview;
	public MyLoadDialog mlDialog;
	/**
	 * Backing list given to CollectionAdapter; it is changed only inside runOnUiThread, the same
	 * thread on which the adapter and the click listener read it.
	 */
	private List<Merchant> list_merchant = new ArrayList<Merchant>();
	public CollectionAdapter merchantAdapter;

	@ViewInject(id=R.id.tv_load_again) TextView tvLoad;
	
	/**
	 * Next page number to load; it starts at 1 and is incremented on the worker thread after each
	 * non-empty result.
	 */
	private int pages = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		init();
	}

	private void initListView() {
		mlDialog.show();
		LoadData(pages);
	}

	@Override
	public void init() {
		mContext = this;
		mlDialog = new MyLoadDialog(mContext);
		title.setText("我的收藏");
		initListView();
		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void refresh(Object... params) {
	}

	/**
	 * Returns at once; the request, parsing and UI updates all happen later, and page only chooses
	 * between first-page setup and append-and-notify on the UI side.
	 */
	public void LoadData(final int page){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = MainGetApi.Get_Collection(MyUtils.getUid(mContext, HttpConstant.SP_UID),"1");
					System.out.println("--------->result = "+result);
					// An empty response skips parsing and the toast; only the finally block runs,
					// so the dialog still closes.
					if(!result.equals("")){
					JSONArray array=new JSONArray(result);
					if(array.length()>0){
						// Only a first-page load with a non-empty result clears the list; an empty
						// result keeps the old rows.
					// Rows are parsed on this worker thread and handed to the adapter's list on the
					// UI thread.
					final List<Merchant> rows = new ArrayList<Merchant>();
					for(int i = 0; i < array.length(); i++){
						// A missing key makes getString throw JSONException, which drops the whole
						// batch and shows the reload text instead.
						JSONObject obj=(JSONObject)array.opt(i);
							Merchant merchant = new Merchant();
							merchant.setName(obj.getString("name"));
							merchant.setS_volume(obj.getString("salesvolume"));
							merchant.setId(obj.getString("id"));
							merchant.setD_time(obj.getString("deliverTime"));//送货时间
							// Read with get().toString() so that a numeric lowPrice is accepted as
							// well as a string one.
							merchant.setPrice(obj.get("lowPrice").toString());//最低消费 
							merchant.setPhoto(obj.getString("image"));
							merchant.setLevel(obj.getString("grade"));
							rows.add(merchant);
					  }
						pages++;	
						runOnUiThread(new Runnable() {
							public void run() {
								if(page == 1)
									list_merchant.clear();
								list_merchant.addAll(rows);
								if(page == 1){
								// The adapter and click listener are made once, on page 1; later
								// pages rely on addAll into this same list followed by
								// notifyDataSetChanged.
								merchantAdapter = new CollectionAdapter(MyCollectActivity.this, list_merchant);
								myListview.setAdapter(merchantAdapter);
								myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										startActivity(new Intent(mContext, MerchantDetaileMainActivity.class)
										.putExtra("name", list_merchant.get(position).getName())
										.putExtra("id",   list_merchant.get(position).getId()));
									}
								});
								}else
									merchantAdapter.notifyDataSetChanged();
								tvLoad.setVisibility(View.GONE);
							}
						});
						
					}else runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ShowToast.NormalShort(mContext, "没有更多的数据了");
						}
					});
					
					
				}
				}catch (Exception e) {
					// Any failure, whether in the request or in parsing, shows the reload text and
					// keeps the rows already on screen.
					runOnUiThread(new Runnable() {
						public void run() {
							tvLoad.setVisibility(View.VISIBLE);
						}
					});
					e.printStackTrace();	
				}finally{
					runOnUiThread(new Runnable() {
						public void run() {
							mlDialog.dismiss();
						}
					});
				}
			}
		}).start();
	}
	
}
