/*
 * isBlank trims before checking, so text of only spaces or tabs counts as blank, as do null and
 * "".
 */
package com.tormeria.push.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * null, 空串或只有空白
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
