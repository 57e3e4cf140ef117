/*
 * Serializable entity for a WeChat push application: an enabled flag, a grant type, an app id and
 * secret, plus the client code and name it belongs to. Unlike the SMS entities, it does not extend
 * BaseEntity, so it has no id or creation date and time. Getters and setters do no checks, and
 * each field stays null until set.
 */
package com.tormeria.push.wechat.pojo.entity;

import java.io.Serializable;

/**
 * 微信推送应用(WxPushApplication)实体类
 *
 */
public class WxPushApplicationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 是否启用
     */
    private Short enabled;
    /**
     * 授权类型
     */
    private String grantType;
    /**
     * 微信appId
     */
    private String appId;
    /**
     * 微信secret
     */
    private String secret;
    /**
     * 机构编码
     */
    private String clientCode;
    /**
     * 机构名称
     */
    private String clientName;

    /**
     * enabled is a boxed Short, so an unset value comes back null and unboxing it would throw a
     * NullPointerException.
     */
    public Short getEnabled() {
        return enabled;
    }

    public void setEnabled(Short enabled) {
        this.enabled = enabled;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
}
