package com.rendalix.base.util;

/**
 * @explain 处理字符串的工具类
 * 
 *
 */
public class MyStringUtil {
	/**
	 * @explain 在字符串的前面添加字符,直到字符串的长度为需求长度
	 * @param str 待添加的字符串
	 * @param toAddChar 添加的字符
	 * @param tarLength 期望的字符串长度
	 * @return 需要的字符串
	 */
	public static String stringAddCharBefore(String str,String toAddChar,int tarLength){
		// 通过比较当前字符串的长度，如果已经满足需求长度，则直接返回;反之,在字符串前面添加字符,直到字符串的长度为需求长度
		if(str.length() >= tarLength)return str;
		// len counts characters, but each pass prepends all of toAddChar, so ("7", "ab", 3) gives
		// "abab7". An empty toAddChar leaves str unchanged.
		int len = tarLength - str.length();
		for(int i=0;i<len;i++){
			str = toAddChar+str; // 将需求的字符串首尾相接
		}
		return str;
	}
	
	/**
	 * @explain 在字符串的末尾添加字符,直到字符串的长度为需求长度
	 * @param str 待添加的字符串
	 * @param toAddChar 添加的字符
	 * @param tarLength 期望的字符串长度
	 * @return 需要的字符串
	 */
	public static String stringAddCharAfter(String str,String toAddChar,int tarLength){
		// 通过比较当前字符串的长度，如果已经满足需求长度，则直接返回;反之,在字符串末尾添加字符,直到字符串的长度为需求长度
		if(str.length() >= tarLength)return str;
		int len = tarLength - str.length();
		for(int i=0;i<len;i++){
			str = str + toAddChar; // 将需求的字符串首尾相接
		}
		return str;
	}
	
	public static void main(String[] args) {
		// The input already has length 10, so it comes back unchanged.
		System.out.println(MyStringUtil.stringAddCharAfter("1234512345", "0", 10));
	}
}
