/*
 * Sends a built Umeng message: it serializes the message once, signs that exact text and posts it,
 * returning the response text unparsed.
 */
package com.tormeria.push.umeng.pojo.bo;

import com.tormeria.framework.utils.HttpUtils;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.DigestUtils;

/**
 * 友盟推送客户端: POST 消息JSON到 /api/send?sign=MD5("POST" + url + body + app_master_secret), 返回响应文本
 */
@Component
public class PushClient {

    private static final Logger log = LoggerFactory.getLogger(PushClient.class);

    /**
     * Read once at class load from the umeng.api.url system property, so changing the property
     * later has no effect.
     */
    private static final String SEND_URL = System.getProperty("umeng.api.url", "https://msgapi.umeng.com") + "/api/send";

    public String send(UmengNotification msg) throws Exception {
        // The body is read once and reused for both the signature and the POST, so the signed text
        // matches the text sent.
        String postBody = msg.getPostBody();
        String sign = DigestUtils.md5DigestAsHex(
                ("POST" + SEND_URL + postBody + msg.getAppMasterSecret()).getBytes(StandardCharsets.UTF_8));
        log.info("umeng send {}", postBody);
        return HttpUtils.post(SEND_URL + "?sign=" + sign, postBody);
    }
}
