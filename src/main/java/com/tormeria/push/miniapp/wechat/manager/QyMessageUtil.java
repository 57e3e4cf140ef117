/*
 * Static helpers for the enterprise WeChat API: one call fetches an access token with a corp id
 * and secret, the other posts any object as JSON to a URL that ends with the token. Each call
 * builds its own RestTemplate and holds no state, and nothing here caches the token or retries.
 */
package com.tormeria.push.miniapp.wechat.manager;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.push.miniapp.wechat.config.IQyConstants;
import com.tormeria.push.miniapp.wechat.pojo.bo.BaseResBO;
import com.tormeria.push.miniapp.wechat.pojo.bo.QyTokenResBO;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * 企业微信推送工具类
 */
public class QyMessageUtil {

    private static final Logger log = LoggerFactory.getLogger(QyMessageUtil.class);

    /**
     * 从企业微信服务器获取到token
     *
     * @return 成功：获取到的token 错误：null
     */
    public static String getQyAccessTokenFromQyServer(String corpid, String corpsecret) {
        RestTemplate restTemplate = new RestTemplate();
        // Concatenated without URL encoding, e.g. corp id c1 and secret s1 give
        // .../cgi-bin/gettoken?corpid=c1&corpsecret=s1.
        String accessTokenUrl = IQyConstants.GET_QY_ACCESS_TOKEN_URL + IQyConstants.CORP_ID + corpid + IQyConstants.CORP_SECRET + corpsecret;

        String result = restTemplate.getForObject(accessTokenUrl, String.class);

        // A null or empty body parses to null; a reply without a token still parses to an object,
        // and the method then returns null through the getter.
        QyTokenResBO qyTokenResBO = JSONObject.parseObject(result, QyTokenResBO.class);
        if (null == qyTokenResBO) {
            return null;
        }

        // 不记录token本身
        log.info("获取企业微信结果WechatGetTokenResBo: access_token {}",
                null == qyTokenResBO.getAccess_token() ? "缺失" : "已获取");

        return qyTokenResBO.getAccess_token();
    }

    /**
     * 推送企业微信消息
     *
     * @param <T>
     * @param t
     * @return
     */
    public static <T> BaseResBO push(T t, String accessToken, String url) {
        RestTemplate restTemplate = new RestTemplate();
        String pushUrl = url + accessToken;
        String pushData = JSONObject.toJSONString(t);

        log.info("推送企业微信pushData:{}",pushData);
        // Turns each UTF-8 byte into one char, so when the body is written as ISO-8859-1 the
        // server receives the original UTF-8 bytes.
        pushData = new String(pushData.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        BaseResBO pushResBO = restTemplate.postForObject(pushUrl, pushData, BaseResBO.class);

        return pushResBO;
    }


}
