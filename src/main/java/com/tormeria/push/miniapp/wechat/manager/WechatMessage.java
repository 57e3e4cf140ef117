/*
 * Static helpers for the WeChat server API, keyed per client code. getAccessTokenFromDB requests a
 * token with an app id and secret and, when the reply has no errcode, stores the token in Redis
 * under clientCode_wechat_access_token, passing the returned expiresIn; getAccessTokenFromCache
 * reads that same key. push posts any object as JSON to a URL with the token appended.
 */
package com.tormeria.push.miniapp.wechat.manager;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.push.miniapp.wechat.config.IWechatConstants;
import com.tormeria.push.miniapp.wechat.pojo.bo.BaseResBO;
import com.tormeria.push.miniapp.wechat.pojo.bo.GetTokenResBO;
import com.tormeria.push.miniapp.wechat.utils.RedisUtil;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

import redis.clients.jedis.JedisCluster;

/**
 * 微信推送工具类
 */
public class WechatMessage {

    private static final Logger log = LoggerFactory.getLogger(WechatMessage.class);

    /**
     * Obtained once when the class loads and shared by every call; only the cache read uses it,
     * while the write goes through RedisUtil.
     */
    private static final JedisCluster jedisCluster = RedisUtil.getJedis();

    /**
     * 从微信服务器获取到token
     *
     * @return 微信服务器返回的结果，解析失败时为null
     */
    public static GetTokenResBO getAccessTokenFromDB(String appId, String appSecret,String clientCode) {
        //从微信服务器获取到token
        RestTemplate restTemplate = new RestTemplate();
        // Values are appended unencoded, e.g. ...client_credential&appid=a1&secret=s1.
        String accessTokenUrl = IWechatConstants.GET_ACCESS_TOKEN_URL + IWechatConstants.APP_ID
                + appId + IWechatConstants.APP_SECRET + appSecret;
        String result = restTemplate.getForObject(accessTokenUrl, String.class);
        GetTokenResBO wechatGetTokenResBo = JSONObject.parseObject(result, GetTokenResBO.class);
        // 不记录token本身
        log.info("WechatGetTokenResBo: errcode={}, expiresIn={}",
                null == wechatGetTokenResBo ? null : wechatGetTokenResBo.getErrcode(),
                null == wechatGetTokenResBo ? null : wechatGetTokenResBo.getExpiresIn());
        // Only a reply whose errcode is absent counts as success; a reply carrying any errcode,
        // even 0, is returned to the caller without being cached.
        if (Objects.nonNull(wechatGetTokenResBo)
                && Objects.isNull(wechatGetTokenResBo.getErrcode())) {
            // E.g. clientCode c1 gives key c1_wechat_access_token, so each client's token is
            // cached separately.
            String redisTokenKey = clientCode + "_" + IWechatConstants.REDIS_ACCESS_TOKEN;
            // 并将access_token存到缓存中
            RedisUtil.setDataAndExpired(redisTokenKey, wechatGetTokenResBo.getAccessToken(),
                    wechatGetTokenResBo.getExpiresIn());
        }
        return wechatGetTokenResBo;
    }

    /**
     * 从缓存中获取到token
     *
     * @return 成功：token 没有：null
     */
    public static String getAccessTokenFromCache(String clientCode) {
        //从缓存中获取token
        String redisKey = clientCode + "_" + IWechatConstants.REDIS_ACCESS_TOKEN;
        // exists then get takes two round trips; a key that expires in between makes get return
        // null, the same result as a miss.
        boolean exists = jedisCluster.exists(redisKey);
        if (exists) {
            return jedisCluster.get(redisKey);
        }
        return null;
    }

    /**
     * 推送微信模板消息
     *
     * @param <T>
     * @param t
     * @return
     */
    public static <T> BaseResBO push(T t, String accessToken, String url) {
        RestTemplate restTemplate = new RestTemplate();
        String pushUrl = url + accessToken;
        String pushData = JSONObject.toJSONString(t);
        log.info("push data ={}", pushData);
        // Same re-encoding as the enterprise WeChat push: each UTF-8 byte becomes one char, so an
        // ISO-8859-1 write sends the UTF-8 bytes.
        pushData = new String(pushData.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        BaseResBO pushResBO = restTemplate.postForObject(pushUrl, pushData, BaseResBO.class);

        return pushResBO;
    }


}
