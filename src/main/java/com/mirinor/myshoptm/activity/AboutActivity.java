/*
 * Shows the app name and the installed version on a screen whose only action is the back arrow,
 * which closes it. init runs after setContentView because it uses the injected views.
 */
package com.mirinor.myshoptm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.core.MyUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于：应用名称与版本。
 */
public class AboutActivity extends FinalActivity implements IBaseActivity {

	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.name)
	TextView tvName;
	@ViewInject(id = R.id.tv_version)
	TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		init();
	}

	@Override
	public void init() {
		title.setText("关于");
		tvName.setText(getString(R.string.app_name));
		// A failure while reading the version name is only printed and leaves the version text as
		// the layout sets it, so the screen still opens.
		try {
			tvVersion.setText("版本：" + MyUtils.getVersionName(this));
		} catch (Exception e) {
			e.printStackTrace();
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
