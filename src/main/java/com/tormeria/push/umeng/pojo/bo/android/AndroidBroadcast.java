/*
 * Android message built with the broadcast type constant. It adds nothing to AndroidNotification,
 * so it carries no device_tokens key.
 */
package com.tormeria.push.umeng.pojo.bo.android;

import com.tormeria.push.common.UMengConstants;
import com.tormeria.push.umeng.pojo.bo.AndroidNotification;

/**
 * 友盟安卓广播(type=broadcast): 发往应用的所有设备
 */
public class AndroidBroadcast extends AndroidNotification {

    public AndroidBroadcast(String appkey, String appMasterSecret) {
        super(appkey, appMasterSecret, UMengConstants.UM_MSG_BROADCAST);
    }
}
