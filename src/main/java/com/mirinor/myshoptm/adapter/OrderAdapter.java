/*
 * Lists Order objects as rows showing the brand photo, brand name, price, status and creation
 * time, each in a new item_order view. getView reads list.get(position) and shows each getter's
 * text as it is, with no formatting.
 */
package com.mirinor.myshoptm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.mode.Order;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderAdapter extends BaseAdapter {
  
	private static final int RQF_PAY = 1;
	private List<Order> list;
	private Activity mContext;
	private FinalBitmap fBitmap;
	
	
	public OrderAdapter(Activity context,List<Order> list){
		this.mContext=context;
		this.list=list;
		fBitmap = FinalBitmap.create(context);
	}

   
   
	public int getCount() {
		return list.size();
	}

	
	public Object getItem(int position) {
		// Returns null; order data is reached only through the list inside getView.
		return null;
	}

	
	public long getItemId(int position) {
		return position;
	}
  
    @SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view,
                        ViewGroup parent ){
		ViewHolder viewHolder=null;
		 
		// viewHolder was just set to null, so every call inflates a new row here.
		if(viewHolder==null){
			viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
            view.setTag(viewHolder);
            final Order order = list.get(position);
            //==初始化====
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_order_name);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_order_price);
            // The time view is a Button in the layout, so it is cast to Button and only its text
            // is set.
            viewHolder.tv_time = (Button) view.findViewById(R.id.btn_order_time);
            viewHolder.ivPhoto = (ImageView) view.findViewById(R.id.iv_brand_photo);
            viewHolder.tv_statue = (TextView) view.findViewById(R.id.tv_orderstatue);
            //====赋值====
            fBitmap.display(viewHolder.ivPhoto, order.getBrandPhoto());
            viewHolder.tv_title.setText(order.getBrandName());
            // The price text is shown without the "￥" prefix that merchant rows add.
            viewHolder.tv_price.setText(order.getPrice());
            viewHolder.tv_statue.setText(order.getOrder_statue());
            viewHolder.tv_time.setText(order.getCreat_time());
            
		}else{
            viewHolder = (ViewHolder)view.getTag();
		}
		return view;
	}
    
    public static class ViewHolder{  
    	TextView tv_title;
    	TextView tv_statue;
    	TextView tv_price;
    	Button   btn_pay;
    	Button   tv_orderstatue;
    	Button   tv_paystatue;
    	Button   tv_time;
    	ImageView ivPhoto;
    }
}
