// Stand-in for afinal's AjaxCallBack (afinal is not served by any registry here).
package net.tsz.afinal.http;

/** Told on the main thread how an asynchronous request ended. */
public class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
