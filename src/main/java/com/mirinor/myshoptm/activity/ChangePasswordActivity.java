/*
 * Lets the user set a new password, with the phone field filled from the "phone" extra. complete
 * checks that the password is not empty and is at least 6 characters. It then calls
 * MainGetApi.Change_PassWord on a new thread, passing the stored phone and uid read through
 * MyUtils.getUid. It parses the JSON reply and sends toasts and finish back to the UI thread with
 * runOnUiThread.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity  extends FinalActivity implements IBaseActivity {

	@ViewInject(id = R.id.edt_username)
	EditText edtPhone;
	@ViewInject(id = R.id.edt_password)
	EditText edtPassword;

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
		setContentView(R.layout.activity_password);
		init();
	}

	@Override
	public void init() {
		mContext = this;
		edtPhone.setText(getIntent().getStringExtra("phone"));
		initBar();
		findViewById(R.id.btn_compelet).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				complete();
			}
		});
	}

	public void complete() {
		if(edtPassword.getText().toString().equals("")){
			ShowToast.NormalShort(mContext, "新密码不能为空");
		}else if(edtPassword.getText().toString().length() < 6){
			ShowToast.NormalShort(mContext, "新密码不能小于6位数");
		}else {
			// The network call runs off the main thread; every toast and finish is posted back
			// with runOnUiThread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The phone sent is the one stored under SP_PHONE, not the text in
						// edtPhone.
						String result = MainGetApi.Change_PassWord( 
								edtPassword.getText().toString(), 
								MyUtils.getUid(mContext, HttpConstant.SP_PHONE), MyUtils.getUid(mContext, HttpConstant.SP_UID));
						System.out.println("-------->result = " + result);
						// An empty reply shows no toast and leaves the screen open.
						if(!result.equals("")){
							// The reply is expected to be a JSON array whose first element is an
							// object; an empty array throws here and counts as a failure.
							final JSONObject object = new JSONArray(result).getJSONObject(0);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									try {
									// Only "1" in the "statue" field counts as success; any other
									// value shows the network-failure message.
									if(object.getString("statue").equals("1")){
										ShowToast.NormalShort(mContext, "重置成功");
										finish();
									}else {
										ShowToast.NormalShort(mContext, "重置失败，请检查网络");
									}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ShowToast.NormalShort(mContext, "重置失败，请检查网络");
							}
						});
					}
				}
			}).start();
		}
	}

	private void initBar() {
			title.setText("更改密码");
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
