package com.rendalix.base.util;

public class Test {
	public static void main(String[] args) {

		// For these ASCII digits, getBytes() gives the same bytes as aabb, so both MD5 lines
		// match.
		byte[] bbb = "0123456789101112".getBytes();

		byte[] aabb = {'0','1','2','3','4','5','6','7','8','9','1','0','1','1','1','2'};
		
		System.out.println(new String(bbb));
		
		System.out.println(new String(aabb));
		
		System.out.println(MyMd5Util.MD5(new String(bbb)));
		
		System.out.println(MyMd5Util.MD5(new String(aabb)));
		
		// println(byte[]) prints the array type and identity hash, not the contents.
		System.out.println(bbb);
	}

}
