/*
 * Loads the native sdl library when the class is first used; tryInit and initialize only forward a
 * context and a library path to the two native calls.
 */
package com.calnevia.browser.sdl;

import android.content.Context;

public class SDL {
	static {
		System.loadLibrary("sdl");	
	}
	
	public static boolean tryInit(Context context, String so_path){
		return init(context, so_path);
	}
	
	/**
	 * 初始化
	 */
	public static String initialize(Context context, String so_path){
		return initSDL(context,so_path);
	}
	
	public native static boolean init(Context context,String so_path);
	public native static String initSDL(Context context,String so_path);
}
