/*
 * Binds a merchant's goods to rows and turns the +/- buttons into ShoppingCart updates, keeping
 * the cart to one store at a time. Each getView reads the static ShoppingCart.content, whose
 * "~"-separated entries start with a goods id and hold the shown quantity in their third "/"
 * field. The plus handler compares the store in MyUtils with the goods' brand. A different brand
 * with a non-empty cart opens MyDeleteDialog instead of adding. Otherwise the handler records the
 * store when needed, adds through ShoppingCart and sends messages 1 and 2 to the activity's
 * mHandler. The minus handler removes through ShoppingCart and sends message 1.
 */
package com.mirinor.myshoptm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.activity.MerchantDetaileGoodsActivity;
import com.mirinor.myshoptm.activity.TreasureDetaileActivity;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.core.ShoppingCart;
import com.mirinor.myshoptm.dialog.MyDeleteDialog;
import com.mirinor.myshoptm.mode.Treasure;

import java.math.BigDecimal;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Goods of one merchant. Each row shows name, price, sold count, photo and the quantity already in
 * ShoppingCart.content, with +/- buttons. The context must be a MerchantDetaileGoodsActivity,
 * since the click handlers cast it to send messages to its mHandler.
 */
public class CategroyThreedAdapter extends ArrayAdapter<Treasure> {

	private Activity mContext;
	List<Treasure> mOriginalValues;//===原始数据
	/**
	 * The same list that was handed to the superclass, so getItem and getCount go through
	 * ArrayAdapter.
	 */
	List<Treasure> arrayList;
	private FinalBitmap bitmap;
	/**
	 * Helper used for cart updates; the cart text itself lives in the static ShoppingCart.content.
	 */
	private ShoppingCart shop;
	private String[] array;
	private BigDecimal bg;
	
	public CategroyThreedAdapter(Activity context, List<Treasure> ls){
		// Resource id 1 is never inflated, because getView builds each row from
		// item_categroy_three itself.
		super(context, 1 , ls);
		this.mContext= context;
		arrayList = ls;
		bitmap = FinalBitmap.create(context);
		shop = new ShoppingCart();
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
  
    @SuppressLint("NewApi")
	@Override
	public View getView(final int position, View view,ViewGroup parent) {
		// A new holder and a new row are made on every call.
		final ViewHolder viewHolder = new ViewHolder();
		
		final Treasure treasure = getItem(position);
		 
			array = ShoppingCart.content.split("~");
            view = LayoutInflater.from(mContext).inflate(R.layout.item_categroy_three, null);
            view.setTag(viewHolder);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_three_title);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_three_price);
            viewHolder.tv_number = (TextView) view.findViewById(R.id.tv_three_number);
            viewHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_three);
            viewHolder.tv_reduce = (TextView) view.findViewById(R.id.btn_reduce);
            viewHolder.tv_selete_number = (TextView) view.findViewById(R.id.tv_number);
            viewHolder.tv_increase = (TextView) view.findViewById(R.id.btn_increase);
 
            viewHolder.tv_name.setText(treasure.getName());
            viewHolder.tv_price.setText(treasure.getPrice()+"元");
            viewHolder.tv_number.setText("已售："+treasure.getNumber()+"件");
            bitmap.display(viewHolder.iv_photo, treasure.getPhoto_url());
            // Shows the minus button and the quantity only when the goods id is in the cart. For
            // example, entry "t7/9.5/2" for goods t7 shows "2".
            for(int i=0;i<array.length;i++){
            	if(array[i].split("/")[0].equals(treasure.getTid())){
            		viewHolder.tv_reduce.setVisibility(View.VISIBLE);
            		viewHolder.tv_selete_number.setVisibility(View.VISIBLE);
            		viewHolder.tv_selete_number.setText(array[i].split("/")[2]);
                    break;
            	}
            }
 
            viewHolder.iv_photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, TreasureDetaileActivity.class)
                    .putExtra("Tid", treasure.getTid()).putExtra("Cid", treasure.getCategroy()).putExtra("Sid", treasure.getBrandid()));
				}
			});
            
            viewHolder.tv_increase.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//===当前所点击的物品与当前购物车的商家不是同一个商家，清空购物车？
					if(!getItem(position).getBrandid().equals(MyUtils.get_Current_Store(mContext))&&!MyUtils.get_Current_Store(mContext).equals("")&&!ShoppingCart.content.equals("")){
						//===弹出一个对话框，删除缓存，所有的数据保存为新的
						MyDeleteDialog myDialog=new MyDeleteDialog(mContext,"qkgwc","清空购物车才可以添加该商品，确定要清空吗？");
						// Hands the goods to the "qkgwc" dialog; this click path adds nothing to
						// the cart itself.
						myDialog.setValues(treasure);
						myDialog.show();

					}else{
						// An empty store or an empty cart means no store is bound yet, so this
						// goods' brand becomes the current store before the add.
						if(MyUtils.get_Current_Store(mContext).equals("")||ShoppingCart.content.equals("")){
							MyUtils.set_Store(mContext,getItem(position).getBrandid());
						}
						// The visible quantity must parse as an integer. A shown 0 gives number 1,
						// and a shown 2 gives 3.
						String number = String.valueOf(Integer.parseInt(viewHolder.tv_selete_number.getText().toString())+1);
						// isnew is true only when the new count is 1 or less, meaning the
						// displayed count was 0.
						boolean isnew = Integer.parseInt(number)>1?false:true;
						// Passes "tid/price" together with the category and name; ShoppingCart
						// builds the stored entry from these.
						shop.increaseShopingCart(mContext,""+treasure.getTid()+"/"+treasure.getPrice(),isnew,treasure.getCategroy(),treasure.getName());
						bg = new BigDecimal(Double.parseDouble(getItem(position).getPrice()));
						((MerchantDetaileGoodsActivity)mContext).mHandler.sendEmptyMessage(1);
						// Message 2 carries the plus button's screen x in arg1 and y in arg2,
						// which getLocationOnScreen writes into the two-element array.
						Message msg =new Message();
						int positon[] = new int[2];
						viewHolder.tv_increase.getLocationOnScreen(positon);
						msg.arg1 =positon[0];
						msg.arg2 =positon[1];
						msg.what = 2;
						((MerchantDetaileGoodsActivity)mContext).mHandler.sendMessage(msg);
					}
				}
			});
            viewHolder.tv_reduce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Removes by goods id and category, then sends message 1; this handler does
					// not change the row's shown number.
					shop.reduceShopingCart(mContext, treasure.getTid(), treasure.getCategroy());
					bg = new BigDecimal(Double.parseDouble(getItem(position).getPrice()));
					((MerchantDetaileGoodsActivity)mContext).mHandler.sendEmptyMessage(1);
				}
			});
		return view;
	}
    
    public static class ViewHolder{  
    	TextView tv_name;
    	TextView tv_price;
    	TextView tv_price_low;//======最初的价格=========
    	TextView tv_number;
    	TextView tv_reduce;
    	TextView tv_selete_number;
    	TextView tv_increase;
    	ImageView iv_photo;
    }
}
