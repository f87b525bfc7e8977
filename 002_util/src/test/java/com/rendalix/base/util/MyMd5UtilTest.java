/*
 * Checks that MD5 returns the digest of "abc" as 32 lowercase hex digits.
 */
package com.rendalix.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyMd5UtilTest {
	@Test
	public void digestsAsThirtyTwoHexDigits() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MyMd5Util.MD5("abc"));
	}
}
