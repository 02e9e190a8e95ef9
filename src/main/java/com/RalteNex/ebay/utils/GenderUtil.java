/*
 * Converts gender codes containing female or male to Chinese characters and back, passing any
 * other value through unchanged.
 */
package com.RalteNex.ebay.utils;

import android.text.TextUtils;

public class GenderUtil {
    private GenderUtil() {
    }

    /**
     * 将性别代码转换为中文
     *
     * @param gender
     * @return
     */
    public static String handleGender(String gender) {
        // "female" 也包含 "male"，需先判断
        if (!TextUtils.isEmpty(gender)&& gender.contains("female")) {
            return "女";
        } else if (!TextUtils.isEmpty(gender)&&gender.contains("male")) {
            return "男";
        }

        // Empty, null or unmatched input comes back as given.
        return gender;
    }


    public static String handleGenderCode(String gender) {
        if (TextUtils.equals(gender,"男")) {
            return "male";
        } else if (TextUtils.equals(gender,"女")) {
            return "female";
        }

        // Only exact matches convert; anything else, including null, is returned as is.
        return gender;
    }


}
