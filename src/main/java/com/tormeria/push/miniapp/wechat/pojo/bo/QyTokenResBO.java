/*
 * Serializable token reply from WeChat Work; unlike GetTokenResBO it puts the snake_case name in
 * the field itself and has no error fields.
 */
package com.tormeria.push.miniapp.wechat.pojo.bo;

import java.io.Serializable;

/**
 * 企业微信获取accessToken的返回
 */
public class QyTokenResBO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
