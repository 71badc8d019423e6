/*
 * Pays the order whose number arrives in the order_no extra, then asks the server to mark it paid.
 * PayService.pay runs on the UI thread, and its boolean decides the rest. false keeps the screen
 * open with a toast. true starts a worker thread that calls CHANGE_PAY_STATUE and closes the
 * screen once that call returns.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import payment.PayService;

/**
 * 支付订单：经支付服务支付，已支付时通知服务器修改支付状态后关闭。
 */
public class PayActivity extends FinalActivity implements IBaseActivity {

	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.tv_order_no)
	TextView tvOrderNo;
	private Activity mContext;
	private String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		init();
	}

	@Override
	public void init() {
		mContext = this;
		// Is null when the caller sent no order_no; it is then displayed as null and passed on as
		// is.
		orderNo = getIntent().getStringExtra("order_no");
		title.setText("支付订单");
		tvOrderNo.setText("订单号：" + orderNo);
		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void pay() {
		if (!PayService.pay(orderNo)) {
			ShowToast.NormalShort(mContext, "支付未完成，订单仍未支付");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("order", orderNo);
				try {
					// The reply is not read; reaching the next line without an exception is what
					// counts as success.
					MainGetApi.Get_Result(HttpConstant.CHANGE_PAY_STATUE, params);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ShowToast.NormalShort(mContext, "支付成功");
							finish();
						}
					});
				} catch (Exception e) {
					// A failure is only printed, and the screen stays open without a toast.
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void refresh(Object... param) {
	}
}
