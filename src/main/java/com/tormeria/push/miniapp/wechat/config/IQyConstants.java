package com.tormeria.push.miniapp.wechat.config;

/**
 * 企业微信相关的魔法值封装类
 */
public interface IQyConstants {
    /**
     * 获取企业微信accessToken的url
     */
    String GET_QY_ACCESS_TOKEN_URL = System.getProperty("qy.api.url", "https://qyapi.weixin.qq.com") + "/cgi-bin/gettoken?";

    /**
     * 发消息的url
     */
    String MESSAGE_URL = System.getProperty("qy.api.url", "https://qyapi.weixin.qq.com") + "/cgi-bin/message/send?access_token=";

    /**
     * 企业id
     */
    String CORP_ID = "corpid=";

    /**
     * 企业密钥
     */
    String CORP_SECRET = "&corpsecret=";

    /**
     * 缓存的redis的KEY:access_token
     */
    String QY_REDIS_ACCESS_TOKEN = "qy_access_token_dgwev";

    /**
     * 缓存的redis的存活时长
     */
    int QY_REDIS_ACCESS_TOKEN_TIME = 7000;
    /**
     * error tip :failed to obtain qy access token
     */
    String ERROR_GET_TOKEN_MESSAGE = "服务器错误：获取accessToken无响应";

    /**
     * error tip :server push qywechat message no response
     */
    String ERROR_PUSH_MESSAGE = "服务器错误：推送消息无响应";
}
