/*
 * Holds the app's fixed server addresses and API endpoint strings, plus static helpers for strings
 * and logging. The helpers turn JSON text or arrays into lists of string maps, split query-style
 * strings into ordered maps, hash text with MD5, and unpack encoded server replies. Reply
 * unpacking goes through getListMapByJson, and the parsing and hashing helpers send failures to
 * reportError instead of throwing. reportError logs a trace, and when a main activity is available
 * it forwards a time-stamped copy to the analytics agent. print builds a call-site trace but
 * writes it to the log only when debugging is enabled.
 */
package com.melvaria.ghongaklrrs.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.melvaria.ghongaklrrs.util.EmojiParseMsgUtil;
import com.melvaria.ghongaklrrs.util.Tools;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *字符串管理类 包含常量管理 调用相应方法输出--
 */
@SuppressLint("SimpleDateFormat")
public class StringManager {

	public static final String emptyUrl = "";
	//项目用到的服务器地址
	public static final String  scoreStoreUrl = "http://appweb.recipes.example/app5/scoreStore",
			customerScoreUrl = "http://appweb.recipes.example/app5/customerScore",
			crashReportUrl = "http://crash.recipes.example/report",			//上传错误
			favorListUrl = "http://favor.recipes.example/list",				//我的收藏
			statUrl = "http://stat.recipes.example/s2.gif",					//使用统计
			platformId = "3",											//平台标识
			packageName="com.melvaria.ghongaklrrs",											//包名
			websiteUrl = "http://www.recipes.example/",						//外部网址
			appWebUrl = "http://www.recipes.example/app/5/",
			shareShortUrl = "http://t.cn/RAsFp0E",
			apiHost = "api.parenting.example",									//手机API接口
			appWebHost = "http://appweb.recipes.example";
	
	public static String extraParams = "";
	
	//调试模式，为true时print才输出日志
	private static boolean debugEnabled = false;
	public static boolean initialized = false;
	
	/**
	 * Not final, but every endpoint constant below is built from this value when the class is
	 * initialised, so assigning it later does not change those URLs.
	 */
	public static String apiBaseUrl = "https://api.parenting.example";
	    
	public static final String indexDataUrl = apiBaseUrl+ "/v1/index/getData";
	public static final String indexTokenUrl = apiBaseUrl+ "/v1/index/getToken";

	public static final String commonDataUrl = apiBaseUrl + "/home/commonData/";
	public static final String setFavoritesUrl = apiBaseUrl+ "/home/setFavorites/";
	public static final String newsInfoUrl = apiBaseUrl + "/home/getNewsInfo/";
	public static final String homeUserDataUrl = apiBaseUrl + "/home/getUserData/";
	
	public static final String homeAppVersionInfoUrl = apiBaseUrl+"/home/getAppVersionInfo/";
	
	public static final String infoSwitchListUrl = apiBaseUrl+ "/home/getInfoSwitchList/";
	
	public static final String setInfoSwitchUrl = apiBaseUrl+ "/home/setInfoSwitch/";

	public static final String promptMessageUrl = apiBaseUrl + "/home/getPromptMessage/";

	public static final String subjectInfoUrl = apiBaseUrl + "/quan/getSubjectInfo/";
	public static final String subjectListUrl = apiBaseUrl + "/quan/getSubjectList/";
	public static final String setSubjectDataUrl = apiBaseUrl + "/quan/setSubjectData/";

	public static final String pwdLoginUrl = apiBaseUrl + "/user/pwdLogin/";
	public static final String phoneLoginUrl = apiBaseUrl + "/user/phoneLogin/";
	public static final String phoneRegUrl = apiBaseUrl + "/user/phoneReg/";
	public static final String thirdLoginUrl = apiBaseUrl + "/user/thirdLogin/";
	public static final String userOutUrl = apiBaseUrl + "/user/userOut/";
	public static final String compareVerCodeUrl = apiBaseUrl + "/user/compareVerCode/";
	public static final String userInfoUrl = apiBaseUrl + "/user/getData/";
	public static final String majiaUrl= apiBaseUrl + "/user/getMajia/";
	
	public static final String setUserDataUrl = apiBaseUrl + "/user/setUserData/";
	public static final String activityUrl = apiBaseUrl + "/home5/getActivity";
	public static final String addShareStatisticUrl = apiBaseUrl + "/home5/addShareStatistic";

	public static final String nousUrl = apiBaseUrl + "/home/getNous";

	public static final String cateTagInfosUrl = apiBaseUrl + "/so/getCateTagInfos";
	public static final String soCaipuUrl = apiBaseUrl + "/so/getSoCaipu/";


	public static final String appRecommendUrl = apiBaseUrl + "/home/appRecommend";

