/*
 * Keeps one Activity in a static field shared across the whole process; one caller sets it and
 * later code reads it back.
 */
package com.melvaria.ghongaklrrs.util;

import android.app.Activity;

/***
 *工具类 保存应用的主Activity
 */
public class Tools {

	private static Activity mainAct;

	//主Activity在onCreate中登记自己
	public static void setMainAct(Activity act) {
		mainAct = act;
	}

	//没有主Activity时返回null
	public static Activity getMainAct() {
		return mainAct;
	}
}
