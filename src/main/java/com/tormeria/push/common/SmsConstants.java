/*
 * SMS constants: which provider SDK to use, a prefix for cached auth codes, text or voice send
 * types, the default validity and country code, app codes, user types, outcome flags, routing keys
 * and the blacklist key. The routing keys begin with push.msg., so the topic binding in
 * RabbitMqConfig delivers them to the configured queue.
 */
package com.tormeria.push.common;

/**
 * 短信常量
 *
 */
public class SmsConstants {

    /**
     * Private constructor, so the class holds only constants and cannot be instantiated.
     */
    private SmsConstants() {
    }

    /**
     * 使用腾讯sdk
     */
    public static final String SMS_TENCENT_SDK_TYPE = "tencent";

    /**
     * 使用阿里sdk
     */
    public static final String SMS_ALI_SDK_TYPE = "ali";

    public static final String AUTHCODE_PREFIX = "AUTHCODE_REDIS_";

    /**
     * 短信发送类型 T 文字 V 语音
     */
    public static final String SMS_TYPE_TEXT = "T";

    public static final String SMS_TYPE_VOICE = "V";

    /**
     * 短信默认验证码有效时间  10 min
     */
    public static final String SMS_DEFAULT_EFFTIME = "10";

    /**
     * Default country calling code, kept as a string without a leading plus sign.
     */
    public static final String SMS_DEFAULT_NATIONCODE_CHINA = "86";

    /**
     * 短信 appCode
     */
    public static final String SMS_APPCODE_HYTDZ = "EHOS_SR_DZ";
    /**
     * 短信 appCode
     */
    public static final String SMS_APPCODE_HYTYS = "EHOS_SR_YS";
    /**
     * User types as shorts, 0 for patient and 1 for doctor, the same values UMengConstants uses.
     */
    public static final short USER_TYPE_PATIENT =0;

    public static final short USER_TYPE_DOCTOR =1;

    public static final String SMS_SEND_SUCCESS = "SUCCESS";
    public static final String SMS_SEND_FAIL = "FAIL";

    /**
     * 验证短信验证码后，要将该模板下该手机号的短信验证码缓存删除
     */
    public static final String SMS_AUTHCODE_REDIS_DELETE = "D";

    /**
     * 阿里短信 验证发送成功状态码
     */
    public static final String ALI_SMS_OK_CODE ="OK";

    /**
     * 腾讯短信消息MQ队列
     */
    public static final String RABBIT_SMS_TENCENT_KEY ="push.msg.tencent";

    /**
     * 阿里短信消息MQ队列
     */
    public static final String RABBIT_SMS_ALI_KEY ="push.msg.ali";

    /**
     * 阿里短信限流返回code码
     */
    public static final String BUSINESS_LIMIT_CONTROL ="isv.BUSINESS_LIMIT_CONTROL";
    /**
     * 短信黑名单
     */
    public static final String SMS_BLACK_LIST="sms_black_list";

    public static final String ERROR_TEMPLATE_CODE="SMS_112470358";

}
