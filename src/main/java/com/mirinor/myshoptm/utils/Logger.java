/*
 * Forwards messages to Android Log at five levels only while DEBUG_MODE is true. A String first
 * argument becomes the tag; any other object gives the tag "verbose   " plus its simple class
 * name, whatever the level.
 */
package com.mirinor.myshoptm.utils;

import android.util.Log;

public class Logger {
	/**
	 * DEBUG_MODE is public and not final, so setting it to false at run time silences every level
	 * at once.
	 */
	public static boolean DEBUG_MODE = true;
	
	public static final void v( Object o , String message) {
		if( DEBUG_MODE ) {
			if(o instanceof String)
				Log.v( (String) o , message );
			else
				Log.v("verbose   " + getName(o) , message );
		}
	}
	public static final void d( Object o , String message) {
		if( DEBUG_MODE ) {
			if(o instanceof String)
				Log.d( (String) o , message );
			else
				Log.d("verbose   " + getName(o), message );
		}
	}
	public static final void i( Object o , String message) {
		if( DEBUG_MODE ) {
			if(o instanceof String)
				Log.i( (String) o , message );
			else
				Log.i("verbose   " + getName(o) , message );
		}
	}
	public static final void w( Object o , String message) {
		if( DEBUG_MODE ) {
			if(o instanceof String)
				Log.w( (String) o , message );
			else
				Log.w("verbose   " + getName(o) , message );
		}
	}
	public static final void e( Object o , String message ) {
		if( DEBUG_MODE ) {
			if(o instanceof String)
				Log.e( (String) o , message);
			else
				Log.e("verbose   " + getName(o) , message );
		}
	}
	
	/**
	 * A null first argument fails the instanceof test and reaches here, where getClass() throws
	 * NullPointerException.
	 */
	private static String getName(Object o) {
		return o.getClass().getSimpleName();
	}
}
