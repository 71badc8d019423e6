package com.mirinor.myshoptm.utils.wheelview;

/**
 * Implemented by classes that need to know when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 *
	 * @param wheel
	 *        the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel
	 *        the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
