/*
 * Token reply from WeChat that maps the snake_case keys access_token and expires_in onto camelCase
 * fields through fastjson's @JSONField, inheriting errcode and errmsg for failures.
 */
package com.tormeria.push.miniapp.wechat.pojo.bo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 微信获取accessToken的返回: 成功时只有access_token和expires_in, 失败时只有errcode和errmsg
 */
public class GetTokenResBO extends BaseResBO implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "access_token")
    private String accessToken;

    @JSONField(name = "expires_in")
    private Integer expiresIn;

    public GetTokenResBO() {
    }

    /**
     * Sets only the token, leaving expiresIn and the inherited error fields null.
     */
    public GetTokenResBO(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }
}
