/*
 * Request to check a mail verification code. Once validation runs, @NotBlank rejects it when
 * authKey, authCode or mailAddress is null, empty or only whitespace, each with its own message.
 */
package com.tormeria.push.pojo;

import javax.validation.constraints.NotBlank;

/**
 * 验证邮件验证码请求
 */
public class MailVerificationVO {

    /**
     * 发送邮件时返回的authKey
     */
    @NotBlank(message = "authKey不能为空")
    private String authKey;

    /**
     * 邮件中的验证码
     */
    @NotBlank(message = "验证码不能为空")
    private String authCode;

    /**
     * 收件人邮箱
     */
    @NotBlank(message = "邮箱地址不能为空")
    private String mailAddress;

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

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }
}
