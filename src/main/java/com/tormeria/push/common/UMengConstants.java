/*
 * UMeng push constants and the values used to track results: device platform and client codes,
 * cast modes, send states, environments, user types and channel names, the routing keys for the
 * UMeng and GoEasy queues, and a cap of 500 recipients per push. Every routing key begins with
 * push.msg., so the topic binding with the pattern push.msg.# in RabbitMqConfig routes them all to
 * the one configured queue.
 */
package com.tormeria.push.common;

/**
 * 与UMENG交互需要的定义的常量数据结构
 */
public class UMengConstants {

    /**
     * Platform labels are exact strings; the iOS value keeps its lowercase i.
     */
    public static final String ANDROID_TYPE = "Android";
    public static final String IOS_TYPE = "iOS";

    public static final String CLIENT_CODE_HYTDZ = "hytdz";

    public static final String CLIENT_CODE_HYTYS = "hytys";

    /**
     * 通讯记录状态
     */
    public static final String UM_PUSH_SUCCESS = "SUCCESS";

    public static final String UM_PUSH_FAIL = "FAIL";

    // 消息类型

    /**
     * 单播
     */
    public static final String UM_MSG_UNICAST = "unicast";

    /**
     * 列播：要求不超过500个device_token
     */
    public static final String UM_MSG_LISTCAST = "listcast";

    /**
     * 文件播：多个device_token
     */
    public static final String UM_MSG_FILECAST = "filecast";

    /**
     * 广播
     */
    public static final String UM_MSG_BROADCAST = "broadcast";

    /**
     * 组播
     */
    public static final String UM_MSG_GROUPCAST = "groupcast";

    /**
     * 自定义播
     */
    public static final String UM_MSG_CUSTOMIZEDCAST = "customizedcast";

    // 消息发送状态
    public static final String SEND_UM_MSG_PUSH_ASS = "send_assembling";
    /**
     * Send lifecycle states are lowercase strings; exception is the only one without the send_
     * prefix.
     */
    public static final String SEND_UM_MSG_PUSH_EXCEPTION = "exception";
    public static final String SEND_UM_MSG_PUSH_ING = "send_ing";
    public static final String SEND_UM_MSG_PUSH_END = "send_end";
    public static final String SEND_UM_MSG_PUSH_FAIL = "send_fail";
    public static final String SEND_UM_MSG_PUSH_SUCCESS = "send_success";

    /**
     * 环境
     */
    public static final int UM_ENVIRONMENT_PROD = 1;
    public static final int UM_ENVIRONMENT_TEST = 2;

    public static final String IOS_DEFAULT_SOUND ="default";

    /**
     * User type codes run from 0 to 3; patient and doctor match the values in SmsConstants.
     */
    public static final short USER_TYPE_PATIENT =0;

    public static final short USER_TYPE_DOCTOR =1;
    public static final short USER_TYPE_MANAGER =2;
    public static final short USER_TYPE_ORG =3;

    /**
     * 社区医生端
     */
    public static final String DOCTOR_IOS = "DOCTOR_IOS";
    public static final String DOCTOR_ANDROID = "DOCTOR_ANDROID";

    /**
     * 社区患者端
     */
    public static final String PATIENT_IOS = "PATIENT_IOS";
    public static final String PATIENT_ANDROID = "PATIENT_ANDROID";

    public static final String PATIENT_WECHAT = "PATIENT_WECHAT";

    /**
     * These client names use a hyphen and mixed case, unlike the uppercase, underscore-joined
     * names above, so they only match when written exactly as here.
     */
    public static final String BYH_IOS = "BYH-IOS";
    public static final String BYH_ANDROID = "BYH-Android";
    /**
     *是否静默提示  0 静默  1 不静默
     *
     */
    public static final String PUSH_UM_SILENCE ="0";

    /**
     * UMENG推送 userid MQ队列
     */
    public static final String RABBIT_UMENG_USER_ID_KEY ="push.msg.umeng.userid";
    /**
     * UMENG推送 accountid MQ队列
     */
    public static final String RABBIT_UMENG_ACCOUNT_ID_KEY ="push.msg.umeng.accountid";
    /**
     * Goeasy推送MQ队列
     */
    public static final String RABBIT_GOEASY_KEY ="push.msg.goeasy";

    public static final String PATIENT_CLIENT ="EHOS_PATINET";

    public static final String DOCTOR_CLIENT ="EHOS_DOCTOR";

    /**
     * 信息已读
     */
    public static final int MSG_HAVE_READ =1;

    /**
     * Relation enabled is encoded as 0, the opposite of GlobalConstants.BUSINESS_ENABLED, which
     * uses 1.
     */
    public static final short RELATION_ENABLED =0;

    /**
     * 最大单次推送人数
     */
    public static final int MAX_PUSH_COUNT = 500;


    //android 离线推送自定义页面
    public static final String ANDROID_OFFLINE_PACKAGE ="info/cd120/module_push/uMeng/push/OfflinePushUniteActivity";

    //工具类
    private UMengConstants() {
    }
}
