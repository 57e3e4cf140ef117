/*
 * Blacklist operation kinds, each carrying a lowercase string that getName returns instead of
 * Enum.name().
 */
package com.tormeria.push.sms.pojo;

public enum BlackListTypeEnum {

    ADD("add"),
    DELETE("delete"),
    SELECT("select");
    private final String name;

    BlackListTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
