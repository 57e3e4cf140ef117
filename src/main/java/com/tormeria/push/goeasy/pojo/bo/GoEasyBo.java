/*
 * Mutable result of a goeasy push pairing a numeric code with a message; it has only the
 * two-argument constructor, so both are given when it is built.
 */
package com.tormeria.push.goeasy.pojo.bo;

/**
 * GoEasy推送结果: code, msg
 */
public class GoEasyBo {

    private Integer code;

    private String msg;

    public GoEasyBo(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
