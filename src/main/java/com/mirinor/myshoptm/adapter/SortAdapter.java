/*
 * Shows category tabs from a list of maps, one text row per map's "text" value, and marks one row
 * as selected. setSeclection stores the chosen position, and upDateList swaps the backing list.
 * Neither one notifies the view, so the caller must call notifyDataSetChanged afterwards for
 * getView to redraw rows with the new selection or data.
 */
package com.mirinor.myshoptm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirinor.myshoptm.R;

import java.util.HashMap;
import java.util.List;

public class SortAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, Object>> list;
	private String[] array;
	/**
	 * Selected row position. It is 0 by default, so the first row is highlighted until
	 * setSeclection is called.
	 */
	private int clickTemp = 0;
	
	
	public SortAdapter(Context context,
			List<HashMap<String, Object>> list) {
		super();
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View v = null;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.item_sort, null);
			v.setTag(holder);
			holder.tv_content = (TextView) v.findViewById(R.id.tab_txt);
			// A map without a "text" key throws NullPointerException at toString.
			holder.tv_content.setText(list.get(position).get("text").toString());
			// The selected row gets a background drawable and blue text. Other rows only get the
			// black_overlay text color, which is enough because each row is inflated fresh.
			if (clickTemp == position) {
				holder.tv_content.setBackgroundResource(R.drawable.ab_transparent_light_holo);
				holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.blue));
			} else {
				holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.black_overlay));
			}
		} else {
			holder = (ViewHolder) v.getTag();
		}
		return v;
	}

	public void upDateList(List<HashMap<String, Object>> mData) {
		// Replaces only the reference and keeps clickTemp, so clickTemp may point past the end of
		// a shorter list, and then no row is highlighted.
		list = mData;
	}

	public static class ViewHolder {
		TextView 	tv_content;
		TextView	tv_number;
	}

}
