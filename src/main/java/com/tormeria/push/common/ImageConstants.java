/*
 * Image-captcha constants: a cache key prefix, the accepted source types and the values that
 * record a pass or a fail.
 */
package com.tormeria.push.common;

import java.util.HashSet;

/**
 * 图形验证码常量
 */
public class ImageConstants {
    //工具类
    private ImageConstants() {
    }

    /**
     * 图形验证码key
     */
    public static final String KEY_PREFIX = "ehos_imagecode_";

    /**
     * 图形验证码类型(APP、微信、门户)
     */
    public static final HashSet<String> IMAGE_TYPE =  new HashSet<String>() {
        private static final long serialVersionUID = 1L;
        {
            // Lookups in this set are exact and case sensitive, so only these three uppercase
            // values match.
            add("APP");
            add("WETCHAT");
            add("PORTAL");
        }
    };
    /**
     * 图形验证码 校验校验状态成功值
     */
    public static final String IMAGE_SUCCESS = "1";

    /**
     * 图形验证码 校验校验状态失败值
     */
    public static final String IMAGE_FAIL = "0";

}