	public static final String sendDialogUrl = apiBaseUrl + "/v1/user/sendDialog";
	public static final String soDataUrl = apiBaseUrl + "/v1/so/getSoData";
	public static final String hotWordUrl = apiBaseUrl + "/v1/so/getHotWord";
	public static final String dishInfoUrl = apiBaseUrl + "/v1/diet/getDishInfo";
	public static final String zhishiNousInfoUrl = apiBaseUrl + "/v1/zhishi/nousInfo";
	public static final String dialogInfoUrl = apiBaseUrl + "/v1/user/getDialogInfo";
	public static final String appDataUrl = apiBaseUrl + "/v1/other/getAppData";
	public static final String appVersionInfoV1Url = apiBaseUrl + "/v1/other/getAppVersionInfo/";
	public static final String mainAppInfoUrl = apiBaseUrl + "/v1/other/getMainAppInfo";
	public static final String appDataV2Url = apiBaseUrl + "/v1/other/getAppData";
	public static final String fushiByJiankangUrl = apiBaseUrl +	"/v1/diet/getFushiByJiankang/";
	public static final String pregnancyUrl = apiBaseUrl + "/v1/Health/pregnancy";
	public static final String appFoodRecUrl = apiBaseUrl + "/v1/rec/appfoodRec";

	
	/**
	 * 解析JSON为一个二维Map
	 * @param listString
	 * @return
	 */
	public static ArrayList<Map<String,String>> getListMapByJson(Object listString) {
		ArrayList<Map<String,String>> listMap = new ArrayList<Map<String,String>>();
		JSONArray listJsonArray = new JSONArray();
		// A null argument keeps the new empty array and yields an empty list; a JSONArray is used
		// as given; any other object is cast to String.
		if((listString==null)||(listString.getClass()==JSONArray.class))
		{
			if(listString!=null) listJsonArray = (JSONArray)listString;
		}else if(((String)listString).length()==0){
			return listMap;
		}
		else try {
			// Text is tried first as an array, then wrapped as a single object; if both fail the
			// error is reported and the result stays an empty list.
			listJsonArray  =   new JSONArray((String)listString);
			} catch (JSONException e) {
				try { listJsonArray.put(new JSONObject((String)listString));} 
				catch (JSONException e1) {reportError("Json无法解析", null);}
		}
		for(int l = 0; l < listJsonArray.length(); l++){
			Map<String,String> map = new HashMap<String,String>();
			try{
					// Each value is stored through toString, so nested objects and arrays come
					// back as their JSON text and numbers as their decimal form.
					Iterator<String> it = listJsonArray.getJSONObject(l).keys();
					while(it.hasNext()) {
							   String key = it.next();
							   map.put(key,listJsonArray.getJSONObject(l).get(key).toString());
						}
			} catch(Exception e){ 
				// An element that is not an object, such as the 5 in [5], is stored under the
				// empty key, giving {""="5"}.
				try {map.put("",listJsonArray.get(l).toString());} catch (JSONException e1) {reportError("Json无法解析", null);}
				}
			listMap.add(map);
		}
		return listMap;
	}

