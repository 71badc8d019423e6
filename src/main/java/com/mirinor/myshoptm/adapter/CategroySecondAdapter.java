/*
 * Shows second-level categories from a list of maps, one row per map, using each map's "name" as
 * the label. For each row it scans ShoppingCart.contentForSecond, which holds "~"-separated
 * "id/value" entries. When an entry's first field equals the map's "id", the second field appears
 * as a badge. The row at clickTemp, set through setSeclection, is drawn highlighted, so the caller
 * sets the selection and then refreshes the list.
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
import com.mirinor.myshoptm.core.ShoppingCart;

import java.util.HashMap;
import java.util.List;

public class CategroySecondAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> list;
	private Context mContext;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSeclection is called.
     */
    private int clickTemp = 0;
    private String[] array;
	
	public CategroySecondAdapter(Context mContext,List<HashMap<String, Object>> list){
		this.mContext= mContext;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// Prints the size to standard output every time the count is queried.
		System.out.println("--------->size = "+list.size());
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// This is always true after the line above, so each call inflates a new row.
		if(viewHolder==null){
			viewHolder = new ViewHolder();
				array = ShoppingCart.contentForSecond.split("~");
            view = LayoutInflater.from(mContext).inflate(R.layout.item_categroy_second, null);
            view.setTag(viewHolder);
            //==初始化
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_second);
            viewHolder.tv_number = (TextView)view.findViewById(R.id.tv_number);
            //==给控件赋值
            viewHolder.tv_content.setText(list.get(position).get("name").toString());
            // The first match wins, and the badge stays hidden when nothing matches. For example,
            // entry "12/3" on a row whose id is "12" shows "3".
            for(int i=0;i<array.length;i++){
            	if(array[i].split("/")[0].equals(list.get(position).get("id").toString())){
            		viewHolder.tv_number.setVisibility(View.VISIBLE);
                    viewHolder.tv_number.setText(array[i].split("/")[1]);
                    break;
            	}
            }
          //====設置被选中item的样式
            if(clickTemp==position){
            	viewHolder.tv_content.setBackgroundResource(R.drawable.food_rate_comment_bg_active);
                viewHolder.tv_content.setTextColor(mContext.getResources().getColor(R.color.orange));
            }
            else{
            	viewHolder.tv_content.setBackgroundResource(R.drawable.food_rate_comment_bg_inactive);
				viewHolder.tv_content.setTextColor(mContext.getResources().getColor(R.color.black_overlay));
            }	
		}else{
            viewHolder = (ViewHolder)view.getTag();
		}
		return view;
	}
    
    public static class ViewHolder{  
    	TextView tv_content;
    	TextView tv_number;//显示选择的数量
    }
    
    /**
     * Only replaces the list reference; the rows change once the list view redraws through
     * notifyDataSetChanged.
     */
    public void upDateList(List<HashMap<String, Object>> list){  
        this.list = list;  
    }
}
