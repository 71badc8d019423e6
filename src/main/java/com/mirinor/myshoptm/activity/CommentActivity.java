/*
 * Screen for reviewing a store after an order; it shows the store name and image passed in the
 * "name" and "image" extras. Confirm reads the review text and star rating, then builds a
 * parameter map on a new thread with the stored uid and the "id" and "order_id" extras. It sends
 * the map to COMMENT_URL through MainGetApi.Get_Result. A reply whose "statue" is "1" sets
 * Result_Finish for the caller and closes the screen; any other reply or an exception only shows a
 * toast.
 */
package com.mirinor.myshoptm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirinor.myshoptm.R;
import com.mirinor.myshoptm.base.IBaseActivity;
import com.mirinor.myshoptm.base.MyData;
import com.mirinor.myshoptm.core.MainGetApi;
import com.mirinor.myshoptm.core.MyUtils;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;

public class CommentActivity extends FinalActivity implements IBaseActivity {

	@ViewInject(id = R.id.tv_bar_title)
	TextView title;
	@ViewInject(id = R.id.img_left_menu)
	ImageView leftMenu;
	@ViewInject(id = R.id.img_right_more)
	ImageView rightMune;

	@ViewInject(id = R.id.tv_shopName)
	TextView shopName;
	@ViewInject(id = R.id.edt_content)
	TextView edtContent;
	@ViewInject(id = R.id.star_ratingbar)
	RatingBar rbStar;
	@ViewInject(id = R.id.ivPhoto)
	ImageView ivPhoto;

	private Activity mContext;
	private FinalBitmap fBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		init();
	}

	@Override
	public void init() {
		mContext = this;
		// fBitmap has to exist before display loads the "image" URL into ivPhoto.
		fBitmap = FinalBitmap.create(mContext);
		initBar();
		shopName.setText(getIntent().getStringExtra("name"));
		fBitmap.display(ivPhoto, getIntent().getStringExtra("image"));
	}

	/**
	 * The 提交评论 button's onClick handler, named in the layout.
	 */
	public void Confirm(View v) {
		// The text is read on the UI thread before the worker starts and is kept in a final local
		// for it.
		final String content = edtContent.getText().toString();

		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId",
						MyUtils.getUid(mContext, HttpConstant.SP_UID));
				params.put("storeId", getIntent().getStringExtra("id"));
				params.put("orderId", getIntent().getStringExtra("order_id"));
				// An empty review is sent as "~" instead of an empty string.
				if (content.equals("")) {
					params.put("message", "~");
				} else {
					params.put("message", content);
				}
				// The rating is cut to a whole number, so 3.5 stars is sent as "3".
				params.put("grade", "" + ((int) rbStar.getRating()));
				try {
					// A reply that is not a JSON array, or that has no "statue", throws and lands
					// in the catch below.
					String result = MainGetApi.Get_Result(
							HttpConstant.COMMENT_URL, params);
					System.out.println("----------->result = " + result);
					// Only "1" in the reply's "statue" field counts as success.
					final boolean added = new JSONArray(result).getJSONObject(0)
							.getString("statue").equals("1");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// On failure the screen stays open so the user can submit again.
							if (!added) {
								ShowToast.NormalShort(mContext, "添加评论失败");
								return;
							}
							// The result is set before finish so the caller's onActivityResult
							// receives Result_Finish.
							setResult(MyData.Result_Finish);
							ShowToast.NormalShort(mContext, "添加评论成功");
							finish();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ShowToast.NormalShort(mContext, "添加评论失败，请检查网络");
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void refresh(Object... param) {

	}

	private void initBar() {
		title.setText("订单评论");
		
		leftMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
