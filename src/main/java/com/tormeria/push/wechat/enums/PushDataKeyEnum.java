/*
 * Holds the single key name "value", returned by getName, for push data entries.
 */
package com.tormeria.push.wechat.enums;

public enum  PushDataKeyEnum {
    VALUE("value");

    private final String name;

    PushDataKeyEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
