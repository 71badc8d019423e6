/*
 * Submits an order to the server asynchronously and reports the outcome to the calling screen. The
 * order string is posted as form field "order" to the CreateOrderServlet path on the server host.
 * On a successful call whose body contains "成功", the activity result becomes RESULT_SUCCESS and
 * message 1 goes to ConfirmationOrderActivity's handler; any other body or a failed request shows
 * a toast and sets RESULT_FAIL.
 */
package com.mirinor.myshoptm.core;

import android.app.Activity;

import com.mirinor.myshoptm.activity.ConfirmationOrderActivity;
import com.mirinor.myshoptm.dialog.MyNormalDialog;
import com.mirinor.myshoptm.service.Constant;
import com.mirinor.myshoptm.service.HttpConstant;
import com.mirinor.myshoptm.utils.toast.ShowToast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MainPostApi {
	/**
	 * A separate FinalHttp instance, distinct from the shared one in BaseApi.
	 */
	private static FinalHttp http = new FinalHttp();
	/**
	 * 提交订单
	 * @param mContext
	 * @param order
	 * @param dialog
	 * @throws Exception
	 */
	public static void creatOrder(final Activity mContext,String order,final MyNormalDialog dialog )throws Exception{
		AjaxParams params = new AjaxParams();
		params.put("order", order);
		http.post(HttpConstant.SERVER_URL_HOST + "CreateOrderServlet",
				params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Success is a substring match on the reply text, and the cast requires
						// mContext to be a ConfirmationOrderActivity, otherwise
						// ClassCastException.
						if (t.contains("成功")) {
							mContext.setResult(Constant.RESULT_SUCCESS);
	
							((ConfirmationOrderActivity) mContext).mHandler
									.sendEmptyMessage(1);
						} else {
							ShowToast.NormalShort(mContext, "网络异常，请检查网络连接");
							mContext.setResult(Constant.RESULT_FAIL);
	
						}
	
					};
	
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
	
						ShowToast.NormalShort(mContext, "网络异常，请检查网络连接");
						mContext.setResult(Constant.RESULT_FAIL);
	
					}
				});
		
	}
	
}
