/*
 * Confirmation dialog whose yes button does one of several actions chosen by the id string given
 * at construction, and whose no button only closes it. For "qkgwc" it resets the shared
 * ShoppingCart and adds the Treasure set through setValues. For "qkgwc_02" it only clears the
 * cart. For "updata" it only messages HomeActivity. Each of these actions casts the host activity
 * to the type it needs.
 */
package com.mirinor.myshoptm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.activity.HomeActivity;
import com.mirinor.myshoptm.activity.MerchantDetaileGoodsActivity;
import com.mirinor.myshoptm.activity.ShoppCartActivity;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.core.ShoppingCart;
import com.mirinor.myshoptm.mode.Treasure;

public class MyDeleteDialog extends Dialog {

	private Activity mContext;
	private static int mTheme = R.style.MyDialog;
	private Button btn_delete_yes, btn_delete_no;
	private TextView tv_delect;
	/**
	 * id selects the action on confirm; btnString is the message shown in tv_delect.
	 */
	private String id,btnString;
	private Treasure treasure;

	public MyDeleteDialog(Activity context, String id, String btnString) {
		super(context, mTheme);
		mContext = context;
		this.btnString = btnString;
		this.id = id;
	}
	public MyDeleteDialog(Context context) {
		super(context);
	}

	public MyDeleteDialog(Activity context, int theme,String id) {
		super(context, theme);
		mContext = context;
		this.id = id;
	}
	
	/**
	 * Must be called before a "qkgwc" confirm, which reads treasure's id, price, category, name
	 * and brand id.
	 */
	public void setValues(Treasure treasure){
		this.treasure = treasure;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete);

		btn_delete_yes = (Button) findViewById(R.id.btn_delete_yes);
		btn_delete_no = (Button) findViewById(R.id.btn_delete_no);
		tv_delect = (TextView) findViewById(R.id.tv_delect);

		tv_delect.setText(btnString);
		btn_delete_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The work runs on the UI thread, where the screens read the cart; the activities are
				// told to refresh through their handlers.
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Empties the cart, records the treasure's brand id through MyUtils, then
						// adds this one item as a new entry and refreshes the screen it came from.
						if (id.equals("qkgwc")) {
							ShoppingCart.clearContent(mContext);
							ShoppingCart shop = new ShoppingCart();
							MyUtils.set_Store(mContext, treasure.getBrandid());
							// Passing tid and price joined by "/" as flag makes the stored entry
							// id/price/1/name, the field order that getShopCartNum and
							// getShopCartPrice read.
							shop.increaseShopingCart(mContext, treasure.getTid()+"/"+treasure.getPrice(), true,treasure.getCategroy(),treasure.getName());
							// Any host other than MerchantDetaileGoodsActivity must implement
							// IBaseActivity for this cast.
							if (mContext instanceof MerchantDetaileGoodsActivity) {
								((MerchantDetaileGoodsActivity)mContext).mHandler.sendEmptyMessage(1);
							} else {
								((IBaseActivity) mContext).refresh();
							}
							MyDeleteDialog.this.dismiss();
						}

						// Clears the cart without adding anything; the host must be
						// ShoppCartActivity, which is sent message 1.
						if (id.equals("qkgwc_02")) {
							ShoppingCart.clearContent(mContext);
							((ShoppCartActivity)mContext).mHandler.sendEmptyMessage(1);
							MyDeleteDialog.this.dismiss();
						}
						// Leaves the cart alone and sends message 5 to the host, which must be
						// HomeActivity.
						if (id.equals("updata")) {
							((HomeActivity)mContext).handler.sendEmptyMessage(5);
							MyDeleteDialog.this.dismiss();
						}
					}
				});
			}
		});

		btn_delete_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDeleteDialog.this.dismiss();
			}
		});
	}
}
