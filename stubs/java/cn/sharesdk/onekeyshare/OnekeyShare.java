// Stand-in for ShareSDK's OnekeyShare (a social sharing service, not served by any registry here).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;
import java.util.Map;

/** Keeps what it is given; show hands the title, text and link to Android's share chooser. */
public class OnekeyShare {
	private final Map<String, String> fields = new HashMap<String, String>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		fields.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		fields.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		fields.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		fields.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		fields.put("url", url);
	}

	public void setComment(String comment) {
		fields.put("comment", comment);
	}

	public void setSite(String site) {
		fields.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		fields.put("siteUrl", siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, fields.get("title"))
				.putExtra(Intent.EXTRA_TEXT, fields.get("text") + " " + fields.get("url"));
		context.startActivity(Intent.createChooser(send, fields.get("title")));
	}
}
