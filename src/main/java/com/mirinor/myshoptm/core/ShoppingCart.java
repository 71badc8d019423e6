/*
 * Keeps the cart as two static strings shared by every instance: content holds item entries and
 * contentForSecond holds per-category counts. Each is a list joined by "~" whose entries have
 * fields joined by "/". increaseShopingCart and reduceShopingCart update both strings in step. The
 * static getters parse content again on every call to total the quantity and the price. Edits
 * split a string, change the pieces and rejoin them through the private toString, so counts and
 * prices must stay numeric or parsing throws NumberFormatException.
 */
package com.mirinor.myshoptm.core;

import android.app.Activity;

import com.mirinor.myshoptm.utils.DoubleArith;

public class ShoppingCart {
	
	/**
	 * Item entries written by increaseShopingCart as flag/count/name; MyDeleteDialog passes flag
	 * as id/price, giving id/price/count/name, and an empty string means an empty cart.
	 */
	public static String content = "";
	/**
	 * Category entries of the form categoryId/count.
	 */
	public static String contentForSecond = "";
	/**
	 * getCurrentPager concatenates these, so the defaults give "00".
	 */
	public static String currentOne = "0",currentTwo = "0";
	
	/**
	 * 判断共选择数量.
	 * @return
	 */
	public static int getShopCartNum() {
		int num = 0;
		if (content.equals("")) {
			num = 0;
		} else {
			// Sums the third field of each entry, e.g. "7/2.5/3/Tea~9/1.0/2/Milk" gives 3 + 2 = 5.
			String[] array = content.split("~");
			for (int i = 0; i < array.length; i++) {
				num = num + Integer.parseInt(array[i].split("/")[2]);
			}
		}
		return num;
	}

	/**
	 * 判断共选择价格.
	 * @return
	 */
	public static double getShopCartPrice() {
		double num = 0;

		if (content.equals("")) {
			num = 0;
		} else {
			String[] array = content.split("~");
			for (int i = 0; i < array.length; i++) {
				// Adds price times count for each entry through DoubleArith.add; the example above
				// gives 2.5*3 + 1.0*2 = 9.5.
				num = DoubleArith
						.add(num, Double.parseDouble(array[i].split("/")[1])
								* Integer.parseInt(array[i].split("/")[2]));
			}
		}

		return num;
	}

	/**
	 * 清空购物车
	 */
	public static void clearContent(Activity mContext) {
		// Only the two cart strings and the stored value are reset; currentOne and currentTwo keep
		// their values.
		content = "";
		contentForSecond = "";
		MyUtils.set_Store(mContext, "");
	}
	
	/**
	 * 这个方法是二级的创建，不管三级的事情，注意区别
	 * @param categroy_id
	 * @param number
	 */
	public void creatShopCartTwo(String categroy_id,String number){

		if (!contentForSecond.equals("")) {
			
			String[] array_02 = contentForSecond.split("~");
			boolean new_increase = true;
			numA:for (int i = 0; i < array_02.length; i++){
				String[] array = array_02[i].split("/");
				// An existing category gets number added, e.g. "3/2~5/1" with ("5","4") becomes
				// "3/2~5/5"; with no match the loop ends and "5/4" is appended instead.
				if(array[0].equals(categroy_id)){
					array[1] = String.valueOf(Integer.parseInt(array[1]) + Integer.parseInt(number));
					array_02[i] = toString(array, "/");
					new_increase = false;
					contentForSecond = toString(array_02, "~");
					// Stops at the first matching category, so only one entry is changed.
					break numA;
				}
			}

			if (new_increase) {

				String[] array_new = new String[array_02.length + 1];

				for (int temp = 0; temp < array_new.length; temp++) {
					if (temp == array_new.length - 1) {
						array_new[temp] = categroy_id + "/" + number;
					} else {
						array_new[temp] = array_02[temp];
					}
				}

				contentForSecond = toString(array_new, "~");
			}
			
		} else {
			contentForSecond = categroy_id + "/" + number;
		}
	}
	
	/**
	 * 创建三级购物车
	 * @param id
	 * @param number
	 */
	public void creatShopCartThree(String id,String number){
		
		// Appends a new id/number entry without looking for the id, so adding the same id twice
		// gives two entries.
		if (!content.equals("")) {
			String[] array_01 = content.split("~");
			String[] array_01_new = new String[array_01.length + 1];

			for (int temp = 0; temp < array_01_new.length; temp++) {
				if (temp == array_01_new.length - 1) {
					array_01_new[temp] = id + "/" + number;
				} else {
					array_01_new[temp] = array_01[temp];
				}
			}

			content = toString(array_01_new, "~");
			
		} else {
			content = id + "/" + number;
		}
	}

