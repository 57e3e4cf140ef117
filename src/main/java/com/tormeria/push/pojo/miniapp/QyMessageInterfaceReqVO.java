/*
 * Input for a plain-text message, made of a recipient id and the content, and both are required.
 */
package com.tormeria.push.pojo.miniapp;

import java.io.Serializable;
import javax.validation.constraints.NotBlank;

/**
 * 企业微信文本消息推送请求: 医生ID, 消息内容
 */
public class QyMessageInterfaceReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotBlank(message = "touser不能为空")
    private String touser;

    @NotBlank(message = "content不能为空")
    private String content;

    public String getTouser() {
        return touser;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
