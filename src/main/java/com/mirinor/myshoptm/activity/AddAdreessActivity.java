/*
 * Screen for entering a new address or editing a stored one, picked by the "add" extra, which
 * defaults to add mode when missing. In edit mode it reads the stored string from
 * MyUtils.getAdreess and splits it into "/"-separated entries of the form address~name~phone. It
 * then fills the fields from the entry at the "index" extra. The address button opens
 * BaiduMapActivity, and a Result_Finish reply writes the picked location into it. Completing saves
 * "address~name~phone" through MyUtils.AddAdreess and closes the screen.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.base.MyData;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AddAdreessActivity extends FinalActivity implements IBaseActivity {

	@ViewInject(id = R.id.compelet)
	TextView btnCompelet;
	@ViewInject(id = R.id.edt_name)
	EditText edtName;
	@ViewInject(id = R.id.edt_phonenumber)
	EditText edtPhone;
	@ViewInject(id = R.id.edt_address)
	Button edtAddress;
	@ViewInject(id = R.id.edt_address_02)
	EditText edtAddressDetaile;

	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.img_right_more)
	ImageView rightMune;
	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_adreess);
		init();
	}

	@Override
	public void init() {
		// mContext has to be set before initBar, because initBar passes it to MyUtils.getAdreess.
		mContext = this;
		initBar();

		btnCompelet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str_name = edtName.getText().toString();
				String str_phone = edtPhone.getText().toString();
				// The saved address joins the map-picked text and the detail field with no
				// separator. When editing, initBar puts the whole stored address back into the
				// button only, so the detail field starts empty.
				String str_address = edtAddress.getText().toString()
						+ edtAddressDetaile.getText().toString();
				// Because the address is a concatenation, it counts as empty only when both the
				// button text and the detail field are empty.
				if(str_address.equals("") || str_name.equals("") || str_phone.equals("")){
					ShowToast.NormalShort(mContext, "请完善信息");
				}else {
					// Add mode passes -1 to AddAdreess, and edit mode passes the index of the
					// edited entry.
					if(getIntent().getBooleanExtra("add", true)){
						MyUtils.AddAdreess(mContext, str_address + "~" + str_name + "~"
								+ str_phone,-1);
					}else {
						MyUtils.AddAdreess(mContext, str_address + "~" + str_name + "~"
								+ str_phone,getIntent().getIntExtra("index", 0));
					}
					finish();
				}
			}
		});
		edtAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext,
						BaiduMapActivity.class), 100);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; the request code 100 is not compared.
		if (resultCode == MyData.Result_Finish) {
			edtAddress.setText(data.getStringExtra("location"));
		}
	}

	private void initBar() {
		if (getIntent().getBooleanExtra("add", true)) {
			title.setText("新增地址");
		} else {
			title.setText("编辑地址");
			// Example: with a stored string "a1~n1~p1/a2~n2~p2" and index 1, the fields get name
			// n2, address a2 and phone p2.
			String[] adreess = MyUtils.getAdreess(mContext).split("/");
			int index = getIntent().getIntExtra("index", 0);
			edtName.setText(adreess[index].split("~")[1]);
			edtAddress.setText(adreess[index].split("~")[0]);
			edtPhone.setText(adreess[index].split("~")[2]);
		}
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
