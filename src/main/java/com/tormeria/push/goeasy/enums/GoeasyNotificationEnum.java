/*
 * Fixed prompt messages for the goeasy push code, each with a numeric value: 1 when the user id is
 * empty, 2 when a push fails.
 */
package com.tormeria.push.goeasy.enums;

/**
 * goeasy相关的提示信息
 *
 */
public enum GoeasyNotificationEnum {

    USER_ID_NOT_EMPTY(1, "用户id不能为空!"),

    PUSH_FAILED(2, "推送失败!")
    ;

    private Integer value;
    private String name;

    GoeasyNotificationEnum(Integer value, String name) {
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
