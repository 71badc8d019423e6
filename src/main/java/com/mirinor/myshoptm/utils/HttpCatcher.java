/*
 * Shares one FinalHttp client, created when the class loads, through getInstance; the private
 * constructor prevents other instances.
 */
package com.mirinor.myshoptm.utils;

import net.tsz.afinal.FinalHttp;

public class HttpCatcher {
	private static FinalHttp finalHttp = new FinalHttp();
	
	private HttpCatcher() {
		
	}
	
	public static FinalHttp getInstance() {
		return finalHttp;
	}
}
