/*
 * Shows search results, one row per Treasure, with its name, price, distance and monthly sales,
 * store name and a photo. The constructor creates a FinalBitmap for the activity. getView sets the
 * text fields directly from the Treasure getters and uses that FinalBitmap to load each row's
 * photo from its URL into the image view.
 */
package com.mirinor.myshoptm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.mode.Treasure;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchAdapter extends BaseAdapter {

	private Activity mContext;
	private List<Treasure> list;
	/**
	 * Image loader shared by every row, made once in the constructor.
	 */
	private FinalBitmap bitmap;
	
	public SearchAdapter(Activity context,
			List<Treasure> list) {
		super();
		this.mContext = context;
		this.list = list;
		bitmap = FinalBitmap.create(context);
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


	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View v = null;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.item_search, null);
			v.setTag(holder);
			holder.tv_name = (TextView) v.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) v.findViewById(R.id.tv_price);
			holder.tv_distance = (TextView) v.findViewById(R.id.tv_distance);
			holder.iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
			holder.tv_store_name = (TextView) v.findViewById(R.id.tv_store_name);
			
			// The position indexes straight into the list, so it must stay below list.size(),
			// which getCount reports.
			Treasure treasure = list.get(position);
			holder.tv_name.setText(treasure.getName());
			// The price is wrapped in currency text; for example, a price of 12.5 gives "￥12.5元".
			holder.tv_price.setText("￥"+treasure.getPrice()+"元");
			// Distance and sales are joined into one line; for example, distance 300 and number 20
			// give "距离：300米/月售20".
			holder.tv_distance.setText("距离："+treasure.getDistance()+"米/月售"+treasure.getNumber());
			holder.tv_store_name.setText(treasure.getStoreName());
			// Passes the view and the photo URL to FinalBitmap, which fills the image view.
			bitmap.display(holder.iv_photo, treasure.getPhoto_url());
			
		} else {
			holder = (ViewHolder) v.getTag();
		}
		return v;
	}
	
	public static class ViewHolder {
		TextView 	tv_name;
		TextView 	tv_price;
		TextView 	tv_distance;
		TextView	tv_store_name;
		ImageView	iv_photo;
	}

}