	/**
	 * 点+
	 * 
	 * @param flag
	 * @param isnew
	 * @param categroy_id
	 * @param name
	 */
	public void increaseShopingCart(Activity mContext,String flag, boolean isnew,String categroy_id,
			String name) {
		if (!content.equals("")) {

			// isnew chooses between appending a fresh entry with count 1 and raising the count of
			// the entry whose first field equals the id part of flag.
			if (isnew) {
				String[] array_01 = content.split("~");
				String[] array_01_new = new String[array_01.length + 1];

				for (int temp = 0; temp < array_01_new.length; temp++) {
					if (temp == array_01_new.length - 1) {
						array_01_new[temp] = flag + "/" + "1" + "/" + name;
					} else {
						array_01_new[temp] = array_01[temp];
					}
				}

				content = toString(array_01_new, "~");
			} else {
				String[] array_02 = content.split("~");

				for (int i = 0; i < array_02.length; i++) {
					String[] array = array_02[i].split("/");
					// Only the text before the first "/" of flag is compared, so flag may carry
					// the price after the id.
					if (array[0].equals(flag.split("/")[0])) {
						array[2] = String.valueOf(Integer.parseInt(array[2])
								+ 1);
						array_02[i] = toString(array, "/");
						break;
					}
				}

				// With no matching entry the string is rejoined unchanged.
				content = toString(array_02, "~");
			}

		} else {
			content = flag + "/" + "1" + "/" + name;
		}
		
		/**
		 * There just increase no reduce
		 */
		if (!contentForSecond.equals("")) {
			
			// Same category update as creatShopCartTwo with a number of 1.
			String[] array_02 = contentForSecond.split("~");
			boolean new_increase = true;
			numA:for (int i = 0; i < array_02.length; i++){
				String[] array = array_02[i].split("/");
				if(array[0].equals(categroy_id)){
					array[1] = String.valueOf(Integer.parseInt(array[1]) + 1);
					array_02[i] = toString(array, "/");
					new_increase = false;
					contentForSecond = toString(array_02, "~");
					break numA;
				}
			}

			if (new_increase) {

				String[] array_new = new String[array_02.length + 1];

				for (int temp = 0; temp < array_new.length; temp++) {
					if (temp == array_new.length - 1) {
						array_new[temp] = categroy_id + "/" + "1";
					} else {
						array_new[temp] = array_02[temp];
					}
				}

				contentForSecond = toString(array_new, "~");
			}
			
		} else {
			contentForSecond = categroy_id + "/" + "1";
		}
	}

	/**
	 * 点-
	 * 
	 * @param flag
	 * @param categroy_id
	 */
	public void reduceShopingCart(Activity mContext,String flag,String categroy_id) {
		String[] array = content.split("~");

		for (int i = 0; i < array.length; i++) {
			String[] array_02 = array[i].split("/");
			// Here flag is compared whole against the first field, so it must be the bare id; an
			// entry at count 1 is blanked and then dropped by toString, e.g.
			// "7/2.5/1/Tea~9/1.0/2/Milk" minus "7" becomes "9/1.0/2/Milk".
			if (array_02[0].equals(flag)) {
				if (Integer.parseInt(array_02[2]) == 1) {
					array[i] = "";
				} else {
					array_02[2] = String.valueOf(Integer
							.parseInt(array_02[2]) - 1);
					array[i] = toString(array_02, "/");
				}
				break;
			}
		}
		
		content = toString(array, "~");
		
		/**
		 * 修改二级页面的内容
		 */
		String[] array_s = contentForSecond.split("~");
		numA:for (int i = 0; i < array_s.length; i++) {
			String[] array_02 = array_s[i].split("/");
			// Category counts live in the second field; a category at count 1 is removed the same
			// way.
			if (array_02[0].equals(categroy_id)) {
				if (Integer.parseInt(array_02[1]) == 1) {
					array_s[i] = "";
				} else {
					array_02[1] = String.valueOf(Integer.parseInt(array_02[1]) - 1);
					array_s[i] = toString(array_02, "/");
				}
				break numA;
			}
		}
		
		contentForSecond = toString(array_s, "~");
	}
	

	private String toString(String[] array, String flag) {
		if (!array.toString().equals("")) {
			String str = "";
			// Every non-empty element except the last is followed by flag and empty ones are
			// skipped, so {"a","","b"} joined with "~" becomes "a~b".
			for (int i = 0; i < array.length; i++) {
				if (!array[i].equals("") && i != array.length - 1) {
					str += array[i] + flag;
				}
				if (!array[i].equals("") && i == array.length - 1) {
					str += array[i];
				}
			}

			// Prints each joined result to standard output.
			System.out.println("------------>tostring = " + str);
			return str.trim();
		}
		return "";
	}
	
	public static String getCurrentPager(){
		return currentOne + currentTwo;
	}
}
