/*
 * Declares two operations that send a verification code to a phone from a request object, each
 * returning a wrapped send-code response.
 */
package com.tormeria.push.sms.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.alisms.AliSmsSendAuthCodeReqPhoneVO;
import com.tormeria.push.pojo.sms.SmsSendAuthCodeRsp;

public interface IAliSmsService {

    BaseResponse<SmsSendAuthCodeRsp> sendAuthCodeWithPhone(AliSmsSendAuthCodeReqPhoneVO reqVO);

    BaseResponse<SmsSendAuthCodeRsp> sendAuthCodeWithPhoneV2(AliSmsSendAuthCodeReqPhoneVO reqVO);
}
