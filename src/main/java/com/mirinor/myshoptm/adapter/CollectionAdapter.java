/*
 * Shows Merchant objects as rows with a photo, name, price, delivery time, monthly sales and a
 * read-only rating. getView inflates item_merchant for each call and fills it from
 * list.get(position); FinalBitmap loads the photo. This uses the same layout as MerchantAdapter,
 * but the time view here shows minutes only, with no distance.
 */
package com.mirinor.myshoptm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.mode.Merchant;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CollectionAdapter extends BaseAdapter {

	private static final int RQF_PAY = 1;
	private List<Merchant> list;
	private Activity mContext;
	private FinalBitmap bitmap;

	public CollectionAdapter(Activity context, List<Merchant> list) {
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
		// Returns null; rows read their data from the list by position inside getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// This is always true here, so a new row is inflated on each call.
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_merchant, null);
			view.setTag(viewHolder);
			final Merchant merchant = list.get(position);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_price = (TextView) view
					.findViewById(R.id.tv_low_price);
			// The tv_location view holds the delivery time text, for example "30分钟".
			viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_location);
			viewHolder.tv_sNum = (TextView) view.findViewById(R.id.tv_number);
			viewHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			viewHolder.ratingBar = (RatingBar) view
					.findViewById(R.id.star_ratingbar);

			bitmap.display(viewHolder.iv_photo, merchant.getPhoto());
			viewHolder.tv_title.setText(merchant.getName());
			viewHolder.tv_price.setText("￥" + merchant.getPrice());
			viewHolder.tv_time.setText(merchant.getD_time() + "分钟");
			viewHolder.tv_sNum.setText("月售：" + merchant.getS_volume() + "件");
			// Indicator mode keeps the user from changing the stars.
			viewHolder.ratingBar.setIsIndicator(true);
			// getLevel must return a numeric string such as "4.5"; any other text makes parseFloat
			// throw NumberFormatException.
			viewHolder.ratingBar.setRating(Float.parseFloat(merchant.getLevel()));
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		return view;
	}

	public static class ViewHolder {
		TextView tv_title;
		TextView tv_price;

		TextView tv_time;
		TextView tv_sNum;
		RatingBar ratingBar;
		ImageView iv_photo;
	}
}
