/*
 * Drives a WheelView inside a Robolectric Activity, using a six-item adapter of TextViews and
 * listeners that record changes, clicks and scroll start and end into calls. It checks which rows
 * are shown, how an out-of-range setCurrentItem is clamped, a click on a shown row, and a touch
 * drag of just over two row heights, comparing the recorded events in order at the end.
 */
package com.mirinor.myshoptm.widget;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirinor.myshoptm.utils.wheelview.OnWheelChangedListener;
import com.mirinor.myshoptm.utils.wheelview.OnWheelClickedListener;
import com.mirinor.myshoptm.utils.wheelview.OnWheelScrollListener;
import com.mirinor.myshoptm.utils.wheelview.WheelView;
import com.mirinor.myshoptm.utils.wheelview.adapter.WheelViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Each listener appends one entry here, so the final string checks both which events fired and
	 * their order.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Test
	public void wheelViewHoldsItsItemAndTellsItsListeners() {
		// Six items, so the last valid index is 5.
		final List<String> items = Arrays.asList("0", "1", "2", "3", "4", "5");
		WheelView wheel = new WheelView(activity);
		activity.setContentView(wheel);
		wheel.setViewAdapter(new WheelViewAdapter() {
			@Override
			public View getItem(int index, View convertView, ViewGroup parent) {
				TextView view = new TextView(activity);
				view.setText(items.get(index));
				return view;
			}

			@Override
			public int getItemsCount() {
				return items.size();
			}

			@Override
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return new TextView(activity);
			}

			// The data never changes in this test, so observers are not kept.
			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
			}
		});
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				calls.add(oldValue + ">" + newValue);
			}
		});
		wheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView w, int itemIndex) {
				calls.add("click" + itemIndex);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView w) {
				calls.add("start");
			}

			@Override
			public void onScrollingFinished(WheelView w) {
				calls.add("end");
			}
		});
		// Five rows are expected: two blank ones from getEmptyItem above item 0, then items 0 to
		// 2.
		assertEquals("||0|1|2|", texts(wheel));
		// 9 is past the last index, so it is expected to be clamped to 5, and the change listener
		// records "0>5".
		wheel.setCurrentItem(9);
		assertEquals(5, wheel.getCurrentItem());
		// With 5 current, child 1 is expected to be item 4, which the click listener records as
		// "click4".
		wheel.getChildAt(1).performClick();
		// Pixel height of one 36dp row, in integer arithmetic: at 160 dpi this is 36, at 240 dpi
		// it is 240 × 36 / 160 = 54.
		int item = activity.getResources().getDisplayMetrics().densityDpi * 36 / 160;
		// A downward drag of two rows plus one pixel is expected to move the current item from 5
		// to 3, with "start" before the change and "end" after ACTION_UP.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500 + 2 * item + 1, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500 + 2 * item + 1, 0));
		assertEquals("[0>5, click4, start, 5>3, end]", calls.toString());
		// With 3 current, two items are shown above it and two below.
		assertEquals("1|2|3|4|5|", texts(wheel));
	}

	/**
	 * Joins each child's text in child order, ending every entry with '|'; a child that is not a
	 * TextView would throw a ClassCastException.
	 */
	private static String texts(ViewGroup wheel) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < wheel.getChildCount(); i++) {
			out.append(((TextView) wheel.getChildAt(i)).getText()).append('|');
		}
		return out.toString();
	}
}
