/*
 * Shows the signed-in user's name, phone and points from values stored by MyUtils, and offers a
 * password change and sign-out. The phone read here is passed to ChangePasswordActivity as the
 * phone extra. Sign-out calls MyUtils.Quit and then closes the screen.
 */
package com.mirinor.myshoptm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.service.HttpConstant;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人信息：姓名、手机号、积分；修改密码与退出登录。
 */
public class PersonalActivity extends FinalActivity implements IBaseActivity {

	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.tv_name)
	TextView tvName;
	@ViewInject(id = R.id.tv_phone)
	TextView tvPhone;
	@ViewInject(id = R.id.integral)
	TextView tvIntegral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		init();
	}

	@Override
	public void init() {
		title.setText("个人信息");
		// 积分未从服务器取回时用登录时保存的积分
		String points = getIntent().getStringExtra("grade");
		// Only a missing extra falls back to the stored value; an empty string in grade is shown
		// as it is.
		if (points == null) {
			points = MyUtils.getUid(this, HttpConstant.SP_Integral);
		}
		// Declared final so the click listener below captures the same value that is displayed.
		final String phone = MyUtils.getUid(this, HttpConstant.SP_PHONE);
		tvName.setText(MyUtils.getUsername(this));
		tvPhone.setText(phone);
		tvIntegral.setText("积分：" + points);
		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_change_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalActivity.this, ChangePasswordActivity.class).putExtra("phone", phone));
			}
		});
		findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quit runs before finish, so the previous screen resumes only after Quit has
				// returned.
				MyUtils.Quit(PersonalActivity.this);
				finish();
			}
		});
	}

	@Override
	public void refresh(Object... param) {
	}
}
