/*
 * Builds the personal page: a header with nickname, points, avatar and VIP badge, a three-item
 * menu, a share button and a placeholder points-shop entry. initPresonal fills the header from
 * stored login data and, when logged in and online, refreshes the points from the server on a
 * worker thread. It runs on creation and again in onRestart, so changes made in the login or
 * profile screens show on return. Header taps open login when logged out, and menu entries need
 * login or else show a toast. showShare configures and shows the ShareSDK one-key share panel.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends FinalActivity {
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.img_right_more)
	ImageView rightMune;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	private ListView menuListView;
	private TextView tvIntegral;
	private Intent intent;
	private ImageView ivPhoto, ivVip;
	private String uIntegral, phoneNumber;
	private Button tvNickName;
	private String[] menuContent = { "我的收藏", "我的优惠券", "收货地址" };
	/**
	 * Paired with menuContent by index, so both arrays must keep the same length and order.
	 */
	private int[] menuImage = { R.drawable.mine_main_favorite_normal1,
			R.drawable.mine_main_lucky_money_normal2,
			R.drawable.mine_main_unreceive_normal6 };
	private Activity mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		init();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initPresonal();
	}

	private void init() {
		tvNickName = (Button) findViewById(R.id.nickname);
		tvIntegral = (TextView) findViewById(R.id.integral);
		ivVip = (ImageView) findViewById(R.id.iv_isvip);
		ivPhoto = (ImageView) findViewById(R.id.headmark);
		title.setText("我的");
		initPresonal();
		tvIntegral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!MyUtils.isLogin(mContext)) {
					// Request code 80 is used for every launch here; onActivityResult adds
					// nothing, and the header is refreshed by onRestart instead.
					startActivityForResult(new Intent(mContext,
							LoginActivity.class), 80);
				}

			}
		});
		tvNickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!MyUtils.isLogin(mContext)) {
					startActivityForResult(new Intent(mContext,
							LoginActivity.class), 80);
				}
			}
		});
		ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyUtils.isLogin(mContext)) {
					startActivityForResult(
							new Intent(mContext, PersonalActivity.class)
									.putExtra("grade", uIntegral), 80);
				} else {
					startActivityForResult(new Intent(mContext,
							LoginActivity.class), 80);
				}
			}
		});
		rightMune.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(
						new Intent(mContext, AboutActivity.class), 80);
			}
		});
		findViewById(R.id.jifen_shop).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowToast.NormalShort(mContext, "敬请期待");
					}
				});
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		menuListView = (ListView) findViewById(R.id.lv_menu);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < menuContent.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("content", menuContent[i]);
			map.put("image", menuImage[i]);
			list.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(mContext, list,
				R.layout.item_menu, new String[] { "content", "image" },
				new int[] { R.id.tv_item_shop_name, R.id.iv_setting });
		menuListView.setAdapter(adapter);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				switch (pos) {
				case 0:
					if (MyUtils.isLogin(mContext)) {
						startActivity(new Intent(mContext,
								MyCollectActivity.class));
					} else {
						ShowToast.NormalShort(mContext, "登录之后使用更多功能");
					}
					break;
				case 1:
					if (MyUtils.isLogin(mContext)) {
						startActivity(new Intent(mContext,
								CouponsActivity.class));
					} else {
						ShowToast.NormalShort(mContext, "登录之后使用更多功能");
					}
					break;
				case 2:
					if (MyUtils.isLogin(mContext)) {
						// Passes false so the address list opens for viewing only, without
						// returning a selection.
						startActivity(new Intent(mContext,
								SelectAdreessActivity.class).putExtra(
								"clicked", false));
					} else {
						ShowToast.NormalShort(mContext, "登录之后使用更多功能");
					}
					break;
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void initPresonal() {
		// When offline only a toast is shown, and the header keeps whatever it already displayed.
		if (!MyUtils.isNet(mContext)) {
			ShowToast.NormalShort(mContext, "加载失败，请检查网络");
		} else {
			if (MyUtils.isLogin(mContext)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						// The user id is read from stored data under the SP_UID key.
						params.put("userId", MyUtils.getUid(mContext,
								HttpConstant.SP_UID));
						try {
							final String result = MainGetApi.Get_Result(
									HttpConstant.GET_PERSONAL_URL, params);
							// Parsing happens on the UI thread. The response must be a JSON array
							// whose first object has a points key; otherwise the exception is only
							// printed and the text stays as it was.
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										JSONObject obj = new JSONArray(
												result).getJSONObject(0);
										// An empty points string is shown as 0, but the raw empty
										// string is still stored in uIntegral.
										if (obj.getString("points").equals("")) {
											tvIntegral.setText("积分：0");
										} else {
											tvIntegral.setText("积分："
													+ obj.getString("points"));
										}
										uIntegral = obj.getString("points");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				// These cached values appear at once. The server value posted above replaces the
				// points text later, because that runnable is queued behind this method on the UI
				// thread.
				tvNickName.setText(MyUtils.getUsername(mContext));
				// Reads the cached points through getUid with the points key.
				tvIntegral.setText("积分："
						+ MyUtils.getUid(mContext, HttpConstant.SP_Integral));
			} else {
				tvNickName.setText("未登录");
				tvIntegral.setText("点击登陆");
				// The VIP badge is hidden in the logged-out state.
				ivVip.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void showShare() {
		// The SDK is initialised each time the share button is pressed, before the panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle("分分达");
		oks.setTitleUrl("http://baidu.com");
		oks.setText("分分达购物平台");
		oks.setImageUrl("http://203.0.113.10/images/icon2.png");
		oks.setUrl("http://sharesdk.cn");
		oks.setComment("赞一个");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				// Share errors are only printed; completion does nothing, and cancelling shows a
				// toast.
				System.out.println("------->error = " + throwable.toString());
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
			}

			@Override
			public void onCancel(Platform platform, int action) {
				ShowToast.NormalShort(mContext, "取消分享");
			}
		});
		// 启动分享GUI
		oks.show(this);
	}
}
