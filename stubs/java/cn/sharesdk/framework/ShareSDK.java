// Stand-in for ShareSDK (a social sharing service, not served by any registry here).
package cn.sharesdk.framework;

import android.content.Context;

/** Nothing to set up: sharing goes through Android's share chooser. */
public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
