/*
 * Turns Chinese text into toneless lower-case pinyin, as full syllables or as first letters only,
 * through one shared pinyin4j format that the static block sets once. Both public methods delegate
 * to convert, which walks the text char by char. WITH_V writes ü as v, so 绿 gives lv.
 */
package com.dp0086.dqzb.head.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, for the city search: 北京 gives "beijing", its initials "bj". Other
 * characters are kept as they are.
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String getPinYin(String text) throws BadHanyuPinyinOutputFormatCombination {
        return convert(text, false);
    }

    public static String getHeaderPinYin(String text) throws BadHanyuPinyinOutputFormatCombination {
        return convert(text, true);
    }

    /** A character with several readings takes its first one. */
    private static String convert(String text, boolean headerOnly) throws BadHanyuPinyinOutputFormatCombination {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // Chars with no reading, such as digits or Latin letters, get null or nothing back and
            // are copied unchanged, so 北京2 gives beijing2.
            if (pinyins == null || pinyins.length == 0) {
                builder.append(c);
            } else if (headerOnly) {
                // Keeps only the first letter of the first reading: zhong gives z.
                builder.append(pinyins[0].charAt(0));
            } else {
                builder.append(pinyins[0]);
            }
        }
        return builder.toString();
    }
}
