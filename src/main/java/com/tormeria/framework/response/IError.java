/*
 * Fixed reply codes with default messages used by BaseResponse's factories: 200 for success, 500
 * and 501 for errors.
 */
package com.tormeria.framework.response;

/**
 * 错误码
 */
public enum IError {

    SUCCESS(200, "success"),

    SYSTEM_ERROR(500, "error"),

    DATA_ERROR(501, "data error");

    private final int code;

    private final String msg;

    IError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
