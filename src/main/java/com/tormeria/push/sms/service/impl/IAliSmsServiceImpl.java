/*
 * Sends SMS verification codes through an HTTP gateway and keeps each code in Redis for later
 * checking. Both public entry points funnel into sendCommonSms. It validates the phone, resolves
 * the SMS application, signature and language-specific template, and generates a code; blacklisted
 * numbers short-circuit with a stored code but no message. Otherwise it fills the template
 * placeholders, posts mobile and message to the gateway, and maps the True/False answer to a
 * result code. It then writes a send-history row and, on success, stores the code in Redis under a
 * fresh key, which is returned to the caller with its lifetime.
 */
package com.tormeria.push.sms.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.HttpUtils;
import com.tormeria.framework.utils.UUIDUtils;
import com.tormeria.push.common.SmsConstants;
import com.tormeria.push.pojo.alisms.AliSmsSendAuthCodeReqPhoneVO;
import com.tormeria.push.pojo.sms.SmsSendAuthCodeRsp;
import com.tormeria.push.sms.dao.SmsApplicationMapper;
import com.tormeria.push.sms.dao.SmsBlackPhoneListMapper;
import com.tormeria.push.sms.dao.SmsSendHistoryMapper;
import com.tormeria.push.sms.dao.SmsSignMapper;
import com.tormeria.push.sms.dao.SmsTemplateMapper;
import com.tormeria.push.sms.enums.SmsNotificationEnum;
import com.tormeria.push.sms.pojo.bo.AliSmsSendResponseBO;
import com.tormeria.push.sms.pojo.bo.SmsSendReqVo;
import com.tormeria.push.sms.pojo.entity.SmsApplicationEntity;
import com.tormeria.push.sms.pojo.entity.SmsSendHistoryEntity;
import com.tormeria.push.sms.pojo.entity.SmsTemplateEntity;
import com.tormeria.push.sms.service.IAliSmsService;
import com.tormeria.push.utils.DateUtils;
import com.tormeria.push.utils.MessageUtils;
import com.tormeria.push.utils.RandomUtils;
import com.tormeria.push.utils.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 阿里短信服务接口实现
 */
@Service
public class IAliSmsServiceImpl implements IAliSmsService {

    private static final Logger log = LoggerFactory.getLogger(IAliSmsServiceImpl.class);

    @Autowired
    private SmsApplicationMapper smsApplicationMapper;
    @Autowired
    private SmsTemplateMapper smsTemplateMapper;
    @Autowired
    private SmsSendHistoryMapper smsSendHistoryMapper;
    @Autowired
    private SmsSignMapper smsSignMapper;
    @Autowired
    private SmsBlackPhoneListMapper smsBlackPhoneListMapper;

    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Language used for the template lookup when the request gives none or a blank one.
     */
    private String DEFAULT_LANGUAGE_TYPE = "CN";

    /**
     * Gateway endpoint, taken from sms.gateway.url when set, else the built-in default.
     */
    @Value("${sms.gateway.url:http://203.0.113.1:9097/sms/send}")
    private String smsGatewayUrl;

    /**
     * 发送一条验证码到用户手机
     */
    @Override
    public BaseResponse<SmsSendAuthCodeRsp> sendAuthCodeWithPhone(AliSmsSendAuthCodeReqPhoneVO reqVO) {

        // Requests carrying the sentinel ERROR_TEMPLATE_CODE are dropped but still answered with
        // an empty success, so the caller sees no failure.
        String templateCode = reqVO.getTemplateCode();
        if (SmsConstants.ERROR_TEMPLATE_CODE.equals(templateCode)) {
            log.info("无效请求,已丢弃!");
            return BaseResponse.success();
        }
        return sendCommonSms(reqVO);
    }


