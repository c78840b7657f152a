/*
 * Converts Chinese text to pinyin with pinyin4j in two ways. getFirstLetters yields one uppercase
 * initial for a string, and it checks a fixed table of hand-set answers before asking pinyin4j.
 * toPinyin spells a whole string in lowercase toneless pinyin. Both methods build a fresh output
 * format on every call, and they share no state apart from the override table, which is filled
 * only in the static block.
 */
package com.torratix.cityselect.pinyin;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    //以多音字开头的城市, 直接指定首字母
    private static Map<String, String>
            PINYIN_OVERRIDES = new HashMap<String, String>();

    static {
        // Keys must equal the whole input string. A match bypasses pinyin4j, whose first reading
        // for a polyphonic first character may not be the one the city name uses.
        PINYIN_OVERRIDES.put("乐清", "Y");
        PINYIN_OVERRIDES.put("重庆", "C");
        PINYIN_OVERRIDES.put("长沙", "C");
        PINYIN_OVERRIDES.put("长春", "C");
    }

    public static String getFirstLetters(String str) {
        if (PINYIN_OVERRIDES.containsKey(str)) {
            return PINYIN_OVERRIDES.get(str);
        }
        StringBuilder spellBuilder = new StringBuilder("");
        // Only the first character is converted, so the loop below runs once. An empty str throws
        // StringIndexOutOfBoundsException here.
        String cn = str.substring(0, 1);
        char[] chars = cn.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        //设置汉字拼音大小写
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        //设置汉字拼音输出样式,声调
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < chars.length; i++) {
            // Anything above 128 is treated as a possible Chinese character. When pinyin4j has no
            // reading it returns null and nothing is appended, so the result is empty.
            if (chars[i] > 128) {
                try {
                    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chars[i], defaultFormat);
                    if (pinyinArray != null) {
                        // Takes the first letter of the first reading, which is already uppercase
                        // because of the format set above.
                        spellBuilder.append(pinyinArray[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                spellBuilder.append(chars[i]);
            }
        }
        // Strips non-word characters, so a first character such as "#" or "(" gives "". An ASCII
        // letter such as "a" is kept with its original case.
        return spellBuilder.toString().replaceAll("\\W", "").trim();
    }

    public static String toPinyin(String str) {
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        //设置汉字拼音大小写
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //设置汉字拼音输出样式,声调
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so the output uses only plain ASCII letters.
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        String result = "";
        try {
            // Leading and trailing whitespace is dropped. Each character in U+4E00–U+9FA5 becomes
            // its first pinyin reading, and every other character is copied as is, so "A1" stays
            // "A1".
            for (char anChar : str.trim().toCharArray()) {
                //匹配字符是否为汉字
                if (Character.toString(anChar).matches("[\\u4E00-\\u9FA5]+"))
                    result += PinyinHelper.toHanyuPinyinStringArray(anChar, defaultFormat)[0];
                else
                    result += Character.toString(anChar);
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        // If the format exception is thrown, the pinyin built up to that character is returned.
        return result;
    }
}
