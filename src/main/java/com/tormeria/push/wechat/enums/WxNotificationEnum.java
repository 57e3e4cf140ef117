/*
 * Failure kinds for WeChat notifications. Each pairs a numeric code from 1 to 3 with a Chinese
 * message for failing to save the push, to send it, or to load its template.
 */
package com.tormeria.push.wechat.enums;

public enum WxNotificationEnum {

    /**
     * 保存微信推送信息失败
     */
    SAVE_PUSH_ERROR(1,"保存推送失败"),
    /**
     * 微信推送失败
     */
    WX_PUSH_ERROR(2,"微信推送失败"),
    /**
     * 获取推送模版信息失败
     */
    GET_PUSH_TEMPLATE_ERROR(3,"获取推送模版失败")
    ;

    private Integer value;
    private String name;

    WxNotificationEnum(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

}
