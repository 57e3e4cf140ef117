package com.tormeria.push.common;

/**
 * Goeasy相关常量
 */
public class GoEasyConstants {
    //工具类
    private GoEasyConstants(){}

    /**
     * 广播推送使用的Channel
     */
    public static final String CHANNEL_TO_ALL = "GO_EASY_PUSH_TO_ALL";

    /**
     * 请求Goeasy成功的code
     */
    public static final int PUSH_SUCCESS_CODE = 2015;

    /**
     * 请求Goeasy成功的消息提示
     */
    public static final  String PUSH_SUCCESS_MSG = "OK";


}
