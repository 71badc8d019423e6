/*
 * Lists the saved addresses that MyUtils.getAdreess returns as one string, with one row per
 * "/"-separated entry. The constructor splits that string once to fix the row count. getView
 * splits it again on each call and breaks the row's entry on "~" into the texts it shows. The edit
 * icon opens AddAdreessActivity with the row's index, so that index must match how that activity
 * reads the same stored string.
 */
package com.mirinor.myshoptm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.activity.AddAdreessActivity;
import com.mirinor.myshoptm.core.MyUtils;

public class AddressAdapter extends BaseAdapter {
  
	/**
	 * Entries split on "/" when the adapter is built; they are used only for the row count.
	 */
	private String[] array;
	private Activity mContext;
	
	public AddressAdapter(Activity context){
		this.mContext= context;
		// The count is fixed at this point, so if the stored string changes later, getCount only
		// follows it in a new adapter.
		array = MyUtils.getAdreess(context).split("/");
	}
	
	@Override
	public int getCount() {
		return array.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so rows get their text by reading the stored string directly.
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
	public View getView(final int position, View view,ViewGroup parent) {
		ViewHolder viewHolder=null;
		 final int index = position;
		// viewHolder was set to null just above, so this branch runs on every call and a new row
		// is inflated each time instead of using the passed-in view.
		if(viewHolder==null){
			viewHolder = new ViewHolder();
			// This local array hides the field and is read fresh from storage, so row text follows
			// the current stored string.
			String[] array = MyUtils.getAdreess(mContext).split("/");
			view = LayoutInflater.from(mContext).inflate(R.layout.item_adreess, null);
            view.setTag(viewHolder);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_adreess);
            viewHolder.ivEdit = (ImageView) view.findViewById(R.id.iv_edit);
            // Each entry needs at least three "~" fields or this indexing throws. For example,
            // "A~B~C" shows "B", ten spaces, then "C" in the tv_phone view, and "A" goes to the
            // address view.
            viewHolder.tv_content.setText(array[position].split("~")[1]+"          "+array[position].split("~")[2]);
            viewHolder.tv_address.setText(array[position].split("~")[0]);
            
            viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends the row position as "index" and add=false, so the activity edits this
					// entry instead of adding a new one.
					mContext.startActivity(new Intent(mContext, AddAdreessActivity.class).putExtra("index", index).putExtra("add", false));
				}
			});
		}else{
            viewHolder = (ViewHolder)view.getTag();
		}
		return view;
	}
    
    public static class ViewHolder{  
    	TextView tv_content;
    	TextView tv_address;
    	ImageView ivEdit;
    }
}
