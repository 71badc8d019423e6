/*
 * Exercises ShoppingCart, whose state sits in two static strings: content holds
 * "id/price/count/name" lines joined by '~', and contentForSecond holds "category/count" entries.
 * Each test fills the cart through increaseShopingCart, reduceShopingCart or the direct
 * creatShopCart methods and then compares both strings with getShopCartNum and getShopCartPrice.
 */
package com.mirinor.myshoptm.core;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {
	private final ShoppingCart cart = new ShoppingCart();
	private Activity activity;

	@Before
	public void empty() {
		activity = Robolectric.buildActivity(Activity.class).get();
		// These fields are static and outlive the test instance, so without this one test's cart
		// would leak into the next.
		ShoppingCart.content = "";
		ShoppingCart.contentForSecond = "";
	}

	@Test
	public void addingCountsPricesAndCategories() {
		// The first add of an id starts a line at count 1, and the later false-flag call for the
		// same id raises it to 2.
		cart.increaseShopingCart(activity, "a/3.5", true, "c1", "苹果");
		cart.increaseShopingCart(activity, "a/3.5", false, "c1", "苹果");
		cart.increaseShopingCart(activity, "b/1", true, "c2", "香蕉");
		cart.increaseShopingCart(activity, "b/1", false, "c2", "香蕉");
		assertEquals("a/3.5/2/苹果~b/1/2/香蕉", ShoppingCart.content);
		assertEquals("c1/2~c2/2", ShoppingCart.contentForSecond);
		assertEquals(4, ShoppingCart.getShopCartNum());
		// Worked: 2 × 3.5 + 2 × 1 = 9.0, with 2 + 2 = 4 items.
		assertEquals(9.0, ShoppingCart.getShopCartPrice(), 0);
	}

	@Test
	public void reducingToZeroRemovesTheLineAndItsCategory() {
		cart.increaseShopingCart(activity, "a/0.1", true, "c1", "x");
		cart.increaseShopingCart(activity, "b/0.2", true, "c2", "y");
		cart.increaseShopingCart(activity, "b/0.2", false, "c2", "y");
		cart.reduceShopingCart(activity, "b", "c2");
		assertEquals(2, ShoppingCart.getShopCartNum());
		// Delta 0 demands exactly 0.3, while a plain double sum 0.1 + 0.2 gives
		// 0.30000000000000004, so this pins how the total is computed.
		assertEquals(0.3, ShoppingCart.getShopCartPrice(), 0);
		cart.reduceShopingCart(activity, "a", "c1");
		// A line reduced to count 0 is removed along with its category entry, not left at zero.
		assertEquals("b/0.2/1/y", ShoppingCart.content);
		assertEquals("c2/1", ShoppingCart.contentForSecond);
		cart.reduceShopingCart(activity, "b", "c2");
		assertEquals("", ShoppingCart.content);
		assertEquals(0, ShoppingCart.getShopCartNum());
	}

	@Test
	public void directCategoryAndLineEntriesAndClear() {
		cart.creatShopCartTwo("c1", "2");
		// Repeated categories add up: 2 + 3 gives "c1/5".
		cart.creatShopCartTwo("c1", "3");
		cart.creatShopCartTwo("c2", "1");
		assertEquals("c1/5~c2/1", ShoppingCart.contentForSecond);
		cart.creatShopCartThree("a/1/1/x", "1");
		assertEquals("a/1/1/x/1", ShoppingCart.content);
		MyUtils.set_Store(activity, "7");
		ShoppingCart.clearContent(activity);
		// Clearing must empty both strings and the stored current store together.
		assertEquals("", ShoppingCart.content + ShoppingCart.contentForSecond + MyUtils.get_Current_Store(activity));
		assertEquals("00", ShoppingCart.getCurrentPager());
	}
}
