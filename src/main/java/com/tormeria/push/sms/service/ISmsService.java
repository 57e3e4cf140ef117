/*
 * Declares code verification, a stored-code lookup by phone, blacklist editing, and creation and
 * removal of per-app-code SMS platform accounts.
 */
package com.tormeria.push.sms.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.sms.SmsVerifiAuthCodeReqVO;

public interface ISmsService {

    BaseResponse<?> verifySmsAuthCode(SmsVerifiAuthCodeReqVO verifiAuthCode);

    BaseResponse<?> getAuthKey(String phone);

    BaseResponse<?> editBlackList(String phone,String type);

    BaseResponse<?> configSms(String appCode,String name,String appid,String secret);

    BaseResponse<?> deleteAppCode(String appCode);

}
