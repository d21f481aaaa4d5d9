/*
 * Rewrites a string so every code point above the BMP becomes an [e]lowercase-hex[/e] token, and
 * copies every other char unchanged.
 */
package com.melvaria.ghongaklrrs.util;

/***
 *表情转换类 服务器保存的是消息形式
 */
public class EmojiParseMsgUtil {

	/**
	 * 转成消息形式：BMP以外的字符（表情）写成[e]十六进制码点[/e]，其余不变
	 * @param str
	 * @return
	 */
	public static String convertToMsg(String str) {
		StringBuilder msg = new StringBuilder();
		for (int i = 0; i < str.length(); ) {
			int code = str.codePointAt(i);
			if (Character.isSupplementaryCodePoint(code)) {
				msg.append("[e]").append(Integer.toHexString(code)).append("[/e]");
			} else {
				msg.append((char) code);
			}
			// Steps over both halves of a surrogate pair, so U+1F60B becomes a single token.
			i += Character.charCount(code);
		}
		return msg.toString();
	}
}
