/*
 * Serializable response bean for one SMS send, holding the status code, its description, the send
 * receipt id and the request id as plain strings. The bean neither checks nor converts any value,
 * so telling success from failure is left to whoever reads code, and each field stays null until
 * set.
 */
package com.tormeria.push.sms.pojo.bo;

import java.io.Serializable;

/**
 * 短信发送响应
 */
public class AliSmsSendResponseBO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 状态码, OK 为成功
     */
    private String code;
    /**
     * 状态描述
     */
    private String message;
    /**
     * 发送回执id
     */
    private String bizId;
    /**
     * 请求id
     */
    private String requestId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
