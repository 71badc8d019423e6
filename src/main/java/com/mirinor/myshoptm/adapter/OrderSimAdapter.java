/*
 * Shows a list of strings, one text row per entry, with the first row drawn larger and in red as a
 * heading. Each call to getView inflates a new row and fills its single text view from the list
 * entry at the same position.
 */
package com.mirinor.myshoptm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirinor.myshoptm.R;

import java.util.List;

public class OrderSimAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Row texts. getCount reads this list's size on every call, so later changes by the caller
	 * show up once the view refreshes.
	 */
	private List<String> list;
	
		public OrderSimAdapter(Activity context,
			List<String> list) {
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
	}

	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View v = null;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.item_order_sim, null);
			v.setTag(holder);
			holder.tv_content = (TextView) v.findViewById(R.id.tv_item_select_school);
			// Only position 0 gets size 18 and red; all later rows keep the layout's style.
			if(position == 0){
				holder.tv_content.setTextSize(18);
				holder.tv_content.setTextColor(android.graphics.Color.RED);
			}
			holder.tv_content.setText(list.get(position));
		} else {
			holder = (ViewHolder) v.getTag();
		}
		return v;
	}
	
	public static class ViewHolder {
		TextView 	tv_content;
	}

}
