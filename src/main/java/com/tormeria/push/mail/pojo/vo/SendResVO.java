/*
 * Send-mail reply with a single authKey, which MailVerificationVO later carries back.
 */
package com.tormeria.push.mail.pojo.vo;

/**
 * 发送邮件返回: 验证时需要的authKey
 */
public class SendResVO {

    private String authKey;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
