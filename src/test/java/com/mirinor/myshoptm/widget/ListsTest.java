package com.mirinor.myshoptm.widget;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirinor.myshoptm.utils.wheelview.OnWheelChangedListener;
import com.mirinor.myshoptm.utils.wheelview.OnWheelClickedListener;
import com.mirinor.myshoptm.utils.wheelview.OnWheelScrollListener;
import com.mirinor.myshoptm.utils.wheelview.WheelView;
import com.mirinor.myshoptm.utils.wheelview.adapter.WheelViewAdapter;
import com.mirinor.myshoptm.widget.xlistview.XListView;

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
	private final List<String> calls = new ArrayList<String>();

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	private void pull(XListView list, float distance) {
		touch(list, MotionEvent.ACTION_DOWN, 0);
		touch(list, MotionEvent.ACTION_MOVE, distance / 2);
		touch(list, MotionEvent.ACTION_MOVE, distance);
		touch(list, MotionEvent.ACTION_UP, distance);
	}

	@Test
	public void xListViewRefreshesOnAPullAndLoadsMoreFromItsFooter() {
		XListView list = new XListView(activity);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		assertEquals(1 + 2 + 1, list.getAdapter().getCount());
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		View footer = list.getAdapter().getView(3, null, list);
		footer.performClick();
		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick();
		assertEquals("[more]", calls.toString());
		list.stopLoadMore();
		footer.performClick();

		pull(list, 100);
		pull(list, 600);
		pull(list, 600);
		assertEquals("[more, more, refresh]", calls.toString());
		list.stopRefresh();
		list.setPullRefreshEnable(false);
		pull(list, 600);
		list.setPullRefreshEnable(true);
		pull(list, 600);
		assertEquals("[more, more, refresh, refresh]", calls.toString());
		assertEquals("正在加载...", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
	}

	@Test
	public void wheelViewHoldsItsItemAndTellsItsListeners() {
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
		assertEquals("||0|1|2|", texts(wheel));
		wheel.setCurrentItem(9);
		assertEquals(5, wheel.getCurrentItem());
		wheel.getChildAt(1).performClick();
		int item = activity.getResources().getDisplayMetrics().densityDpi * 36 / 160;
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500 + 2 * item + 1, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500 + 2 * item + 1, 0));
		assertEquals("[0>5, click4, start, 5>3, end]", calls.toString());
		assertEquals("1|2|3|4|5|", texts(wheel));
	}

	private static String texts(ViewGroup wheel) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < wheel.getChildCount(); i++) {
			out.append(((TextView) wheel.getChildAt(i)).getText()).append('|');
		}
		return out.toString();
	}
}
