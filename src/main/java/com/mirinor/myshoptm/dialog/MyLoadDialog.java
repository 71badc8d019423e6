/*
 * Transparent loading dialog that spins an image while it is shown. The rotation helper is made in
 * the constructor and started in onCreate once the image view exists; stopLoad simply dismisses
 * the dialog.
 */
package com.mirinor.myshoptm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.widget.CreatRotate;

public class MyLoadDialog extends Dialog {

	private static int mTheme = R.style.MyDialog_Transparent;
	private ImageView ivLoading;
	private Context mContext;
	public CreatRotate rotate;
	
	public MyLoadDialog(Activity context) {
		super(context, mTheme);
		mContext = context;
		rotate = new CreatRotate(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my_load);

		ivLoading = (ImageView) findViewById(R.id.iv_my_dialog);

		rotate.startAnim(ivLoading);
	}
	
	public void stopLoad(){

		dismiss();
	}

}
