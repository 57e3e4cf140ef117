/*
 * Builds random codes by drawing each character independently from a fixed alphabet with one
 * shared SecureRandom. It offers six digits, eight letters and digits, or any length of letters
 * and digits.
 */
package com.tormeria.push.utils;

import java.security.SecureRandom;

/**
 * 随机码工具类
 */
public class RandomUtils {

    private static final String DIGITS = "0123456789";

    private static final String LETTERS_AND_DIGITS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtils() {
    }

    /**
     * 6位数字(短信验证码)
     */
    public static String getRandom6Length() {
        return random(DIGITS, 6);
    }

    /**
     * 8位字母和数字
     */
    public static String getRandom8Length() {
        return random(LETTERS_AND_DIGITS, 8);
    }

    /**
     * 指定长度的字母(大小写)和数字
     */
    public static String getStringRandom(int length) {
        return random(LETTERS_AND_DIGITS, length);
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(chars.length()) gives an index in 0..9 for digits, or 0..61 for the 62
            // letters and digits; a length of 0 returns an empty string.
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
