/*
 * Serializable set of request fields shared by WeChat message pushes: recipient, template id, page
 * to open, form id, emphasised keyword and language. Field and accessor names keep their
 * underscores, such as template_id, so mapping by bean property yields the snake_case keys without
 * the @JSONField annotations GetTokenResBO needs.
 */
package com.tormeria.push.miniapp.wechat.pojo.bo;

import java.io.Serializable;

/**
 * 微信消息推送的公共请求字段
 */
public class BaseReqBO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String touser;

    private String template_id;

    private String page;

    private String form_id;

    private String emphasis_keyword;

    private String lang;

    public String getTouser() {
        return touser;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    public String getEmphasis_keyword() {
        return emphasis_keyword;
    }

    public void setEmphasis_keyword(String emphasis_keyword) {
        this.emphasis_keyword = emphasis_keyword;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    @Override
    public String toString() {
        // Prints all six fields; a null one shows as the text null, e.g. touser='null'.
        return "BaseReqBO{" +
                "touser='" + touser + '\'' +
                ", template_id='" + template_id + '\'' +
                ", page='" + page + '\'' +
                ", form_id='" + form_id + '\'' +
                ", emphasis_keyword='" + emphasis_keyword + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
