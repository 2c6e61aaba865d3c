package com.lorririx.localplayer.intl.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class SizeFormatter {

	/**
	 * Pattern "####.#" drops trailing zeros, so 2.0 formats as "2" and is padded back to "2.0";
	 * the else branch adds at most one zero.
	 */
	private static String formatDecimal(double number, int foaterCount) {
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		DecimalFormat df = (DecimalFormat) nf;
		String format = "";
		for (int i = 0; i < foaterCount; i++) {
			format = format + "#";
		}
		format = "####." + format;
		df.applyPattern(format);

		String nString = df.format(number);

		int p = nString.indexOf(".");
		if (p == -1) {
			nString = nString + ".";
			for (int i = 0; i < foaterCount; i++) {
				nString = nString + "0";
			}
		} else {

			if (nString.substring(p + 1).length() < foaterCount) {
				nString = nString + "0";
			}

		}
		return nString;
	}

	/**
	 * Above 1,073,741,824 bytes shows GB, otherwise MB; 1,572,864 bytes gives "1.5MB" and exactly
	 * 1 GiB gives "1024.0MB".
	 */
	public static String formatSize(long paramLong) {
		String s = null;

		float f1 = 1024.0F * 1024.0F * 1024.0F;
		float f2 = 1024.0F * 1024.0F;

		if (paramLong > f1) {
			s = formatDecimal(paramLong / f1,1) + "GB";
		} else {
			s = formatDecimal(paramLong / f2,1) + "MB";
		}
		
		return s;
	}

}
