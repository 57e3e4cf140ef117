package com.tormeria.push.wechat.enums;

/**
 * 发送相关结果枚举
 */
public enum ResultEnum {

    /**
     * Ok 成功
     */
    SUCCESS,
    /**
     * 失败
     */
    ERROR,
    /**
     * 出参参数为null, 也做一种标记
     */
    NULL;
}
