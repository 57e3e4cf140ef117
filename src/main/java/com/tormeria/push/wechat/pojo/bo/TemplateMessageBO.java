/*
 * Holds the body of a WeChat push request. The nested data map carries the message fields. The
 * recipient, template, page, form, emphasis and language fields are not kept here: their getters
 * and setters pass straight through to an embedded BaseReqBO.
 */
package com.tormeria.push.wechat.pojo.bo;

import java.util.Map;

/**
 * 微信推送消息对象
 */
public class TemplateMessageBO {

    /**
     * 示例 { "keyword1": { "value": "339208499",},...}
     */
    private Map<String, Map<String, Object>> data;

    /**
     * Set in the field initializer and never reassigned, so every delegating getter and setter has
     * an object to work on. Each TemplateMessageBO owns its own BaseReqBO instance.
     */
    private BaseReqBO baseReqBO = new BaseReqBO();

    public Map<String, Map<String, Object>> getData() {
        return data;
    }

    public void setData(Map<String, Map<String, Object>> data) {
        this.data = data;
    }

    public String getTouser() {
        return baseReqBO.getTouser();
    }

    public void setTouser(String touser) {
        baseReqBO.setTouser(touser);
    }

    public String getTemplate_id() {
        return baseReqBO.getTemplate_id();
    }

    public void setTemplate_id(String template_id) {
        baseReqBO.setTemplate_id(template_id);
    }

    public String getPage() {
        return baseReqBO.getPage();
    }

    public void setPage(String page) {
        baseReqBO.setPage(page);
    }

    public String getForm_id() {
        return baseReqBO.getForm_id();
    }

    public void setForm_id(String form_id) {
        baseReqBO.setForm_id(form_id);
    }

    public String getEmphasis_keyword() {
        return baseReqBO.getEmphasis_keyword();
    }

    public void setEmphasis_keyword(String emphasis_keyword) {
        baseReqBO.setEmphasis_keyword(emphasis_keyword);
    }

    public String getLang() {
        return baseReqBO.getLang();
    }

    public void setLang(String lang) {
        baseReqBO.setLang(lang);
    }
}
