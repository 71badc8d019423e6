/*
 * Message dialog with one button that closes both the dialog and the screen behind it. The title
 * and button text come from the constructor and are applied in onCreate; the constructors that
 * take no strings leave both null.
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

public class MyNormalDialog extends Dialog {

	private static int mTheme = R.style.MyDialog;

	private Context mContext;
	private Button btn_dialog;
	private TextView tv_dialog;
	private String title, btnString;

	public MyNormalDialog(Context context, String title, String btnString,
			int theme) {
		super(context, theme);
		// Kept as a Context but cast to Activity on click, so it must be an Activity.
		mContext = context;
		this.title = title;
		this.btnString = btnString;
	}

	public MyNormalDialog(Context context, String title, String btnString) {
		super(context, mTheme);
		mContext = context;
		this.title = title;
		this.btnString = btnString;
	}

	public MyNormalDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public MyNormalDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my_normal);

		btn_dialog = (Button) findViewById(R.id.btn_my_dialog);
		tv_dialog = (TextView) findViewById(R.id.tv_my_dialog);

		tv_dialog.setText(title);
		btn_dialog.setText(btnString);

		btn_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first and then finishes the host activity, so confirming always leaves
				// the current screen.
				MyNormalDialog.this.dismiss();
				((Activity) mContext).finish();
			}
		});
	}

}
