/*
 * A popup for picking a delivery slot with a date wheel of seven days and an hour wheel, starting
 * from the time passed to the constructor. Both wheels read shared lists. days is fixed at
 * construction. hours is refilled in place whenever the date wheel changes, and hourAdapter then
 * tells the hour wheel to rebuild. The confirm button casts the host to ConfirmationOrderActivity,
 * so the popup must be created from that activity.
 */
package com.mirinor.myshoptm.utils;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.activity.ConfirmationOrderActivity;
import com.mirinor.myshoptm.utils.wheelview.OnWheelChangedListener;
import com.mirinor.myshoptm.utils.wheelview.WheelView;
import com.mirinor.myshoptm.utils.wheelview.adapter.WheelViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 送达时间选择：日期与整点两个滚轮，从给定时刻起选；确定后把所选时间作为 ConfirmationOrderActivity
 * mHandler 的消息 2 发出。
 */
public class DatePickerPopWindow extends PopupWindow {

	private static final int DAYS = 7;
	private final Activity mContext;
	private final Calendar start = Calendar.getInstance();
	private final List<String> days = new ArrayList<String>();
	private final List<String> hours = new ArrayList<String>();
	/**
	 * Created once and kept for the hour wheel; fillHours changes its list in place, so the same
	 * adapter sees the new hours.
	 */
	private final TextAdapter hourAdapter = new TextAdapter(hours);
	private final WheelView wvDay, wvHour;

	/** now: 当前时刻，格式 yyyyMMddHHmmss */
	public DatePickerPopWindow(Activity context, String now) {
		super(context);
		mContext = context;
		try {
			// A now that does not match the pattern fails at once as an IllegalArgumentException
			// carrying the bad text. SimpleDateFormat is lenient by default, so out-of-range
			// fields such as hour 25 roll over instead of failing.
			start.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(now));
		} catch (ParseException e) {
			throw new IllegalArgumentException(now, e);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.popup_date_picker, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar day = (Calendar) start.clone();
		// Day 0 is the start date itself. Calendar carries over into the next month, so starting
		// on the 30th of a 31-day month gives the 30th, the 31st, then the 1st to the 5th.
		for (int i = 0; i < DAYS; i++) {
			days.add(dayFormat.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		wvDay = (WheelView) view.findViewById(R.id.wv_day);
		wvHour = (WheelView) view.findViewById(R.id.wv_hour);
		wvDay.setViewAdapter(new TextAdapter(days));
		// Filled for day 0 before the hour wheel gets its adapter, so the first rebuild already
		// shows today's hours.
		fillHours(0);
		wvHour.setViewAdapter(hourAdapter);
		wvDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				fillHours(newValue);
			}
		});

		view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = getTime();
				((ConfirmationOrderActivity) mContext).mHandler.sendMessage(msg);
				dismiss();
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** 当天从当前整点起，之后各天从 0 点起 */
	private void fillHours(int dayIndex) {
		hours.clear();
		// Today starts at the current hour even when part of it has passed. At 14:35 the first
		// entry is 14:00, which gives ten entries from 14:00 to 23:00; every other day gives 24
		// entries.
		for (int h = dayIndex == 0 ? start.get(Calendar.HOUR_OF_DAY) : 0; h < 24; h++) {
			hours.add(String.format(Locale.CHINA, "%02d:00", h));
		}
		// The hour wheel's observer clamps its current item to the new count, so a late hour
		// picked on a later day falls back inside today's shorter list.
		hourAdapter.notifyChanged();
	}

	/** 所选时间，如 2026-12-18 14:00 */
	public String getTime() {
		return days.get(wvDay.getCurrentItem()) + " " + hours.get(wvHour.getCurrentItem());
	}

	private class TextAdapter implements WheelViewAdapter {
		private final List<String> items;
		private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

		TextAdapter(List<String> items) {
			this.items = items;
		}

		void notifyChanged() {
			for (DataSetObserver observer : observers) {
				observer.onChanged();
			}
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			TextView view = new TextView(mContext);
			view.setText(items.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return new TextView(mContext);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			observers.add(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observers.remove(observer);
		}
	}
}
