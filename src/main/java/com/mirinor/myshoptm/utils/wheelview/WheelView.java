/*
 * A vertical LinearLayout that rebuilds a fixed column of rows around currentItem instead of
 * scrolling pixel by pixel. rebuild runs after every change of adapter, data or current item, and
 * replaces all child views each time. Drags move currentItem in whole steps through
 * setCurrentItem, which tells the changed listeners. The data observer keeps currentItem in range
 * when the item count shrinks.
 */
package com.mirinor.myshoptm.utils.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirinor.myshoptm.utils.DensityUtil;
import com.mirinor.myshoptm.utils.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that shows the items of its adapter around the current item, which sits in the middle.
 * Dragging scrolls it one item per item height; a tap on an item reports that item.
 */
public class WheelView extends LinearLayout {

	private static final int ITEM_HEIGHT_DP = 36;
	/**
	 * The pixel height of each row, fixed at construction, and the unit for both drag steps and
	 * the drag threshold.
	 */
	private final int itemHeight;
	private WheelViewAdapter viewAdapter;
	private static final int VISIBLE_ITEMS = 5;
	private int currentItem;
	private float lastY;
	/**
	 * The drag distance not yet turned into a step; it is positive when the finger moves up.
	 */
	private float scrolled;
	private boolean scrolling;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Clamps to the last item when the list shrinks; for example, current 9 with 3 items
			// moves to 2. rebuild follows in every case, because setCurrentItem only rebuilds when
			// the index changes.
			setCurrentItem(Math.min(currentItem, Math.max(getItemsCount() - 1, 0)));
			rebuild();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		itemHeight = DensityUtil.dip2px(context, ITEM_HEIGHT_DP);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Reset without calling any listener, so swapping the adapter is not reported as a change.
		currentItem = 0;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item at index, kept within the items, and tells the changed listeners. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no items, the index stays where it is and no listener is told.
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** Lays out VISIBLE_ITEMS rows, the current item in the middle and empty rows past either end. */
	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int half = VISIBLE_ITEMS / 2;
		// half is 2, so current 0 gives indices -2 to 2: two empty rows above, then items 0 to 2.
		for (int index = currentItem - half; index <= currentItem + half; index++) {
			final int item = index;
			View view = index >= 0 && index < getItemsCount()
					? viewAdapter.getItem(index, null, this) : viewAdapter.getEmptyItem(null, this);
			view.setBackgroundColor(index == currentItem ? Color.rgb(255, 236, 210) : Color.TRANSPARENT);
			if (view instanceof android.widget.TextView) {
				((android.widget.TextView) view).setGravity(Gravity.CENTER);
			}
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
			// Empty rows get no click listener, so taps on them are not reported.
			if (item >= 0 && item < getItemsCount()) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (OnWheelClickedListener listener : clickingListeners) {
							listener.onItemClicked(WheelView.this, item);
						}
					}
				});
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 拖动交给滚动处理，轻点留给行的点击
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Reset here as well, because when a row takes the down event, onTouchEvent only sees
			// the later moves.
			lastY = event.getY();
			scrolled = 0;
		}
		// Intercepts only moves longer than a quarter row, for example 9 px with 36 px rows, so
		// shorter jitter still reaches the row's click listener.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) > itemHeight / 4f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrolled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrolled += lastY - event.getY();
			lastY = event.getY();
			// The cast truncates toward zero, so the leftover keeps its sign. Moving 80 px up with
			// 36 px rows gives 2 steps and leaves 8 px toward the next step.
			int steps = (int) (scrolled / itemHeight);
			if (steps != 0) {
				scrolled -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			break;
		// Up, cancel and any other action end a scroll that is in progress.
		default:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}
}
