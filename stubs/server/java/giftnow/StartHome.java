// The README's start: HomeActivity under Robolectric (the app's host here) against GiftNowServer.
// It prints the texts that the screen shows and writes a picture of it to target/home.png.
package giftnow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinor.myshoptm.activity.HomeActivity;
import com.mirinor.myshoptm.activity.MerchantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs HomeActivity against GiftNowServer with a fixed GPS fix and geocoder answer, then advances
 * the main looper in timed rounds so background results land: first until the merchant list holds
 * more than four rows, for at most 500 rounds. It then prints the non-empty texts of visible views
 * depth-first and saves the window as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartHome {

	@Test
	public void start() throws Exception {
		GiftNowServer.start();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.109445);
		fix.setLongitude(120.458398);
		LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		MerchantActivity merchants = (MerchantActivity) home.getCurrentActivity();
		Address place = new Address(Locale.CHINA);
		place.setLocality("青岛市");
		place.setFeatureName("五四广场");
		shadowOf(merchants.mLocationClient.geocoder).setFromLocation(Collections.singletonList(place));
		ListView list = (ListView) merchants.findViewById(com.mirinor.myshoptm.R.id.lv_merchant);
		for (int i = 0; i < 500 && list.getCount() <= 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		for (int i = 0; i < 20; i++) {
			// the location stand-in reports each second; the pictures arrive from their own threads
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}

		View screen = home.getWindow().getDecorView();
		for (int i = 0; i < 20; i++) {
			// the rows' pictures arrive from FinalBitmap's threads
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(screen);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/home.png");
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
