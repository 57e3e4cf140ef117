/*
 * Request bean for an iOS unicast through Umeng, aimed at a user id or a device tokens value under
 * a client code. Besides the broadcast fields, it carries a business message style and a silence
 * flag. Getters and setters only pass references through, and no field has a default. Nothing here
 * checks that a user id or a device tokens value is present.
 */
package com.tormeria.push.pojo.umeng.ios;

import java.io.Serializable;
import java.util.Map;

/**
 * 友盟iOS单播请求
 */
public class IOSUnicastReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 应用图谱code
     */
    private String clientCode;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 设备号
     */
    private String deviceTokens;

    /**
     * 业务消息code
     */
    private String busiCode;

    /**
     * 业务消息样式(无body时存为内容)
     */
    private String busiStyle;

    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * 内容
     */
    private String body;

    /**
     * 是否静默: 非空为静默(content-available)
     */
    private String silence;

    /**
     * 扩展字段
     */
    private Map<String, String> extra;

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceTokens() {
        return deviceTokens;
    }

    public void setDeviceTokens(String deviceTokens) {
        this.deviceTokens = deviceTokens;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getBusiStyle() {
        return busiStyle;
    }

    public void setBusiStyle(String busiStyle) {
        this.busiStyle = busiStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSilence() {
        return silence;
    }

    public void setSilence(String silence) {
        this.silence = silence;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    /**
     * Stores the given map itself, not a copy, so changes the caller makes to it later are seen by
     * anyone reading getExtra.
     */
    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
