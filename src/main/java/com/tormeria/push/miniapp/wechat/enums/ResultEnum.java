/*
 * Three bare outcome constants, SUCCESS, ERROR and NULL, carrying no data.
 */
package com.tormeria.push.miniapp.wechat.enums;

public enum  ResultEnum {
    /**
     * 操作成功.
     */
    SUCCESS,
    /**
     * 操作失败.
     */
    ERROR,
    /**
     * 非法的注册码.
     */
    NULL,


}
