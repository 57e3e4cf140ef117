/*
 * Exposes two POST endpoints under /mail, one to send a templated mail and one to send a
 * verification mail. Each one binds and validates a JSON body, logs it as JSON, and returns an
 * error response if binding found problems. Otherwise it hands the request to SendService and
 * returns that service's BaseResponse unchanged.
 */
package com.tormeria.push.controller;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.push.mail.service.SendService;
import com.tormeria.push.pojo.MailVerificationVO;
import com.tormeria.push.pojo.MailWithTemplateVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * mail
 *
 *
 */
@RestController
@RequestMapping(value = "/mail",produces = "application/json;charset=UTF-8")
@Api(tags = "邮件推送")
public class MailController {

    private static final Logger log = LoggerFactory.getLogger(MailController.class);


    /**
     * Both handlers delegate to this service, so all sending and verification logic lives there.
     */
    @Autowired
    private SendService sendService;

    /**
     * 发送模板邮件
     * @param reqVO
     * @param result
     * @return
     */
    @ApiOperation(value = "发送模板邮件", httpMethod ="POST",notes = "发送模板邮件")
    @ApiImplicitParam(name = "reqVO", value = "发送邮件", required = true, dataType = "MailWithTemplateVO")
    @RequestMapping(value = "/send" ,method = RequestMethod.POST)
    public BaseResponse<?> sendWithTemplate(@RequestBody @Validated MailWithTemplateVO reqVO, BindingResult result){
        // Logging comes before the validation check, so rejected requests are still recorded with
        // their full body.
        log.info( "sendWithTemplate email  param ="+JSON.toJSONString(reqVO));
        // Because a BindingResult parameter follows the @Validated body, Spring records validation
        // failures here instead of throwing, so this check is what stops invalid input from
        // reaching the service.
        if (result.hasErrors()) {
            // Only the first field error's default message is returned, so a body with several
            // invalid fields reports just one.
            return BaseResponse.error(result.getFieldError().getDefaultMessage());
        }
        return sendService.sendWithTemplate(reqVO);
    }

    /**
     * 验证邮件
     * @param reqVO
     * @param result
     * @return
     */
    @ApiOperation(value = "验证邮件", httpMethod ="POST",notes = "验证邮件")
    @ApiImplicitParam(name = "reqVO", value = "验证邮件", required = true, dataType = "MailVerificationVO")
    @RequestMapping(value = "/verify" ,method = RequestMethod.POST)
    public BaseResponse<?> verify(@RequestBody @Validated MailVerificationVO reqVO, BindingResult result){
        log.info( "verify email  param ="+JSON.toJSONString(reqVO));
        // Same guard as in sendWithTemplate: invalid bodies get an error response and
        // SendService.verify is never called.
        if (result.hasErrors()) {
            return BaseResponse.error(result.getFieldError().getDefaultMessage());
        }
        return sendService.verify(reqVO);
    }


}
