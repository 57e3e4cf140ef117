/*
 * Request for a push to all clients: an app code, business code, title, subtitle, body,
 * description and an extra map, all optional plain properties with no checks.
 */
package com.tormeria.push.pojo.umeng;

import java.io.Serializable;
import java.util.Map;

/**
 * 推送到所有客户端请求
 */
public class UmPushMsgToAllReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 应用图谱code, 为空时推送所有应用
     */
    private String umAppCode;

    /**
     * 业务消息code
     */
    private String busiCode;

    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * 内容
     */
    private String body;

    /**
     * 描述
     */
    private String description;

    /**
     * 扩展字段
     */
    private Map<String, String> extra;

    public String getUmAppCode() {
        return umAppCode;
    }

    public void setUmAppCode(String umAppCode) {
        this.umAppCode = umAppCode;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * The message text is named body here, while UmListCastReqVO and the Android requests name it
     * text, so copying by property name will not carry it across.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * extra is a String-to-String map kept as passed, and null when not set.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
