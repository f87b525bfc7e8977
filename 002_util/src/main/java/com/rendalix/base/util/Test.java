package com.rendalix.base.util;

public class Test {
	public static void main(String[] args) {

		// For these ASCII digits, getBytes() gives the same bytes as fromChars, so both MD5 lines
		// match.
		byte[] fromString = "0123456789101112".getBytes();

		byte[] fromChars = {'0','1','2','3','4','5','6','7','8','9','1','0','1','1','1','2'};
		
		System.out.println(new String(fromString));
		
		System.out.println(new String(fromChars));
		
		System.out.println(MyMd5Util.MD5(new String(fromString)));
		
		System.out.println(MyMd5Util.MD5(new String(fromChars)));
		
		// println(byte[]) prints the array type and identity hash, not the contents.
		System.out.println(fromString);
	}

}
