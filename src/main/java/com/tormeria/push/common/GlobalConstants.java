/*
 * Shared constants: app and channel codes, the bean names for the message exchange, queue and
 * thread pool, and short flags for business off (0) and on (1).
 */
package com.tormeria.push.common;

/**
 * 常量
 */
public class GlobalConstants {

    public static final String USER_NODE_APP_CODE = "CHDU";

    public static final String USER_YS_APP_CODE = "CHDU";

    /**
     * 用户中心渠道
     */
    public static final String CLOUD_USER_CENTER_CHANNEL_CODE = "PUSHCENTER";

    /**
     * 消息订阅
     */
    public static final String PUSH_MESSAGE_QUEUE = "PUSH_MESSAGE_QUEUE";
    /**
     * 交换机声明
     */
    public static final String PUSH_MESSAGE_EXCHANGE = "PUSH_MESSAGE_EXCHANGE";

    public static final short BUSINESS_DISABLE = 0;

    public static final short BUSINESS_ENABLED = 1;

    /**
     * Bean name of the executor that ThreadPoolConfig registers.
     */
    public static final String FIXED_THREAD_POOL = "fixedThreadPool";


    //工具类
    private GlobalConstants() {
    }
}
