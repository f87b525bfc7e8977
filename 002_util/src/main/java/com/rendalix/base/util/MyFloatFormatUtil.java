package com.rendalix.base.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @explain 处理浮点型格式的工具类
 * 
 *
 */
public class MyFloatFormatUtil {
	/**
	 * @explain 浮点型数字，11.111111，转整数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的String
	 */
	public static String formatDigits_0(float f) {
		// new BigDecimal(float) keeps the exact binary value, so rounding works on that value;
		// 0.125f is exact and gives "0.13". NaN or infinite input makes the BigDecimal constructor
		// throw NumberFormatException, in every method of this class.
		BigDecimal bg = new BigDecimal(f);
		// Fraction digits are fixed by the pattern, so trailing zeros stay: 1.5f gives "1.50". The
		// separator follows the default locale.
		String str = new DecimalFormat("##0").format(
				bg.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue()).toString();
		return str;
	}
	
	/**
	 * @explain 浮点型数字，11.111111，转保留一位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的String
	 */
	public static String formatDigits_1(float f) {
		// HALF_UP rounds halves away from zero, so -0.25f gives "-0.3".
		BigDecimal bg = new BigDecimal(f);
		String str = new DecimalFormat("##0.0").format(
				bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()).toString();
		return str;
	}

	/**
	 * @explain 浮点型数字，11.111111，转保留两位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的String
	 */
	public static String formatDigits_2(float f) {
		BigDecimal bg = new BigDecimal(f);
		String str = new DecimalFormat("##0.00").format(
				bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()).toString();
		return str;
	}

	/**
	 * @explain 浮点型数字，11.111111，转保留三位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的String
	 */
	public static String formatDigits_3(float f) {
		BigDecimal bg = new BigDecimal(f);
		String str = new DecimalFormat("##0.000").format(
				bg.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()).toString();
		return str;
	}

	/**
	 * @explain 浮点型数字，11.111111，转保留四位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的String
	 */
	public static String formatDigits_4(float f) {
		BigDecimal bg = new BigDecimal(f);
		// "###.0000" requires no integer digit, so 0.5f gives ".5000" where the other patterns
		// would print "0.5000".
		String str = new DecimalFormat("###.0000").format(
				bg.setScale(4, BigDecimal.ROUND_HALF_UP).floatValue()).toString();
		return str;
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小10得保留一位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的Float
	 */
	public static Float small10_1(float f) {
		// The division happens in float before BigDecimal sees it: 11.111111f / 10 = 1.1111111,
		// rounded to 1.1.
		BigDecimal bg = new BigDecimal(f/10f);
		return bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小10得保留两位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的Float
	 */
	public static Float small10_2(float f) {
		BigDecimal bg = new BigDecimal(f/10f);
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小10得保留四位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的Float
	 */
	public static Float small10_4(float f) {
		BigDecimal bg = new BigDecimal(f/10f);
		return bg.setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小100得保留两位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的Float
	 */
	public static Float small100_2(float f) {
		BigDecimal bg = new BigDecimal(f/100f);
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小100得保留四位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的Float
	 */
	public static Float small100_4(float f) {
		BigDecimal bg = new BigDecimal(f/100f);
		return bg.setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小1000得保留两位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的Float
	 */
	public static Float small1000_2(float f) {
		BigDecimal bg = new BigDecimal(f/1000f);
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小1000得保留三位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的Float
	 */
	public static Float small1000_3(float f) {
		BigDecimal bg = new BigDecimal(f/1000f);
		return bg.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小1000得保留四位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的Float
	 */
	public static Float small1000_4(float f) {
		BigDecimal bg = new BigDecimal(f/1000f);
		return bg.setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	
	
	/**
	 * @explain 浮点型数字，11.111111，转整数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的String
	 */
	public static String formatDigits_0(double f) {
		BigDecimal bg = new BigDecimal(f);
		// The rounded value is formatted as a double, so 123456789.0 prints as "123456789".
		String str = new DecimalFormat("##0").format(
				bg.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue()).toString();
		return str;
	}

	/**
	 * @explain 浮点型数字，11.111111，转保留一位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的String
	 */
	public static String formatDigits_1(double f) {
		BigDecimal bg = new BigDecimal(f);
		String str = new DecimalFormat("##0.0").format(
				bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()).toString();
		return str;
	}
	
	/**
	 * @explain 浮点型数字，11.111111，转保留两位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的String
	 */
	public static String formatDigits_2(double f) {
		BigDecimal bg = new BigDecimal(f);
		String str = new DecimalFormat("##0.00").format(
				bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()).toString();
		return str;
	}
	
	/**
	 * @explain 浮点型数字，11.111111，转保留三位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的String
	 */
	public static String formatDigits_3(double f) {
		BigDecimal bg = new BigDecimal(f);
		String str = new DecimalFormat("##0.000").format(
				bg.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue()).toString();
		return str;
	}
	
	/**
	 * @explain 浮点型数字，11.111111，转保留四位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的String
	 */
	public static String formatDigits_4(double f) {
		BigDecimal bg = new BigDecimal(f);
		String str = new DecimalFormat("###.0000").format(
				bg.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue()).toString();
		return str;
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小10得保留两位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的double
	 */
	public static double small10_2(double f) {
		// Because f is a double, f/10f is a double division; 11.111111 gives 1.11.
		BigDecimal bg = new BigDecimal(f/10f);
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小10得保留四位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的double
	 */
	public static double small10_4(double f) {
		BigDecimal bg = new BigDecimal(f/10f);
		return bg.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * @explain 浮点型数字，11.111111，缩小100得保留两位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的double
	 */
	public static double small100_2(double f) {
		BigDecimal bg = new BigDecimal(f/100f);
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小100得保留四位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的double
	 */
	public static double small100_4(double f) {
		BigDecimal bg = new BigDecimal(f/100f);
		return bg.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小1000得保留两位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的double
	 */
	public static double small1000_2(double f) {
		BigDecimal bg = new BigDecimal(f/1000f);
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小1000得保留三位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的double
	 */
	public static double small1000_3(double f) {
		BigDecimal bg = new BigDecimal(f/1000f);
		return bg.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * @explain 浮点型数字，11.111111，缩小1000得保留四位小数，会四舍五入。
	 * @param f 待转换的浮点型
	 * @return 转换后的double
	 */
	public static double small1000_4(double f) {
		BigDecimal bg = new BigDecimal(f/1000f);
		return bg.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	
	public static void main(String[] args) {
		double dividend = 55;
		double divisor = 3;
		
		// 55 / 3 = 18.333..., / 100 = 0.18333..., rounded to two places prints 0.18.
		System.out.println(MyFloatFormatUtil.small100_2(dividend/divisor));
	}
}
