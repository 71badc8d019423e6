/*
 * Shows a toast for a custom time by making it with LENGTH_LONG and cancelling it on the main
 * looper after duration milliseconds. A duration longer than the long toast time cannot make it
 * stay longer.
 */
package com.mirinor.myshoptm.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that stays for the given number of milliseconds.
 */
public class MyToast {
	private final Toast toast;
	private final int duration;

	private MyToast(Toast toast, int duration) {
		this.toast = toast;
		this.duration = duration;
	}

	public static MyToast makeText(Context context, CharSequence text, int duration) {
		return new MyToast(Toast.makeText(context, text, Toast.LENGTH_LONG), duration);
	}

	public void show() {
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}
}
