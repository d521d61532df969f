/*
 * Measures text with every character of code 128 or above counting as two, and caps an EditText's
 * input at that measure through an InputFilter.
 */
package com.synelio.common.tools;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 描述: 按字符数（非 ASCII 字符算两个）限制输入长度
 */

public class CharacterByteUtils {

    /**
     * setFilters replaces any filters the EditText already had with this one.
     */
    public static void limitLength(EditText editText,final int maxLen){
        InputFilter inputFilter = new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int dindex = 0;
                int count = 0;

                // Counts the existing text, skipping the range being replaced: after the
                // increment, dindex is one past the current index, so the test skips indexes
                // dstart to dend - 1.
                while (count <= maxLen && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (dindex > dstart && dindex <= dend) {
                        continue;
                    }
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                // If the remaining text is already over the limit, the input is rejected.
                if (count > maxLen) {
                    return "";
                }
                int sindex = 0;
                // Adds input characters until the limit is passed and then drops the last one:
                // maxLen 5, existing "abc" (3) and input of two wide characters gives 5, then 7,
                // so only the first is kept.
                while (count <= maxLen && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                if (count > maxLen) {
                    sindex--;
                }
                // The accepted text is also stored in the static field, overwriting the last one.
                mCharSequence = source.subSequence(0, sindex);
                return mCharSequence;

            }
        };
        editText.setFilters(new InputFilter[]{inputFilter});
    }
    public static CharSequence mCharSequence;

    /**
     * 得到字符数,汉字算两个
     * @param content 字符串
     * @return 字符数
     */
    public static int getCharacterNum(String content) {
        if(content==null||"".equals(content)){
            return 0;
        }else {
            // Adds one extra for each character getChineseNum counts, so "a" plus one wide
            // character gives 2 + 1 = 3, matching the filter's weights.
            return content.length()+getChineseNum(content);
        }
    }

    /**
     * 得到字符串里汉字的个数
     * @param s 字符串
     * @return 汉字的个数
     */
    public static int getChineseNum(String s) {
        int num = 0;
        char[] myChar = s.toCharArray();
        for (int i = 0; i < myChar.length; i++) {

            // The byte cast sign-extends back to a different char for every code of 128 or above,
            // so all such characters are counted, not just Chinese ones.
            if ((char)(byte)myChar[i] != myChar[i]) {
                num++;
            }
        }
        return num;
    }
}
