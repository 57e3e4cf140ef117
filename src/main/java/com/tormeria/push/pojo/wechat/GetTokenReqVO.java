/*
 * Serializable request bean carrying only the client code whose access token is requested; the
 * field stays null until setClientCode is called.
 */
package com.tormeria.push.pojo.wechat;

import java.io.Serializable;

/**
 * 获取accessToken请求: 应用编码
 */
public class GetTokenReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String clientCode;

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }
}
