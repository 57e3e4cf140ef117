/*
 * Persistable record for one integrated push application: its device type, two secrets, SDK id,
 * client code, name and an environment number. Shared columns are inherited from BaseEntity.
 */
package com.tormeria.push.umeng.pojo.entity;

import java.io.Serializable;

/**
 * 对接应用实体
 */
public class UmApplicationEntity extends BaseEntity implements Serializable {

    //应用安卓、IOS、或者其他
    private String appDeviceType;

    //应用秘钥
    private String appMasterSecret;

    //应用msg秘钥
    private String appMsgSecret;

    //应用sdkId
    private String appSdkId;

    //应用图谱code
    private String clientCode;

    //应用名称
    private String clientName;

    /**
     * 环境类型
     * 1-开发环境
     * 2-测试环境
     * 3-生产环境
     */
    private Integer environment;

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable by
     * this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The device type is a free string here, not a SystemEnum value, so any text is accepted.
     */
    public String getAppDeviceType() {
        return appDeviceType;
    }

    public void setAppDeviceType(String appDeviceType) {
        this.appDeviceType = appDeviceType;
    }

    public String getAppMasterSecret() {
        return appMasterSecret;
    }

    public void setAppMasterSecret(String appMasterSecret) {
        this.appMasterSecret = appMasterSecret;
    }

    public String getAppMsgSecret() {
        return appMsgSecret;
    }

    public void setAppMsgSecret(String appMsgSecret) {
        this.appMsgSecret = appMsgSecret;
    }

    public String getAppSdkId() {
        return appSdkId;
    }

    public void setAppSdkId(String appSdkId) {
        this.appSdkId = appSdkId;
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

    /**
     * Returns the raw environment number, which may be null; nothing here restricts it to the
     * documented 1 to 3 range.
     */
    public Integer getEnvironment() {
        return environment;
    }

    public void setEnvironment(Integer environment) {
        this.environment = environment;
    }
}
