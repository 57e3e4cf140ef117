package com.tormeria.push.miniapp.wechat.config;

/**
 *  微信相关的魔法值封装类
 */
public interface IWechatConstants {
    /**
     * 缓存的redis的KEY:access_token
     */
    String REDIS_ACCESS_TOKEN = "wechat_access_token";

    /**
     * 缓存的redis的KEY:微信模版推送用户id
     */
    String REDIS_PUSH_USER = "wechat_push_user";

    /**
     * Base URL already carries the first query parameter, so APP_ID and APP_SECRET begin with '&',
     * giving e.g. ...client_credential&appid=a1&secret=s1.
     */
    String GET_ACCESS_TOKEN_URL = System.getProperty("wechat.api.url", "https://api.weixin.qq.com") + "/cgi-bin/token?grant_type=client_credential";

    /**
     * get请求加到url后面的appId
     */
    String APP_ID = "&appid=";

    /**
     * get请求加到url后面的appSecret
     */
    String APP_SECRET = "&secret=";

    /**
     * 推送消息的地址
     */
    String PUSH_MESSAGE_URL = "https://api.weixin.qq.com/cgi-bin/message/wxopen/template/send?access_token=";
    //前缀key
    String DATA_PREFIX_KEY = "keyword";

    //mq中WXPush的routeKey
    String RABBIT_WX_PUSH_ROUTE_KEY = "push.msg.wx";

    //推送小程序通知 地址
    String PUSH_SUBSCRIBE_MESSAGE_URL = System.getProperty("wechat.api.url", "https://api.weixin.qq.com") + "/cgi-bin/message/subscribe/send?access_token=";

    String CHECK_HEALTH_CODE="server_finished_notify";



}
