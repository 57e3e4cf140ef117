package com.tormeria.push.umeng.enums;

/**
 * @Description 推送系统枚举
 */
public enum SystemEnum {

    /**
     * Android
     */
    Android,

    /**
     * iOS
     */
    iOS,

    /**
     * 所有系统
     */
    all;

}
