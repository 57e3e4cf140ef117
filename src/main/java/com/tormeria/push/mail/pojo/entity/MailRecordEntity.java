/*
 * Serializable record of one sent mail: which business template was used, its parameters, the
 * recipient and subject, and the verification code together with the key it was issued under. The
 * authKey and authCode pair matches the fields SendResVO returns and MailVerificationVO later
 * sends back, so a check can look up a record by key and compare the code.
 */
package com.tormeria.push.mail.pojo.entity;

import java.io.Serializable;

/**
 * 邮件发送记录(mail_record)实体类
 */
public class MailRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 业务编码
     */
    private String businessCode;

    /**
     * 模板参数(JSON)
     */
    private String param;

    /**
     * 收件人邮箱
     */
    private String mailAddress;

    /**
     * 邮件主题
     */
    private String subject;

    /**
     * 验证码
     */
    private String authCode;

    /**
     * 验证码的key
     */
    private String authKey;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    /**
     * Parameters are kept as one JSON string here, whereas MailWithTemplateVO carries them as a
     * map.
     */
    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
