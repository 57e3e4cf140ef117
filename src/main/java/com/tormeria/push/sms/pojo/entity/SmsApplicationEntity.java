/*
 * Serializable entity for one SMS application, inheriting id and creation date and time from
 * BaseEntity. It adds the SMS SDK access key, access id and SDK type, alongside client code,
 * client name and platform code. All of these are plain strings with bare getters and setters and
 * no validation, so reading appSdkType or appKey gives null until it has been set.
 */
package com.tormeria.push.sms.pojo.entity;

import java.io.Serializable;

/**
 * 短信应用(SmsApplication)实体类
 *
 */
public class SmsApplicationEntity extends BaseEntity implements Serializable {

    /**
     * Each class in the hierarchy keeps its own serialVersionUID, so changing this one breaks
     * reading older serialized forms of this class only.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 短信sdk访问key
     */
    private String appKey;
    /**
     * 短信sdk访问id
     */
    private String appSdkId;
    /**
     * 短信sdk类型
     */
    private String appSdkType;
    /**
     * 客户端编码
     */
    private String clientCode;
    /**
     * 客户端名称
     */
    private String clientName;
    /**
     * 平台编码
     */
    private String appCode;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSdkId() {
        return appSdkId;
    }

    public void setAppSdkId(String appSdkId) {
        this.appSdkId = appSdkId;
    }

    public String getAppSdkType() {
        return appSdkType;
    }

    public void setAppSdkType(String appSdkType) {
        this.appSdkType = appSdkType;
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

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
