/*
 * Lists the user's orders page by page in a pull-to-refresh list and opens an order's details on
 * tap. Loads are started by init, by onRestart (page 1), by pull-to-refresh (page 1 after two
 * seconds), by load-more (the next page) and by the top-right button (page 1). LoadData first
 * checks network and login, showing a status panel instead of loading if either fails. Otherwise a
 * worker thread fetches and parses the page, and the list and pages counter are then changed only
 * on the UI thread.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.adapter.OrderAdapter;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.dialog.MyLoadDialog;
import com.mirinor.myshoptm.mode.Order;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.toast.ShowToast;
import com.mirinor.myshoptm.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderActivity extends FinalActivity implements IBaseActivity {

	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.img_right_more)
	ImageView rightMune;
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.lv_order)
	XListView myListView;
	/**
	 * Status panel shared by the no-network, logged-out, no-orders and failure cases; ivStatue and
	 * tvStatue set its icon and text.
	 */
	@ViewInject(id=R.id.view_no_order)
	View nOrder;
	@ViewInject(id=R.id.iv_statue) ImageView ivStatue;
	@ViewInject(id=R.id.tv_statue) TextView tvStatue;
	private Activity mContext;
	private Intent intent;
	private List<Order> list = new ArrayList<Order>();
	public MyLoadDialog mlDialog;
	public BaseAdapter adapter;
	/**
	 * Page that the next load-more requests: a page-1 success resets it to 1 and then increments
	 * it, so load-more next asks for page 2.
	 */
	private int pages = 1;

	/**
	 * Built during construction on the UI thread, so the delayed refresh runnable runs there.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		init();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LoadData(1);
	}
	@Override
	public void init() {
		mContext = this;
		mlDialog = new MyLoadDialog(mContext);
		title.setText("订单");
		leftMenu.setVisibility(View.GONE);
		initListView();
		
		myListView.setPullLoadEnable(true);
		myListView.setPullRefreshEnable(true);
		myListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// When logged out, the pull animation is stopped here because no load will start
				// to stop it.
				if(!MyUtils.isLogin(mContext)){
					myListView.stopRefresh();
				}else
				mHandler.postDelayed(new Runnable() {

					public void run() {
						LoadData(1);
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				if(!MyUtils.isLogin(mContext)){
					myListView.stopLoadMore();
				}else
				LoadData(pages);
			}
		});
		rightMune.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LoadData never shows the dialog itself, so a caller that wants it must show it
				// first; every LoadData path dismisses it.
				mlDialog.show();
				LoadData(1);
			}
		});
	}

	private void initListView(){
		mlDialog.show();
		LoadData(pages);
	}

	public void LoadData(final int page) {
		// Checked on the calling thread before any request; either failure shows the status panel
		// and makes no request.
		if(!MyUtils.isNet(mContext)){
			ivStatue.setImageResource(R.drawable.sapi_icon_network_unavailable);
			tvStatue.setText("请检查网络");
			nOrder.setVisibility(View.VISIBLE);
			mlDialog.dismiss();
		}else if(!MyUtils.isLogin(mContext)){
			ivStatue.setImageResource(R.drawable.ic_no_order);
			tvStatue.setText("未登录");
			nOrder.setVisibility(View.VISIBLE);
			mlDialog.dismiss();
		}else{
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = MainGetApi.Get_Order(MyUtils.getUid(mContext, HttpConstant.SP_UID),page+"");
					System.out.println("-------->result = " + result);
					// A page-1 load resets the counter and clears the list, both on the UI thread, so
					// refresh replaces rows rather than appending.
					// Rows are parsed here and handed to the adapter's list on the UI thread.
					final List<Order> rows = new ArrayList<Order>();
					if (!result.equals("")) {
						JSONArray array = new JSONArray(result);
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = (JSONObject) array.opt(i);
								Order order = new Order();
								order.setCreat_time(object.getString("createTime"));
								order.setId(object.getString("orderId"));
								order.setOrder_statue(object.getString("orderStatus"));
								order.setPrice("￥" + object.getString("allPrice"));
								order.setBrandName(object.getString("storename"));
								order.setBrandPhoto(object.getString("image"));
								order.setNumber(object.getString("allMount"));
								rows.add(order);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A non-empty page hides the panel left by an earlier empty or
									// failed load.
									nOrder.setVisibility(View.INVISIBLE);
									if (page == 1) {
										list.clear();
										pages = 1;
									}
									list.addAll(rows);
									pages++;
									if (page == 1) {
										adapter = new OrderAdapter(mContext, list);
										myListView.setAdapter(adapter);
										myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
												intent = new Intent();
												intent.setClass(mContext, OrderDetailsActivity.class);
												// The clicked position is one ahead of the list
												// index, so position 1 opens list.get(0).
												intent.putExtra("order_id", list.get(position-1).getId());
												mContext.startActivity(intent);
											}

										});
									} else
										adapter.notifyDataSetChanged();
								}
							});			
						} else runOnUiThread(new Runnable() {
							public void run() {
								// An empty page 1 clears the rows, so a refresh that returns
								// nothing empties the list; the list size then picks between the
								// no-more toast and the empty panel.
								if (page == 1) {
									list.clear();
									pages = 1;
									if (adapter != null)
										adapter.notifyDataSetChanged();
								}
								if(list.size()!=0)
									ShowToast.NormalShort(mContext, "没有更多数据了哦");
								else {
									ivStatue.setImageResource(R.drawable.ic_no_order);
									tvStatue.setText("暂无订单");
									nOrder.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				} catch (Exception e) {
					// Request or parse failures show the network panel and a toast, while rows
					// already listed stay in the list.
					runOnUiThread(new Runnable() {
						public void run() {
							ivStatue.setImageResource(R.drawable.sapi_icon_network_unavailable);
							tvStatue.setText("请检查网络");
							nOrder.setVisibility(View.VISIBLE);
							ShowToast.NormalShort(mContext, "加载失败，请检查网络");
						}
					});	
					e.printStackTrace();	
				}finally{
					// Both animations are stopped because either gesture may have started this
					// load.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mlDialog.dismiss();
							myListView.stopLoadMore();
							myListView.stopRefresh();
						}
					});
				}
			}
		}).start();
	}
	}
	
	@Override
	public void refresh(Object... params) {
	}

}
