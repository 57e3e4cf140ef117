/*
 * Maps the platform's own device type codes onto the two UMeng device types: the doctor, patient
 * and BYH iOS codes give the iOS type, and their Android codes give the Android type.
 */
package com.tormeria.push.utils;

import com.tormeria.push.common.UMengConstants;

/**
 * 描    述:友盟util
 */

public class UMengUtils {

    private UMengUtils(){}

    /**
     * 用户设备类型枚举类型转换
     * @param userDeviceType
     * @return
     */
    public static String convertDeviceType(String userDeviceType){
        // Stays empty for the WeChat code and for any unmatched code, so callers get an empty
        // string rather than null for devices UMeng cannot push to.
        String deviceType = "";
        // A null argument makes this string switch throw NullPointerException.
        switch (userDeviceType) {
            case UMengConstants.DOCTOR_IOS:
                deviceType = UMengConstants.IOS_TYPE;
                break;
            case UMengConstants.DOCTOR_ANDROID:
                deviceType = UMengConstants.ANDROID_TYPE;
                break;
            case UMengConstants.PATIENT_IOS:
                deviceType = UMengConstants.IOS_TYPE;
                break;
            case UMengConstants.PATIENT_ANDROID:
                deviceType = UMengConstants.ANDROID_TYPE;
                break;
            case UMengConstants.BYH_IOS:
                deviceType = UMengConstants.IOS_TYPE;
                break;
            case UMengConstants.BYH_ANDROID:
                deviceType = UMengConstants.ANDROID_TYPE;
                break;
            // 友盟暂不支持 微信平台推送
            case UMengConstants.PATIENT_WECHAT:
                break;
            default:
                break;
        }
        return deviceType;
    }
}
