/*
 * Defines numbered result codes for push notification outcomes, each paired with a Chinese
 * message. Both the code and the message are fixed per constant when it is constructed and are
 * read back through the two getters.
 */
package com.tormeria.push.umeng.enums;

/**
 * @description 友盟通知结果枚举
 */
public enum UmNotificationEnum {
    /**
     * 无相关配置
     */
    NO_RELATED_CONFIG(1, "无相关配置，请与通知服务开发人员对接!"),
    /**
     * 系统异常
     */
    SYSTEM_ABNORMALITY(2, "系统异常！"),
    /**
     * 返回失败状态
     */
    UM_RETURN_FAIL(3, "友盟返回失败状态!"),
    /**
     * 推送异常
     */
    PUSH_ABNORMALITY(4, "推送异常!"),

    /**
     * 应用未配置
     */
    NO_APPLICATION_CONFIGURATION(5, "应用未配置，联系通知服务开发人员!"),
    /**
     * 应用不存在
     */
    APPLICATION_NOT_EXISTS(6, "应用不存在,umAppCode = "),

    /**
     * 友盟广播返回失败状态
     */
    UM_BROADCAST_RETURN_FAIL(7, "友盟广播返回失败状态!"),

    /**
     * 无法识别的ClientCode!
     */
    UN_RECOGNIZED_CLIENT_CODE(8, "无法识别的ClientCode!");

    private Integer value;
    private String name;

    UmNotificationEnum(Integer value, String name) {
        this.value = value;
        this.name = name;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Returns the message text, not the constant's identifier; Enum.name() still yields the
     * identifier, such as SYSTEM_ABNORMALITY.
     */
    public String getName() {
        return name;
    }
}