    private BaseResponse<SmsSendAuthCodeRsp> sendCommonSms(AliSmsSendAuthCodeReqPhoneVO reqVO) {


        String appSdkType = reqVO.getAppSdkType();
        String smsAppCode = reqVO.getSmsAppCode();
        String signCode = reqVO.getSignCode();
        String userPhoneNum = reqVO.getPhone();
        log.info("用户手机号为 = {}", userPhoneNum);
        // A blank phone is rejected before any database access.
        if (StringUtils.isBlank(userPhoneNum)) {
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.PHONE_NUMBER_IS_EMPTY.name()));
        }

        //1 查询配置短信渠道配置
        SmsApplicationEntity smsApp = null;
        // The application comes from the generic app code when no SMS app code is given; otherwise
        // it comes from the SMS app code together with the SDK type.
        if (StringUtil.isBlank(smsAppCode)) {
            smsApp = smsApplicationMapper.selectOneByAppcode(reqVO.getAppCode());
        } else {
            smsApp = smsApplicationMapper.findByClientCodeAndAppSdkType(smsAppCode, appSdkType);
        }

        if (smsApp == null) {
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.NO_SMS_APPLICATION.name()));
        }


        //2 签名校验
        String signName = smsSignMapper.selectSignName(signCode);

        // signName is used here only for this existence check and for logging; the text sent to
        // the gateway does not include it.
        if (signName == null) {
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.SIGNATURE_DOES_NO_EXIST.name()));
        }


        //3 查询短信模板
        String templateCode = reqVO.getTemplateCode();


        String languageType = reqVO.getLanguageType();

        if (StringUtil.isBlank(languageType)) {
            languageType = DEFAULT_LANGUAGE_TYPE;
        }

        SmsTemplateEntity templateEntity =
                smsTemplateMapper.findByTempCodeAndAppFkId(templateCode, smsApp.getId(), languageType);

        log.info("templateEntity{}", JSON.toJSONString(templateEntity));

        if (templateEntity == null) {
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.NO_TEMPLATE.name()));
        }

        // History starts as "ing". The blacklist branch saves it with that status, while the
        // gateway path overwrites it before inserting.
        SmsSendHistoryEntity sendHistory = new SmsSendHistoryEntity();
        sendHistory.setSendStatus("ing");
        sendHistory.setSendDate(DateUtils.getCurrentDateSimpleToString());
        sendHistory.setSendTime(DateUtils.getCurrentTimeToString());
        sendHistory.setSmsType(SmsConstants.SMS_TYPE_TEXT);
        sendHistory.setTargetPhone(userPhoneNum);
        sendHistory.setTempFkId(templateEntity.getId());
        sendHistory.setUserId("");


        Map<String, String> params = reqVO.getParams();
        if (null == params) {
            params = new HashMap<>();
        }
        // The same code goes under both "code" and "authCode" so a template may use either
        // placeholder. A params map supplied by the caller is modified in place.
        String authCode = RandomUtils.getRandom6Length();
        params.put("code", authCode);
        params.put("authCode", authCode);
        reqVO.setParams(params);
        // Serialised after the code is added, so the stored send parameters include the generated
        // code.
        sendHistory.setSendParams(JSON.toJSONString(reqVO));

        // A non-null response means the phone is blacklisted; the flow ends here without calling
        // the gateway.
        BaseResponse<SmsSendAuthCodeRsp> blackListRsp = smsBlackListHandle(reqVO, sendHistory, authCode);
        if (blackListRsp != null) {
            return blackListRsp;
        }


        String tempContent = templateEntity.getTempContent();

        // 去掉模板中的签名前缀
        tempContent = tempContent.replace("【示例科技】", "");


        // Each ${key} placeholder is replaced literally by its value. For example, "Your code is
        // ${code}" with code 482913 becomes "Your code is 482913". Placeholders with no matching
        // param stay in the text.
        if (null != params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = "${" + entry.getKey() + "}";
                String value = entry.getValue();
                tempContent = tempContent.replace(key, value);
            }
        }


        SmsSendReqVo smsSendReqVo = new SmsSendReqVo();
        smsSendReqVo.setMobile(userPhoneNum);
        smsSendReqVo.setMessage(tempContent);

        String result = null;

        // Checked I/O, execution and interruption failures from the POST are rethrown unchecked,
        // so no history row is written for them.
        try {
            result = HttpUtils.post(smsGatewayUrl, JSON.toJSONString(smsSendReqVo));
            log.info("result{}", result);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        // The gateway reply is read as a BaseResponse whose data is expected to be the string True
        // or False.
        BaseResponse baseResponse = JSONObject.parseObject(result, BaseResponse.class);


        AliSmsSendResponseBO aliRspBO = new AliSmsSendResponseBO();
        aliRspBO.setMessage(tempContent);

        // Only the exact strings are recognised. False gives code FAIL; True gives the OK code and
        // a new UUID bizId. Anything else leaves the code null, which takes the failure branch
        // below.
        if ("False".equals(baseResponse.getData())) {
            aliRspBO.setCode("FAIL");
        }

        if ("True".equals(baseResponse.getData())) {
            aliRspBO.setCode(SmsConstants.ALI_SMS_OK_CODE);
            aliRspBO.setBizId(UUIDUtils.getUUID());
        }

        log.info("send sms param =" + smsApp.getAppSdkId() + "," + signName + "," + templateEntity.getTempId() +
                "," + userPhoneNum);

        if (aliRspBO != null) {
            boolean success = SmsConstants.ALI_SMS_OK_CODE.equals(aliRspBO.getCode());
            if (success) {
                sendHistory.setSendStatus(SmsConstants.SMS_SEND_SUCCESS);
                log.info("getEffTime值：{}", reqVO.getEffTime());
                // The code is stored under bizId for effTime milliseconds, and bizId is what the
                // caller gets back as authKey.
                redisTemplate.opsForValue().set(aliRspBO.getBizId(), authCode, reqVO.getEffTime(), TimeUnit.MILLISECONDS);
                log.info("save redis expired time =" + reqVO.getEffTime());
            } else {
                sendHistory.setSendStatus(SmsConstants.SMS_SEND_FAIL);
            }
            // The result code is written to both the error-code and the error-message columns.
            sendHistory.setTxErrCode(aliRspBO.getCode());
            sendHistory.setTxErrMsg(aliRspBO.getCode());
            sendHistory.setAliBizId(aliRspBO.getBizId());
            sendHistory.setTxSid(aliRspBO.getBizId());
            sendHistory.setAliRequestId(aliRspBO.getRequestId());
            smsSendHistoryMapper.insertSelective(sendHistory);
            if (!success) {
                // BUSINESS_LIMIT_CONTROL maps to the MORE_SMS_VERIFICATION_TIME message. Every
                // other failure, including FAIL and a null code, reports an internal error.
                if (SmsConstants.BUSINESS_LIMIT_CONTROL.equals(aliRspBO.getCode())) {
                    return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.MORE_SMS_VERIFICATION_TIME.name()));
                } else {
                    return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.INTERNAL_ERROR.name()));
                }
            }

            // The caller receives the Redis key and the lifetime, never the code itself.
            SmsSendAuthCodeRsp rsp = new SmsSendAuthCodeRsp();
            rsp.setAuthKey(aliRspBO.getBizId());
            rsp.setEffTime(reqVO.getEffTime());
            return BaseResponse.success(rsp);
        } else {
            sendHistory.setSendStatus("EXCEPTION");
            smsSendHistoryMapper.insertSelective(sendHistory);
            return BaseResponse.error(MessageUtils.get(SmsNotificationEnum.INTERNAL_ERROR.name()));
        }


    }


    @Override
    public BaseResponse<SmsSendAuthCodeRsp> sendAuthCodeWithPhoneV2(AliSmsSendAuthCodeReqPhoneVO reqVO) {
        // Unlike sendAuthCodeWithPhone, this skips the ERROR_TEMPLATE_CODE filter.
        return sendCommonSms(reqVO);
    }


    /**
     * 短信黑名单处理
     */

    private BaseResponse<SmsSendAuthCodeRsp> smsBlackListHandle(AliSmsSendAuthCodeReqPhoneVO reqVO, SmsSendHistoryEntity sendHistory, String authCode) {
        // A match in the blacklist table means the number gets a working code in Redis and a
        // success response carrying its key, but no SMS is sent; the history row is saved still
        // marked "ing". A null return tells the caller to continue with the normal send.
        String phone = smsBlackPhoneListMapper.selectOne(reqVO.getPhone());
        if (phone != null) {
            String bizId = UUIDUtils.getUUID(); // 生成唯一标识
            //把验证码存入redis
            redisTemplate.opsForValue().set(bizId, authCode, reqVO.getEffTime(), TimeUnit.MILLISECONDS);

            sendHistory.setAliBizId(bizId);
            sendHistory.setTxSid(bizId);
            smsSendHistoryMapper.insertSelective(sendHistory);
            SmsSendAuthCodeRsp rsp = new SmsSendAuthCodeRsp();
            rsp.setAuthKey(bizId);
            rsp.setEffTime(reqVO.getEffTime());
            return BaseResponse.success(rsp);
        }
        return null;
    }
}
