/*
 * Drives HomeActivity to check that each of its three tabs hosts its own screen. It also checks
 * that a newer version on the server raises a prompt whose yes button opens the download link.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirinor.myshoptm.AppTestBase;
import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.dialog.MyDeleteDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

	@Test
	public void startShowsThreeTabsEachWithItsScreen() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TabHost tabs = home.getTabHost();
		assertEquals(3, tabs.getTabWidget().getTabCount());
		// texts joins each visible, non-empty label with a trailing bar, which is why the string
		// ends with |.
		assertEquals("首页|订单|我的|", texts(tabs.getTabWidget()));
		assertTrue(home.getCurrentActivity() instanceof MerchantActivity);
		tabs.setCurrentTab(1);
		assertTrue(home.getCurrentActivity() instanceof OrderActivity);
		tabs.setCurrentTab(2);
		assertTrue(home.getCurrentActivity() instanceof SettingActivity);
	}

	@Test
	public void aNewVersionOnTheServerIsOfferedAndYesOpensIt() throws Exception {
		server.setVersion("2.0");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The prompt comes after work off the main thread, so the test polls until the dialog
		// appears.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDeleteDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.tv_delect)).getText().toString().contains("2.0"));
		dialog.findViewById(R.id.btn_delete_yes).performClick();
		waitFor(() -> !dialog.isShowing());
		// Yes is expected to dismiss the dialog and start a view intent for the server's download
		// path.
		Intent open = shadowOf((Activity) home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1/download/myshop.apk", open.getDataString());
	}
}
