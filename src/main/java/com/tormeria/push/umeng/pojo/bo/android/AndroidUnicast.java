/*
 * Android message built with the unicast type constant. Its one added setter writes device_tokens
 * onto the request root, because that is a root key in UmengNotification.
 */
package com.tormeria.push.umeng.pojo.bo.android;

import com.tormeria.push.common.UMengConstants;
import com.tormeria.push.umeng.pojo.bo.AndroidNotification;

/**
 * 友盟安卓单播(type=unicast, device_tokens)
 */
public class AndroidUnicast extends AndroidNotification {

    public AndroidUnicast(String appkey, String appMasterSecret) {
        super(appkey, appMasterSecret, UMengConstants.UM_MSG_UNICAST);
    }

    /**
     * 设备号, 列播时为逗号分隔的多个设备号
     */
    public void setDeviceToken(String token) {
        setPredefinedKeyValue("device_tokens", token);
    }
}
