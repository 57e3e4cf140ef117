/*
 * Builds the iOS part of a Umeng message. The constructor puts an empty ordered aps object into
 * payload, and setPayloadKeyValue places only the four aps keys inside it, returning false for
 * anything else. The badge, sound and content-available setters go through that routing, while
 * custom keys bypass it.
 */
package com.tormeria.push.umeng.pojo.bo;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 友盟iOS消息: payload = {aps: {alert, badge, sound, content-available}, 自定义键...}
 */
public abstract class IOSNotification extends UmengNotification {

    /**
     * aps 中的键
     */
    protected static final Set<String> APS_KEYS = new HashSet<>(Arrays.asList(
            "alert", "badge", "sound", "content-available"));

    protected IOSNotification(String appkey, String appMasterSecret, String type) {
        super(appkey, appMasterSecret, type);
        payload.put("aps", new JSONObject(true));
    }

    @Override
    protected boolean setPayloadKeyValue(String key, Object value) {
        if (APS_KEYS.contains(key)) {
            child(payload, "aps").put(key, value);
            return true;
        }
        return false;
    }

    public void setBadge(int badge) {
        setPredefinedKeyValue("badge", badge);
    }

    public void setSound(String sound) {
        setPredefinedKeyValue("sound", sound);
    }

    /**
     * 1: 静默推送
     */
    public void setContentAvailable(int contentAvailable) {
        setPredefinedKeyValue("content-available", contentAvailable);
    }

    /**
     * 自定义的键值, 放在 payload 根上(与 aps 同级)
     */
    public void setCustomizedField(String key, String value) {
        // Written straight onto payload with no key routing, so a key named "aps" would replace
        // the aps object built in the constructor.
        payload.put(key, value);
    }
}
