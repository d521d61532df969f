/*
 * Edits an Editable in place after each change so a field holds only numbers of one shape: a
 * decimal with limited digits before and after the point, a positive integer, or an integer. Each
 * rule deletes characters that break it rather than rejecting the edit. Most checks remove one
 * character per call, which suits text that grows by one keystroke at a time.
 */
package com.synelio.common.tools;

import android.text.Editable;

/**
 * Most positions below come from temp, the text as it was at the start of the call; some are
 * re-read from edt after an earlier deletion in the same call.
 */
public class NumberLimitRuleUtils {

    /**
     * 数字小数点规则
     *
     * @param frontLength 小数点前最大长度
     * @param backLength  小数点后最大长度
     */
    public static void NumberPointRule(Editable edt, int frontLength, int backLength) {
        String temp = edt.toString();
        /*首位输入小数点时补全为0.*/
        if (temp.trim().substring(0).equals(".")) {
            edt.delete(0, 1);
            edt.append("0.", 0, 2);
        }
        /*只能输入小数点接着输入数字*/
        if (temp.startsWith("0") && temp.trim().length() > 1 && !temp.substring(1, 2).equals(".")) {
            edt.delete(1, 2);
        } else {
            // Only the first plus sign and the first minus sign are removed in one call.
            int plusIndex = temp.indexOf("+");
            int minusIndex = temp.indexOf("-");
            if (plusIndex >= 0) {
                edt.delete(plusIndex, plusIndex + 1);
                minusIndex = edt.toString().indexOf("-");
            }
            if (minusIndex >= 0) {
                edt.delete(minusIndex, minusIndex + 1);
            }
            temp = edt.toString();
            int posDot = temp.indexOf(".");
            // Without a point, or with one at index 0, the length is capped: frontLength 5 turns
            // "123456" into "12345". With a point, only the fraction is capped: backLength 2 turns
            // "1.234" into "1.23" by deleting index 4.
            if (posDot <= 0) {
                if (temp.length() > frontLength) {
                    edt.delete(frontLength, frontLength + 1);
                }
            } else {
                if (temp.length() - posDot - 1 > backLength) {
                    edt.delete(posDot + backLength + 1, posDot + backLength + 2);
                }
            }
        }
    }

    /**
     * 输入 正整数 规则
     *
     * @param edt
     */
    public static void NumberPositiveIntegerRule(Editable edt, int length) {
        String temp = edt.toString();
        // A leading 0 is always dropped, so "0" becomes empty and "07" becomes "7".
        if (temp.startsWith("0") && temp.trim().length() > 0) {
            edt.delete(0, 1);
        } else {
            // Text that is too long loses the character at index length and the call returns
            // before the sign and point checks. Length 3 turns "1234" into "123".
            if (temp.trim().length() > length) {
                edt.delete(length, length+1);
                return;
            }
            int posDot = temp.indexOf(".");
            int plusIndex = temp.indexOf("+");
            int minusIndex = temp.indexOf("-");
            if (plusIndex >= 0) {
                edt.delete(plusIndex, plusIndex + 1);
                minusIndex = edt.toString().indexOf("-");
            }
            if (minusIndex >= 0) {
                edt.delete(minusIndex, minusIndex + 1);
            }
            // The point is looked up again because removing a sign shifts it left.
            posDot = edt.toString().indexOf(".");
            if (posDot >= 0) {
                edt.delete(posDot, posDot + 1);
            }
        }
    }

    /**
     * 输入 整数 规则
     *
     * @param edt
     */
    public static void NumberIntegerRule(Editable edt, int length) {
        int i;
        String temp = edt.toString();
        // A single 0 is allowed, but "07" loses index 1 and becomes "0". Signs are kept here; only
        // the first point is removed.
        if (temp.startsWith("0") && temp.trim().length() > 1) {
            edt.delete(1, 2);
        } else {
            if (temp.trim().length() > length) {
                edt.delete(length, length+1);
                return;
            }
            i = temp.indexOf(".");
            if (i >= 0) {
                edt.delete(i, i + 1);
            }
        }
    }
}
