/*
 * Request to register a push application. A client code, a device type, an app key and a master
 * secret are required, while the display name and the message secret are optional. The constraints
 * apply only when a Bean Validation validator checks the object, for instance through @Valid, and
 * then null, empty and whitespace-only values fail with the field's message.
 */
package com.tormeria.push.pojo.umeng;

import java.io.Serializable;
import javax.validation.constraints.NotBlank;

/**
 * 添加友盟应用请求
 */
public class UmAddApplicationReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 应用图谱code
     */
    @NotBlank(message = "clientCode不能为空")
    private String clientCode;

    /**
     * 应用名称
     */
    private String clientName;

    /**
     * 应用终端类型: Android, iOS
     */
    @NotBlank(message = "appDeviceType不能为空")
    private String appDeviceType;

    /**
     * 应用sdkId(友盟appkey)
     */
    @NotBlank(message = "appSdkId不能为空")
    private String appSdkId;

    /**
     * 应用秘钥
     */
    @NotBlank(message = "appMasterSecret不能为空")
    private String appMasterSecret;

    /**
     * 应用msg秘钥
     */
    private String appMsgSecret;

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

    public String getAppDeviceType() {
        return appDeviceType;
    }

    public void setAppDeviceType(String appDeviceType) {
        this.appDeviceType = appDeviceType;
    }

    public String getAppSdkId() {
        return appSdkId;
    }

    public void setAppSdkId(String appSdkId) {
        this.appSdkId = appSdkId;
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
}
