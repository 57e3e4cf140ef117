/*
 * iOS message built with the unicast type constant. setDeviceToken passes the token string
 * unchanged to the root device_tokens key through setPredefinedKeyValue.
 */
package com.tormeria.push.umeng.pojo.bo.ios;

import com.tormeria.push.common.UMengConstants;
import com.tormeria.push.umeng.pojo.bo.IOSNotification;

/**
 * 友盟iOS单播(type=unicast, device_tokens)
 */
public class IOSUnicast extends IOSNotification {

    public IOSUnicast(String appkey, String appMasterSecret) {
        super(appkey, appMasterSecret, UMengConstants.UM_MSG_UNICAST);
    }

    /**
     * 设备号, 列播时为逗号分隔的多个设备号
     */
    public void setDeviceToken(String token) {
        setPredefinedKeyValue("device_tokens", token);
    }
}
