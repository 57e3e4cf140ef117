/*
 * Holds the WeChat push constants: Redis key suffixes, the token and send endpoint prefixes, and
 * query fragments that are concatenated onto them.
 */
package com.tormeria.push.wechat.config;

public interface IWechatConstants {

    /**
     * 存储微信 access_token 的redis key
     */
    String REDIS_ACCESS_TOKEN="wechat_access_token";
    /**
     * 存储微信 推送用户userInfo 的redis key
     */
    String REDIS_PUSH_USER="wechat_push_user";
    /**
     * 获取access_token地址
     */
    String GET_ACCESS_TOKEN_URL="https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential";

    /**
     * 发送微信通知的地址
     */
    String PUSH_MESSAGE_URL="https://api.weixin.qq.com/cgi-bin/message/wxopen/template/send?access_token=";

    /**
     * 在url中拼接
     */
    String APP_ID="&appid=";
    /**
     * APP_ID and APP_SECRET are appended after GET_ACCESS_TOKEN_URL, which already carries a query
     * string, hence their leading ampersand.
     */
    String APP_SECRET="&secret=";

    String DATA_PREFIX_KEY="keyword";

    String RABBIT_WX_PUSH_ROUTE_KEY="push.msg.wx";

    /**
     * 发送微信订阅消息的地址
     */
    String PUSH_SUBSCRIBE_MESSAGE_URL="https://api.weixin.qq.com/cgi-bin/message/subscribe/send?access_token=";

    /**
     * 体检完成的编码
     */
    String CHECK_HEALTH_CODE = "server_finished_notify";
}
