/*
 * Holds one Umeng /api/send request as an ordered JSON tree. rootJson carries the root keys and
 * references the payload object, which subclasses fill with platform keys. Every typed setter goes
 * through setPredefinedKeyValue, which checks root keys, then channel keys, then asks the
 * subclass, so each key lands in one place. PushClient reads getPostBody and getAppMasterSecret,
 * both package-private, to sign and send the request, while the attached send-history list simply
 * travels with the message.
 */
package com.tormeria.push.umeng.pojo.bo;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.push.umeng.pojo.entity.UmSendHistoryEntityWithBLOBs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 友盟消息(U-Push API /api/send 的请求体), 安卓与iOS共用的部分:
 * 根键(appkey, timestamp, type, device_tokens, production_mode, description ...), channel_properties,
 * 以及随消息一起保存的推送记录
 */
public abstract class UmengNotification {

    /**
     * 请求体根上的键
     */
    protected static final Set<String> ROOT_KEYS = new HashSet<>(Arrays.asList(
            "appkey", "timestamp", "type", "device_tokens", "production_mode", "description", "mipush",
            "mi_activity"));

    /**
     * 厂商通道 channel_properties 中的键
     */
    protected static final Set<String> CHANNEL_KEYS = new HashSet<>(Arrays.asList(
            "channel_activity", "xiaomi_channel_id", "vivo_category", "oppo_channel_id", "main_activity",
            "huawei_channel_importance", "huawei_channel_category", "channel_fcm"));

    /**
     * 请求体
     */
    protected final JSONObject rootJson = new JSONObject(true);

    /**
     * 消息内容 payload
     */
    protected final JSONObject payload = new JSONObject(true);

    private final String appMasterSecret;

    /**
     * 本条消息对应的推送记录
     */
    private List<UmSendHistoryEntityWithBLOBs> umSendHistoryEntityWithBLOBs;

    protected UmengNotification(String appkey, String appMasterSecret, String type) {
        this.appMasterSecret = appMasterSecret;
        rootJson.put("appkey", appkey);
        // Epoch seconds as a string, so 1234567 ms gives "1234". It is fixed when the message is
        // constructed, not when it is sent.
        rootJson.put("timestamp", Long.toString(System.currentTimeMillis() / 1000));
        rootJson.put("type", type);
        // payload is stored by reference, so keys that subclasses add to it later still appear in
        // the request body.
        rootJson.put("payload", payload);
    }

    /**
     * 按友盟API的位置设置预定义的键: 根、channel_properties, 以及各平台payload中的键
     *
     * @return 键不是预定义的键时返回false, 不设置
     */
    public boolean setPredefinedKeyValue(String key, Object value) {
        // Root keys are checked first, so a key in both sets would go to the root. For keys
        // outside both sets, the subclass answer is returned, and false means nothing was written.
        if (ROOT_KEYS.contains(key)) {
            rootJson.put(key, value);
        } else if (CHANNEL_KEYS.contains(key)) {
            child(rootJson, "channel_properties").put(key, value);
        } else {
            return setPayloadKeyValue(key, value);
        }
        return true;
    }

    /**
     * 平台相关的payload键
     */
    protected abstract boolean setPayloadKeyValue(String key, Object value);

    /**
     * 测试模式: production_mode=false
     */
    public void setTestMode() {
        setPredefinedKeyValue("production_mode", "false");
    }

    /**
     * 正式模式: production_mode=true
     */
    public void setProductionMode() {
        setPredefinedKeyValue("production_mode", "true");
    }

    /**
     * 消息描述
     */
    public void setDescription(String description) {
        setPredefinedKeyValue("description", description);
    }

    public List<UmSendHistoryEntityWithBLOBs> getUmSendHistoryEntityWithBLOBs() {
        return umSendHistoryEntityWithBLOBs;
    }

    public void setUmSendHistoryEntityWithBLOBs(List<UmSendHistoryEntityWithBLOBs> umSendHistoryEntityWithBLOBs) {
        this.umSendHistoryEntityWithBLOBs = umSendHistoryEntityWithBLOBs;
    }

    /**
     * 请求体JSON(值为null的键不输出)
     */
    String getPostBody() {
        return rootJson.toJSONString();
    }

    String getAppMasterSecret() {
        return appMasterSecret;
    }

    /**
     * 取parent下名为name的对象, 没有则新建
     */
    protected static JSONObject child(JSONObject parent, String name) {
        // Created nodes are ordered JSONObjects like the rest of the tree. Repeat calls return the
        // same node, so channel_properties or extra collects all its keys in one object.
        JSONObject child = parent.getJSONObject(name);
        if (child == null) {
            child = new JSONObject(true);
            parent.put(name, child);
        }
        return child;
    }
}
