/*
 * Lists Comment objects as rows showing the user name, text, time, goods and a read-only star
 * grade. getView inflates a new item_comment view on each call and fills it from
 * list.get(position). Nothing is kept between calls except the list passed to the constructor.
 */
package com.mirinor.myshoptm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.mode.Comment;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MerchantCommentAdapter extends BaseAdapter {
  
	private static final int RQF_PAY = 1;
	private List<Comment> list;
	private Activity mContext;
	private FinalBitmap bitmap;
	
	
	public MerchantCommentAdapter(Activity context,List<Comment> list){
		this.mContext=context;
		this.list=list;
		bitmap = FinalBitmap.create(context);
	}

   
   
	public int getCount() {
		return list.size();
	}

	
	public Object getItem(int position) {
		// Returns null; callers that need a comment must read it from the list they passed in.
		return null;
	}

	
	public long getItemId(int position) {
		return position;
	}
  
    @SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view,
                        ViewGroup parent){
		ViewHolder viewHolder=null;
		 
		// This is always true after the null assignment above, so the tag-based else branch is not
		// taken.
		if(viewHolder==null){
			viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
            view.setTag(viewHolder);
            final Comment comment = list.get(position);
            //==初始化====
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_treasure = (TextView) view.findViewById(R.id.tv_treasure);
            viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.star_ratingbar);
            //====赋值====
            viewHolder.tv_name.setText(comment.getUserName());
            viewHolder.tv_content.setText(comment.getContent());
            viewHolder.tv_time.setText(comment.getTime());
            // The treasure field is shown as given, naming the goods the comment refers to.
            viewHolder.tv_treasure.setText(comment.getTreasure());
            viewHolder.ratingBar.setIsIndicator(true);
            // The grade text must parse as a float, for example "5" shows five stars, and other
            // text throws NumberFormatException.
            viewHolder.ratingBar.setRating(Float.parseFloat(comment.getGrade()));
            
		}else{
            viewHolder = (ViewHolder)view.getTag();
		}
		return view;
	}
    
    public static class ViewHolder{  
    	TextView tv_name;
    	TextView tv_content;
    	TextView tv_time;
    	TextView tv_treasure;
    	RatingBar ratingBar;
    }
}
