/*
 * Offers one-call message helpers: a MyToast with duration value 2000, a long system Toast, and
 * three AppMsg banners centered on screen that differ only in their color resource.
 */
package com.mirinor.myshoptm.utils.toast;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.widget.colortoast.AppMsg;

public class ShowToast {
	 /**
     * 輸出MyToast
     * @param context
     * @param text
     */
    public static void NormalShort(Context context, String text) {
    	MyToast.makeText(context, text, 2000).show();
    }
    
    public static void NormalLong(Context context, String text) {
    	Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
    
	/**
	 * These banners take an Activity rather than any Context, so only code holding an Activity can
	 * show them; 3 * 1000 is the display time given to the AppMsg style.
	 */
	public static void RedShort(Activity context , String msg){
        AppMsg.Style style = new AppMsg.Style(3 * 1000, R.color.alert);
        AppMsg.makeText(context, msg, style).setLayoutGravity(Gravity.CENTER)
                .show();
	}
    
	public static void YellowShort (Activity context , String msg) {
        AppMsg.Style style = new AppMsg.Style(3 * 1000, R.color.confirm);
        AppMsg.makeText(context, msg, style).setLayoutGravity(Gravity.CENTER)
                .show();
	}
    
	public static void GreenShort (Activity context, String msg) {
        AppMsg.Style style = new AppMsg.Style(3 * 1000, R.color.info);
        AppMsg.makeText(context, msg, style).setLayoutGravity(Gravity.CENTER)
                .show();
	}
}
