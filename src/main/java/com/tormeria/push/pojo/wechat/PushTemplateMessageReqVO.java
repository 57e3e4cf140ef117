/*
 * Serializable request bean holding all template message parameter values as one string; this bean
 * neither splits nor checks that string.
 */
package com.tormeria.push.pojo.wechat;

import java.io.Serializable;

/**
 * 模版消息推送请求: 参数值(逗号分隔)
 */
public class PushTemplateMessageReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
