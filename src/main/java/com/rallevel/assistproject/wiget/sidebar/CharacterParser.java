/*
 * Converts Chinese characters to toneless lowercase pinyin through pinyin4j, writing ü as v, and
 * leaves all other characters unchanged. One lazily created shared instance holds the output
 * format used by every conversion.
 */
package com.rallevel.assistproject.wiget.sidebar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音，用于联系人按首字母排序
 */
public class CharacterParser {

    private static CharacterParser mInstance;
    private HanyuPinyinOutputFormat mFormat;

    private CharacterParser() {
        mFormat = new HanyuPinyinOutputFormat();
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (mInstance == null) {
            // getInstance is synchronized, so concurrent first calls still create only one
            // instance.
            mInstance = new CharacterParser();
        }
        return mInstance;
    }

    /**
     * 每个汉字换成拼音（多音字取第一个读音），其它字符原样保留，例如 "张三a" 为 "zhangsana"
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            try {
                // Returns null for characters with no pinyin reading, and the check below then
                // appends them as they are.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (Exception e) {
                // 非法的输出格式组合，不会出现
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading of a character with several readings is used, so sorting
                // may follow a reading other than the one intended in the name.
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
