/*
 * Adds doubles through BigDecimal.valueOf, which uses each value's shortest decimal text, so the
 * sum drops binary rounding noise.
 */
package com.mirinor.myshoptm.utils;

import java.math.BigDecimal;

public class DoubleArith {
	/** 精确的加法：0.1 + 0.2 得 0.3 */
	public static double add(double v1, double v2) {
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}
}
