/*
 * Request body for a template push: a data map plus touser, template_id, page, form_id,
 * emphasis_keyword and lang, which live in an inner BaseReqBO and are reached only through
 * delegating accessors. Since the inner object has no getter, a getter-based JSON writer emits
 * these six values as top-level properties beside data.
 */
package com.tormeria.push.miniapp.wechat.pojo.bo;

import java.util.Map;

/**
 * 模版消息-推送内容
 */
public class TemplateMessageBO {

    /**
     * Two levels: each outer key names a field of the message and maps to that field's own
     * attribute map; null until setData is called.
     */
    private Map<String, Map<String, Object>> data;

    /**
     * Created eagerly so every setter can write through without a null check; this object owns the
     * instance and never replaces it.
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

    public void setTouser(String toUser) {
        this.baseReqBO.setTouser(toUser);
    }

    public String getTemplate_id() {
        return baseReqBO.getTemplate_id();
    }

    public void setTemplate_id(String template_id) {
        this.baseReqBO.setTemplate_id(template_id);
    }

    public String getPage() {
        return baseReqBO.getPage();
    }

    public void setPage(String page) {
        this.baseReqBO.setPage(page);
    }

    public String getForm_id() {
        return baseReqBO.getForm_id();
    }

    public void setForm_id(String form_id) {
        this.baseReqBO.setForm_id(form_id);
    }

    public String getEmphasis_keyword() {
        return baseReqBO.getEmphasis_keyword();
    }

    public void setEmphasis_keyword(String emphasis_keyword) {
        this.baseReqBO.setEmphasis_keyword(emphasis_keyword);
    }

    public String getLang() {
        return baseReqBO.getLang();
    }

    public void setLang(String lang) {
        this.baseReqBO.setLang(lang);
    }

    @Override
    public String toString() {
        return "TemplateMessageBO{" +
                "data=" + data +
                ", baseReqBO=" + baseReqBO +
                '}';
    }
}
