/*
 * Response for issuing an SMS code, made of a key, matching authKey in SmsVerifiAuthCodeReqVO, and
 * the validity period.
 */
package com.tormeria.push.pojo.sms;

import java.io.Serializable;

/**
 * 发送短信验证码响应
 */
public class SmsSendAuthCodeRsp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 验证码key
     */
    private String authKey;

    /**
     * 验证码有效时间(毫秒)
     */
    private Long effTime;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    /**
     * A boxed Long, so an unset period reads null, and unboxing it into a long then throws
     * NullPointerException.
     */
    public Long getEffTime() {
        return effTime;
    }

    public void setEffTime(Long effTime) {
        this.effTime = effTime;
    }
}
