/*
 * Serializable entity for one SMS template, inheriting id and creation date and time from
 * BaseEntity. It links the template's own code to the provider-side template id and the template
 * text. The fields are plain strings with no checks, each null until set.
 */
package com.tormeria.push.sms.pojo.entity;

import java.io.Serializable;

/**
 * 短信模板(SmsTemplate)实体类
 *
 */
public class SmsTemplateEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 模板编码
     */
    private String tempCode;
    /**
     * 短信服务商的模板id
     */
    private String tempId;
    /**
     * 模板内容
     */
    private String tempContent;

    public String getTempCode() {
        return tempCode;
    }

    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getTempContent() {
        return tempContent;
    }

    public void setTempContent(String tempContent) {
        this.tempContent = tempContent;
    }
}
