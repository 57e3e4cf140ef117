/*
 * Request to check an SMS code, carrying the key, the code, the phone number and an operate flag;
 * all four are unvalidated Strings.
 */
package com.tormeria.push.pojo.sms;

import java.io.Serializable;

/**
 * 验证短信验证码请求
 */
public class SmsVerifiAuthCodeReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 验证码key
     */
    private String authKey;

    /**
     * 验证码
     */
    private String authCode;

    /**
     * 手机号
     */
    private String phoneNum;

    /**
     * 操作: D 验证后删除验证码
     */
    private String operate;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Held as free text; only the value D is described, and nothing here restricts operate to it,
     * so other values or null pass through unchanged.
     */
    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
