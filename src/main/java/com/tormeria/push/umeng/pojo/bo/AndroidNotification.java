/*
 * Builds the Android part of a Umeng message on top of the shared root JSON. The constructor seeds
 * an empty ordered body object inside payload. setPredefinedKeyValue falls through to
 * setPayloadKeyValue for keys that are neither root keys nor channel keys. That override puts
 * display_type on payload itself and the five body keys inside payload.body, while setExtraField
 * writes payload.extra directly.
 */
package com.tormeria.push.umeng.pojo.bo;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 友盟安卓消息: payload = {display_type, body: {ticker, title, text, after_open, custom ...}, extra: {...}}
 */
public abstract class AndroidNotification extends UmengNotification {

    /**
     * body 中的键
     */
    protected static final Set<String> BODY_KEYS = new HashSet<>(Arrays.asList(
            "ticker", "title", "text", "after_open", "custom"));

    /**
     * 消息展示类型
     */
    public enum DisplayType {
        /**
         * 通知: 由友盟SDK在通知栏展示
         */
        NOTIFICATION("notification"),
        /**
         * 消息(透传): 由应用自行处理
         */
        MESSAGE("message");

        private final String value;

        DisplayType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    protected AndroidNotification(String appkey, String appMasterSecret, String type) {
        super(appkey, appMasterSecret, type);
        // Created up front so body appears in the request even if no body key is ever set.
        payload.put("body", new JSONObject(true));
    }

    @Override
    protected boolean setPayloadKeyValue(String key, Object value) {
        // Any other key returns false, so setPredefinedKeyValue reports it as not set and leaves
        // the JSON unchanged.
        if ("display_type".equals(key)) {
            payload.put(key, value);
        } else if (BODY_KEYS.contains(key)) {
            child(payload, "body").put(key, value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 自定义的键值, 放在 payload.extra 中
     */
    public void setExtraField(String key, String value) {
        // payload.extra is made on first use, so it appears in the request only once an extra
        // field has been set.
        child(payload, "extra").put(key, value);
    }

    public void setDisplayType(DisplayType displayType) {
        setPredefinedKeyValue("display_type", displayType.getValue());
    }

    public void setTicker(String ticker) {
        setPredefinedKeyValue("ticker", ticker);
    }

    public void setTitle(String title) {
        setPredefinedKeyValue("title", title);
    }

    public void setText(String text) {
        setPredefinedKeyValue("text", text);
    }

    /**
     * 自定义内容: 透传消息的内容, 或点击通知后交给应用处理(after_open=go_custom)
     */
    public void setCustomField(String custom) {
        // A null custom leaves both keys untouched. Otherwise setCustomField("x") gives body
        // {custom: "x", after_open: "go_custom"}, overwriting any earlier after_open.
        if (custom != null) {
            setPredefinedKeyValue("custom", custom);
            setPredefinedKeyValue("after_open", "go_custom");
        }
    }

    /**
     * 小米等厂商通道: 设备离线时走系统通道下发
     */
    public void setMinPush(Boolean mipush) {
        // mipush and mi_activity are root keys in UmengNotification, so these two setters write to
        // the request root, not to payload.
        setPredefinedKeyValue("mipush", mipush);
    }

    /**
     * 走系统通道时点击打开的activity
     */
    public void setMiActivity(String miActivity) {
        setPredefinedKeyValue("mi_activity", miActivity);
    }
}
