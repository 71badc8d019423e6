/*
 * Loads a merchant's comments page by page and shows them in a pull-to-refresh list. onCreate
 * calls init, which shows a loading dialog, fetches page 1 and attaches refresh and load-more
 * listeners. Each request runs LoadData on a worker thread, parses the JSON there, and hands the
 * rows to the UI thread. The list, the adapter and the pages counter are shared between the
 * callbacks and are changed only inside runOnUiThread blocks.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.adapter.MerchantCommentAdapter;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.dialog.MyLoadDialog;
import com.mirinor.myshoptm.mode.Comment;
import com.mirinor.myshoptm.utils.toast.ShowToast;
import com.mirinor.myshoptm.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家评论Activity
 * 
 */
public class MerchantCommentActivity extends FinalActivity implements IBaseActivity {
	private Activity mContext;
	@ViewInject(id=R.id.lv_merchant_comment)XListView myListView;//全部评论列表
	@ViewInject(id=R.id.view_no_order)View noComment;
	public MyLoadDialog mlDialog;
	private BaseAdapter adapter;
	private List<Comment> list = new ArrayList<Comment>();
	/**
	 * Next page to request. After page 1 returns rows it is 2, and a load-more then asks for page
	 * 2 and leaves it at 3. A refresh resets it to 1 and then advances it to 2.
	 */
	private int pages = 1;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_comment);
		
		init();
	}
	
	/**
	 * The dialog shown here is dismissed in LoadData's finally block, whatever the outcome.
	 */
	private void initListView() {
		mlDialog.show();
		LoadData(pages);
	};

	@Override
	public void init() {
		mContext = this;
		mlDialog = new MyLoadDialog(this);
		initListView();

		// 开启上拉加载
		myListView.setPullLoadEnable(true);
		// 开启下拉刷新
		myListView.setPullRefreshEnable(true);
		myListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh waits 2000 ms and then reloads page 1, which restarts the paging.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						LoadData(1);
					};
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the page after the last one that returned rows.
				LoadData(pages);
			}
		});
	}
	
	/**
	 * Fetches comments for the intent's "id" and the given page on a new thread. It updates the UI
	 * only through runOnUiThread.
	 */
	public void LoadData(final int page){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = MainGetApi.Get_Comment(getIntent().getStringExtra("id"),page+"");
					System.out.println("-------->result = "+result);
					// An empty response changes no rows; only the cleanup in finally runs.
					if (!result.equals("")) {
						JSONArray array = new JSONArray(result);
						if (array.length()>0) {
							// The list is cleared only once page 1 returns rows, so a refresh that
							// fails keeps the rows already shown.
							// Rows are parsed here and handed to the adapter's list on the UI thread.
							final List<Comment> rows = new ArrayList<Comment>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = (JSONObject)array.opt(i);
								Comment comment = new Comment();
								comment.setContent(obj.getString("message"));
								comment.setGrade(obj.getString("grade"));
								comment.setTime(obj.getString("createTime"));
								comment.setTreasure(obj.getString("orderId"));
								comment.setUserName("用户："+obj.getString("phoneNumber"));
								rows.add(comment);
							}
							
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									noComment.setVisibility(View.INVISIBLE);
									if (page==1) {
										list.clear();
										pages = 1;
									}
									list.addAll(rows);
									pages++;
									if (page==1) {
										// Page 1 builds a new adapter over the same list, while
										// later pages only notify the existing adapter.
										adapter = new MerchantCommentAdapter(mContext, list);
										myListView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								}
							});
						} else {//表明没有更多了
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// An empty array marks the end. If rows are already shown the
									// user gets a toast; otherwise the empty-state view appears.
									if (list.size()!=0) {
										ShowToast.NormalShort(mContext, "没有更多数据了");
									} else {
										noComment.setVisibility(View.VISIBLE);
									}
								}
							});
							
						}
					}
				} catch (Exception e) {
					// Any failure, including a missing JSON key, discards the partly parsed local
					// rows and shows the network-error toast.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ShowToast.NormalShort(mContext, "加载失败，请检查网络");
						}
					});
				e.printStackTrace();}
				finally {
					// This block is posted after any result block and runs after it on the UI
					// thread. It closes the dialog and stops both the refresh and load-more
					// indicators.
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

	@Override
	public void refresh(Object... param) {
		
	}
	
}
