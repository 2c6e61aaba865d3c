/*
 * Formats a byte count as a size string with one decimal place, in GB above 1 GiB and in MB
 * otherwise, for example 1,572,864 bytes gives "1.5MB".
 */
package com.lorririx.localplayer.intl.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class SizeFormatter {

	private static String formatDecimal(double number, int fractionDigits) {
		// Locale.US fixes the decimal separator to '.', which the indexOf search below relies on;
		// the pattern has no grouping, so no thousands separators appear.
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		DecimalFormat df = (DecimalFormat) nf;
		String format = "";
		for (int i = 0; i < fractionDigits; i++) {
			format = format + "#";
		}
		format = "####." + format;
		df.applyPattern(format);

		String nString = df.format(number);

		// DecimalFormat drops trailing zeros, so the result is padded: 2.0 formats as "2" and
		// becomes "2.0".
		int dotIndex = nString.indexOf(".");
		if (dotIndex == -1) {
			nString = nString + ".";
			for (int i = 0; i < fractionDigits; i++) {
				nString = nString + "0";
			}
		} else {

			if (nString.substring(dotIndex + 1).length() < fractionDigits) {
				nString = nString + "0";
			}

		}
		return nString;
	}

	public static String formatSize(long bytes) {
		String s = null;

		float gigabyte = 1024.0F * 1024.0F * 1024.0F;
		float megabyte = 1024.0F * 1024.0F;

		// The test is strictly greater, so exactly 1 GiB (1,073,741,824 bytes) prints as
		// "1024.0MB".
		if (bytes > gigabyte) {
			s = formatDecimal(bytes / gigabyte,1) + "GB";
		} else {
			s = formatDecimal(bytes / megabyte,1) + "MB";
		}
		
		return s;
	}

}
