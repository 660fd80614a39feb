/*
 * Sends messages to android Log under one fixed tag. Most methods prefix the message with a
 * caller-given name and "-->", while l() logs at info with no prefix. Setting isDebug to false
 * silences every method.
 */
package com.brabeno.app.bizcircle.util;

import android.util.Log;

public class LogForYJP {
	private final static String TAG = "LogForYJP";
	public static boolean isDebug = true;
	public static void l(String text){
		if(isDebug)
			Log.i(TAG,text);
	}
	
	
	public static void v(String aClass,String text){
		if(isDebug)
			Log.v(TAG,aClass+"-->"+text);
	}
	
	public static void d(String aClass,String text){
		if(isDebug)
			Log.d(TAG,aClass+"-->"+text);
	}
	
	public static void i(String aClass,String text){
		if(isDebug)
			Log.i(TAG,aClass+"-->"+text);
	}
	
	public static void w(String aClass,String text){
		if(isDebug)
			Log.w(TAG,aClass+"-->"+text);
	}
	
	public static void e(String aClass,String text){
		if(isDebug)
			Log.e(TAG,aClass+"-->"+text);
	}
	
}
