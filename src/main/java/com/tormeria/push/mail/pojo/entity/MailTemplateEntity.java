/*
 * Serializable mail template row that exposes just the path used to locate its FreeMarker template
 * file.
 */
package com.tormeria.push.mail.pojo.entity;

import java.io.Serializable;

/**
 * 邮件模板(mail_template)实体类
 */
public class MailTemplateEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * FreeMarker模板路径(相对 classpath:/templates/)
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
