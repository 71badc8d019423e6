/*
 * Checks that MyUtils keeps addresses as one '/'-joined string with the newest first, that an
 * index of 1 replaces the entry at that position, and that the selected index starts at 0 and can
 * be set.
 */
package com.mirinor.myshoptm.core;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	@Test
	public void addressesAreAddedFirstAndEditedInPlace() {
		MyUtils.AddAdreess(activity, "a~1~2", -1);
		MyUtils.AddAdreess(activity, "b~3~4", -1);
		assertEquals("b~3~4/a~1~2", MyUtils.getAdreess(activity));
		// Index 1 is the older entry, "a~1~2", so it is replaced while "b~3~4" stays first.
		MyUtils.AddAdreess(activity, "c~5~6", 1);
		assertEquals("b~3~4/c~5~6", MyUtils.getAdreess(activity));
		assertEquals(0, MyUtils.Get_Select_Address(activity));
		MyUtils.Set_Select_Address(activity, 1);
		assertEquals(1, MyUtils.Get_Select_Address(activity));
	}
}