	/**
	 * 将一组字符串转换成一个Map，
	 * @param sp1表示String的分割方式；
	 * @param sp2表示键值对之间的分割方式；如：key=123&p1=456&p2=abc
	 * @return
	 */
	public static LinkedHashMap<String, String> getMapByString(String target, String sp1, String sp2) {
		LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
		if(target == null) {
			return map;
		}
		// String.split treats sp1 and sp2 as regular expressions. For example "key=123&p1=456"
		// with "&" and "=" gives {key=123, p1=456}, kept in input order, and a repeated key keeps
		// its last value.
		String[] entries = target.split(sp1);// 分开url里面的变量
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] == "") {continue;}
			String[] keyValue = entries[i].split(sp2);// 分开变量,=号两边
			// Pieces that do not split into exactly two parts, such as "flag" or "a=b=c", are
			// dropped.
			if (keyValue.length == 2) {
				try {
					// Spaces are stripped from the key before URL-decoding, and the value goes
					// through EmojiParseMsgUtil.convertToMsg first; a pair that fails to decode is
					// skipped after its stack trace is printed.
					String key = URLDecoder.decode(keyValue[0].replace(" ", ""), "UTF-8");
					String value = URLDecoder.decode(EmojiParseMsgUtil.convertToMsg(keyValue[1]), "UTF-8");
					map.put(key, value);
				} catch (Exception e) {e.printStackTrace();}
			}
		}
		return map;
	}
	
	/**
	 * 将字符串生成Md5
	 * @param txt
	 *  @param is32 表示返回32位还是16位字符串 true:32 false:16
	 * @return
	 */
	public static String toMD5(String txt,boolean is32) {
        try {
        	// Empty input is replaced by a random number's text, so its digest differs on each
        	// call; null input throws, is reported, and the method returns "".
        	if(txt.length()==0) txt = Math.random()+"";
        	StringBuffer out = new StringBuffer(is32?32:16);  
            MessageDigest digest = MessageDigest.getInstance("MD5");  
            byte[] byDig = digest.digest(txt.getBytes("utf-8"));  
            for (int i = 0; i < byDig.length; i++) {  
                // OR-ing with 0x100 forces three hex digits, so byte 0x0F becomes "10f".
                // substring(1,3) keeps "0f" for the 32-character form, while substring(1,2) keeps
                // only the high digit "0", so the 16 bytes give 16 characters.
                out.append(Integer.toHexString((byDig[i] & 0xFF) | 0x100).substring(1, is32?3:2));  
            }  
            return out.toString();
        } catch (Exception e) {reportError("md5错误",e);}
        return "";   
	 }
	
	/**
	 * 获取接口返回的结果
	 * @param target
	 * @return
	 */
	public static Map<String, String> getResultByInternet(String target){
		Map<String, String> map = new HashMap<String,String>();
		try {
			// The reply is Base64, then UTF-8 text, then URL-encoded JSON, and it is unpacked in
			// that order. Only the first map is returned. An empty parse makes get(0) throw, which
			// is caught and reported, so the caller gets an empty map.
			String temp = new String(Base64.decode(target, Base64.DEFAULT),"UTF-8");
			temp = URLDecoder.decode(temp, "UTF-8");
			map = getListMapByJson(temp).get(0);
		} catch (Exception e) {reportError("接口结果无法解析", e);}
		return(map);
	}
	
	/** 打印信息到Log
	 * @param format:i(info)  d（debug） w（waring）
	 * @param msg:要打印的信息
	 * @param iLevel:输出栈信息的层数上限
	 * @return
	 */
	public static String print(String format, String msg, int iLevel) {
		// Frame 0 is print itself and frame 1 is its caller, so the loop starts at 1.
		StackTraceElement[] trace = new Exception().getStackTrace();
		String output = msg + ":";
		int start = 1;
		// 经由print(format, msg)调用时多跳过一层
		if (trace[1].getMethodName().equals("print")) {
			start = 2;
			iLevel++;
		}
		for (int i = start; (i < iLevel && i < trace.length); i++) {
			output = output + "\r\n" + trace[i].getFileName() + "-" + trace[i].getMethodName()+ "()-" + trace[i].getLineNumber();
		}
		// The trace is always built and returned, but it is logged only when debugEnabled is true.
		// That field starts false and nothing in this class assigns it.
		if(debugEnabled) {
			if (format == "i") {
				Log.i("app_log", output);
			} else if (format == "d") {
				Log.d("app_log", output);
			} else if (format == "w") {
				Log.w("app_log", output);
			}
		}
		return output;
	}
	public static String print(String format, String msg) {
		return print(format,msg,2);
	}
	
	/**
	 * 记录Error
	 * @param msg
	 * @param e
	 */
	@SuppressLint("SimpleDateFormat")
	public static  String reportError(String msg,Exception e) {
		String errorString = msg +"---";
		if(e!=null) {
			e.printStackTrace();
			StackTraceElement[] trace = e.getStackTrace();
			errorString += e.toString() + "\r\n" + e.getMessage();
			// With an exception, up to 50 frames of its own trace are appended after its text and
			// message.
			for (int i = 0; (i <50 && i < trace.length); i++) {
				errorString = errorString + "\r\n" + trace[i].getFileName() + "-"+ trace[i].getMethodName()+ "()-"+ trace[i].getLineNumber();
			}
		}else {
			// Without an exception, a fresh trace is taken and frames 1 to 4 are listed, skipping
			// reportError's own frame so the list starts at its caller.
			StackTraceElement[] trace = new Exception().getStackTrace();
			for (int i = 1; (i < 5 && i < trace.length); i++) {
				errorString = errorString + "\r\n" + trace[i].getFileName() + "-"+ trace[i].getMethodName()+ "()-"+ trace[i].getLineNumber();
			}
		}

		// Only the copy sent to analytics gets the date prefix and blank-line ending; the log
		// entry and the returned string use the plain error text.
		SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		String output= df.format(new Date())+ "-E-" + errorString + "\r\n\r\n"; 
		Log.e("app_log", errorString);
		// Forwarding needs the main activity, so errors raised before it exists are only written
		// to the log.
		Activity act = Tools.getMainAct();
		if(act!=null)MobclickAgent.reportError(act, output);
		return errorString;
	}
	
	public static void uploadLog(Context context) {
    }
}
