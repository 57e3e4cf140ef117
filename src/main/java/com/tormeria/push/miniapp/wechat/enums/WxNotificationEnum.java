/*
 * Pairs the numeric codes 1, 2 and 3 with Chinese messages for a failed save, a failed WeChat send
 * and a failed template lookup; getValue and getName expose each half of the pair.
 */
package com.tormeria.push.miniapp.wechat.enums;

/**
 * 小程序推送状态码
 */
public enum  WxNotificationEnum {
    /**
     * 保存推送历史信息错误
     */
    SAVE_PUSH_ERROR(1,"保存推送失败"),
    /**
     * 微信接口错误
     */
    WX_PUSH_ERROR(2,"微信推送失败"),
    /**
     * 获取模板失败
     */
    GET_PUSH_TEMPLATE_ERROR(3,"获取推送模版失败");

    private  Integer value;
    private  String name;

    WxNotificationEnum(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    public  Integer getValue(){
        return  this.value;
    }

    public String getName(){
        return  this.name;
    }
}
