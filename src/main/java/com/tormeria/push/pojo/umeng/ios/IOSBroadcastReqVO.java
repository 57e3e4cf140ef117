/*
 * Request bean for an iOS broadcast through Umeng. The caller fills the client code, business
 * message code, title, subtitle, body and extra key-values through the setters and reads them back
 * through the getters. Nothing here sets defaults or checks values, so each field stays null until
 * it is set. A fixed serialVersionUID keeps serialized forms readable while the fields stay the
 * same.
 */
package com.tormeria.push.pojo.umeng.ios;

import java.io.Serializable;
import java.util.Map;

/**
 * 友盟iOS广播请求
 */
public class IOSBroadcastReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 应用图谱code
     */
    private String clientCode;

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
     * 扩展字段
     */
    private Map<String, String> extra;

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    /**
     * Keeps the caller's map instance, so later changes to that map show through getExtra.
     */
    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
