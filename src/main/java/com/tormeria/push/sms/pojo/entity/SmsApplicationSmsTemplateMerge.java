/*
 * Row object linking an SMS application to a template, with the template's code and language type.
 * The merge mapper takes it as the argument to queryAll, insert and update, and returns it from
 * its queries.
 */
package com.tormeria.push.sms.pojo.entity;

import java.io.Serializable;

/**
 * 短信绑定模版以及应用_实体
 *
 */
public class SmsApplicationSmsTemplateMerge implements Serializable {
    /**
     * Fixed serial id: changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -18898557133402337L;

    private Long id;
    /**
     * The key that deleteByApplicationId removes rows by.
     */
    private Long applicationId;
    private Long templateFkId;
    private String templateCode;
    private String languageType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    public Long getTemplateFkId() {
        return templateFkId;
    }

    public void setTemplateFkId(Long templateFkId) {
        this.templateFkId = templateFkId;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }
}
