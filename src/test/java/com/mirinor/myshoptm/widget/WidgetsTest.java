/*
 * Checks the app's toasts and coloured bars, its three dialogs, the CreatRotate animation helper,
 * FontUtil, NetChecker and Logger inside a Robolectric Activity. Toast text is read through
 * ShadowToast, bars are found as the newest child of the content view, and log entries are read
 * through ShadowLog. JUnit builds a new test instance per method, so each test gets its own
 * Activity.
 */
package com.mirinor.myshoptm.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.dialog.MyDeleteDialog;
import com.mirinor.myshoptm.dialog.MyLoadDialog;
import com.mirinor.myshoptm.dialog.MyNormalDialog;
import com.mirinor.myshoptm.utils.FontUtil;
import com.mirinor.myshoptm.utils.Logger;
import com.mirinor.myshoptm.utils.NetChecker;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Takes the last child of the content view as the bar just shown; this holds only while each
	 * bar is added at the end, and a non-TextView there would throw.
	 */
	private TextView lastBar() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return (TextView) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void toastsAndColouredBarsShowTheirTextForTheirTime() {
		ShowToast.NormalShort(activity, "短");
		assertEquals("短", ShadowToast.getTextOfLatestToast());
		ShowToast.NormalLong(activity, "长");
		assertEquals("长", ShadowToast.getTextOfLatestToast());
		// Indexed to the loop below: red uses alert, yellow uses confirm and green uses info.
		int[] colours = { R.color.alert, R.color.confirm, R.color.info };
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				ShowToast.RedShort(activity, "红");
			} else if (i == 1) {
				ShowToast.YellowShort(activity, "黄");
			} else {
				ShowToast.GreenShort(activity, "绿");
			}
			// The cast requires each bar's background to be a plain ColorDrawable, and its colour
			// must match the resource.
			assertEquals(activity.getResources().getColor(colours[i]), ((ColorDrawable) lastBar().getBackground()).getColor());
		}
		assertEquals("绿", lastBar().getText().toString());
		// Moves the main looper's clock on by 3000 ms, so posted removals run; every bar must be
		// gone by then, leaving the content view empty.
		ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void theDialogsShowTheirTextAndTheirButtonsAct() {
		MyLoadDialog load = new MyLoadDialog(activity);
		load.show();
		assertTrue(load.rotate.isAnim());
		assertEquals(View.VISIBLE, load.findViewById(R.id.iv_my_dialog).getVisibility());
		// stopLoad is expected to dismiss the dialog as well as stop the spin.
		load.stopLoad();
		assertFalse(load.isShowing());

		MyDeleteDialog ask = new MyDeleteDialog(activity, "qkgwc_02", "确定吗？");
		ask.show();
		assertEquals("确定吗？", ((TextView) ask.findViewById(R.id.tv_delect)).getText().toString());
		// The "no" button must close the dialog.
		ask.findViewById(R.id.btn_delete_no).performClick();
		assertFalse(ask.isShowing());

		MyNormalDialog note = new MyNormalDialog(activity, "提示", "好的");
		note.show();
		assertEquals("好的", ((TextView) note.findViewById(R.id.btn_my_dialog)).getText().toString());
		// The single button must close the dialog and also finish the Activity that hosts it.
		note.findViewById(R.id.btn_my_dialog).performClick();
		assertFalse(note.isShowing());
		assertTrue(activity.isFinishing());

		// A fresh host is needed because the first Activity is already finishing; this checks that
		// the one-argument constructor also finishes its host.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyNormalDialog plain = new MyNormalDialog(host);
		plain.show();
		plain.findViewById(R.id.btn_my_dialog).performClick();
		assertTrue(host.isFinishing());
	}

	@Test
	public void rotationStartsAndStops() {
		ImageView view = new ImageView(activity);
		// Starting from GONE shows that startAnim itself makes the view visible.
		view.setVisibility(View.GONE);
		CreatRotate rotate = new CreatRotate(activity);
		rotate.startAnim(view);
		assertTrue(rotate.isAnim());
		assertEquals(View.VISIBLE, view.getVisibility());
		assertNotNull(view.getAnimation());
		rotate.stopAnim(view);
		assertFalse(rotate.isAnim());
		// stopAnim leaves the view INVISIBLE rather than GONE, so it still takes up layout space.
		assertEquals(View.INVISIBLE, view.getVisibility());
		// startScale must attach an animation even after stopAnim.
		rotate.startScale(view);
		assertNotNull(view.getAnimation());
	}

	@Test
	public void fontColourNetworkCheckAndLogs() {
		SpannableString red = FontUtil.assignFontColor("注意");
		// The span is read over both characters and must be pure red.
		assertEquals(Color.RED, red.getSpans(0, 2, ForegroundColorSpan.class)[0].getForegroundColor());
		// Expects true under Robolectric's default connectivity, which reports an active network.
		assertTrue(NetChecker.checkNetWorkStatus(activity));
		Logger.e(this, "出错");
		Logger.i("tag", "信息");
		// The second-to-last entry comes from Logger.e, whose tag is expected to be built from
		// this object's simple class name; the last entry, from Logger.i, must be at INFO level.
		assertEquals("verbose   WidgetsTest", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 2).tag);
		assertEquals(Log.INFO, ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).type);
	}
}
