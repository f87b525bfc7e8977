/*
 * Tests MyStringUtil padding: short strings are filled to the length, and strings already long
 * enough come back as given.
 */
package com.rendalix.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyStringUtilTest {
	@Test
	public void padsBeforeAndAfterUpToTheLength() {
		assertEquals("00042", MyStringUtil.stringAddCharBefore("42", "0", 5));
		assertEquals("42000", MyStringUtil.stringAddCharAfter("42", "0", 5));
	}

	@Test
	public void leavesAStringThatIsLongEnough() {
		assertEquals("12345", MyStringUtil.stringAddCharBefore("12345", "0", 5));
		// A string longer than the target length is returned whole, not cut to five characters.
		assertEquals("123456", MyStringUtil.stringAddCharAfter("123456", "0", 5));
	}
}
