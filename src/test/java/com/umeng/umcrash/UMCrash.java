/*
 * Test stub that only remembers the last log it received and ignores the type.
 */
package com.umeng.umcrash;

/***
 *测试用：记下友盟SDK交给其崩溃组件（本项目未带）的日志
 */
public class UMCrash {

	public static String lastLog;

	public static void generateCustomLog(String log, String type) {
		lastLog = log;
	}
}
