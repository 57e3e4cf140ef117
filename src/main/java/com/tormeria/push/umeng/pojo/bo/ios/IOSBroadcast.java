/*
 * iOS message built with the broadcast type constant. It adds no members, so only IOSNotification
 * and the shared root keys shape its JSON.
 */
package com.tormeria.push.umeng.pojo.bo.ios;

import com.tormeria.push.common.UMengConstants;
import com.tormeria.push.umeng.pojo.bo.IOSNotification;

/**
 * 友盟iOS广播(type=broadcast): 发往应用的所有设备
 */
public class IOSBroadcast extends IOSNotification {

    public IOSBroadcast(String appkey, String appMasterSecret) {
        super(appkey, appMasterSecret, UMengConstants.UM_MSG_BROADCAST);
    }
}
