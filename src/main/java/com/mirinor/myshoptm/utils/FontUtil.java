package com.mirinor.myshoptm.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class FontUtil {
	
	/**
	 * Colors the whole text red by spanning index 0 to string.length(); an empty string gets a
	 * zero-length span.
	 */
	public static SpannableString assignFontColor(String string) {
		SpannableString sSpanString = new SpannableString(string);
		ForegroundColorSpan sFgColorSpan = new ForegroundColorSpan(Color.RED);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end of the span uncolored.
		sSpanString.setSpan(sFgColorSpan, 
				0, string.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sSpanString;
	}
	
}
