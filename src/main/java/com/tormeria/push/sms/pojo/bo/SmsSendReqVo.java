/*
 * Serializable request bean for the SMS gateway that pairs a mobile number with the message text;
 * both are plain strings with no format check and stay null until set.
 */
package com.tormeria.push.sms.pojo.bo;

import java.io.Serializable;

/**
 * 短信网关发送请求
 */
public class SmsSendReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 手机号
     */
    private String mobile;
    /**
     * 短信内容
     */
    private String message;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
