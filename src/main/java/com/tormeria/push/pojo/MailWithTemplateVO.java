/*
 * Request to send a templated mail: @NotBlank requires a business code, recipient and subject,
 * while the parameter map is optional and may be null.
 */
package com.tormeria.push.pojo;

import java.util.Map;

import javax.validation.constraints.NotBlank;

/**
 * 发送模板邮件请求
 */
public class MailWithTemplateVO {

    /**
     * 业务编码(对应邮件模板)
     */
    @NotBlank(message = "业务编码不能为空")
    private String businessCode;

    /**
     * 收件人邮箱
     */
    @NotBlank(message = "邮箱地址不能为空")
    private String mailAddress;

    /**
     * 邮件主题
     */
    @NotBlank(message = "邮件主题不能为空")
    private String subject;

    /**
     * 模板参数
     */
    private Map<String, Object> param;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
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

    /**
     * Keys are the names the chosen template reads; values are plain Objects, and MailRecordEntity
     * keeps parameters as one JSON string instead.
     */
    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }
}
