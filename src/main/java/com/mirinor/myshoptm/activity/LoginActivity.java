/*
 * Signs the user in with phone and password and returns Result_Finish to the caller on success.
 * login checks both fields locally, then sends them from a worker thread. The reply is read as a
 * JSON array whose first object is the user. That user's fields are stored through MyUtils.Login
 * on the UI thread before the screen closes. Failures come back to the UI thread as toasts: the
 * server's own error name for an ApiException, and a network message for anything else.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.ApiException;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.base.MyData;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机号密码登录，成功后保存用户并以 Result_Finish 返回。
 */
public class LoginActivity extends FinalActivity implements IBaseActivity {

	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.edt_username)
	EditText edtPhone;
	@ViewInject(id = R.id.edt_password)
	EditText edtPassword;
	@ViewInject(id = R.id.btn_login)
	Button btnLogin;
	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	@Override
	public void init() {
		mContext = this;
		title.setText("登录");
		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		final String phone = edtPhone.getText().toString();
		final String password = edtPassword.getText().toString();
		if (phone.equals("") || password.equals("")) {
			ShowToast.NormalShort(mContext, "手机号和密码不能为空");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phone);
				params.put("password", password);
				try {
					// An empty array, or a reply that is not a JSON array, throws here and ends in
					// the generic network toast.
					final JSONObject user = new JSONArray(MainGetApi.Get_Result(HttpConstant.LOGIN_URL, params)).getJSONObject(0);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// Each of id, name, points, isVip and phone must be present. A
								// missing key throws, and that exception is only printed, so the
								// screen stays open with no toast.
								MyUtils.Login(mContext, user.getString("id"), user.getString("name"),
										user.getString("points"), user.getString("isVip"), user.getString("phone"));
								ShowToast.NormalShort(mContext, "登录成功");
								setResult(MyData.Result_Finish);
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (final ApiException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ShowToast.NormalShort(mContext, e.getErrorName());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ShowToast.NormalShort(mContext, "登录失败，请检查网络");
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
