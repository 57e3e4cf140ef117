/*
 * Single-field wrapper that holds the text under content, nested as the text of QyMessageReqVO.
 */
package com.tormeria.push.pojo.miniapp;

import java.io.Serializable;

/**
 * 企业微信文本消息内容
 */
public class QyTextReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
