/*
 * Sends enterprise WeChat text messages to doctors. pushTextMessage builds the request, takes the
 * access token from Redis or, on a miss, fetches and caches it, then posts the message; an
 * invalid-token reply (40001) triggers one refresh and resend. The token lives under one fixed
 * Redis key shared by every caller using that Redis, and the final errcode decides the outcome: 0
 * is success, anything else becomes an error carrying the server's errmsg.
 */
package com.tormeria.push.miniapp.wechat.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.miniapp.wechat.config.IQyConstants;
import com.tormeria.push.miniapp.wechat.dao.HisDoctorMapper;
import com.tormeria.push.miniapp.wechat.manager.QyMessageUtil;
import com.tormeria.push.miniapp.wechat.pojo.bo.BaseResBO;
import com.tormeria.push.pojo.miniapp.QyMessageInterfaceReqVO;
import com.tormeria.push.pojo.miniapp.QyMessageReqVO;
import com.tormeria.push.pojo.miniapp.QyTextReqVO;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class QyMessageServiceImpl implements QyMessageService {
    private static final Logger log = LoggerFactory.getLogger(QyMessageServiceImpl.class);

    @Value("${qy.corpid}")
    private String corpid;

    @Value("${qy.corpsecret}")
    private String corpsecret;

    @Value("${qy.message.agentid}")
    private String agentid;

    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private HisDoctorMapper hisDoctorMapper;

    @Override
    public BaseResponse<?> pushTextMessage(QyMessageInterfaceReqVO req) {
        // Built once before any token work so the retry resends the same request; the doctor
        // lookup therefore runs even if the token step later fails.
        QyMessageReqVO reqVO = makeQyMessageReqVO(req);

        Object accessToken = redisTemplate.opsForValue().get(IQyConstants.QY_REDIS_ACCESS_TOKEN);
        if (accessToken == null) {
            accessToken = QyMessageUtil.getQyAccessTokenFromQyServer(corpid, corpsecret);
            if (accessToken == null) {
                return BaseResponse.error(IQyConstants.ERROR_GET_TOKEN_MESSAGE);
            }
            // Cached for a fixed 7000 seconds, regardless of the lifetime the server reports.
            redisTemplate.opsForValue().set(IQyConstants.QY_REDIS_ACCESS_TOKEN, accessToken, IQyConstants.QY_REDIS_ACCESS_TOKEN_TIME, TimeUnit.SECONDS);
        }

        // String.valueOf turns the cached Object back into the token text for the URL.
        BaseResBO baseResBO = QyMessageUtil.push(reqVO, String.valueOf(accessToken), IQyConstants.MESSAGE_URL);
        // A null body from the server ends the request here, before any errcode is read.
        if (null == baseResBO) {
            return BaseResponse.error(IQyConstants.ERROR_PUSH_MESSAGE);
        }

        // access_token失效
        if (40001 == baseResBO.getErrcode()) {
            // Refreshes the token and retries exactly once; a retry with no result is an error,
            // any other goes to the errcode check below.
            accessToken = QyMessageUtil.getQyAccessTokenFromQyServer(corpid, corpsecret);
            if (accessToken == null) {
                return BaseResponse.error(IQyConstants.ERROR_GET_TOKEN_MESSAGE);
            }
            // Overwrites the shared key, so other callers pick up the fresh token and its
            // 7000-second timer restarts.
            redisTemplate.opsForValue().set(IQyConstants.QY_REDIS_ACCESS_TOKEN, accessToken, IQyConstants.QY_REDIS_ACCESS_TOKEN_TIME, TimeUnit.SECONDS);
            baseResBO = QyMessageUtil.push(reqVO, String.valueOf(accessToken), IQyConstants.MESSAGE_URL);
            if (null == baseResBO) {
                return BaseResponse.error(IQyConstants.ERROR_PUSH_MESSAGE);
            }

        }

        // Reached with the first reply, or with the retry's reply when the first was 40001; a
        // second 40001 lands in the error branch with the server's message.
        if (baseResBO.getErrcode() == 0) {
            return BaseResponse.success(baseResBO);
        } else {
            return BaseResponse.error(baseResBO.getErrmsg());
        }

    }

    /**
     * Maps the interface request to the wire request: the configured agent id, msgtype text, and
     * the content wrapped in a QyTextReqVO.
     */
    private QyMessageReqVO makeQyMessageReqVO(QyMessageInterfaceReqVO req) {
        QyMessageReqVO reqVO = new QyMessageReqVO();
        reqVO.setAgentid(agentid);

        // req.getTouser() holds a doctor id; the mapper swaps it for that doctor's enterprise
        // WeChat code, which is null when no row matches.
        String toUser = hisDoctorMapper.selectQyCodeByDoctorId(req.getTouser());
        reqVO.setTouser(toUser);

        reqVO.setMsgtype("text");

        QyTextReqVO text = new QyTextReqVO();
        text.setContent(req.getContent());
        reqVO.setText(text);

        return reqVO;
    }
}
