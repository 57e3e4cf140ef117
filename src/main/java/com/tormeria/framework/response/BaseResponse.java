/*
 * Uniform reply envelope with a numeric code, a message and an optional payload of any type. The
 * static factories take their codes from IError: success copies SUCCESS's code and message and
 * attaches the data, while error takes the chosen constant's code but the caller's message and
 * always leaves data null.
 */
package com.tormeria.framework.response;

import java.io.Serializable;

/**
 * 统一响应: code, msg, data
 */
public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;

    private String msg;

    private T data;

    public BaseResponse() {
    }

    public BaseResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Delegates to success(null), giving code 200, message "success" and no data.
     */
    public static <T> BaseResponse<T> success() {
        return success(null);
    }

    public static <T> BaseResponse<T> success(T data) {
        return new BaseResponse<>(IError.SUCCESS.getCode(), IError.SUCCESS.getMsg(), data);
    }

    /**
     * Uses SYSTEM_ERROR's code, 500, with the caller's text in place of the enum's own message.
     */
    public static <T> BaseResponse<T> error(String msg) {
        return error(IError.SYSTEM_ERROR, msg);
    }

    public static <T> BaseResponse<T> error(IError error, String msg) {
        return new BaseResponse<>(error.getCode(), msg, null);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
