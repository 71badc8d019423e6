// Stand-in for MobTools (ShareSDK's helper library, not served by any registry here).
package com.mob.tools.utils;

import android.content.Context;

public class R {
	/** dp to pixels at the screen's density, rounded. */
	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
