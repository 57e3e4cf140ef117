/*
 * Sends templated verification mails and checks the codes that users enter back. sendWithTemplate
 * loads the template by business code, renders it with Freemarker after adding a fresh code under
 * "code", and hands delivery to a shared single-thread executor. It then stores the code in a
 * Redis hash named by a separate random authKey and writes a record row. The caller gets the
 * authKey back and later passes it, with the mail address and code, to verify, which checks the
 * hash and deletes it on a match.
 */
package com.tormeria.push.mail.service;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.mail.business.Mail;
import com.tormeria.push.mail.dao.MailRecordMapper;
import com.tormeria.push.mail.dao.MailTemplateMapper;
import com.tormeria.push.mail.pojo.entity.MailRecordEntity;
import com.tormeria.push.mail.pojo.entity.MailTemplateEntity;
import com.tormeria.push.mail.pojo.vo.SendResVO;
import com.tormeria.push.pojo.MailVerificationVO;
import com.tormeria.push.pojo.MailWithTemplateVO;
import com.tormeria.push.sms.enums.SmsNotificationEnum;
import com.tormeria.push.utils.FreemarkerUtil;
import com.tormeria.push.utils.MessageUtils;
import com.tormeria.push.utils.RandomUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.stereotype.Service;

/**
 * @Description:实现
 */
@Service
public class SendServiceImpl implements SendService {
    private static final Logger log = LoggerFactory.getLogger(SendServiceImpl.class);

    @Autowired
    private MailTemplateMapper mailTemplateMapper;

    @Autowired
    private MailRecordMapper mailRecordMapper;

    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Handed to each Mail on the executor thread, so this sender is used off the request thread.
     */
    @Autowired
    private JavaMailSenderImpl javaMailSender;

    /**
     * 发件人
     */
    @Value("${spring.mail.username}")
    private String from;

    /**
     * 发件人昵称
     */
    @Value("${spring.mail.nickname}")
    private String nickname;

    /**
     * 10 * 60 * 1000 = 600000 ms, the 10-minute lifetime of a Redis authKey hash.
     */
    private long effTime = 10 * 60 * 1000L;


    /**
     * 定义一个单线程池
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    @Override
    public BaseResponse sendWithTemplate(MailWithTemplateVO reqVO) {
        // The key the caller gets back. It is drawn apart from the authCode mailed to the user, so
        // the key alone does not reveal the code.
        String authKey = RandomUtils.getRandom8Length().toUpperCase();
        try {

            // If no template matches, a null result makes getPath throw, and the catch turns that
            // into the error response.
            MailTemplateEntity mailTemplateEntity = mailTemplateMapper.selectOne(reqVO.getBusinessCode());
            //取出参数
            Map<String, Object> param = reqVO.getParam();
            String authCode = RandomUtils.getRandom8Length().toUpperCase();
            param = addParam(param, authCode);
            //使用Freemarker解析
            String content = FreemarkerUtil.parseTpl(mailTemplateEntity.getPath(), param);

            //发送邮箱
            send(reqVO, content, Boolean.TRUE);

            //保存 Authkey 到 Redis，有效时间为10分钟
            redisTemplate.opsForHash().put(authKey, reqVO.getMailAddress(), authCode);
            // The expiry applies to the whole hash under authKey, not to the single field.
            redisTemplate.expire(authKey, effTime, TimeUnit.MILLISECONDS);

            MailRecordEntity mailRecordEntity = getMailRecordEntity(reqVO);
            mailRecordEntity.setAuthCode(authCode);
            mailRecordEntity.setAuthKey(authKey);
            saveRecord(mailRecordEntity);
        } catch (Exception e) {
            log.error("send email error,e=", e);
            // The mail may already be queued when Redis or the insert fails, so a user can receive
            // a code that verify will reject.
            return BaseResponse.error("send email error");
        }
        SendResVO sendResVO = getSendResVO(authKey);
        return BaseResponse.success(sendResVO);
    }

    private SendResVO getSendResVO(String authKey) {
        SendResVO sendResVO = new SendResVO();
        sendResVO.setAuthKey(authKey);
        return sendResVO;
    }

    @Override
    public BaseResponse<?> verify(MailVerificationVO reqVO) {
        String authKey = reqVO.getAuthKey();
        String authCode = reqVO.getAuthCode();
        String mailAddress = reqVO.getMailAddress();
        // Fails when the key has expired, is already used, or was issued for another address. All
        // these fall through to the same error message.
        if (redisTemplate.opsForHash().hasKey(authKey, mailAddress)) {
            String authCodeCache = redisTemplate.opsForHash().get(authKey, mailAddress).toString();
            log.info("get authCodeCache");
            try {
                // Codes are generated uppercased, so a lowercase entry fails. A null authCode
                // throws here and is caught, which also ends in the error response.
                if (authCode.equals(authCodeCache)) {
                    // Deleting the key makes each code single-use.
                    redisTemplate.delete(authKey);
                    log.info("delete mail authCode!");
                    return BaseResponse.success();
                }
            } catch (Exception e) {
                log.error("verify authCode error,e=", e);
            }
        }
        return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.ENTER_CORRECT_VERIFICATION_CODE.name()));
    }


    private MailRecordEntity getMailRecordEntity(MailWithTemplateVO reqVO) {
        MailRecordEntity mailRecordEntity = new MailRecordEntity();
        mailRecordEntity.setBusinessCode(reqVO.getBusinessCode());
        mailRecordEntity.setParam(JSONObject.toJSONString(reqVO.getParam()));
        mailRecordEntity.setMailAddress(reqVO.getMailAddress());
        mailRecordEntity.setSubject(reqVO.getSubject());
        return mailRecordEntity;
    }

    //加入验证码
    private Map<String, Object> addParam(Map<String, Object> param, String authCode) {
        // A null map is replaced with an empty insertion-ordered map, so templates always get a
        // "code" entry.
        if (param == null) {
            param = new LinkedHashMap<>();
        }
        // Overwrites any caller value under "code" and changes the caller's map in place.
        param.put("code", authCode);
        return param;
    }

    private void send(MailWithTemplateVO reqVO, String content, boolean isHtml) {
        Mail mail = new Mail(from, reqVO.getSubject(), reqVO.getMailAddress(), content, isHtml, nickname);
        executorService.execute(() -> mail.launcherSend(javaMailSender));
    }

    //保存记录到数据库
    private void saveRecord(MailRecordEntity mailRecordEntity) {

        mailRecordMapper.insertOne(mailRecordEntity);
    }


}
