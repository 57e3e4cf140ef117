/*
 * Serializable request to send an SMS verification code to one phone through Alibaba Cloud SMS. It
 * names the platform, SMS app, SDK type, signature, template and language by code, and carries
 * template parameters plus how long the code stays valid.
 */
package com.tormeria.push.pojo.alisms;

import com.tormeria.push.common.SmsConstants;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 使用阿里短信服务发送短信验证码(传手机号)请求
 */
public class AliSmsSendAuthCodeReqPhoneVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 平台编码
     */
    private String appCode;

    /**
     * 短信应用编码
     */
    private String smsAppCode;

    /**
     * 短信应用sdk类型
     */
    private String appSdkType;

    /**
     * 签名编码
     */
    private String signCode;

    /**
     * 模板编码
     */
    private String templateCode;

    /**
     * 语言类型
     */
    private String languageType;

    /**
     * 模板参数
     */
    private Map<String, String> params;

    /**
     * 验证码有效时间(毫秒), 默认10分钟
     */
    private Long effTime = TimeUnit.MINUTES.toMillis(Long.parseLong(SmsConstants.SMS_DEFAULT_EFFTIME));

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getSmsAppCode() {
        return smsAppCode;
    }

    public void setSmsAppCode(String smsAppCode) {
        this.smsAppCode = smsAppCode;
    }

    public String getAppSdkType() {
        return appSdkType;
    }

    public void setAppSdkType(String appSdkType) {
        this.appSdkType = appSdkType;
    }

    public String getSignCode() {
        return signCode;
    }

    public void setSignCode(String signCode) {
        this.signCode = signCode;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    /**
     * Values must be Strings, unlike the Object values in MailWithTemplateVO's map.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * The default is SMS_DEFAULT_EFFTIME parsed as minutes and converted to milliseconds, e.g.
     * "10" gives 10 × 60000 = 600000; parsing runs on every construction, so a non-numeric
     * constant makes each new instance throw NumberFormatException.
     */
    public Long getEffTime() {
        return effTime;
    }

    /**
     * Replaces the default outright and is read as milliseconds, so passing 10 meaning minutes
     * would leave the code valid for 10 ms; null clears it.
     */
    public void setEffTime(Long effTime) {
        this.effTime = effTime;
    }
}
