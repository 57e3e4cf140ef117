/*
 * Implements SMS verification-code checks, blacklist maintenance and per-platform setup on top of
 * Redis and several database mappers. Codes are read from Redis under a caller-supplied key, while
 * the send-history table links that key to the phone it was sent to and keeps the sent parameters
 * as JSON. Setting up a platform writes an SMS application, one link row per existing template and
 * a WeChat push application in one transaction. Deleting a platform looks it up by app code and
 * removes the application and its template links.
 */
package com.tormeria.push.sms.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.common.GlobalConstants;
import com.tormeria.push.common.SmsConstants;
import com.tormeria.push.pojo.sms.SmsVerifiAuthCodeReqVO;
import com.tormeria.push.sms.dao.SmsApplicationMapper;
import com.tormeria.push.sms.dao.SmsApplicationSmsTemplateMergeMapper;
import com.tormeria.push.sms.dao.SmsBlackPhoneListMapper;
import com.tormeria.push.sms.dao.SmsSendHistoryMapper;
import com.tormeria.push.sms.dao.SmsTemplateMapper;
import com.tormeria.push.sms.enums.SmsNotificationEnum;
import com.tormeria.push.sms.pojo.BlackListTypeEnum;
import com.tormeria.push.sms.pojo.entity.SmsApplicationEntity;
import com.tormeria.push.sms.pojo.entity.SmsApplicationSmsTemplateMerge;
import com.tormeria.push.sms.pojo.entity.SmsSendHistoryEntity;
import com.tormeria.push.sms.pojo.entity.SmsTemplateEntity;
import com.tormeria.push.sms.service.ISmsService;
import com.tormeria.push.utils.MessageUtils;
import com.tormeria.push.wechat.dao.WxPushApplicationMapper;
import com.tormeria.push.wechat.pojo.entity.WxPushApplicationEntity;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ISmsServiceImpl implements ISmsService {

    private static final Logger log = LoggerFactory.getLogger(ISmsServiceImpl.class);

    @Autowired
    private SmsSendHistoryMapper smsSendHistoryMapper;

    /**
     * Raw template used as a key-value store where each verification code sits under its auth key;
     * this class only reads such entries and optionally deletes them.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private SmsBlackPhoneListMapper smsBlackPhoneListMapper;

    @Autowired
    private SmsApplicationMapper smsApplicationMapper;

    @Autowired
    private SmsTemplateMapper smsTemplateMapper;

    @Autowired
    private SmsApplicationSmsTemplateMergeMapper smsApplicationSmsTemplateMergeMapper;

     @Autowired
    private WxPushApplicationMapper wxPushApplicationMapper;


    @Override
    public BaseResponse<?> verifySmsAuthCode(SmsVerifiAuthCodeReqVO reqVO) {
        String authCode = reqVO.getAuthCode();
        String authKey = reqVO.getAuthKey();
        // Both inputs are checked before any Redis or database access, key first, so a request
        // missing both reports the missing key.
        if (StringUtils.isBlank(authKey)) {
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.SMS_KEY_MUST.name()));
        }
        if (StringUtils.isBlank(authCode)) {
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.SMS_VERIFICATION_MUST.name()));
        }

        // A null here covers a key that was never set as well as one that has expired or was
        // deleted after an earlier successful check.
        Object redisAuthCode = redisTemplate.opsForValue().get(authKey);
        if (redisAuthCode == null) {
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.SMS_VERIFICATION_CODE_INVALID.name()));
        }
        String redisAuthCodeStr = String.valueOf(redisAuthCode);

        String phoneNum = reqVO.getPhoneNum();
        log.info("验证短信验证码时的数据为: 验证码key= {}", authKey);
        // The phone check is optional; when a phone is given, the send-history row whose sid
        // equals the auth key must name that same phone, and this check runs before the code
        // itself is compared.
        if (StringUtils.isNotBlank(phoneNum)) {
            SmsSendHistoryEntity historyEntity = smsSendHistoryMapper.findByTxSid(authKey);
            if (!phoneNum.equals(historyEntity.getTargetPhone())) {
                return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.SMS_ERROR_VERIFICATION_CODE.name()));
            }
        }


        // The stored value is turned into a string because the template returns Object, and the
        // comparison ignores case, so a stored "a1b2" accepts "A1B2".
        if (!redisAuthCodeStr.equalsIgnoreCase(authCode)) {
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.ENTER_CORRECT_VERIFICATION_CODE.name()));
        }

        // Only the matching operate value removes the code; without it the same code stays in
        // Redis and can be verified again.
        String operate = reqVO.getOperate();
        if (StringUtils.isNotBlank(operate) && SmsConstants.SMS_AUTHCODE_REDIS_DELETE.equals(operate)) {
            redisTemplate.delete(authKey);
        }
        return BaseResponse.success();
    }


    /**
     * 根据手机号查询发送记录中的短信验证码
     */
    @Override
    public BaseResponse<?> getAuthKey(String phone) {

        // The mapper returns the stored send parameters as a JSON string shaped like
        // {"params":{"authCode":"1234"}}, from which only authCode is returned; when no record
        // exists the call succeeds with no data.
        String result = smsSendHistoryMapper.selectAuthCodeByPhone(phone);
        if (result == null) {
            return BaseResponse.success();
        }
        JSONObject jsonObject = JSONObject.parseObject(result);
        String authCode = jsonObject.getJSONObject("params").getString("authCode");
        return BaseResponse.success(authCode);
    }

    /**
     * 短信黑名单业务
     */
    @Override
    public BaseResponse<?> editBlackList(String phone, String type) {
        try {
            // Type is compared against the names of three enum values; any other type, or any
            // exception from a mapper, falls through to the operation-failed error below.
            if (BlackListTypeEnum.ADD.getName().equals(type)) {
                smsBlackPhoneListMapper.insertOne(phone);
                return BaseResponse.success(MessageUtils.get(SmsNotificationEnum.ADD_TO_BLACKLIST.name()));
            }
            if (BlackListTypeEnum.DELETE.getName().equals(type)) {
                smsBlackPhoneListMapper.deleteOne(phone);
                return BaseResponse.success(MessageUtils.get(SmsNotificationEnum.REMOVE_BLACKLIST.name()));
            }
            if (BlackListTypeEnum.SELECT.getName().equals(type)) {

                // A lookup succeeds in both outcomes, and only the message tells whether the phone
                // is listed.
                String listedPhone = smsBlackPhoneListMapper.selectOne(phone);
                if (listedPhone == null) {
                    return BaseResponse.success(MessageUtils.get(SmsNotificationEnum.NOT_ADD_BLACKLIST.name()));
                }
                return BaseResponse.success(MessageUtils.get(SmsNotificationEnum.FINISH_ADD_BLACKLIST.name()));

            }
        } catch (Exception e) {
            log.error("edit blackList error,e=",e);
        }

        return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.OPERATION_FAILED.name()));
    }

    /**
     *根据appCode 创建短信平台账户及微信推送应用
     */
    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public BaseResponse<?> configSms(String appCode, String name,String appid,String secret) {
        // Runs as one transaction that rolls back on runtime exceptions, so a failure in the
        // template or WeChat inserts also undoes the application insert; checked exceptions would
        // not trigger that rollback.
        log.info("新增平台的appCode = {},平台名= {}", appCode, name);
        SmsApplicationEntity smsApplicationEntity = new SmsApplicationEntity();
        smsApplicationEntity.setAppKey("YOUR_ACCESS_KEY_SECRET");
        smsApplicationEntity.setAppSdkId("YOUR_ACCESS_KEY_ID");
        smsApplicationEntity.setAppSdkType(SmsConstants.SMS_ALI_SDK_TYPE);
        // The SMS client code is the app code with the "EHOS_" prefix, so "abc" becomes
        // "EHOS_abc".
        smsApplicationEntity.setClientCode("EHOS_"+appCode);
        smsApplicationEntity.setClientName(name);
        smsApplicationEntity.setAppCode(appCode);
        smsApplicationMapper.insert(smsApplicationEntity);
        // Re-reads the row by the id the insert filled in; the link rows built below take their
        // application id from this re-read row.
        SmsApplicationEntity smsApplication = smsApplicationMapper.selectByPrimaryKey(smsApplicationEntity.getId());
        log.info("插入平台的数据：{}", JSON.toJSONString(smsApplicationEntity));
        List<SmsTemplateEntity> smsTemplateEntities = smsTemplateMapper.queryAll();
        // Each template returned by queryAll gets one link row with language "CN", so three
        // templates give three rows sent to insertBatch in a single call.
        List<SmsApplicationSmsTemplateMerge> smsApplicationSmsTemplateMergeList = smsTemplateEntities.stream()
                .map(smsTemplateEntity -> {
                    SmsApplicationSmsTemplateMerge smsApplicationSmsTemplateMerge = new SmsApplicationSmsTemplateMerge();
                    smsApplicationSmsTemplateMerge.setApplicationId(smsApplication.getId());
                    smsApplicationSmsTemplateMerge.setLanguageType("CN");
                    smsApplicationSmsTemplateMerge.setTemplateCode(smsTemplateEntity.getTempCode());
                    smsApplicationSmsTemplateMerge.setTemplateFkId(smsTemplateEntity.getId());
                    return smsApplicationSmsTemplateMerge;
                }).collect(Collectors.toList());

        smsApplicationSmsTemplateMergeMapper.insertBatch(smsApplicationSmsTemplateMergeList);
        // The WeChat push application is created enabled, with the given app id and secret and the
        // client_credential grant type, under client code "WX_" plus the app code.
        WxPushApplicationEntity wxPushApplicationEntity = new WxPushApplicationEntity();

        wxPushApplicationEntity.setEnabled(GlobalConstants.BUSINESS_ENABLED);
        wxPushApplicationEntity.setGrantType("client_credential");
        wxPushApplicationEntity.setAppId(appid);
        wxPushApplicationEntity.setSecret(secret);
        wxPushApplicationEntity.setClientCode("WX_" + appCode);
        wxPushApplicationEntity.setClientName(name);
        wxPushApplicationMapper.insert(wxPushApplicationEntity);

        return BaseResponse.success();
    }


    /**
     * 根据appcode删除短信平台账户
     */
    @Override
    public BaseResponse<?> deleteAppCode(String appCode) {
        log.info("删除平台的appcode：{}", appCode);
        // An unknown app code still returns success, so the caller cannot tell a deletion from a
        // no-op.
        SmsApplicationEntity smsApplicationEntity = smsApplicationMapper.selectOneByAppcode(appCode);
        if (Objects.nonNull(smsApplicationEntity)) {
            // The application row and its template links are removed by the same id, without a
            // transaction around the two deletes; the WeChat push entry created by configSms is
            // not touched here.
            smsApplicationMapper.deleteById(smsApplicationEntity.getId());
            smsApplicationSmsTemplateMergeMapper.deleteByApplicationId(smsApplicationEntity.getId());
        }
        return BaseResponse.success();
    }

}
