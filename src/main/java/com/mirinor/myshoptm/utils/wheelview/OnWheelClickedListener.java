package com.mirinor.myshoptm.utils.wheelview;

/**
 * Implemented by classes that react when an item on a wheel is clicked.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 */
	 void onItemClicked(WheelView wheel, int itemIndex);
}
