package com.rendalix.base.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @explain MD5 工具类
 */
public class MyMd5Util {
	/**
	 * @explain 计算字符串的 MD5 摘要
	 * @param str 待计算的字符串，按 UTF-8 取字节
	 * @return 32 位小写十六进制字符串
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
