/*
 * Checks two platform pieces under Robolectric. The first is the network-generation lookup, tested
 * against a simulated active network. The second is AuthManager's delivery of a result to the
 * listener registered under its key, on the thread of the looper it was given.
 */
package com.mirinor.myshoptm;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;

import com.baidu.location.h.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AuthListener;
import unnamed.AuthManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	@Test
	public void networkTypesMapToGenerationsUnlessWifiIsUp() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// While a mobile network is active, the test expects each passed type to give its own
		// label, and a type outside the expected set to give unknown.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		assertEquals("2G", d.a(TelephonyManager.NETWORK_TYPE_EDGE));
		assertEquals("3G", d.a(TelephonyManager.NETWORK_TYPE_HSPAP));
		assertEquals("4G", d.a(TelephonyManager.NETWORK_TYPE_LTE));
		assertEquals("unknown", d.a(TelephonyManager.NETWORK_TYPE_NR));
		// Once Wi-Fi is the active network, the expected answer is WIFI even for an LTE type.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("WIFI", d.a(TelephonyManager.NETWORK_TYPE_LTE));
	}

	@Test
	public void anAuthResultReachesItsListenerOnTheLoopersThread() throws Exception {
		HandlerThread thread = new HandlerThread("auth");
		thread.start();
		final List<String> got = new ArrayList<String>();
		final CountDownLatch done = new CountDownLatch(1);
		AuthManager manager = new AuthManager(thread.getLooper());
		manager.addListener("weibo", new AuthListener() {
			@Override
			public void onAuthResult(int code, String result) {
				got.add(code + " " + result + " " + Thread.currentThread().getName());
				done.countDown();
			}
		});
		// No listener is registered under this key, so the assertion below expects this result to
		// reach nothing.
		manager.sendResult("nobody", 1, "lost");
		manager.sendResult("weibo", 200, "token");
		// Runs the messages queued on the background looper; the latch then waits for the listener
		// call on that thread.
		shadowOf(thread.getLooper()).idle();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// The thread name in the recorded text shows that the call ran on the looper's thread,
		// named auth.
		assertEquals("[200 token auth]", got.toString());
		thread.quit();
	}
}
