package com.tormeria.push.utils;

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
        String deviceType = "";
        // The switch on a String throws NullPointerException for null input. Matching is
        // case-sensitive.
        switch (userDeviceType) {
            case "DOCTOR_IOS":
                deviceType = "iOS";
                break;
            case "DOCTOR_ANDROID":
                deviceType = "Android";
                break;
            case "PATIENT_IOS":
                deviceType = "iOS";
                break;
            case "PATIENT_ANDROID":
                deviceType = "Android";
                break;
            case "BYH-IOS":
                deviceType = "iOS";
                break;
            case "BYH-Android":
                deviceType = "Android";
                break;
            // 友盟暂不支持 微信平台推送
            case "PATIENT_WECHAT":
                // "PATIENT_WECHAT" and any unknown type give an empty string, so callers must
                // check for "" before pushing.
                break;
            default:
                break;
        }
        return deviceType;
    }
}
