/*
 * REST endpoints under /alismsapi for SMS auth codes and SMS settings. Sending a code goes to the
 * Ali SMS service. Verification, auth-code lookup, blacklist edits and app-code configuration go
 * to the general SMS service. Each handler logs its input and returns the service's BaseResponse
 * unchanged, with two exceptions: verification first checks the request's constraints, and the two
 * configuration endpoints answer success once the service call returns.
 */
package com.tormeria.push.controller;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.pojo.alisms.AliSmsSendAuthCodeReqPhoneVO;
import com.tormeria.push.pojo.sms.SmsSendAuthCodeRsp;
import com.tormeria.push.pojo.sms.SmsVerifiAuthCodeReqVO;
import com.tormeria.push.sms.service.IAliSmsService;
import com.tormeria.push.sms.service.ISmsService;
import com.tormeria.push.umeng.pojo.bo.ValidationResultBO;
import com.tormeria.push.utils.ParamsValidationUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 阿里短信Controller
 */
@RestController
@RequestMapping(value = "/alismsapi", produces = {"application/json;charset=UTF-8"})
@Api(tags = "阿里短信推送")
public class AliSmsController {

    private static final Logger log  = LoggerFactory.getLogger(AliSmsController.class);

    @Autowired
    private IAliSmsService aliSmsService;

    @Autowired
    private ISmsService smsService;

    // Both send endpoints take the same request type and differ only in the service method they
    // call; no validation runs here, unlike verification below.
    @ApiOperation(value = "使用阿里短信服务发送短信验证码(传手机号)", httpMethod = "POST",
            notes = "使用阿里短信服务发送短信验证码(传手机号)")
    @RequestMapping(value = "/sendAuthCodeWithPhone", method = RequestMethod.POST)
    @ApiImplicitParam(name = "reqVO", value = "使用阿里短信服务发送短信验证码(传手机号)", required = true, dataType = "AliSmsSendAuthCodeReqPhoneVO")
    public BaseResponse<SmsSendAuthCodeRsp> sendAuthCodeWithPhone(@RequestBody AliSmsSendAuthCodeReqPhoneVO reqVO) {
        log.info("sendAuthCodeWithPhone param =" + JSON.toJSONString(reqVO));
        return aliSmsService.sendAuthCodeWithPhone(reqVO);
    }

    @ApiOperation(value = "新版使用阿里短信服务发送短信验证码(传手机号)", httpMethod = "POST",
            notes = "新版使用阿里短信服务发送短信验证码(传手机号)")
    @RequestMapping(value = "/sendAuthCodeWithPhoneV2", method = RequestMethod.POST)
    @ApiImplicitParam(name = "reqVO", value = "新版使用阿里短信服务发送短信验证码(传手机号)", required = true, dataType = "AliSmsSendAuthCodeReqPhoneVO")
    public BaseResponse<SmsSendAuthCodeRsp> sendAuthCodeWithPhoneV2(@RequestBody AliSmsSendAuthCodeReqPhoneVO reqVO) {
        log.info("sendAuthCodeWithPhoneV2 param =" + JSON.toJSONString(reqVO));
        return aliSmsService.sendAuthCodeWithPhoneV2(reqVO);
    }

    @ApiOperation(value = "验证阿里短信验证码接口", httpMethod = "POST", notes = "验证阿里短信验证码接口")
    @RequestMapping(value = "/verifialismsauthcode", method = RequestMethod.POST)
    @ApiImplicitParam(name = "reqVO", value = "验证短信验证码接口", required = true, dataType = "SmsVerifiAuthCodeReqVO")
    public BaseResponse<?> verfiAliAuthCode(@RequestBody SmsVerifiAuthCodeReqVO reqVO) {
        log.info("verfiAliAuthCode param =" + JSON.toJSONString(reqVO));
        // Runs constraint checks on the request; when any of them fail, the collected messages are
        // returned as an error and the service is never called.
        ValidationResultBO validateBo = ParamsValidationUtils.validateEntity(reqVO);
        if (validateBo.isHasErrors()) {
            return BaseResponse.error(validateBo.getErrorMsg().toString());
        }
        return smsService.verifySmsAuthCode(reqVO);
    }

    // Returns whatever the service reports for this phone; the phone is passed on as given, with
    // no format check here.
    @GetMapping("/get_auth_code")
    public BaseResponse<?> getAuthCode(@RequestParam("phone") String phone){
        log.info("get authCode param ="+phone);
        return   smsService.getAuthKey(phone);
    }
    // The type parameter is passed through unchecked; editBlackList decides what it means.
    @GetMapping("/black_list/edit")
    public BaseResponse<?> editBlackList(@RequestParam("phone") String phone,@RequestParam("type") String type){
        log.info("editBlackList param " + " phone=" + phone + ",type=" + type);
        return smsService.editBlackList(phone,type);
    }


    // Mapped without a leading slash, which Spring still resolves as /alismsapi/configSms. All
    // four parameters are required, so a request missing any of them is rejected before the
    // service is called.
    @GetMapping("configSms")
    public BaseResponse<?> configSms(@RequestParam String appCode,@RequestParam String name,@RequestParam String appid,@RequestParam String secret) {
        // Returns success once the call completes; an exception from the service propagates
        // instead of becoming an error response.
        smsService.configSms(appCode,name,appid,secret);
        return BaseResponse.success();
    }
    @GetMapping("deleteAppCode")
    public BaseResponse<?> deleteAppCode(@RequestParam("appCode")String appCode){
        smsService.deleteAppCode(appCode);
        return BaseResponse.success();
    }
}
