/*
 * Enum with one constant, VALUE, whose getName returns the string "value".
 */
package com.tormeria.push.miniapp.wechat.enums;

public enum PushDataKeyEnum {
    VALUE("value");

    private final String name;

    PushDataKeyEnum(String name) {
        this.name = name;
    }

    public String getName(){
        return name;
    }

}
