/*
 * Serializable configuration row for one WeChat or Alipay mini-program, holding what a push needs
 * to authenticate and address the app. The first seven fields apply to both platforms, while
 * targetId through hospitalRegisterId serve Alipay medical messages.
 */
package com.tormeria.push.miniapp.pojo;

import java.io.Serializable;

/**
 * 小程序应用信息(微信/支付宝): 应用编码, appid, 密钥(支付宝为 私钥###支付宝公钥), 支付宝医疗单字段
 */
public class MiniAppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Long primary key, the same type as the appId fields of MiniAppMsgTmp and MiniAppMsgRecord,
     * and separate from the String appid the platform issues.
     */
    private Long id;

    /**
     * Matches the clientCode field that AlibabaMedicalPushReqVO carries.
     */
    private String clientCode;

    private String appName;

    private String appid;

    /**
     * One string for both platforms; an Alipay value packs two keys, so a reader must split it on
     * ### before use.
     */
    private String secret;

    private String grantType;

    /**
     * Boxed Integer, so an unset flag is null rather than 0.
     */
    private Integer enabled;

    private String targetId;

    private String tenantAppId;

    private String partnerId;

    private String tinyAppId;

    private String hospitalRegisterId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTenantAppId() {
        return tenantAppId;
    }

    public void setTenantAppId(String tenantAppId) {
        this.tenantAppId = tenantAppId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getTinyAppId() {
        return tinyAppId;
    }

    public void setTinyAppId(String tinyAppId) {
        this.tinyAppId = tinyAppId;
    }

    public String getHospitalRegisterId() {
        return hospitalRegisterId;
    }

    public void setHospitalRegisterId(String hospitalRegisterId) {
        this.hospitalRegisterId = hospitalRegisterId;
    }
}
