/*
 * Masks card, ID and phone numbers for display. Empty or null input gives an empty string, and
 * input no longer than its kept parts comes back unmasked. The ID and phone masks share
 * hideMiddle, which keeps the head and tail characters and puts one star in place of each
 * character between them. Card numbers longer than four instead show three fixed groups of stars
 * before their last four digits.
 */
package com.RalteNex.ebay.utils;

import android.text.TextUtils;

/**
 * 卡号、证件号、手机号的脱敏显示
 */
public final class DigitUtil {
    private DigitUtil() {
    }

    /**
     * 银行卡号只显示后四位，例如 6222020200112233445 → **** **** **** 3445
     */
    public static String hideCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        if (cardNo.length() <= 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * 证件号保留前四位和后四位，例如 110101199003071234 → 1101**********1234
     */
    public static String idCardHide(String idCard) {
        return hideMiddle(idCard, 4, 4);
    }

    /**
     * 手机号保留前三位和后四位，例如 13812345678 → 138****5678
     */
    public static String phoneHide(String phone) {
        return hideMiddle(phone, 3, 4);
    }

    private static String hideMiddle(String text, int head, int tail) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }
}
