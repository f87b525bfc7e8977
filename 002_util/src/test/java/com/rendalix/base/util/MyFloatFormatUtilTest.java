/*
 * Tests MyFloatFormatUtil's rounding: halves round up, doubles keep full precision, and scaling
 * happens before rounding.
 */
package com.rendalix.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyFloatFormatUtilTest {
	@Test
	public void roundsHalvesUp() {
		// 0.125 and 1.25 are exact in binary, so a half-even rounding would give 0.12.
		assertEquals("0.13", MyFloatFormatUtil.formatDigits_2(0.125f));
		assertEquals("0.13", MyFloatFormatUtil.formatDigits_2(0.125d));
		assertEquals(Float.valueOf(0.13f), MyFloatFormatUtil.small10_2(1.25f));
		assertEquals(0.13d, MyFloatFormatUtil.small10_2(1.25d), 0d);
	}

	@Test
	public void formatsDoublesWithDoublePrecision() {
		// 123456789 cannot be held exactly in a float, where it becomes 123456792, so this passes
		// only if doubles are formatted as doubles.
		assertEquals("123456789", MyFloatFormatUtil.formatDigits_0(123456789d));
	}

	@Test
	public void scalesDownBeforeRounding() {
		// 55/3 is 18.333…, which scaled by 1/100 gives 0.18333… and then rounds to 0.18.
		assertEquals(0.18d, MyFloatFormatUtil.small100_2(55d / 3d), 0d);
	}
}
