/*
 * Android broadcast request: a client code, business code, title and text, with no user, device
 * target or extra map, unlike AndroidUnicastReqVO.
 */
package com.tormeria.push.pojo.umeng.android;

import java.io.Serializable;

/**
 * 友盟安卓广播请求
 */
public class AndroidBroadcastReqVO implements Serializable {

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
     * 内容
     */
    private String text;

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

    /**
     * Title and text are unvalidated, so either can be null or empty when this object is used.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
