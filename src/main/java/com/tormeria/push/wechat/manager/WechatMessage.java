/*
 * Talks to the WeChat HTTP API. getAccessTokenFromDB fetches a fresh access token with the app id
 * and secret, and caches it in Redis under clientCode plus "_wechat_access_token" for the lifetime
 * WeChat reports. getAccessTokenFromCache reads that same key back, returning null until a fetch
 * has stored a token or once the key has expired. push posts any object as JSON to a send URL with
 * the token appended.
 */
package com.tormeria.push.wechat.manager;

import static com.tormeria.push.wechat.config.IWechatConstants.APP_ID;
import static com.tormeria.push.wechat.config.IWechatConstants.APP_SECRET;
import static com.tormeria.push.wechat.config.IWechatConstants.GET_ACCESS_TOKEN_URL;
import static com.tormeria.push.wechat.config.IWechatConstants.REDIS_ACCESS_TOKEN;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.push.wechat.pojo.bo.BaseResBO;
import com.tormeria.push.wechat.pojo.bo.GetTokenResBO;
import com.tormeria.push.wechat.utils.RedisUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

import redis.clients.jedis.JedisCluster;

public class WechatMessage {

    private static final Logger log = LoggerFactory.getLogger(WechatMessage.class);
    /**
     * Obtained once when the class loads, so RedisUtil must be able to hand out a cluster by then.
     */
    private static JedisCluster jedisCluster= RedisUtil.getJedis();


    public static GetTokenResBO getAccessTokenFromDB(String appId, String appSecret, String clientCode) {
        RestTemplate restTemplate = new RestTemplate();
        String accessTokenUrl = GET_ACCESS_TOKEN_URL + APP_ID + appId + APP_SECRET + appSecret;
        // 获取access_token
        String result = restTemplate.getForObject(accessTokenUrl, String.class);
        GetTokenResBO wechatGetTokenResBo = JSONObject.parseObject(result, GetTokenResBO.class);
        log.info("WechatGetTokenResBo: "+ JSONObject.toJSONString(wechatGetTokenResBo));

        // A null errcode is treated as success, and only then is the token cached with
        // getExpiresIn() as its expiry. On an error reply the BO is still returned, so the caller
        // can read errcode.
        if(wechatGetTokenResBo.getErrcode()==null){
            //拼接做区分
            String redisTokenKey = clientCode+"_"+REDIS_ACCESS_TOKEN;
            RedisUtil.setDataAndExpired(redisTokenKey, wechatGetTokenResBo.getAccessToken(), wechatGetTokenResBo.getExpiresIn());
        }

        return wechatGetTokenResBo;
    }

    /**
     * 获取access_token 优先从redis上取
     */
    public static String getAccessTokenFromCache(String clientCode) {
        String redisKey = clientCode +"_" + REDIS_ACCESS_TOKEN;
        boolean exists = jedisCluster.exists(redisKey);
        if (exists) {
            return jedisCluster.get(redisKey);
        }
        return null;
    }

    /**
     * 公共推送接口入口
     */
    public static <T> BaseResBO push(T t, String accessToken, String url) throws Exception {
        RestTemplate restTemplate = new RestTemplate();
        String pushUrl = url + accessToken;
        String pushData = JSONObject.toJSONString(t);
        log.info("push data ="+ pushData);
        // Reinterprets the UTF-8 bytes as ISO-8859-1 so each byte becomes one char. RestTemplate's
        // default String converter writes ISO-8859-1, which turns those chars back into the
        // original UTF-8 bytes and keeps Chinese text intact.
        pushData = new String(pushData.getBytes("UTF-8"),"ISO-8859-1");
        return restTemplate.postForObject(pushUrl, pushData, BaseResBO.class);
    }
}
