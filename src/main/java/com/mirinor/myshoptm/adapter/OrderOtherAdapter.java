/*
 * Builds rows for a list of order lines held as maps. Two fixed header rows come first, then one
 * row per map showing its "name", "price" and "count" values. The row count is fixed when the
 * adapter is built. getView sends each position either to a header style or to the map at position
 * minus two.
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
import java.util.Map;

public class OrderOtherAdapter extends BaseAdapter {

	private Activity mContext;
	private List<Map<String, Object>> list;
	/**
	 * Number of rows, taken once in the constructor as list size plus two, so later changes to the
	 * list do not change it.
	 */
	private int count;
	
	public OrderOtherAdapter(Activity context,
			List<Map<String, Object>> list) {
		super();
		this.mContext = context;
		this.list = list;
		// For example, a list of three maps gives five rows: positions 0 and 1 are headers, and
		// positions 2 to 4 show maps 0 to 2. A null list throws NullPointerException here.
		count = list.size()+2;
	}
	
	@Override
	public int getCount() {
		return count;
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
			v = LayoutInflater.from(mContext).inflate(R.layout.item_order_other, null);
			v.setTag(holder);
			holder.tv_content = (TextView) v.findViewById(R.id.order_title);
			holder.tv_price = (TextView) v.findViewById(R.id.order_number);
			holder.tv_number = (TextView) v.findViewById(R.id.order_price);
			// Position 0 fills only the title view, enlarged to 18 and drawn in red; the other two
			// views keep their layout text.
			if(position == 0){
				holder.tv_content.setTextSize(18);
				holder.tv_content.setTextColor(android.graphics.Color.RED);
				holder.tv_content.setText("商品信息");
			}else if(position ==1){
				// Position 1 sets all three views to black and fills each with a fixed label
				// string.
				holder.tv_content.setTextColor(android.graphics.Color.BLACK);
				holder.tv_price.setTextColor(android.graphics.Color.BLACK);
				holder.tv_number.setTextColor(android.graphics.Color.BLACK);
				holder.tv_content.setText("商品名称");
				holder.tv_price.setText("单价");
				holder.tv_number.setText("数量");
			}else{
				// Each value goes through toString, so a map lacking any of the three keys, or
				// holding null for one, throws NullPointerException.
				holder.tv_content.setText(list.get(position-2).get("name").toString());
				holder.tv_price.setText(list.get(position-2).get("price").toString());
				holder.tv_number.setText(list.get(position-2).get("count").toString());
			}
		} else {
			holder = (ViewHolder) v.getTag();
		}
		return v;
	}
	
	public static class ViewHolder {
		TextView 	tv_content;
		TextView	tv_number;
		TextView	tv_price;
	}

}
