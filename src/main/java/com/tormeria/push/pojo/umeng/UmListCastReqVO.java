/*
 * Request for a list cast to named devices: a client code and two maps from user id to device
 * number, one for Android and one for iOS. The message itself is a business code, ticker, title,
 * text and an extra map. Fields are plain mutable properties with no validation, so either device
 * map may be null or empty.
 */
package com.tormeria.push.pojo.umeng;

import java.io.Serializable;
import java.util.Map;

/**
 * 友盟列播请求
 */
public class UmListCastReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 应用图谱code
     */
    private String clientCode;

    /**
     * 安卓 用户id -> 设备号
     */
    private Map<String, String> androidDeviceNum;

    /**
     * iOS 用户id -> 设备号
     */
    private Map<String, String> iosDeviceNum;

    /**
     * 业务消息code
     */
    private String busiCode;

    /**
     * 通知栏提示文字
     */
    private String ticker;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String text;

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

    /**
     * Keyed by user id, so each user has at most one Android device number here, and putting a
     * second one for the same user replaces the first.
     */
    public Map<String, String> getAndroidDeviceNum() {
        return androidDeviceNum;
    }

    public void setAndroidDeviceNum(Map<String, String> androidDeviceNum) {
        this.androidDeviceNum = androidDeviceNum;
    }

    public Map<String, String> getIosDeviceNum() {
        return iosDeviceNum;
    }

    public void setIosDeviceNum(Map<String, String> iosDeviceNum) {
        this.iosDeviceNum = iosDeviceNum;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Extra key-value pairs are kept as the caller's own map, so later changes to that map appear
     * here.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
