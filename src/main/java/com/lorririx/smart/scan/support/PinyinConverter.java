/*
 * Turns text into a sort key one UTF-16 char at a time. It uses a single pinyin4j output format,
 * which the private constructor builds once and which is reached only through the lazily created
 * shared instance.
 */
package com.lorririx.smart.scan.support;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Sort keys for names: each Chinese character becomes its first pinyin reading (lower case, no
 * tone), every other character is kept in lower case, so names compare without regard to case.
 */
public class PinyinConverter {

    private static PinyinConverter instance;
    private HanyuPinyinOutputFormat format;

    /**
     * Lower case, no tone marks or numbers, and ü written as v, so the keys of Chinese and Latin
     * text compare as plain lower-case letters.
     */
    private PinyinConverter() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /**
     * Returns null for null and an empty string for empty text. A character with several readings
     * keeps only its first, so "Ab中" gives "abzhong".
     */
    public String toPinyin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j yields null for a char it has no reading for, which falls through to
                // the lower-case branch below.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                builder.append(readings[0]);
            } else {
                builder.append(Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }
}
