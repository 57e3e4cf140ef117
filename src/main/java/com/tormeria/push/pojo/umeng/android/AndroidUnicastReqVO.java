/*
 * Request for an Android unicast: client code, user id, device token string, business code, title
 * and text. It also carries a custom payload, a silence flag, an extra map and eight channel and
 * activity settings held as snake_case fields. Every field is a plain mutable property with no
 * checks or defaults, so anything unset reads null.
 */
package com.tormeria.push.pojo.umeng.android;

import java.io.Serializable;
import java.util.Map;

/**
 * 友盟安卓单播请求
 */
public class AndroidUnicastReqVO implements Serializable {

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
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String text;

    /**
     * 自定义内容
     */
    private String custom;

    /**
     * 是否静默: 非空为静默(透传消息)
     */
    private String silence;

    /**
     * 扩展字段
     */
    private Map<String, String> extra;

    /**
     * 厂商通道点击打开的activity
     */
    private String channel_activity;

    /**
     * 小米消息分类ID
     */
    private String xiaomi_channel_id;

    /**
     * Vivo消息分类
     */
    private String vivo_category;

    /**
     * OPPO消息分类ID
     */
    private String oppo_channel_id;

    /**
     * 主activity
     */
    private String main_activity;

    /**
     * 华为渠道重要性
     */
    private String huawei_channel_importance;

    /**
     * 华为渠道分类
     */
    private String huawei_channel_category;

    /**
     * fcm渠道
     */
    private String channel_fcm;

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

    /**
     * The device token is held as one String; nothing here splits or checks it.
     */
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

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    /**
     * Under the rule in the field comment, any non-empty value, even "false" or "0", counts as
     * silent, so a normal notification needs null or "".
     */
    public String getSilence() {
        return silence;
    }

    public void setSilence(String silence) {
        this.silence = silence;
    }

    /**
     * extra holds String pairs in the caller's own map, whereas custom is one opaque String.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    /**
     * These fields keep snake_case names, and JavaBeans names derived from getters such as
     * getChannel_activity keep them too (channel_activity), so renaming a field to camelCase
     * changes the property name that any by-name mapper sees.
     */
    public String getChannel_activity() {
        return channel_activity;
    }

    public void setChannel_activity(String channel_activity) {
        this.channel_activity = channel_activity;
    }

    /**
     * The category and channel ids are Strings with no format check, and an unset one reads null.
     */
    public String getXiaomi_channel_id() {
        return xiaomi_channel_id;
    }

    public void setXiaomi_channel_id(String xiaomi_channel_id) {
        this.xiaomi_channel_id = xiaomi_channel_id;
    }

    public String getVivo_category() {
        return vivo_category;
    }

    public void setVivo_category(String vivo_category) {
        this.vivo_category = vivo_category;
    }

    public String getOppo_channel_id() {
        return oppo_channel_id;
    }

    public void setOppo_channel_id(String oppo_channel_id) {
        this.oppo_channel_id = oppo_channel_id;
    }

    public String getMain_activity() {
        return main_activity;
    }

    public void setMain_activity(String main_activity) {
        this.main_activity = main_activity;
    }

    /**
     * Importance is held as text, not a number or enum, so nothing here limits its values.
     */
    public String getHuawei_channel_importance() {
        return huawei_channel_importance;
    }

    public void setHuawei_channel_importance(String huawei_channel_importance) {
        this.huawei_channel_importance = huawei_channel_importance;
    }

    public String getHuawei_channel_category() {
        return huawei_channel_category;
    }

    public void setHuawei_channel_category(String huawei_channel_category) {
        this.huawei_channel_category = huawei_channel_category;
    }

    /**
     * channel_fcm is a String like the rest, and nothing here converts it to a boolean or checks
     * its value.
     */
    public String getChannel_fcm() {
        return channel_fcm;
    }

    public void setChannel_fcm(String channel_fcm) {
        this.channel_fcm = channel_fcm;
    }
}
